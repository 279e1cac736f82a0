package com.velberia.sdk.login;

/**
 * The ONE store goods that match an SDK goods id, as the server answers them.
 */
public class OneStoreGoodInfo {
    public int code;
    public String egGoodsId;
    public String oneStoreGoodsId;
    public String oneStoreGoodsTitle;

    public void reset() {
        code = -1;
        egGoodsId = null;
        oneStoreGoodsId = null;
        oneStoreGoodsTitle = null;
    }
}
