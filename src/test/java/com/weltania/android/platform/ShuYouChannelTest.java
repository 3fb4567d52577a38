/*
 * Checks the ShuYou channel against the recording SDK and a MockWebServer. It asserts what reaches
 * the host, as "name:info" strings in a queue, and which SDK calls were made and in what order.
 * The SDK is a process-wide singleton, so setUp clears its call log and paid flag. setUp also runs
 * init and consumes its success, so each test starts with an empty queue.
 */
package com.weltania.android.platform;

import static org.junit.Assert.*;

import android.app.Activity;

import com.google.gson.Gson;
import com.shuyou.sdk.core.model.SYUserInfo;
import com.shuyou.sdk.open.SYSDK;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShuYouChannelTest {

    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final SYSDK sdk = SYSDK.getInstance();
    private final MockWebServer server = new MockWebServer();
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
    private final ShuYouChannel channel = new ShuYouChannel();

    @Before
    public void setUp() throws Exception {
        // A fixed port, which has to match the port in the configured userVerify URL that the
        // example reads instead.
        server.start(18610);
        sdk.calls.clear();
        sdk.paid = false;
        channel.setSdkCode("", "");
        channel.attach(controller.get(), (name, info) -> results.add(name + ":" + info));
        controller.setup();
        channel.onInit(null);
        assertEquals("onInitSuccess:", next());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Waits up to 5 seconds and returns null on timeout, so a missing result fails as a mismatch
     * against null rather than hanging.
     */
    private String next() throws InterruptedException {
        return results.poll(5, TimeUnit.SECONDS);
    }

    /**
     * The same value serves as info and uid. Code "610" models success with that uid, and any
     * other code models failure reported with that info.
     */
    private String login(String code, String uidOrInfo) throws InterruptedException {
        server.enqueue(new MockResponse().setBody("{\"code\":" + code + ",\"info\":\"" + uidOrInfo + "\",\"data\":{\"uid\":\"" + uidOrInfo + "\"}}"));
        channel.onLogin(true);
        return next();
    }

    @Test
    public void protocolEndsAccepted() throws Exception {
        channel.onProtocol();
        assertEquals("onProtocolEnd:true", next());
    }

    @Test
    public void loginPostsTheSignedTokenAndReportsTheUid() throws Exception {
        assertEquals("onLoginSuccess:u1", login("610", "u1"));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The body is the form "token=<value>". x-sign is the MD5 hex of the token followed by
        // x-time, for example token "abc" at time "1700000000" signs "abc1700000000".
        String token = request.getBody().readUtf8().substring("token=".length());
        String time = request.getHeader("x-time");
        // Compares as doubles with a 60-second tolerance for the time between sending and
        // checking.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(time), 60);
        assertEquals(ByteString.encodeUtf8(token + time).md5().hex(), request.getHeader("x-sign"));
        assertTrue(request.getHeaders().names().containsAll(List.of("x-fx-app-id", "x-fx-app-secret")));
    }

    @Test
    public void loginFailsOnAnyOtherAnswer() throws Exception {
        assertEquals("onLoginFailure:expired", login("611", "expired"));
        // Code 610 with an empty uid still fails, with the channel's own message instead of the
        // server's info.
        assertEquals("onLoginFailure:UID获取失败", login("610", ""));
        // A 500 status reaches the host through BRHttpListener's "HTTP 500 ..." message.
        server.enqueue(new MockResponse().setResponseCode(500));
        channel.onLogin(true);
        assertTrue(next().startsWith("onLoginFailure:HTTP 500"));
    }

    @Test
    public void switchedTokenIsVerifiedOnceWithoutSdkLogin() throws Exception {
        // The host sees an account switch as a logout. The next onLogin verifies the switched
        // token without calling SDK login, and only once: the following login goes through SDK
        // login again.
        sdk.listener.onSwitchAccountSuccess(new SYUserInfo("switched"));
        assertEquals("onLogoutSuccess:", next());
        sdk.calls.clear();
        assertEquals("onLoginSuccess:u2", login("610", "u2"));
        assertEquals("token=switched", server.takeRequest().getBody().readUtf8());
        assertEquals(List.of(), sdk.calls);
        login("610", "u3");
        assertEquals(List.of("login"), sdk.calls);
    }

    @Test
    public void sdkFailuresAndCancelsReachTheHost() {
        sdk.listener.onInitFailed("e1");
        sdk.listener.onLoginCancel();
        sdk.listener.onLoginFailed("e2");
        sdk.listener.onSwitchAccountCancel();
        sdk.listener.onSwitchAccountFailed("e3");
        sdk.listener.onSetRoleInfoFailed("e4");
        sdk.listener.onPayCancel("o1");
        sdk.listener.onLogoutFailed("e5");
        sdk.listener.onExitFailed("e6");
        // Nine SDK callbacks give eight results, because a switch cancel reports nothing. A logout
        // failure drops its reason, an exit failure reads as a cancel, and a pay cancel reports
        // the order id. The check runs without waiting, so these results arrive on the calling
        // thread.
        assertEquals(List.of("onInitFailure:e1", "onLoginFailure:取消登录", "onLoginFailure:e2", "onLoginFailure:e3",
                "onUpRoleFailure:e4", "onPaymentFailure:o1", "onLogoutFailure:", "onExitCancel:"), List.copyOf(results));
    }

    @Test
    public void roleReportSendsCreateTimeAsText() throws Exception {
        channel.onUpRole(null, new Gson().fromJson("{\"roleId\":\"r1\",\"createTime\":1700000000}", WeltaNiaRole.class));
        assertEquals("onUpRoleSuccess:", next());
        // Index 6 because setUp already logged six calls: four lifecycle calls,
        // setSdkResultListener and initSdk.
        assertTrue(sdk.calls.get(6).matches("submitRoleInfo \\{\"roleId\":\"r1\".*\"roleCreateTime\":\"1700000000\".*"));
    }

    @Test
    public void paymentSendsTheOrderAndReportsItsAnswer() throws Exception {
        login("610", "u7");
        WeltaNiaPay pay = new Gson().fromJson("{\"orderNum\":\"o1\",\"productPrice\":\"648\",\"productCount\":2}", WeltaNiaPay.class);
        channel.onPayment(pay);
        // The SDK's paid flag is false here, so the first payment fails with "unpaid".
        assertEquals("onPaymentFailure:unpaid", next());
        // Index 7 follows the six setUp calls and login. 648 fen becomes money "6.48", count 2
        // becomes "2", orderNum becomes extString, and uid is the verified u7.
        assertTrue(sdk.calls.get(7).matches("pay \\{\"uid\":\"u7\".*\"money\":\"6.48\".*\"count\":\"2\".*\"extString\":\"o1\"}"));
        sdk.paid = true;
        channel.onPayment(pay);
        assertEquals("onPaymentSuccess:", next());
    }

    @Test
    public void logoutAndExitSucceed() throws Exception {
        channel.onLogout(null);
        assertEquals("onLogoutSuccess:", next());
        channel.onExit();
        assertEquals("onExitSuccess:", next());
    }

    @Test
    public void onlyTheChannelsActivityLifecycleReachesTheSdk() {
        // The forwarded lifecycle calls come before setSdkResultListener and initSdk, which run
        // from onInit.
        assertEquals(List.of("onCreate", "onRestart", "onStart", "onResume", "setSdkResultListener", "initSdk"), sdk.calls);
        sdk.calls.clear();
        // After the second activity's full run and this activity's teardown, the expected log
        // holds only onCreate, onPause, onStop and onDestroy.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        controller.pause().stop().destroy();
        assertEquals(List.of("onCreate", "onPause", "onStop", "onDestroy"), sdk.calls);
    }

    @Test
    public void floatingResultsAndConfigurationReachTheSdkAsGiven() {
        // Drops the six calls logged during setUp.
        sdk.calls.clear();
        channel.onFloating(false);
        channel.onConfiguration(null);
        channel.onFloating(true);
        channel.onRequestPermissionsResult(1, new String[0], new int[0]);
        channel.onActivityResult(2, Activity.RESULT_OK, null);
        // onFloating(false) and onConfiguration(null) add no SDK call, and none of these hooks
        // reports to the host.
        assertEquals(List.of("showFloatWindow", "onRequestPermissionsResult", "onActivityResult"), sdk.calls);
        assertTrue(results.isEmpty());
    }
}
