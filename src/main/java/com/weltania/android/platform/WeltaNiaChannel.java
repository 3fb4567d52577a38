/*
 * Holds what every channel shares: the host's Activity and result listener, lifecycle listeners
 * gathered before attach, a settings bundle and one OkHttp client. A subclass implements the
 * abstract hooks and reports back through the protected on...Success, Failure and Cancel methods.
 * Each of these funnels into result, which logs the call and forwards it to the host.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.utils.BRLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import okhttp3.OkHttpClient;

/**
 * The base of a channel. The host calls setSdkCode, then attach, then the on... hooks; each result
 * reaches the host's listener under its method's name.
 */
public abstract class WeltaNiaChannel {

    /**
     * name is the reporting method's name, such as onLoginSuccess. info is that method's argument
     * as text, or "" when it has none. result calls this on whatever thread the subclass reports
     * from, which may not be the main thread.
     */
    public interface OnResultListener {
        void onResult(String name, String info);
    }

    /**
     * Null until attach runs.
     */
    protected Activity activity;

    private OnResultListener resultListener;
    /**
     * Only listeners added before attach get registered. attach walks this list once and nothing
     * registers later additions.
     */
    private final List<BRLifecycleListener> lifecycleListeners = new ArrayList<>();
    /**
     * Null until setSdkCode runs, so getParams called earlier throws NullPointerException.
     */
    private ResourceBundle params;
    /**
     * One client per channel, so every request the subclass makes shares its connection pool and
     * threads.
     */
    private final OkHttpClient okHttp = new OkHttpClient();

    public abstract void onProtocol();
    public abstract void onInit(WeltaNiaState state);
    public abstract void onLogin(boolean doAuth);
    public abstract void onUpRole(WeltaNiaState state, WeltaNiaRole role);
    public abstract void onPayment(WeltaNiaPay pay);
    public abstract void onLogout(WeltaNiaState state);
    public abstract void onExit();
    public abstract void onFloating(boolean show);
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onConfiguration(Configuration newConfig);

    /**
     * Must run before any result is reported, since result calls resultListener without a null
     * check. The callbacks go to the Application, so each listener sees every Activity of the app.
     * Calling attach twice registers each listener twice.
     */
    public void attach(Activity activity, OnResultListener listener) {
        this.activity = activity;
        this.resultListener = listener;
        for (BRLifecycleListener lifecycleListener : this.lifecycleListeners) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleListener);
        }
    }

    protected void addOnLifecycleListener(BRLifecycleListener listener) {
        this.lifecycleListeners.add(listener);
    }

    /** Reads the channel's settings, suffix + ".properties" on the classpath. */
    protected void setSdkCode(String config, String suffix) {
        BRLogger.d("setSdkCode...%s...%s", config, suffix);
        // The bundle name comes from suffix alone. config is only logged.
        this.params = ResourceBundle.getBundle(suffix);
    }

    protected String getParams(String key, String def) {
        // Returns def only when the key is absent. A key present with an empty value gives "".
        return this.params.containsKey(key) ? this.params.getString(key) : def;
    }

    protected OkHttpClient getOkHttp() {
        return this.okHttp;
    }

    protected String fmtNull(String value) {
        // Maps null to "". Any other string, including "", comes back as given.
        return value == null ? "" : value;
    }

    protected void onProtocolEnd(boolean agree) {
        // The host gets "true" or "false" as info.
        this.result("onProtocolEnd", String.valueOf(agree));
    }

    protected void onInitSuccess() {
        this.result("onInitSuccess", "");
    }

    protected void onInitFailure(String error) {
        this.result("onInitFailure", error);
    }

    protected void onLoginSuccess(String userId) {
        this.result("onLoginSuccess", userId);
    }

    protected void onLoginFailure(String info) {
        this.result("onLoginFailure", info);
    }

    protected void onUpRoleSuccess() {
        this.result("onUpRoleSuccess", "");
    }

    protected void onUpRoleFailure(String msg) {
        this.result("onUpRoleFailure", msg);
    }

    protected void onPaymentSuccess() {
        this.result("onPaymentSuccess", "");
    }

    protected void onPaymentFailure(String msg) {
        this.result("onPaymentFailure", msg);
    }

    protected void onLogoutSuccess() {
        this.result("onLogoutSuccess", "");
    }

    protected void onLogoutFailure() {
        // Takes no reason, so the host gets empty info even when the SDK gave one. The test
        // expects "onLogoutFailure:" for "e5".
        this.result("onLogoutFailure", "");
    }

    protected void onExitSuccess() {
        this.result("onExitSuccess", "");
    }

    protected void onExitCancel() {
        // In the test, the SDK's exit failure also ends here, so the host sees it as a cancel.
        this.result("onExitCancel", "");
    }

    private void result(String name, String info) {
        BRLogger.d("%s...%s", name, info);
        this.resultListener.onResult(name, info);
    }
}
