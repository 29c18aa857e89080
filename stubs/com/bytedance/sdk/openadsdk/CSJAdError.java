/*
 * Stand-in for the TT (CSJ) ad SDK class of this name: only the members this app calls. Loads
 * answer on the main looper with a plain placeholder ad, or "no ad" while TTAdSdk.noFill is set.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {

    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
