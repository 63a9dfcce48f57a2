/*
 * Carries the outcome of a checkout request as an event: a result from BaseEvent plus either the
 * checkout response, optionally paired with the request body that produced it, or an
 * ErrorResponse.
 */
package com.vallevel.rbt.baseline.addtocart;

import com.vallevel.rbt.baseline.addtocart.dto.CartCheckoutRequestDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CheckoutCartResponseDto;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class CheckoutCartRequestEvent extends BaseEvent {

    private CheckoutCartResponseDto checkoutCartResponseDto;

    /**
     * Set only by the three-argument constructor or by setRequestBodyDTO. Otherwise it stays null.
     */
    private CartCheckoutRequestDTO requestBodyDTO;

    public CheckoutCartRequestEvent(Constants.Result result, CheckoutCartResponseDto dto) {
        super(result);
        this.checkoutCartResponseDto = dto;
    }

    public CheckoutCartRequestEvent(Constants.Result result, CheckoutCartResponseDto dto, CartCheckoutRequestDTO cartCheckoutRequestDTO) {
        super(result);
        this.checkoutCartResponseDto = dto;
        this.requestBodyDTO = cartCheckoutRequestDTO;
    }

    /**
     * The error form hands the ErrorResponse to BaseEvent and leaves both DTO fields null.
     */
    public CheckoutCartRequestEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public CheckoutCartResponseDto getCheckoutCartResponseDto() {
        return checkoutCartResponseDto;
    }

    public CartCheckoutRequestDTO getRequestBodyDTO() {
        return requestBodyDTO;
    }

    public void setCheckoutCartResponseDto(CheckoutCartResponseDto checkoutCartResponseDto) {
        this.checkoutCartResponseDto = checkoutCartResponseDto;
    }

    public void setRequestBodyDTO(CartCheckoutRequestDTO requestBodyDTO) {
        this.requestBodyDTO = requestBodyDTO;
    }
}
