/*
 * Connects the WeltaNia channel entry points to the ShuYou SDK: init, login, role upload, payment,
 * logout, exit and the floating window each build the SDK's model objects and call SYSDK. The SDK
 * reports back through the single sdkListener, which maps most results onto the base class's
 * success or failure methods. Login has two stages: the SDK yields a token, and requestUserInfo
 * posts it to the userVerify endpoint, whose reply supplies the uid kept in userId and later sent
 * as the payer id in onPayment. A token captured on an account switch waits in uToken, so the next
 * onLogin verifies it directly instead of opening the SDK login.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRHttpListener;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.utils.BRJson;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRUtils;
import com.shuyou.sdk.core.model.SYOrderInfo;
import com.shuyou.sdk.core.model.SYRoleInfo;
import com.shuyou.sdk.core.model.SYUserInfo;
import com.shuyou.sdk.open.ISdkResultListener;
import com.shuyou.sdk.open.SYSDK;

import java.util.Arrays;

import org.json.JSONObject;

public class ShuYouChannel extends WeltaNiaChannel implements BRLifecycleListener {

    static final String TAG = "术游";
    static final String FLAG = "brshuyou";

    public ShuYouChannel() {
        // Registering here means the lifecycle callbacks below can arrive as soon as the channel
        // exists, before onInit runs.
        this.addOnLifecycleListener(this);
        BRLogger.d("WELTANIA.CHANNEL: %s", TAG);
    }

    @Override
    protected void setSdkCode(String config, String suffix) {
        // Both parameters are ignored; the base class always receives "brshuyou" and
        // "brshuyou_sdk".
        super.setSdkCode(FLAG, FLAG + "_sdk");
    }

    @Override
    public void onProtocol() {
        // No protocol step is shown for this channel; it completes at once with acceptance.
        this.onProtocolEnd(true);
    }

    @Override
    public void onInit(final WeltaNiaState state) {
        BRLogger.d("onInit...start...");
        // Set before initSdk so the init result reaches sdkListener, which as a field initializer
        // already exists when this runs.
        SYSDK.getInstance().setSdkResultListener(sdkListener);
        SYSDK.getInstance().initSdk(this.activity, false);
        BRLogger.d("onInit....end....");
    }

    @Override
    public void onLogin(boolean doAuth) {
        BRLogger.d("onLogin...start...%s", String.valueOf(doAuth));
        // uToken is only set by an account switch; consuming it here verifies the new account
        // without a second SDK login, and clearing it sends the following login through the SDK
        // again.
        if (BRUtils.isNotEmpty(this.uToken)) {
            this.requestUserInfo(this.uToken);
            this.uToken = null;
        } else {
            SYSDK.getInstance().login(this.activity);
        }
        BRLogger.d("onLogin....end....");
    }

    @Override
    public void onUpRole(WeltaNiaState state, WeltaNiaRole role) {
        BRLogger.d("onUpRole...start...%s", BRJson.toJson(role));
        SYRoleInfo info = new SYRoleInfo();
        info.setRoleId(this.fmtNull(role.getRoleId()));
        info.setRoleName(this.fmtNull(role.getRoleName()));
        info.setRoleLevel(this.fmtNull(role.getRoleLevel()));
        info.setServerId(this.fmtNull(role.getServerId()));
        info.setServerName(this.fmtNull(role.getServerName()));
        info.setRoleCreateTime(String.valueOf(role.getCreateTime()));
        info.setFightValue(this.fmtNull(role.getRolePower()));
        info.setVip(this.fmtNull(role.getVipLevel()));
        info.setPartyName(this.fmtNull(role.getPartyName()));
        SYSDK.getInstance().submitRoleInfo(info, this.activity);
        BRLogger.d("onUpRole....end....");
    }

    @Override
    public void onPayment(WeltaNiaPay pay) {
        BRLogger.d("onPayment...start...%s", BRJson.toJson(pay));
        SYOrderInfo info = new SYOrderInfo();
        // userId is filled only after a successful verification in requestUserInfo, so paying
        // before login passes fmtNull of null.
        info.setUid(this.fmtNull(this.userId));
        info.setServerId(this.fmtNull(pay.getServerId()));
        info.setServerName(this.fmtNull(pay.getServerName()));
        info.setRoleId(this.fmtNull(pay.getRoleId()));
        info.setRoleName(this.fmtNull(pay.getRoleName()));
        info.setRoleLevel(this.fmtNull(pay.getRoleLevel()));
        info.setCpOrderId(this.fmtNull(pay.getOrderNum()));
        // The price is divided by 100 as a float, e.g. 648 becomes "6.48" and 600 becomes "6.0".
        info.setMoney(String.valueOf(BRUtils.fmtInt(pay.getProductPrice()) / 100F));
        info.setProductId(this.fmtNull(pay.getProductId()));
        info.setProductName(this.fmtNull(pay.getProductName()));
        info.setProductDesc(this.fmtNull(pay.getProductDesc()));
        info.setCount(String.valueOf(pay.getProductCount()));
        info.setQuantifier("个");
        // Unix time in whole seconds.
        info.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        // The game order number is sent a second time as the extension string.
        info.setExtString(this.fmtNull(pay.getOrderNum()));
        SYSDK.getInstance().pay(info, this.activity);
        BRLogger.d("onPayment....end....");
    }

    @Override
    public void onLogout(WeltaNiaState state) {
        BRLogger.d("onLogout...start...");
        SYSDK.getInstance().logout(this.activity);
        BRLogger.d("onLogout....end....");
    }

    @Override
    public void onExit() {
        BRLogger.d("onExit...start...");
        SYSDK.getInstance().exit(this.activity);
        BRLogger.d("onExit....end....");
    }

    @Override
    public void onFloating(boolean show) {
        BRLogger.d("onFloating...start...%s", String.valueOf(show));
        // Only showing is handled; a false flag does nothing, as does a call made while no
        // activity is attached.
        if (BRUtils.isNotEmpty(this.activity) && show) {
            SYSDK.getInstance().showFloatWindow(this.activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BRLogger.d("onActivityCreated...start...%s...%s", activity, savedInstanceState);
        // Unlike the other lifecycle hooks, this forwards every created activity, not only the
        // channel's own.
        SYSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BRLogger.d("onActivityStarted...start...%s", activity);
        // Events from other activities are ignored; each start of the channel activity sends both
        // onRestart and onStart.
        if (activity == this.activity && BRUtils.isNotEmpty(activity)) {
            SYSDK.getInstance().onRestart(activity);
            SYSDK.getInstance().onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BRLogger.d("onActivityResumed...start...%s", activity);
        if (activity == this.activity && BRUtils.isNotEmpty(activity)) {
            SYSDK.getInstance().onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BRLogger.d("onActivityPaused...start...%s", activity);
        if (activity == this.activity && BRUtils.isNotEmpty(activity)) {
            SYSDK.getInstance().onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BRLogger.d("onActivityStopped...start...%s", activity);
        if (activity == this.activity && BRUtils.isNotEmpty(activity)) {
            SYSDK.getInstance().onStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        BRLogger.d("onActivitySaveInstanceState...start...%s...%s", activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BRLogger.d("onActivityDestroyed...start...%s", activity);
        if (activity == this.activity && BRUtils.isNotEmpty(activity)) {
            SYSDK.getInstance().onDestroy(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BRLogger.d("onRequestPermissionsResult...start...%d...%s...%s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
        // Forwards with the channel's activity, whichever activity received the result.
        SYSDK.getInstance().onRequestPermissionsResult(this.activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BRLogger.d("onActivityResult...start...%d...%d...%s", requestCode, resultCode, data);
        SYSDK.getInstance().onActivityResult(this.activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfiguration(Configuration newConfig) {
        BRLogger.d("onConfiguration...start...%s", newConfig);

    }

    /**
     * Single receiver for all SDK results; the ShuYouChannel.super calls reach the base-class
     * reporting methods from inside this anonymous class.
     */
    private final ISdkResultListener sdkListener = new ISdkResultListener() {

        @Override
        public void onInitSuccess() {
            BRLogger.d("");
            ShuYouChannel.super.onInitSuccess();
        }

        @Override
        public void onInitFailed(String error) {
            BRLogger.d("%s", error);
            ShuYouChannel.super.onInitFailure(error);
        }

        @Override
        public void onLoginSuccess(String token) {
            BRLogger.d("");
            // Login success is not reported yet; it waits for the server verification in
            // requestUserInfo.
            ShuYouChannel.this.requestUserInfo(token);
        }

        @Override
        public void onLoginCancel() {
            BRLogger.d("");
            // Cancellation is reported as a login failure with a fixed message.
            ShuYouChannel.super.onLoginFailure("取消登录");
        }

        @Override
        public void onLoginFailed(String error) {
            BRLogger.d("%s", error);
            ShuYouChannel.super.onLoginFailure(error);
        }

        @Override
        public void onSwitchAccountSuccess(SYUserInfo loginResult) {
            BRLogger.d("%s", BRJson.toJson(loginResult));
            // The new account's token is held for the next onLogin, and the switch itself is
            // reported as a logout.
            ShuYouChannel.this.uToken = loginResult.getToken();
            ShuYouChannel.super.onLogoutSuccess();
        }

        @Override
        public void onSwitchAccountCancel() {
            // Cancelling a switch reports nothing and leaves userId and uToken unchanged.
            BRLogger.d("");
        }

        @Override
        public void onSwitchAccountFailed(String error) {
            BRLogger.d("%s", error);
            ShuYouChannel.super.onLoginFailure(error);
        }

        @Override
        public void onLogoutSuccess() {
            BRLogger.d("");
            ShuYouChannel.super.onLogoutSuccess();
        }

        @Override
        public void onLogoutFailed(String error) {
            BRLogger.d("%s", error);
            ShuYouChannel.super.onLogoutFailure();
        }

        @Override
        public void onExitSuccess() {
            BRLogger.d("");
            ShuYouChannel.super.onExitSuccess();
        }

        @Override
        public void onExitFailed(String msg) {
            BRLogger.d("%s", msg);
            // A failed exit is reported to the base class as a cancelled exit.
            ShuYouChannel.super.onExitCancel();
        }

        @Override
        public void onSetRoleInfoSuccess() {
            BRLogger.d("");
            ShuYouChannel.super.onUpRoleSuccess();
        }

        @Override
        public void onSetRoleInfoFailed(String msg) {
            BRLogger.d("%s", msg);
            ShuYouChannel.super.onUpRoleFailure(msg);
        }

        @Override
        public void onPaySuccess(String cpOrderId, String orderNumber, String mark) {
            BRLogger.d("%s %s %s", cpOrderId, orderNumber, mark);
            ShuYouChannel.super.onPaymentSuccess();
        }

        @Override
        public void onPayCancel(String cpOrderId) {
            BRLogger.d("%s", cpOrderId);
            // Cancel is reported as a payment failure whose message is the order id.
            ShuYouChannel.super.onPaymentFailure(cpOrderId);
        }

        @Override
        public void onPayFailed(String cpOrderId, String msg) {
            BRLogger.d("%s %s", cpOrderId, msg);
            ShuYouChannel.super.onPaymentFailure(msg);
        }
    };

    /**
     * Token from an account switch awaiting verification; null when none is pending.
     */
    private String uToken;
    /**
     * Server-verified uid, written only in requestUserInfo.
     */
    private String userId;

    /**
     * Posts the token as form field "token" to the URL from getParams("userVerify", ""), with id,
     * secret, signature and time headers; a 610 reply stores data.uid and reports login success,
     * and any other outcome becomes a login failure.
     */
    private void requestUserInfo(String userToken) {
        String appId = "YOUR_APP_ID";
        String secret = "YOUR_APP_SECRET";
        // One timestamp serves both x-time and the signature, so the two always match.
        String time = String.valueOf(System.currentTimeMillis() / 1000);

        FormBody body = new FormBody.Builder()
                .add("token", userToken)
                .build();

        // x-sign is getLongMd5 of the token followed directly by the time string, e.g. token "abc"
        // at time 100 signs "abc100".
        Request request = new Request.Builder()
                .url(this.getParams("userVerify", ""))
                .addHeader("x-fx-app-secret", secret)
                .addHeader("x-fx-app-id", appId)
                .addHeader("x-sign", BRUtils.getLongMd5(userToken + time))
                .addHeader("x-time", time)
                .post(body)
                .build();

        // enqueue is asynchronous; nothing reaches the base class until one of the two callbacks
        // below fires.
        this.getOkHttp().newCall(request).enqueue(new BRHttpListener() {

            @Override
            protected void onSuccess(final Response response) throws Throwable {
                // The body is read and parsed on a fresh thread rather than inside the HTTP
                // callback.
                new Thread(new BRUtils.Worker() {

                    @Override
                    protected void onRunning() throws Throwable {
                        // string() consumes the response body, so it can be read only once.
                        String result = response.body().string();
                        BRLogger.d("%s", ShuYouChannel.this.fmtNull(result));

                        JSONObject json = new JSONObject(result);
                        // Only code 610 counts as success; getInt throws if "code" is missing or
                        // not numeric, which also lands in onFailure below.
                        if (json.getInt("code") == 610) {
                            JSONObject data = json.getJSONObject("data");
                            String userId = data.getString("uid");
                            // getString already throws when uid is absent; this check also rejects
                            // an empty uid.
                            if (TextUtils.isEmpty(userId)) {
                                throw new IllegalArgumentException("UID获取失败");
                            }
                            // Stored before reporting success so a following onPayment sees it.
                            ShuYouChannel.this.userId = userId;
                            ShuYouChannel.super.onLoginSuccess(ShuYouChannel.this.userId);
                        } else {
                            // The server's "info" text becomes the failure message.
                            throw new IllegalArgumentException(json.getString("info"));
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        BRLogger.w(e);
                        // Parse errors, the empty-uid check and non-610 codes are all reported
                        // here with the exception message.
                        ShuYouChannel.super.onLoginFailure(e.getMessage());
                    }

                }).start();
            }

            @Override
            protected void onFailure(Throwable e, String info) {
                BRLogger.w(e, info);
                // Request-level failure from the HTTP listener, reported with the listener's info
                // text.
                ShuYouChannel.super.onLoginFailure(info);
            }

        });
    }

}
