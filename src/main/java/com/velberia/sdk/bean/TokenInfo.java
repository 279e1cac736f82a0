package com.velberia.sdk.bean;

/**
 * An access token as the server hands it out: id is the token itself, times in seconds.
 */
public class TokenInfo {
    private int code = -1;
    private String id;
    private String uid;
    private String deviceId;
    private long createTime;
    private long expireTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Drops the token fields; the code stays.
     */
    public void clear() {
        id = null;
        uid = null;
        deviceId = null;
        createTime = 0;
        expireTime = 0;
    }
}
