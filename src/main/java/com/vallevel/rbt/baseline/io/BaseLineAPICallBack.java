/*
 * Callback contract: success gets the parsed result, failed gets an ErrorResponse.
 */
package com.vallevel.rbt.baseline.io;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;

public interface BaseLineAPICallBack<T> {

    void success(T data);

    void failed(ErrorResponse error);
}
