/*
 * Drives a channel end to end under Robolectric, as a game would. A MockWebServer answers the
 * login verification request, and the host listener prints each result. Every hook is called once,
 * in order, before the activity is torn down and the recorded SDK calls are printed.
 */
package com.weltania.android.platform;

import android.app.Activity;

import com.google.gson.Gson;
import com.shuyou.sdk.open.SYSDK;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;

import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game's part: runs each job once, as the platform would, and prints the results. */
@RunWith(RobolectricTestRunner.class)
public class ShuYouChannelExample {

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log, and with it BRLogger's lines, to standard output.
        ShadowLog.stream = System.out;
        MockWebServer verifyServer = new MockWebServer();
        // Code 610 with a data.uid is the answer ShuYouChannelTest treats as a successful login.
        verifyServer.enqueue(new MockResponse().setBody("{\"code\":610,\"data\":{\"uid\":\"10086\"}}"));
        // The port comes from userVerify in brshuyou_sdk.properties, so the channel's request
        // reaches this server without any config change.
        verifyServer.start(HttpUrl.get(ResourceBundle.getBundle("brshuyou_sdk").getString("userVerify")).port());

        // Verification finishes on OkHttp's thread. The latch lets the run wait, and it opens on
        // either onLoginSuccess or onLoginFailure, since both start with onLogin.
        CountDownLatch login = new CountDownLatch(1);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        ShuYouChannel channel = new ShuYouChannel();
        channel.setSdkCode("", "");
        // attach comes before controller.setup so the lifecycle listeners are registered before
        // the activity is created.
        channel.attach(controller.get(), (name, info) -> {
            System.out.println("RESULT " + name + " " + info);
            if (name.startsWith("onLogin")) {
                login.countDown();
            }
        });
        controller.setup();

        WeltaNiaState state = new WeltaNiaState();
        channel.onProtocol();
        channel.onInit(state);
        channel.onLogin(true);
        // The await result is ignored. After 10 seconds the run goes on whether or not login
        // answered.
        login.await(10, TimeUnit.SECONDS);
        channel.onUpRole(state, new Gson().fromJson("{\"roleId\":\"1001\",\"createTime\":1765500000}", WeltaNiaRole.class));
        channel.onPayment(new Gson().fromJson("{\"orderNum\":\"A1\",\"productPrice\":\"648\",\"productCount\":1}", WeltaNiaPay.class));
        channel.onFloating(true);
        channel.onRequestPermissionsResult(1, new String[0], new int[0]);
        channel.onActivityResult(2, Activity.RESULT_OK, null);
        channel.onConfiguration(controller.get().getResources().getConfiguration());
        channel.onLogout(state);
        channel.onExit();
        // The teardown sends the pause, stop and destroy callbacks on to the SDK.
        controller.pause().stop().destroy();
        verifyServer.shutdown();
        System.out.println("SYSDK calls: " + String.join("\n  ", SYSDK.getInstance().calls));
    }
}
