/*
 * Fetches several ringback tracks in one batch call and turns each item's JSON body into a
 * RingbackDTO. execute builds a BaseBatchRequest with this object as its BatchRequestCallBacks, so
 * the batch request reports back through onSuccess or onFailure here. Results are posted on the
 * default EventBus as a RingbackBatchEvent and also go to the optional BaseLineAPICallBack.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.deserialize.support.GsonFactoryCatalog;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.RingBackBatchResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;

public class GetTracksBatchRequest extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks {

	private static final DebugLogger sLogger = DebugLogger.forClass(GetTracksBatchRequest.class);
	/**
	 * This context is passed on to the batch request's builder.
	 */
	Context mContext;
	BatchRequestListDTO mRequestBody;
	BaseLineAPICallBack<RingBackBatchResponse> baselineAPICallBack;

	public GetTracksBatchRequest(Context context, BatchRequestListDTO requestBody) {
		this.mContext = context;
		this.mRequestBody = requestBody;
	}
	/**
	 * This constructor is the one the builder uses; the two-argument form leaves the callback
	 * null.
	 */
	public GetTracksBatchRequest(Context context, BatchRequestListDTO requestBody,
			BaseLineAPICallBack<RingBackBatchResponse> baselineAPICallBack) {
		this.mContext = context;
		this.mRequestBody = requestBody;
		this.baselineAPICallBack=baselineAPICallBack;
	}

	@Override
	public void execute() {

		// Passing this as the callbacks argument is what routes the batch result back into
		// onSuccess or onFailure.
		BaseBatchRequest.newRequest().requestBody(mRequestBody).build(mContext, this).execute();

	}

	@Override
	public void onFailure(ErrorResponse errResponse) {
		// The batch error is forwarded unchanged, first to the EventBus and then to the callback.
		EventBus.getDefault().post(new RingbackBatchEvent(Constants.Result.FAILURE, errResponse));

		if(baselineAPICallBack!=null){
			baselineAPICallBack.failed(errResponse);
		}
	}

	@Override
	public void onSuccess(BatchItemsListResponseDTO batchItemsResponse) {
		// Using the catalog Gson applies that factory's deserialization settings to each item.
		Gson gson = GsonFactoryCatalog.getGson();
		RingBackBatchResponse ringBackBatchResponse=new RingBackBatchResponse();
		// Items are added in batch order, and an empty batch yields an empty list that is still
		// posted as a success.
		for (int i = 0; i < batchItemsResponse.batchItems.size(); i++) {
			try {
				RingbackDTO ringBackResponse = gson.fromJson(batchItemsResponse.batchItems.get(i).body,
						RingbackDTO.class);
				ringBackBatchResponse.getRingbackList().add(ringBackResponse);
			} catch (Exception e) {
				// What happens next depends on the callback. With a callback, a GENERAL error is
				// reported and the method returns, so no success event is posted. Without one, the
				// error is only logged and the loop goes on. Trace: with three items and the
				// second unparsable, the success event carries two DTOs.
				sLogger.error("Get batch response : error on deserializing");
				if(baselineAPICallBack!=null){
					ErrorResponse errorResponse= new ErrorResponse();
					errorResponse.setCode(ErrorCode.GENERAL);
					baselineAPICallBack.failed(errorResponse);
					return;
				}
			}
		}

		// Reached only when every item parsed, or when no callback was set.
		EventBus.getDefault().post(new RingbackBatchEvent(Constants.Result.SUCCESS, ringBackBatchResponse));
		if(baselineAPICallBack!=null){
			baselineAPICallBack.success(ringBackBatchResponse);
		}
	}
	//-----------------------------------------------------------------------------------
	// RequestBuilder
	//-----------------------------------------------------------------------------------

	/**
	 * The Builder for this request class.
	 *
	 */
	public static class GetTracksBatchRequestBuilder extends BaseBatchRequest.BaseBatchRequestBuilder {

		BatchRequestListDTO requestBody;
		BaseLineAPICallBack<RingBackBatchResponse> baselineAPICallBack;
		private GetTracksBatchRequestBuilder self() {
			return this;
		}

		/**
		 * Both builder fields may be null; the request does not check them.
		 */
		public BaseRequest build(Context context) {
			return new GetTracksBatchRequest(context, this.requestBody,this.baselineAPICallBack);
		}

		public GetTracksBatchRequestBuilder setBatchRequestListDTO(BatchRequestListDTO requestBody) {
			this.requestBody = requestBody;
			return self();
		}
		public GetTracksBatchRequestBuilder setBaselineAPICallBack(
				BaseLineAPICallBack<RingBackBatchResponse> baselineAPICallBack) {
			this.baselineAPICallBack = baselineAPICallBack;
			return self();
		}
	}

	/**
	 * Static, so a builder can be obtained without an existing request.
	 */
	public static GetTracksBatchRequestBuilder newRequest() {
		return new GetTracksBatchRequestBuilder();
	}


}
