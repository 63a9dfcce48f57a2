/*
 * Base Retrofit callback that turns each non-null RetrofitError into a FailureEvent posted on the
 * default EventBus, leaving success to subclasses. failure sorts first by error kind, then by HTTP
 * status. Only a 400 has its body read: readBodyToBytesIfNecessary buffers the stream through
 * streamToBytes and rebuilds the Response with replaceResponseBody. getBodyString then decodes the
 * bytes, and Gson parses them into an ErrorResponse.
 */
package com.vallevel.rbt.baseline.io;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.FailureEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public abstract class BaseLineCallBack<T>  implements Callback<T> {

    private static final DebugLogger sLogger = DebugLogger.forClass(BaseLineCallBack.class);

    @Override public void failure(final RetrofitError error) {
        // A null error posts no event at all.
        if (error == null) {
            return;
        }

        Thread.currentThread().getStackTrace();

        FailureEvent event = null;

        final RetrofitError.Kind kind = error.getKind();

        switch (kind) {
            // Any NETWORK error, whatever its cause, reaches listeners as NETWORK_TIMEOUT.
            case NETWORK:
                event = new FailureEvent(Constants.Result.FAILURE, ErrorCode.NETWORK_TIMEOUT);
                break;

            // Other kinds are sorted by HTTP status; when there is no response at all, the event
            // is GENERAL.
            default:
                Response response = error.getResponse();
                if(response == null) {
                    event = new FailureEvent(Constants.Result.FAILURE, ErrorCode.GENERAL);
                    break;
                }
                final int status = response.getStatus();

                // A 400 is parsed for details and 401 and 500 get fixed codes. Every other status,
                // for example 404, 503, or a 200 whose body failed conversion, becomes GENERAL.
                if (status == 400) {

                    ErrorResponse errorResponse;

                    try {
                        // This is null when the response carries no body, which ends in the same
                        // fallback as an empty body.
                        final String body = getBodyString(response);

                        sLogger.info(body);

                        // Built anew on each 400 failure. The underscore naming policy maps
                        // snake_case JSON keys onto the camelCase fields of ErrorResponse, and the
                        // two factories handle enum and enum-set values.
                        final GsonBuilder gsonBuilder = new GsonBuilder().setFieldNamingPolicy(
                                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
                        gsonBuilder.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(true));
                        gsonBuilder.registerTypeAdapterFactory(new EnumSetAdapterFactory());

                        Gson gson = gsonBuilder.create();

                        // An empty body makes Gson return null, which is treated as a parse
                        // failure.
                        errorResponse = gson.fromJson(body, ErrorResponse.class);
                        if (errorResponse == null) {
                            throw new JsonParseException("Empty error response body");
                        }
                    } catch (IOException | JsonParseException exception) {
                        sLogger.errorWithCause("", exception);
                        // When reading or parsing the body fails, a local ErrorResponse stands in
                        // so the event always carries one.
                        errorResponse = new ErrorResponse();
                        errorResponse.setCode(ErrorCode.UNAUTHORIZED);
                        errorResponse.setDescription(
                                "We were unable to decode the response from the server");
                        errorResponse.setSummary(
                                "We were unable to decode the response from the server");
                    }

                    // The event code is the parsed one, or UNAUTHORIZED after the fallback, and
                    // the full ErrorResponse is attached for listeners.
                    event = new FailureEvent(Constants.Result.FAILURE, errorResponse.getCode());
                    event.setErrorResponse(errorResponse);
                } else if(status == 401) {
                    event = new FailureEvent(Constants.Result.FAILURE, ErrorCode.UNAUTHORIZED);
                } else if(status == 500) {
                    event = new FailureEvent(Constants.Result.FAILURE, ErrorCode.INTERNAL_SERVER_ERROR);
                } else {
                    event = new FailureEvent(Constants.Result.FAILURE, ErrorCode.GENERAL);
                }
                break;
        }

        // Posted on whatever thread runs failure; subscribers get the code and, for a 400, the
        // attached ErrorResponse.
        EventBus.getDefault().post(event);
    }

    /**
     * The cast to TypedByteArray holds because readBodyToBytesIfNecessary returns either no body
     * or a buffered one. The charset comes from the MIME type: 'application/json;
     * charset=ISO-8859-1' decodes as ISO-8859-1, while plain 'application/json' falls back to
     * UTF-8.
     */
    String getBodyString(final Response response) throws IOException {
        final TypedInput body = readBodyToBytesIfNecessary(response).getBody();

        if (body != null) {
            byte[] bodyBytes = ((TypedByteArray) body).getBytes();
            String charset = MimeUtil.parseCharset(body.mimeType(), "UTF-8");

            return new String(bodyBytes, charset);
        } else {
            return null;
        }
    }

    /**
     * Buffers a streamed body so it can be read as a string; a body that is already buffered or
     * absent returns the same Response. Reading drains the original stream, so only the returned
     * Response still holds the content.
     */
    Response readBodyToBytesIfNecessary(final Response response) throws IOException {
        final TypedInput body = response.getBody();

        if (body == null || body instanceof TypedByteArray) {
            return response;
        }

        String bodyMime = body.mimeType();
        byte[] bodyBytes = streamToBytes(body.in());
        TypedByteArray newBody = new TypedByteArray(bodyMime, bodyBytes);

        return replaceResponseBody(response, newBody);
    }

    /**
     * Copies URL, status, reason and headers unchanged and swaps only the body.
     */
    Response replaceResponseBody(final Response response, final TypedInput body) {
        return new Response(response.getUrl(), response.getStatus(), response.getReason(),
                response.getHeaders(), body);
    }

    /**
     * Reads in BUFFER_SIZE chunks until read returns -1. A 10,000-byte stream fills 4096, 4096 and
     * then 1808 bytes when each read fills the buffer. A null stream gives an empty array.
     */
    byte[] streamToBytes(final InputStream stream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (stream != null) {
            byte[] buf = new byte[BUFFER_SIZE];
            int r;
            while ((r = stream.read(buf)) != -1) {
                baos.write(buf, 0, r);
            }
        }

        return baos.toByteArray();
    }

    /**
     * Runs each command on the calling thread before execute returns.
     */
    class SynchronousExecutor implements Executor {

        @Override public void execute(final Runnable command) {
            command.run();
        }
    }

    private static final int BUFFER_SIZE = 0x1000;
}
