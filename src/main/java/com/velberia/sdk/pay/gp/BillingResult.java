/*
 * Wraps a billing call's response code and message; callers branch on isSuccess or isFailure, and
 * toString gives one log line with both.
 */
package com.velberia.sdk.pay.gp;

/**
 * Response code of a billing call (0 is success) with its message.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        // Success needs an exact match with BillingHelper.BILLING_RESPONSE_RESULT_OK; every other
        // code counts as failure.
        return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response: " + response + ")";
    }
}
