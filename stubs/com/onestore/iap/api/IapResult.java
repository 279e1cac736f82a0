// Stand-in for ONE store's in-app billing library (com.onestore.iap.api.IapResult): result codes of the
// billing calls.
package com.onestore.iap.api;

public enum IapResult {
    RESULT_OK(0, "Success"),
    RESULT_USER_CANCELED(1, "Payment was cancelled"),
    RESULT_ITEM_UNAVAILABLE(4, "The requested product is not available"),
    RESULT_DEVELOPER_ERROR(5, "Invalid arguments were given to the API"),
    RESULT_ITEM_ALREADY_OWNED(7, "The product is already owned"),
    RESULT_ITEM_NOT_OWNED(8, "The product is not owned, so it cannot be consumed"),
    RESULT_NEED_LOGIN(10, "ONE store login is needed");

    private final int code;
    private final String description;

    IapResult(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return description + " (" + code + ")";
    }
}
