/*
 * Turns failed storefront calls made through Retrofit into ErrorResponse objects, and turns those
 * into localized text for the user, which can also be shown in a modal dialog.
 * getErrorResponseFromRetrofitError sorts a failure by its kind and HTTP status, and reads a 400
 * body into memory and parses it with Gson. getErrorMessageFromErrorCode(ErrorResponse) then
 * routes on the API key to a per-API handler. That handler picks text by code and sub-code and
 * falls back to handleVoltronError and handleRBTErrors. Message text is read through
 * DeviceUtils.appContext, so that field must be non-null before any lookup, while dialog titles
 * come from the caller's context. The only shared state is the static alertDialog, which
 * showErrorDialog writes and dismissAlertDialog closes.
 */
package com.vallevel.rbt.baseline.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/**
 * Every member is static except the inner SynchronousExecutor and handleAddToCart, which need an
 * ErrorHandler instance.
 */
public class ErrorHandler {

    /**
     * Chunk size of 4096 bytes that streamToBytes reads on each pass when it copies a response
     * body into memory.
     */
    private static final int BUFFER_SIZE = 0x1000;

    /**
     * Holds the dialog that showErrorDialog built most recently. Each call replaces the reference,
     * so dismissAlertDialog can reach only the last dialog shown.
     */
    private static AlertDialog alertDialog;

    /**
     * Closes the last dialog from showErrorDialog if it is still on screen. It does nothing when
     * no dialog has been shown yet or when that dialog has already been dismissed.
     */
    public static void dismissAlertDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * Decodes the body to text with the charset named in its MIME type, or UTF-8 when none is
     * named. For example, "application/json; charset=ISO-8859-1" decodes as ISO-8859-1 and plain
     * "application/json" decodes as UTF-8. Returns null when the response has no body.
     */
    static String getBodyString(Response response) throws IOException {
        TypedInput body = response.getBody();
        String bodyString = null;
        if (body != null) {
            // A streamed body can be read only once, so it is copied into a TypedByteArray first,
            // which makes the cast below hold. The new Response exists only inside this method,
            // and the caller's object still points at the consumed stream.
            if (!(body instanceof TypedByteArray)) {
                response = readBodyToBytesIfNecessary(response);
                body = response.getBody();
            }

            byte[] bodyBytes = ((TypedByteArray) body).getBytes();
            String encoding = MimeUtil.parseCharset(body.mimeType(), "UTF-8");
            // An unknown charset name makes this constructor throw UnsupportedEncodingException,
            // an IOException. getErrorResponseFromRetrofitError catches it as a decode failure.
            bodyString = new String(bodyBytes, encoding);
        }
        return bodyString;
    }

    /**
     * This static method returns a human-readable error message for an
     * ErrorCode and shows it in an error dialog.
     *
     * @param context    The context in which this method was called.
     * @param error_code The error code
     * @return Returns the human readable error message.
     */

    public static String getErrorDialogMessageFromErrorCode(Context context,
                                                            ErrorCode error_code) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();

        String errorMessage = null;
        // A null error_code makes this switch throw NullPointerException before any dialog
        // appears. Each branch reads the message through DeviceUtils.appContext and the title
        // through the passed context, which must also be able to host the dialog.
        switch (error_code) {
            case NO_SIM:
                errorMessage = DeviceUtils.appContext
                        .getString(R.string.error_message_no_sim_present);
                showErrorDialog(context,
                        context.getString(R.string.app_error_no_sim_title),
                        errorMessage);
                break;
            // NO_NETWORK and NETWORK_TIMEOUT share one title and text.
            // getErrorResponseFromRetrofitError sets the timeout code for every NETWORK-kind
            // failure.
            case NO_NETWORK:
                errorMessage = DeviceUtils.appContext
                        .getString(R.string.error_handler_mobile_network);
                showErrorDialog(context,
                        context.getString(R.string.error_handler_title_general_network_error),
                        errorMessage);
                break;
            case NETWORK_TIMEOUT:
                errorMessage = DeviceUtils.appContext
                        .getString(R.string.error_handler_mobile_network);
                showErrorDialog(context,
                        context.getString(R.string.error_handler_title_general_network_error),
                        errorMessage);
                break;
            case INVALID_PIN:
                errorMessage = DeviceUtils.appContext
                        .getString(R.string.error_handler_invalid_otp);
                showErrorDialog(context,
                        context.getString(R.string.error_handler_title_invalid_otp),
                        errorMessage);
                break;
            // Every other code gets the general network title and message here. That includes
            // BLACKLISTED_USER and MAX_ATTEMPTS_REACHED, which
            // getErrorMessageFromErrorCode(ErrorCode) maps to texts of their own.
            default:
                errorMessage = DeviceUtils.appContext
                        .getString(R.string.error_handler_general_network_error);
                showErrorDialog(context,
                        context.getString(R.string.error_handler_title_general_network_error),
                        errorMessage);
        }
        // The returned text is the same one shown in the dialog body, so a caller can log or reuse
        // it without a second lookup.
        return errorMessage;
    }

    /**
     * Uses the same code-to-text mapping as the dialog variant, adds texts for blacklisting,
     * invalid parameters, authentication, server errors and the OTP attempt limit, and touches no
     * UI. A null error_code throws NullPointerException at the switch.
     */
    public static String getErrorMessageFromErrorCode(ErrorCode error_code) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();

        String message = null;
        switch (error_code) {
            case NO_SIM:
                message = DeviceUtils.appContext
                        .getString(R.string.error_message_no_sim_present);
                break;
            case NO_NETWORK:
                message = DeviceUtils.appContext
                        .getString(R.string.error_handler_mobile_network);
                break;
            case NETWORK_TIMEOUT:
                message = DeviceUtils.appContext
                        .getString(R.string.error_handler_mobile_network);
                break;
            case INVALID_PIN:
                message = DeviceUtils.appContext
                        .getString(R.string.error_handler_invalid_otp);
                break;
            case BLACKLISTED_USER:
                message = DeviceUtils.appContext
                        .getString(R.string.blacklisted_user_warning);
                break;
            // Here INVALID_PARAMETER maps to the general description, while handleVoltronError
            // maps the same code to the general network error text. The two entry points can
            // therefore show different text for one code.
            case INVALID_PARAMETER:
                message = DeviceUtils.appContext
                        .getString(R.string.app_error_general_desc);
                break;
            case AUTHENTICATION_ERROR:
                message = DeviceUtils.appContext
                        .getString(R.string.app_error_general_desc);
                break;
            case INTERNAL_SERVER_ERROR:
                message = DeviceUtils.appContext
                        .getString(R.string.app_error_internal_server_description);
                break;
            // This is the only lookup in this class that maps MAX_ATTEMPTS_REACHED to the OTP
            // attempt limit text.
            case MAX_ATTEMPTS_REACHED:
                message = DeviceUtils.appContext
                        .getString(R.string.max_otp_attempt_limit_error_text);
                break;
            default:
                message = DeviceUtils.appContext
                        .getString(R.string.error_handler_general_network_error);
        }
        return message;
    }


    /**
     * Entry point for a parsed ErrorResponse: the API key picks a handler that knows that API's
     * sub-codes. For example, key PRICING_API with sub-code INVALID_SUBSCRIBER_STATE yields the
     * PRICING_API_RBT_INVALID_SUBSCRIBER_STATE text.
     */
    public static String getErrorMessageFromErrorCode(ErrorResponse error) {
        String message;
        // Both null checks are needed because a switch on a null enum throws NullPointerException.
        // The else branch passes a possibly null response to handleVoltronError, which accepts it.
        if (error != null && error.getApiKey() != null) {
            switch (error.getApiKey()) {
                case ADD_MIGRATE_SUBSCRB_API:
                    message = handleAddMigrateSubscriptionApiError(error);
                    break;
                case SONG_PURCHASE_API:
                    message = handleSongPurchaseApiError(error);
                    break;
                case ADD_PLAYRULE_API:
                    message = handleAddPlayRuleApiError(error);
                    break;
                case REMOVE_PALYRULE_API:
                    message = handleDeletePlayRuleApiError(error);
                    break;
                case DELETE_SONG_API:
                    message = handleDeleteSongFromLibApiError(error);
                    break;
                case GET_CHARTS_API:
                    message = handleGetChartApiError(error);
                    break;
                case SEND_FEEDBACK_API:
                    message = handleSendFeedbackApiError(error);
                    break;
                case GET_PLAYRULE_API:
                    message = handlePlayruleListApiError(error);
                    break;
                case PURCHASE_COMBO_API:
                    message = handlePurchaseComboApiError(error);
                    break;
                case PRICING_API:
                    message = handlePricingApiError(error);
                    break;
                // API keys without a dedicated handler share the generic code mapping.
                default:
                    message = handleVoltronError(error);
                    break;
            }
        } else {
            message = handleVoltronError(error);
        }
        return message;
    }

    /**
     * Only INTERNAL_SERVER_ERROR gets chart-specific wording. Other codes take the generic
     * mapping, and a missing code gives the general network error text directly.
     */
    private static String handleGetChartApiError(ErrorResponse e) {
        String message;
        if (e.getCode() != null) {
            switch (e.getCode()) {
                case INTERNAL_SERVER_ERROR:
                    message = DeviceUtils.appContext
                            .getString(R.string.app_error_internal_server_description);
                    break;
                default:
                    message = handleVoltronError(e);
                    break;
            }
        } else {
            message = DeviceUtils.appContext
                    .getString(R.string.error_handler_general_network_error);
        }
        return message;
    }

    /**
     * Every non-null code, listed or not, yields the single feedback_error text. A null code goes
     * to handleVoltronError, which also returns the general network error text for a null code, so
     * only those two texts can come out.
     */
    private static String handleSendFeedbackApiError(ErrorResponse e) {
        String message;
        if (e.getCode() != null) {
            switch (e.getCode()) {
                case AUTHENTICATION_ERROR:
                    message = DeviceUtils.appContext
                            .getString(R.string.feedback_error);
                    break;
                case INTERNAL_SERVER_ERROR:
                    message = DeviceUtils.appContext
                            .getString(R.string.feedback_error);
                    break;
                case GENERAL_ERROR:
                    message = DeviceUtils.appContext
                            .getString(R.string.feedback_error);
                    break;
                case BAD_REQUEST:
                    message = DeviceUtils.appContext
                            .getString(R.string.feedback_error);
                    break;
                default:
                    message = DeviceUtils.appContext
                            .getString(R.string.feedback_error);
                    break;
            }
        } else {
            message = handleVoltronError(e);
        }
        return message;
    }

    /**
     * Sub-codes are read only under RBT_ERROR, and any other code goes to handleVoltronError. A
     * missing code, or RBT_ERROR with a missing or unlisted sub-code, gives the general network
     * error text.
     */
    private static String handleDeleteSongFromLibApiError(ErrorResponse e) {
        String message;
        if (e.getCode() != null) {
            switch (e.getCode()) {
                case RBT_ERROR:
                    if (e.getSubCode() != null) {
                        switch (e.getSubCode()) {
                            case INVALIDPARAMETER:
                                message = DeviceUtils.appContext
                                        .getString(R.string.DELETE_SONG_API_RBT_INVALID_PARAMETER);
                                break;
                            case DEACTIVATE_SELECTION_ERROR:
                                message = DeviceUtils.appContext
                                        .getString(R.string.DELETE_SONG_API_RBT_DEACTIVATE_SELECTION_ERROR);
                                break;
                            case BLOCK_LAST_SONG_DELETION:
                                // The play-rule removal handler and handleRBTErrors use this same
                                // last-item text for this sub-code, so the user sees one message
                                // whichever of these deletions was refused.
                                message = DeviceUtils.appContext
                                        .getString(R.string.error_remove_last_item);
                                break;
                            default:
                                message = DeviceUtils.appContext
                                        .getString(R.string.error_handler_general_network_error);
                                break;
                        }
                    } else {
                        message = DeviceUtils.appContext
                                .getString(R.string.error_handler_general_network_error);
                    }
                    break;
                default:
                    message = handleVoltronError(e);
                    break;
            }
        } else {
            message = DeviceUtils.appContext
                    .getString(R.string.error_handler_general_network_error);
        }
        return message;
    }

    /**
     * Follows the delete-song layout. RBT_ERROR with a listed sub-code gives a GET_PLAYRULE_API
     * text, an unlisted or absent sub-code gives the general network error text, and any other
     * code gets the generic mapping.
     */
    private static String handlePlayruleListApiError(ErrorResponse e) {
        String message;
        if (e.getCode() != null) {
            switch (e.getCode()) {
                case RBT_ERROR:
                    if (e.getSubCode() != null) {
                        switch (e.getSubCode()) {
                            case SUBDOESNTEXIST:
                                message = DeviceUtils.appContext
                                        .getString(R.string.GET_PLAYRULE_API_RBT_SUB_DOESNT_EXIST);
                                break;
                            case INVALIDPARAMETER:
                                message = DeviceUtils.appContext
                                        .getString(R.string.GET_PLAYRULE_API_RBT_INVALID_PARAMETER);
                                break;
                            case PLAYRULENOTEXIST:
                                message = DeviceUtils.appContext
                                        .getString(R.string.GET_PLAYRULE_API_RBT_PLAY_RULE_NOT_EXIST);
                                break;
                            case UNKNOWNERROR:
                                message = DeviceUtils.appContext
                                        .getString(R.string.GET_PLAYRULE_API_RBT_UNKNOWN_ERROR);
                                break;
                            default:
                                message = DeviceUtils.appContext
                                        .getString(R.string.error_handler_general_network_error);
                                break;
                        }
                    } else {
                        message = DeviceUtils.appContext
                                .getString(R.string.error_handler_general_network_error);
                    }
                    break;
                default:
                    message = handleVoltronError(e);
                    break;
            }
        } else {
            message = DeviceUtils.appContext
                    .getString(R.string.error_handler_general_network_error);
        }
        return message;
    }

    /**
     * Mirrors the play-rule list handler for rule removal, and also reports
     * BLOCK_LAST_SONG_DELETION with the last-item text.
     */
    private static String handleDeletePlayRuleApiError(ErrorResponse e) {
        String message;
        if (e.getCode() != null) {
            switch (e.getCode()) {
                case RBT_ERROR:
                    if (e.getSubCode() != null) {
                        switch (e.getSubCode()) {
                            case SUBDOESNTEXIST:
                                message = DeviceUtils.appContext
                                        .getString(R.string.REMOVE_PALYRULE_API_RBT_SUB_DOESNT_EXIST);
                                break;
                            case PLAYRULENOTEXIST:
                                message = DeviceUtils.appContext
                                        .getString(R.string.REMOVE_PALYRULE_API_RBT_PLAY_RULE_NOT_EXIST);
                                break;
                            case UNKNOWNERROR:
                                message = DeviceUtils.appContext
                                        .getString(R.string.REMOVE_PALYRULE_API_RBT_UNKNOWN_ERROR);
                                break;
                            case BLOCK_LAST_SONG_DELETION:
                                message = DeviceUtils.appContext
                                        .getString(R.string.error_remove_last_item);
                                break;
                            default:
                                message = DeviceUtils.appContext
                                        .getString(R.string.error_handler_general_network_error);
                                break;
                        }
                    } else {
                        message = DeviceUtils.appContext
                                .getString(R.string.error_handler_general_network_error);
                    }
                    break;
                default:
                    message = handleVoltronError(e);
                    break;
            }
        } else {
            message = DeviceUtils.appContext
                    .getString(R.string.error_handler_general_network_error);
        }
        return message;
    }

    /**
     * Under RBT_ERROR, six sub-codes about the subscriber, song, category and content ownership
     * each get an ADD_PLAYRULE_API text. handleRBTErrors is not consulted, so other sub-codes get
     * the general network error text rather than their RBT_ texts.
     */
    private static String handleAddPlayRuleApiError(ErrorResponse e) {
        String message;
        if (e.getCode() != null) {
            switch (e.getCode()) {
                case RBT_ERROR:
                    if (e.getSubCode() != null) {
                        switch (e.getSubCode()) {
                            case SUBDOESNTEXIST:
                                message = DeviceUtils.appContext
                                        .getString(R.string.ADD_PLAYRULE_API_RBT_SUB_DOESNT_EXIST);
                                break;
                            case SONGEXPIRED:
                                message = DeviceUtils.appContext
                                        .getString(R.string.ADD_PLAYRULE_API_RBT_SONG_EXPIRED);
                                break;
                            case CATEGORYDOESNTEXIST:
                                message = DeviceUtils.appContext
                                        .getString(R.string.ADD_PLAYRULE_API_RBT_CATEGORY_DOESNT_EXIST);
                                break;
                            case CONTENTEXPIRED:
                                message = DeviceUtils.appContext
                                        .getString(R.string.ADD_PLAYRULE_API_RBT_CONTENT_EXPIRED);
                                break;
                            case SUBALREADYOWNSCONTENT:
                                message = DeviceUtils.appContext
                                        .getString(R.string.ADD_PLAYRULE_API_RBT_SUB_ALREADY_OWNS_CONTENT);
                                break;
                            case SUBDOESNTOWNCONTENT:
                                message = DeviceUtils.appContext
                                        .getString(R.string.ADD_PLAYRULE_API_RBT_SUB_DOESNT_OWN_CONTENT);
                                break;
                            default:
                                message = DeviceUtils.appContext
                                        .getString(R.string.error_handler_general_network_error);
                                break;
                        }
                    } else {
                        message = DeviceUtils.appContext
                                .getString(R.string.error_handler_general_network_error);
                    }
                    break;
                default:
                    message = handleVoltronError(e);
                    break;
            }
        } else {
            message = DeviceUtils.appContext
                    .getString(R.string.error_handler_general_network_error);
        }
        return message;
    }

    /**
     * Same layout as the other RBT_ERROR handlers. After the sub-code switch, however, the monthly
     * download limit sub-code replaces whatever text the switch chose, using the remaining count
     * stored in the user message.
     */
    private static String handleSongPurchaseApiError(ErrorResponse e) {
        String message;
        if (e.getCode() != null) {
            switch (e.getCode()) {
                case RBT_ERROR:
                    if (e.getSubCode() != null) {
                        switch (e.getSubCode()) {
                            case CORPORATE_CONTENT_NOT_ALLOWED:
                                message = DeviceUtils.appContext
                                        .getString(R.string.PURCHASE_COMBO_CORPORATE_CONTEN_NOT_ALLOWED);
                                break;
                            case SUBDOESNTEXIST:
                                message = DeviceUtils.appContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_SUB_DOESNT_EXIST);
                                break;
                            case SONGEXPIRED:
                                message = DeviceUtils.appContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_SONG_EXPIRED);
                                break;
                            case CATEGORYDOESNTEXIST:
                                message = DeviceUtils.appContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_CATEGORY_DOESNT_EXIST);
                                break;
                            case CONTENTEXPIRED:
                                message = DeviceUtils.appContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_CONTENT_EXPIRED);
                                break;
                            case SUBALREADYOWNSCONTENT:
                                message = DeviceUtils.appContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_SUB_ALREADY_OWNS_CONTENT);
                                break;
                            case SONGNOTFOUND:
                                message = DeviceUtils.appContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_SONG_NOT_FOUND);
                                break;
                            case OPERATION_NOT_ALLOWED:
                                message = DeviceUtils.appContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_OPERATION_NOT_ALLOWED);
                                break;

                            default:
                                message = DeviceUtils.appContext
                                        .getString(R.string.error_handler_general_network_error);
                                break;
                        }
                        // The enum texts are compared case-insensitively outside the switch, which
                        // has no case for the limit sub-code and so chose the default text. A user
                        // message of "3" formats download_limit_exceed_with_count_left with "3".
                        // "0", an empty message and null all give the plain download_limit_exceed
                        // text.
                        if (e.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                            String userMessage = e.getUserMessage();
                            // The null and empty checks come before equalsIgnoreCase. A count of
                            // "0" means no downloads are left, so no number is shown.
                            if (userMessage != null && !userMessage.isEmpty() && userMessage.equalsIgnoreCase("0")) {
                                message = DeviceUtils.appContext.getString(R.string.download_limit_exceed);
                            } else if (userMessage != null && !userMessage.isEmpty() && !userMessage.equalsIgnoreCase("0")) {
                                // The count appears in the text only if the resource string holds
                                // a format placeholder such as %s. String.format applies the
                                // default locale.
                                message = String.format(DeviceUtils.appContext.getResources().getString(R.string.download_limit_exceed_with_count_left), userMessage);
                            } else {
                                message = DeviceUtils.appContext.getString(R.string.download_limit_exceed);
                            }

                        }
                    } else {
                        message = DeviceUtils.appContext
                                .getString(R.string.error_handler_general_network_error);
                    }
                    break;
                default:
                    message = handleVoltronError(e);
                    break;
            }
        } else {
            message = DeviceUtils.appContext
                    .getString(R.string.error_handler_general_network_error);
        }
        return message;
    }

    /**
     * For subscription add or migrate failures, RBT_ERROR sub-codes about subscriber id and status
     * get ADD_MIGRATE_SUBSCRB_API texts. Other codes take the generic mapping, and a missing code
     * gives the general network error text.
     */
    private static String handleAddMigrateSubscriptionApiError(ErrorResponse e) {
        String message;
        if (e.getCode() != null) {
            switch (e.getCode()) {
                case RBT_ERROR:
                    if (e.getSubCode() != null) {
                        switch (e.getSubCode()) {
                            case INVALIDSUBSCRIBERID:
                                message = DeviceUtils.appContext
                                        .getString(R.string.ADD_MIGRATE_SUBSCRB_API_RBT_INVALID_SUBSCRIBER_ID);
                                break;
                            case SUBSTATUSCHANGENOTALLOWED:
                                message = DeviceUtils.appContext
                                        .getString(R.string.ADD_MIGRATE_SUBSCRB_API_SUB_STATUS_CHANGE_NOT_ALLOWED);
                                break;
                            case SUBACTPENDING:
                                message = DeviceUtils.appContext
                                        .getString(R.string.ADD_MIGRATE_SUBSCRB_API_SUB_ACT_PENDING);
                                break;
                            case SUBDEACTPENDING:
                                message = DeviceUtils.appContext
                                        .getString(R.string.ADD_MIGRATE_SUBSCRB_API_SUB_DEACT_PENDING);
                                break;
                            case SUBSCRIBERGRACE:
                                message = DeviceUtils.appContext
                                        .getString(R.string.ADD_MIGRATE_SUBSCRB_API_SUBSCRIBER_GRACE);
                                break;
                            case SUBSCRIBERSUSPENDED:
                                message = DeviceUtils.appContext
                                        .getString(R.string.ADD_MIGRATE_SUBSCRB_API_SUBSCRIBER_SUSPENDED);
                                break;
                            default:
                                message = DeviceUtils.appContext
                                        .getString(R.string.error_handler_general_network_error);
                                break;
                        }
                        // Both branches under RBT_ERROR end in break, so this case never falls
                        // through to default. Removing either break would let handleVoltronError
                        // overwrite the text chosen here.
                        break;
                    } else {
                        message = DeviceUtils.appContext
                                .getString(R.string.error_handler_general_network_error);
                        break;
                    }
                default:
                    message = handleVoltronError(e);
                    break;
            }

        } else {
            message = DeviceUtils.appContext
                    .getString(R.string.error_handler_general_network_error);
        }
        return message;
    }

    /**
     * Unlike the other per-API handlers, this one never reads the code and switches on the
     * sub-code alone. Unlisted sub-codes go to handleRBTErrors, whose fallback is the general
     * description rather than the network error text.
     */
    private static String handlePurchaseComboApiError(ErrorResponse e) {
        String message;
        if (e.getSubCode() != null) {
            switch (e.getSubCode()) {
                case CONTENT_BLOCKED_LITE_USER:
                    message = DeviceUtils.appContext.getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_LITE_USER);
                    break;
                case CONTENT_BLOCKED_ADRBT:
                    message = DeviceUtils.appContext.getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_ADRBT);
                    break;
                case CONTENT_BLOCKED_PROFILE:
                    message = DeviceUtils.appContext.getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_PROFILE);
                    break;
                case CONTENT_BLOCKED_CORP_USER:
                    message = DeviceUtils.appContext.getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_CORP_USER);
                    break;
                case LOCKED_USER:
                    message = DeviceUtils.appContext.getString(R.string.PURCHASE_COMBO_API_LOCKED_USER);
                    break;
                case CORPORATE_CONTENT_NOT_ALLOWED:
                    message = DeviceUtils.appContext.getString(R.string.PURCHASE_COMBO_CORPORATE_CONTEN_NOT_ALLOWED);
                    break;
                case SYSTEM_ERROR:
                    message = DeviceUtils.appContext.getString(R.string.PURCHASE_COMBO_SYS_ERROR);
                    break;
                case MAX_HIT_ERROR:
                    message = DeviceUtils.appContext.getString(R.string.PURCHASE_COMBO_MAX_HIT_ERROR);
                    break;
                case ACTIVATION_BLOCKED_FOR_BLACKLISTED_USER:
                    message = DeviceUtils.appContext.getString(R.string.PURCHASE_COMBO_ACTIVATION_BLOCKED_FOR_BLACKLISTED_USER);
                    break;
                case INLINE_CG_GENERIC_VALIDATION_ERROR:
                    message = DeviceUtils.appContext.getString(R.string.PURCHASE_COMBO_VALIDATION_ERROR);
                    break;
                case INLINE_CG_GENERIC_INTERNAL_ERROR:
                    message = DeviceUtils.appContext.getString(R.string.PURCHASE_COMBO_INTERNAL_ERROR);
                    break;
                default:
                    message = handleRBTErrors(e);
                    break;
            }
            // The download limit override applies here too and runs after the default branch, so
            // the handleRBTErrors text for the limit sub-code is replaced. With a user message of
            // "5", the count-left text shows 5.
            if (e.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                String userMessage = e.getUserMessage();
                if (userMessage != null && !userMessage.isEmpty() && userMessage.equalsIgnoreCase("0")) {
                    message = DeviceUtils.appContext.getString(R.string.download_limit_exceed);
                } else if (userMessage != null && !userMessage.isEmpty() && !userMessage.equalsIgnoreCase("0")) {
                    message = String.format(DeviceUtils.appContext.getResources().getString(R.string.download_limit_exceed_with_count_left), userMessage);
                } else {
                    message = DeviceUtils.appContext.getString(R.string.download_limit_exceed);
                }

            }
        } else {
            // With no sub-code there is nothing to match, so the general network error text is
            // used.
            message = DeviceUtils.appContext.getString(R.string.error_handler_general_network_error);
        }
        return message;
    }

    /**
     * Only INVALID_SUBSCRIBER_STATE has pricing-specific text, and the code field is never read
     * here.
     */
    private static String handlePricingApiError(ErrorResponse e) {
        String message;
        // A null sub-code gets the general network error text, since a switch on a null enum
        // throws NullPointerException.
        if (e.getSubCode() == null) {
            return DeviceUtils.appContext.getString(R.string.error_handler_general_network_error);
        }
        switch (e.getSubCode()) {
            case INVALID_SUBSCRIBER_STATE:
                message = DeviceUtils.appContext.getString(R.string.PRICING_API_RBT_INVALID_SUBSCRIBER_STATE);
                break;
            default:
                message = DeviceUtils.appContext.getString(R.string.error_handler_general_network_error);
                break;
        }
        return message;
    }

    /**
     * Holds the widest sub-code table, used by handleVoltronError for RBT_ERROR and as the
     * combo-purchase fallback. Each listed sub-code gets an RBT_ text, and an unlisted or null
     * sub-code gets the general description. Every path assigns message, so the empty starting
     * value is never returned.
     */
    private static String handleRBTErrors(ErrorResponse e) {
        String message = "";
        if (e.getSubCode() != null) {
            switch (e.getSubCode()) {
                case CONTENT_BLOCKED_LITE_USER:
                    message = DeviceUtils.appContext.getString(R.string.RBT_CONTENT_BLOCKED_LITE_USER);
                    break;
                case CONTENT_BLOCKED_ADRBT:
                    message = DeviceUtils.appContext.getString(R.string.RBT_CONTENT_BLOCKED_ADRBT);
                    break;
                case CONTENT_BLOCKED_PROFILE:
                    message = DeviceUtils.appContext.getString(R.string.RBT_CONTENT_BLOCKED_PROFILE);
                    break;
                case CONTENT_BLOCKED_CORP_USER:
                    message = DeviceUtils.appContext.getString(R.string.RBT_CONTENT_BLOCKED_CORP_USER);
                    break;
                case LOCKED_USER:
                    message = DeviceUtils.appContext.getString(R.string.RBT_LOCKED_USER);
                    break;
                case SUBDOESNTEXIST:
                    message = DeviceUtils.appContext.getString(R.string.RBT_SUB_DOESNT_EXIST);
                    break;
                case INVALIDPARAMETER:
                    message = DeviceUtils.appContext.getString(R.string.RBT_INVALID_PARAMETER);
                    break;
                case PLAYRULENOTEXIST:
                    message = DeviceUtils.appContext.getString(R.string.RBT_PLAY_RULE_NOT_EXIST);
                    break;
                case UNKNOWNERROR:
                    message = DeviceUtils.appContext.getString(R.string.RBT_UNKNOWN_ERROR);
                    break;
                case DEACTIVATE_SELECTION_ERROR:
                    message = DeviceUtils.appContext.getString(R.string.RBT_DEACTIVATE_SELECTION_ERROR);
                    break;
                // The delete-song and play-rule removal handlers map this sub-code to the same
                // last-item text.
                case BLOCK_LAST_SONG_DELETION:
                    message = DeviceUtils.appContext.getString(R.string.error_remove_last_item);
                    break;
                case SONGEXPIRED:
                    message = DeviceUtils.appContext.getString(R.string.RBT_SONG_EXPIRED);
                    break;
                case CATEGORYDOESNTEXIST:
                    message = DeviceUtils.appContext.getString(R.string.RBT_CATEGORY_DOESNT_EXIST);
                    break;
                case CONTENTEXPIRED:
                    message = DeviceUtils.appContext.getString(R.string.RBT_CONTENT_EXPIRED);
                    break;
                case SUBALREADYOWNSCONTENT:
                    message = DeviceUtils.appContext.getString(R.string.RBT_SUB_ALREADY_OWNS_CONTENT);
                    break;
                case SUBDOESNTOWNCONTENT:
                    message = DeviceUtils.appContext.getString(R.string.RBT_SUB_DOESNT_OWN_CONTENT);
                    break;
                case SONGNOTFOUND:
                    message = DeviceUtils.appContext.getString(R.string.RBT_SONG_NOT_FOUND);
                    break;
                case OPERATION_NOT_ALLOWED:
                    message = DeviceUtils.appContext.getString(R.string.RBT_OPERATION_NOT_ALLOWED);
                    break;
                case INVALIDSUBSCRIBERID:
                    message = DeviceUtils.appContext.getString(R.string.RBT_INVALID_SUBSCRIBER_ID);
                    break;
                case SUBSTATUSCHANGENOTALLOWED:
                    message = DeviceUtils.appContext.getString(R.string.RBT_SUB_STATUS_CHANGE_NOT_ALLOWED);
                    break;
                case SUBACTPENDING:
                    message = DeviceUtils.appContext.getString(R.string.RBT_SUB_ACT_PENDING);
                    break;
                case SUBDEACTPENDING:
                    message = DeviceUtils.appContext.getString(R.string.RBT_SUB_DEACT_PENDING);
                    break;
                case SUBSCRIBERGRACE:
                    message = DeviceUtils.appContext.getString(R.string.RBT_SUBSCRIBER_GRACE);
                    break;
                case SUBSCRIBERSUSPENDED:
                    message = DeviceUtils.appContext.getString(R.string.RBT_SUBSCRIBER_SUSPENDED);
                    break;
                case INTERNAL_SERVER_ERROR:
                    message = DeviceUtils.appContext.getString(R.string.RBT_INTERNAL_SERVER_ERROR);
                    break;
                case INVALIDSHUFFLELISTID:
                    message = DeviceUtils.appContext.getString(R.string.RBT_INVALID_SHUFFLE_LIST_ID);
                    break;
                case UDPISACTIVE:
                    message = DeviceUtils.appContext.getString(R.string.RBT_UDP_IS_ACTIVE);
                    break;
                case OFFERNOTFOUND:
                    message = DeviceUtils.appContext.getString(R.string.RBT_OFFER_NOT_FOUND);
                    break;
                case SUBALREADYEXIST:
                    message = DeviceUtils.appContext.getString(R.string.RBT_SUB_ALREADY_EXIST);
                    break;
                default:
                    message = DeviceUtils.appContext.getString(R.string.app_error_general_desc);
                    break;
            }
        } else {
            message = DeviceUtils.appContext.getString(R.string.app_error_general_desc);
        }
        return message;
    }

    /**
     * Changes the response in place. If the description equals the fixed text exactly
     * (contentEquals compares the whole string and is case-sensitive), the code becomes
     * BLACKLISTED_USER, which handleVoltronError maps to blacklisted_user_warning. A null or
     * different description leaves the response as it was.
     */
    private static void handleRBTErrorCode(ErrorResponse e) {
        if (e.getDescription() != null
                && (e.getDescription().contentEquals("following configuration {1} setting.act.message.black_listed is ` configured in messages.properties"))) {
            e.setCode(ErrorCode.BLACKLISTED_USER);
        }
    }

    /**
     * Generic mapping, reached from each per-API handler and from the API-key dispatch. Transport
     * and account codes get their own texts, and RBT_ERROR is passed to handleRBTErrors for a
     * sub-code lookup. Unlisted codes, such as GENERAL, GENERAL_ERROR, UNAUTHORIZED or
     * INTERNAL_SERVER_ERROR, end in the general network error text.
     */
    private static String handleVoltronError(ErrorResponse e) {
        String message;
        // e can be null here because getErrorMessageFromErrorCode(ErrorResponse) forwards a null
        // response. This check turns it into the general network error text instead of a
        // NullPointerException.
        if (e != null && e.getCode() != null) {
            switch (e.getCode()) {
                case NO_NETWORK:
                    message = DeviceUtils.appContext
                            .getString(R.string.error_handler_mobile_network);
                    break;
                case NETWORK_TIMEOUT:
                    message = DeviceUtils.appContext
                            .getString(R.string.error_handler_mobile_network);
                    break;
                case INVALID_PIN:
                    message = DeviceUtils.appContext
                            .getString(R.string.error_handler_invalid_otp);
                    break;
                case NO_SIM:
                    message = DeviceUtils.appContext
                            .getString(R.string.error_message_no_sim_present);
                    break;
                case BLACKLISTED_USER:
                    message = DeviceUtils.appContext
                            .getString(R.string.blacklisted_user_warning);
                    break;
                case INVALID_PARAMETER:
                    message = DeviceUtils.appContext
                            .getString(R.string.error_handler_general_network_error);
                    break;
                case AUTHENTICATION_ERROR:
                    message = DeviceUtils.appContext
                            .getString(R.string.app_error_general_desc);
                    break;
                // Both not-purchasable codes share one text.
                case CONTENT_NOT_PURCHASABLE:
                    message = DeviceUtils.appContext
                            .getString(R.string.error_handler_content_not_purchasable);
                    break;
                case SONG_IS_NOT_PURCHASABLE:
                    message = DeviceUtils.appContext
                            .getString(R.string.error_handler_content_not_purchasable);
                    break;
                case AUTHENTICATION_TOKEN_EXPIRED:
                    message = DeviceUtils.appContext
                            .getString(R.string.app_error_general_desc);
                    break;
                // RBT_ERROR is the only code here whose text depends on the sub-code.
                case RBT_ERROR:
                    message = handleRBTErrors(e);
                    break;
                default:
                    message = DeviceUtils.appContext
                            .getString(R.string.error_handler_general_network_error);
                    break;
            }
        } else {
            message = DeviceUtils.appContext
                    .getString(R.string.error_handler_general_network_error);
        }
        return message;
    }

    /**
     * Builds a new response that reports an undecodable server reply. Once it reaches
     * handleVoltronError, GENERAL_ERROR falls to that method's default and yields the general
     * network error text.
     */
    public static ErrorResponse getGeneralErrorResponse() {
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setCode(ErrorCode.GENERAL_ERROR);
        // This response carries a sub-code. The decode-failure response built in the catch block
        // of getErrorResponseFromRetrofitError sets only the code, description and summary.
        errorResponse.setSubCode(ErrorSubCode.INTERNAL_SERVER_ERROR);
        errorResponse
                .setDescription("We were unable to decode the response from the server");
        errorResponse
                .setSummary("We were unable to decode the response from the server");
        return errorResponse;
    }

    /**
     * A NETWORK-kind error becomes NETWORK_TIMEOUT. For every other kind, the HTTP status decides,
     * and only a 400 body is parsed. For a null error, this method sets nothing on the new
     * ErrorResponse.
     */
    public static ErrorResponse getErrorResponseFromRetrofitError(
            RetrofitError error) {

        ErrorResponse errorResponse = new ErrorResponse();
        if (error != null) {
            // Every kind other than NETWORK takes the status-based path, and a missing response
            // there gives GENERAL.
            switch (error.getKind()) {
                case NETWORK:
                    errorResponse.setCode(ErrorCode.NETWORK_TIMEOUT);
                    break;
                default:
                    Response response = error.getResponse();
                    if (response != null) {
                        // Only a 400 is read for a JSON error body. 401, 500 and every other
                        // status map to fixed codes without touching the body.
                        if (response.getStatus() == 400) {
                            try {
                                // The body is copied into memory first if it is a stream. An
                                // IOException, malformed JSON, or Gson returning null (as it does
                                // for a null body) all lead to the catch block below.
                                String body = getBodyString(response);
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                // LOWER_CASE_WITH_UNDERSCORES maps camelCase Java fields to
                                // underscored JSON keys, so a field named subCode reads sub_code,
                                // the key that is also read by hand below.
                                gsonBuilder
                                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
                                gsonBuilder
                                        .registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(
                                                true));
                                gsonBuilder
                                        .registerTypeAdapterFactory(new EnumSetAdapterFactory());
                                errorResponse = gsonBuilder.create().fromJson(
                                        body, ErrorResponse.class);

                                // When parsing leaves the sub-code null, the raw sub_code text is
                                // examined again for the monthly limit sub-code with an embedded
                                // count.
                                if (errorResponse.getSubCode() == null) {

                                    // optString returns an empty string for a missing key, so the
                                    // isEmpty check covers a body without sub_code.
                                    JSONObject jsonObject = new JSONObject(body);
                                    if (jsonObject != null) {
                                        String jsonMsg = jsonObject.optString("sub_code");
                                        // The remaining download count is enclosed in '%' characters
                                        if (!jsonMsg.isEmpty() && jsonMsg.toUpperCase().startsWith(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                                            // For a sub_code made of the limit name followed by
                                            // "%3%", the sub-code is set, "3%" is taken after the
                                            // first '%', and then "3" before the next '%' becomes
                                            // the user message. The prefix test upper-cases the
                                            // text first, so a lower-case name also matches. Text
                                            // with fewer than two '%' makes substring throw, and
                                            // the catch block then replaces the whole response.
                                            errorResponse.setSubCode(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED);
                                            String remainingCount = jsonMsg.substring(jsonMsg.indexOf("%") + 1);
                                            String userMessage = remainingCount.substring(0, remainingCount.indexOf("%"));
                                            if (userMessage != null) {
                                                errorResponse.setUserMessage(userMessage);
                                            }
                                        }
                                    }
                                }

                                // A parsed body without a code still gets one, so later lookups
                                // can switch on it. GENERAL leads to the general network error
                                // text in handleVoltronError.
                                if (errorResponse.getCode() == null) {
                                    errorResponse.setCode(ErrorCode.GENERAL);
                                }

                            } catch (Exception e) {

                                // Any failure while reading or parsing discards the partial result
                                // and builds a new response with GENERAL_ERROR, a description and
                                // a summary, but no sub-code.
                                errorResponse = new ErrorResponse();
                                errorResponse
                                        .setCode(ErrorCode.GENERAL_ERROR);
                                errorResponse
                                        .setDescription("We were unable to decode the response from the server");
                                errorResponse
                                        .setSummary("We were unable to decode the response from the server");

                            }
                        } else if (response.getStatus() == 401) {
                            // handleVoltronError has no case for UNAUTHORIZED, so unless a per-API
                            // handler matches its sub-code, the user sees the general network
                            // error text.
                            errorResponse.setCode(ErrorCode.UNAUTHORIZED);
                        } else if (response.getStatus() == 500) {
                            // A 500 is not parsed, so no sub-code is available to the per-API
                            // handlers for it.
                            errorResponse.setCode(ErrorCode.INTERNAL_SERVER_ERROR);
                        } else {
                            errorResponse.setCode(ErrorCode.GENERAL);
                        }
                    } else {
                        errorResponse.setCode(ErrorCode.GENERAL);
                    }
                    break;
            }
        }
        return errorResponse;
    }

    /**
     * Read the body of a response if it is not {@link TypedByteArray}. E.g., if it was read from
     * the network, the body that backs it is a stream. We need to read it into memory to make it
     * replayable.
     */
    static Response readBodyToBytesIfNecessary(Response response)
            throws IOException {
        TypedInput body = response.getBody();
        // A missing or already buffered body is returned unchanged, so repeated calls make at most
        // one copy.
        if (body == null || body instanceof TypedByteArray) {
            return response;
        }

        // The MIME type is read before the stream is consumed because the in-memory body needs it
        // for charset lookup in getBodyString.
        String mimeType = body.mimeType();
        // The stream is read to its end, so memory use grows with the body size.
        byte[] bodyBytes = streamToBytes(body.in());
        body = new TypedByteArray(mimeType, bodyBytes);
        // A new Response is returned because the old one still points at the consumed stream.
        return replaceResponseBody(response, body);
    }

    /**
     * Builds a new Response with the original URL, status, reason and headers around the given
     * body.
     */
    static Response replaceResponseBody(Response response, TypedInput body) {
        return new Response(response.getUrl(), response.getStatus(),
                response.getReason(), response.getHeaders(), body);
    }

    /**
     * Pumps all bytes from an {@link InputStream} to a byte array. Does not close {@code in}.
     */
    static byte[] streamToBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null stream gives an empty array rather than an exception.
        if (in != null) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            // Each pass reads up to 4096 bytes, and read returns -1 at the end of the stream. Only
            // count bytes are written, because the rest of the buffer may still hold data from an
            // earlier pass.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return out.toByteArray();
    }

    /**
     * The given context must be able to host a window, such as an Activity, and the call belongs
     * on the main thread. The dialog is stored in alertDialog for dismissAlertDialog.
     */
    public static void showErrorDialog(final Context context, String title, String msg) {
        alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.button_default_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Pressing OK ends the whole process with exit status 1, so no
                                // caller code runs after this.
                                System.exit(1);
                            }
                        }).show();
        // Because setCancelable(false) is applied after show(), neither the back key nor a touch
        // outside the dialog closes it. Only the OK button or dismissAlertDialog removes it.
        alertDialog.setCancelable(false);
    }

    /**
     * An {@link Executor} that immediately executes.
     */
    class SynchronousExecutor implements Executor {
        /**
         * Runs the task on the calling thread before execute returns, so any exception it throws
         * reaches the caller directly.
         */
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    }

    /**
     * Returns null for every input, including null, so callers must check the result before using
     * it.
     */
    public String handleAddToCart(ErrorResponse errorResponse) {
        return null;
    }
}
