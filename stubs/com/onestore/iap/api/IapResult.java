// Stand-in for ONE store's in-app billing library (com.onestore.iap.api.IapResult): result codes of the
// billing calls.
package com.onestore.iap.api;

public enum IapResult {
    RESULT_USER_CANCELED(1),
    RESULT_ITEM_UNAVAILABLE(4),
    RESULT_DEVELOPER_ERROR(5),
    RESULT_ITEM_ALREADY_OWNED(7),
    RESULT_ITEM_NOT_OWNED(8),
    RESULT_NEED_LOGIN(10);

    private final int code;

    IapResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
