/* Stand-in for the channel SDK's result listener, which is not rebuilt. */
package com.shuyou.sdk.open;

import com.shuyou.sdk.core.model.SYUserInfo;

public interface ISdkResultListener {

    void onInitSuccess();
    void onInitFailed(String error);
    void onLoginSuccess(String token);
    void onLoginCancel();
    void onLoginFailed(String error);
    void onSwitchAccountSuccess(SYUserInfo loginResult);
    void onSwitchAccountCancel();
    void onSwitchAccountFailed(String error);
    void onLogoutSuccess();
    void onLogoutFailed(String error);
    void onExitSuccess();
    void onExitFailed(String msg);
    void onSetRoleInfoSuccess();
    void onSetRoleInfoFailed(String msg);
    void onPaySuccess(String cpOrderId, String orderNumber, String mark);
    void onPayCancel(String cpOrderId);
    void onPayFailed(String cpOrderId, String msg);
}
