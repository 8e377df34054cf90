package com.norvitor.xmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.account.AccountHelper;
import app.dialog.AlreadyLoginDialog;
import app.dialog.AuthState;
import app.dialog.SdkInit;

import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class MainActivityTest extends AppTest {
    private static final String PAY = "{\"amount\":600,\"goodsName\":\"g\",\"goodsId\":\"1\",\"amount_unit\":\"CNY\","
            + "\"notify_url\":\"u\",\"orderId\":\"o1\",\"serverId\":\"s1\",\"roleId\":\"r1\"}";

    @Test
    public void startLoadsTheGameUnderFallingSnowUntilThePageIsUp() {
        String url = BuildConfig.GAME_URL + "?g_name=com.norvitor.xmg&version=100";
        launch();
        assertEquals(url, runtime.url);
        FrameLayout frame = runtime.getRootFrameLayout();
        assertEquals(2, frame.getChildCount());
        SnowView snow = (SnowView) frame.getChildAt(1);
        float y = snow.y[0];
        snow.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertTrue(snow.y[0] > y);
        runtime.callFromPage("@onState", "{\"state\":\"running\"}");
        idleFor(600);
        assertEquals(0, frame.getChildCount());
        launch(); // started again in the same process
        assertEquals(url, runtime.url);
    }

    @Test
    public void loginReachesThePageOnceAfterItIsReady() {
        loggedIn();
        until(() -> MainActivity._loginSuf);
        assertTrue(sent("HotGame_Login").isEmpty());
        runtime.callFromPage("HGSDK_JsReady", "");
        until(() -> !sent("HotGame_Login").isEmpty());
        String user = sent("HotGame_Login").get(0);
        LoginResultBean.DataBean stored = MMKVUtils.getUserInfo();
        assertEquals("{\"account\":\"" + stored.account + "\",\"token\":\"" + stored.token + "\"}", user);
        idleFor(500);
        assertEquals(1, sent("HotGame_Login").size());
    }

    @Test
    public void pageReadyFirstThenItsLoginCallLogsIn() {
        launch();
        until(() -> SdkInit.initialized);
        runtime.callFromPage("HGSDK_JsReady", "");
        runtime.callFromPage("HGSDK_Login", "");
        await(AlreadyLoginDialog.class);
        idleFor(1500);
        until(() -> sent("HotGame_Login").size() == 1);
    }

    @Test
    public void pageCallsAreAnsweredCopiedAndReported() {
        launch();
        until(() -> SdkInit.initialized);
        runtime.callFromPage("sendToNative", "hi");
        assertEquals("Get message: hi", sent("sendToJS").get(0));
        runtime.callFromPage("Copy", "code-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        runtime.callFromPage("HGSDK_LoginLog", "{\"serverid\":\"s1\"}");
        runtime.callFromPage("HGSDK_LoginLog", "{\"serverid\":\"s1\",\"roleid\":\"r1\"}");
        until(() -> server.socketLines.size() == 1);
        assertTrue(server.socketLines.get(0).contains("r1"));
    }

    @Test
    public void payNeedsALoginAndReportsTheBillingAnswer() {
        launch();
        until(() -> SdkInit.initialized);
        runtime.callFromPage("HGSDK_PaySuf", PAY);
        assertEquals("未登录", toast());
        loggedInAndCertified();
        runtime.callFromPage("HGSDK_PaySuf", PAY.replace("\"orderId\":\"o1\",", ""));
        idleFor(100);
        assertEquals("未登录", toast());
        runtime.callFromPage("HGSDK_PaySuf", PAY);
        until(() -> "支付失败".equals(toast()));
        server.paid = true;
        runtime.callFromPage("HGSDK_PaySuf", PAY);
        until(() -> "支付成功".equals(toast()));
    }

    @Test
    public void logoutReachesThePageAndEndsPaying() {
        loggedInAndCertified();
        AccountHelper.switchAccount(1);
        assertEquals(1, sent("HotGame_Logout").size());
        runtime.callFromPage("HGSDK_PaySuf", PAY);
        assertEquals("未登录", toast());
    }

    @Test
    public void backKeyAsksBeforeEndingTheGame() {
        launch();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pauseAndResumeFollowTheRuntimeAndScreen() {
        launch();
        controller.pause();
        assertTrue(runtime.paused);
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controller.resume();
        assertFalse(runtime.paused);
        flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /** A logged-in user who certified by real name earlier. */
    private void loggedInAndCertified() {
        server.data.getJSONObject("version").put("version_code", 100);
        AuthState.skipAuth = true;
        if (activity == null) loggedIn();
        else {
            runtime.callFromPage("HGSDK_Login", "");
            await(AlreadyLoginDialog.class);
            idleFor(1500);
        }
        until(() -> MainActivity._loginSuf);
        LoginResultBean.DataBean user = MMKVUtils.getUserInfo();
        user.is_cert = "1";
        MMKVUtils.saveUserInfo(user);
    }
}
