/*
 * Stand-in for the channel's sign-in and billing SDK, which is not rebuilt: it records each call
 * and keeps the listener, through which a run answers for the SDK's screens. pay answers unpaid.
 */
package com.shuyou.sdk.open;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.shuyou.sdk.core.model.SYOrderInfo;
import com.shuyou.sdk.core.model.SYRoleInfo;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SYSDK {

    private static final SYSDK INSTANCE = new SYSDK();

    public ISdkResultListener listener;
    public final List<String> calls = new CopyOnWriteArrayList<>();
    // Set by a test only.
    public boolean paid;

    public static SYSDK getInstance() {
        return INSTANCE;
    }

    public void setSdkResultListener(ISdkResultListener listener) {
        calls.add("setSdkResultListener");
        this.listener = listener;
    }

    public void initSdk(Activity activity, boolean debug) {
        calls.add("initSdk");
        listener.onInitSuccess();
    }

    public void login(Activity activity) {
        calls.add("login");
        listener.onLoginSuccess(UUID.randomUUID().toString());
    }

    public void submitRoleInfo(SYRoleInfo info, Activity activity) {
        calls.add("submitRoleInfo " + new Gson().toJson(info));
        listener.onSetRoleInfoSuccess();
    }

    public void pay(SYOrderInfo info, Activity activity) {
        calls.add("pay " + new Gson().toJson(info));
        if (paid) {
            listener.onPaySuccess(info.getCpOrderId(), UUID.randomUUID().toString(), info.getExtString());
        } else {
            listener.onPayFailed(info.getCpOrderId(), "unpaid");
        }
    }

    public void logout(Activity activity) {
        calls.add("logout");
        listener.onLogoutSuccess();
    }

    public void exit(Activity activity) {
        calls.add("exit");
        listener.onExitSuccess();
    }

    public void showFloatWindow(Activity activity) { calls.add("showFloatWindow"); }
    public void onCreate(Activity activity) { calls.add("onCreate"); }
    public void onRestart(Activity activity) { calls.add("onRestart"); }
    public void onStart(Activity activity) { calls.add("onStart"); }
    public void onResume(Activity activity) { calls.add("onResume"); }
    public void onPause(Activity activity) { calls.add("onPause"); }
    public void onStop(Activity activity) { calls.add("onStop"); }
    public void onDestroy(Activity activity) { calls.add("onDestroy"); }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }
}
