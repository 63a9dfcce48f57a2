/*
 * Translates add-to-cart server responses in three static steps, keeping no state between calls.
 * getAddToCartResponse turns the raw response string into a ResponseAddToCartCode.
 * getAddToCartMessage turns that code into a localized string from the app resources.
 * getAddToCartSuccessful reduces the code to the literal "success" or "failure". The first step
 * can return null, and both later steps switch on the enum, so a null must be caught before it
 * reaches them.
 */
package com.vallevel.rbt.baseline.addtocart;

import android.content.Context;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;

public class ResponseHandlerAddToCart extends ErrorHandler {


    /**
     * Starts from the general network error text, so a code with no case of its own still yields a
     * readable message; every current constant has a case. A null code throws NullPointerException
     * at the switch.
     */
    public static String getAddToCartMessage(Context context, ResponseAddToCartCode responseAddToCartCode) {
        String message = context.getString(R.string.error_handler_general_network_error);
        switch (responseAddToCartCode) {
            case S000:
                message = context.getString(R.string.addtocart_add_successful);
                break;
            case S001:
                message = context.getString(R.string.addtocart_add_s001);
                break;
            case S002:
                message = context.getString(R.string.addtocart_add_s002);
                break;
            case S003:
                message = context.getString(R.string.addtocart_add_s003);
                break;
            case SR000:
                message = context.getString(R.string.addtocart_add_sr000);
                break;
            case SR001:
                message = context.getString(R.string.addtocart_add_sr001);
                break;
            case ALREADY_EXIST:
                message = context.getString(R.string.addtocart_already_exists);
                break;
            case OVERLIMIT:
                message = context.getString(R.string.addtocart_overlimit);
                break;
            case NOT_ALLOWED:
                message = context.getString(R.string.addtocart_not_allowed);
                break;
            case LIMIT_EXCEEDED:
                message = context.getString(R.string.addtocart_limit_exceeded);
                break;
            case INVALID_PARAMETER:
                message = context.getString(R.string.addtocart_invalid_parameter);
                break;

            default:
                break;
        }

        return message;
    }

    /**
     * Matching is exact and case-sensitive: the S codes are upper case, "Overlimit" is capitalised
     * and the rest are lower snake case, so "overlimit" or "S000 " returns null. A null response
     * throws NullPointerException, since a String switch calls hashCode on it.
     */
    public static ResponseAddToCartCode getAddToCartResponse(String response) {
        ResponseAddToCartCode responseAddToCartCode = null;
        switch (response) {
            case "S000":
                responseAddToCartCode = ResponseAddToCartCode.S000;
                break;
            case "S001":
                responseAddToCartCode = ResponseAddToCartCode.S001;
                break;
            case "S002":
                responseAddToCartCode = ResponseAddToCartCode.S002;
                break;
            case "S003":
                responseAddToCartCode = ResponseAddToCartCode.S003;
                break;
            case "SR000":
                responseAddToCartCode = ResponseAddToCartCode.SR000;
                break;
            case "SR001":
                responseAddToCartCode = ResponseAddToCartCode.SR001;
                break;
            case "already_exists":
                responseAddToCartCode = ResponseAddToCartCode.ALREADY_EXIST;
                break;
            case "Overlimit":
                responseAddToCartCode = ResponseAddToCartCode.OVERLIMIT;
                break;
            case "not_allowed":
                responseAddToCartCode = ResponseAddToCartCode.NOT_ALLOWED;
                break;
            case "limit_exceeded":
                responseAddToCartCode = ResponseAddToCartCode.LIMIT_EXCEEDED;
                break;
            case "invalid_parameter":
                responseAddToCartCode = ResponseAddToCartCode.INVALID_PARAMETER;
                break;


            default:
                break;
        }

        return responseAddToCartCode;
    }


    /**
     * Only S000 and SR000 give "success"; every other constant, including ALREADY_EXIST, gives
     * "failure". The initial value covers any constant without a case. A null code throws
     * NullPointerException at the switch.
     */
    public static String getAddToCartSuccessful(ResponseAddToCartCode responseCode) {
        String addToCartSuccessful = "failure";
        switch (responseCode) {
            case S000:
                addToCartSuccessful = "success";
                break;
            case S001:
                addToCartSuccessful = "failure";
                break;
            case S002:
                addToCartSuccessful = "failure";
                break;
            case S003:
                addToCartSuccessful = "failure";
                break;
            case SR000:
                addToCartSuccessful = "success";
                break;
            case SR001:
                addToCartSuccessful = "failure";
                break;
            case ALREADY_EXIST:
                addToCartSuccessful = "failure";
                break;
            case OVERLIMIT:
                addToCartSuccessful = "failure";
                break;
            case NOT_ALLOWED:
                addToCartSuccessful = "failure";
                break;
            case LIMIT_EXCEEDED:
                addToCartSuccessful = "failure";
                break;
            case INVALID_PARAMETER:
                addToCartSuccessful = "failure";
                break;
        }

        return addToCartSuccessful;
    }

}
