/* Stand-in for the channel SDK's user model, which is not rebuilt. */
package com.shuyou.sdk.core.model;

public class SYUserInfo {

    private final String token;

    public SYUserInfo(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
