package com.norvitor.xmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.AccountHelper;
import app.api.ApiService;
import app.dialog.AgreementDialog;
import app.dialog.AlreadyLoginDialog;
import app.dialog.AlterPasswordDialog;
import app.dialog.ConfigEmptyDialog;
import app.dialog.DeviceInfoDialog;
import app.dialog.RealNameDialog;
import app.dialog.ServiceDialog;
import app.dialog.SplashAdDialog;
import app.dialog.SwitchAccountDialog;
import app.dialog.UpdateDialog;
import app.flow.SplashFlow;
import app.widget.CustomDialog;

import com.alibaba.fastjson.JSON;
import com.beldano.sdk.Constants;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The SDK's start-up and account flows run from MainActivity. */
public class SdkFlowTest extends AppTest {

    @Test
    public void initRetriesAfterNoConfigThenReportsFirstStartOnce() {
        // Requests to port 1 on the loopback address are expected to fail, so the config load ends
        // on the empty-config dialog with the network-failure toast.
        ApiService.baseUrl = "http://127.0.0.1:1/";
        launch();
        CustomDialog empty = await(ConfigEmptyDialog.class);
        assertEquals(text("aw_net_fail_hint"), toast());
        // Pointing baseUrl at the server before pressing retry lets the retried load succeed.
        ApiService.baseUrl = server.url();
        click(empty, "tv_retry");
        until(() -> server.reports("first_start").size() == 1);
        assertEquals("[PAY_WEIXIN, PAY_ALIPAY]", "" + Constants.PAY_TYPE_LIST);
        assertTrue(server.reports("first_start").get(0).contains(":\"10086\""));
        // A second launch adds a second active report but no further first_start, so first start
        // is reported only on the first launch.
        launch();
        until(() -> server.reports("active").size() == 2);
        assertEquals(1, server.reports("first_start").size());
    }

    @Test
    public void splashThenPrivacyPromptWhoseAgreementAndTokenLast() {
        // adv.is_show turns the splash ad on.
        server.data.getJSONObject("config").getJSONObject("adv").put("is_show", true);
        launch();
        CustomDialog splash = await(SplashAdDialog.class);
        ImageView picture = view(splash, "iv_splash");
        until(() -> picture.getDrawable() != null);
        // 2.5 s after the picture loads, the skip button still shows a 3 s countdown. The further
        // 3 s below outlasts it, and the splash has closed.
        idleFor(2500);
        assertEquals("3s 跳过", this.<TextView>view(splash, "tv_skip").getText().toString());
        picture.performClick();
        assertEquals(server.url() + "files/agreement.html", shadowOf(activity).getNextStartedActivity().getDataString());
        idleFor(3000);
        assertFalse(splash.isShowing());
        CustomDialog prompt = await(SplashFlow.class);
        click(prompt, "tv_agreement");
        WebView page = view(await(AgreementDialog.class), "webView");
        assertEquals(Constants.AGREEMENT_URL, shadowOf(page).getLastLoadedUrl());
        // An empty PRIVACY_URL makes the privacy link toast aw_url_empty instead of opening a
        // page.
        Constants.PRIVACY_URL = "";
        click(prompt, "tv_privacy");
        assertEquals(text("aw_url_empty"), toast());
        click(prompt, "tv_reject");
        // Rejecting leaves the prompt open, so Agree can still be pressed on it.
        assertEquals("onReject", toast());
        click(prompt, "tv_agree");
        await(AlreadyLoginDialog.class);
        // After the relaunch, which goes from the skipped splash straight to the login hint with
        // no privacy prompt, the same token must still be stored.
        String token = MMKVUtils.getToken();
        idleFor(1500);
        launch();
        click(await(SplashAdDialog.class), "tv_skip");
        await(AlreadyLoginDialog.class);
        assertEquals(token, MMKVUtils.getToken());
    }

    @Test
    public void loginHintFloatMenuThenEventsAndSocketReports() {
        launch();
        click(await(SplashFlow.class), "tv_agree");
        CustomDialog hint = await(AlreadyLoginDialog.class);
        // The hint shows the stored account and the visitor head icon, matched by the resource id
        // behind its drawable.
        assertEquals(MMKVUtils.getUserInfo().account, this.<TextView>view(hint, "tv_account").getText().toString());
        ImageView head = view(hint, "iv_head");
        assertEquals(Common.getDrawable(activity, "aw_icon_account_visitor_selected"),
                shadowOf(head.getDrawable()).getCreatedFromResId());
        // The float ball appears between 1400 and 1500 ms after the hint, as the hint closes, and
        // it is added to the activity's decor view.
        idleFor(1400);
        assertNull(FloatBallHelper.get().ball);
        idleFor(100);
        assertFalse(hint.isShowing());
        assertSame(activity.getWindow().getDecorView(), FloatBallHelper.get().ball.getParent());
        assertTrue(MainActivity._loginSuf);
        // The update dialog comes before the real-name dialog. Both are cleared so that the menu
        // walk starts with nothing showing.
        click(await(UpdateDialog.class), "tv_cancel");
        await(RealNameDialog.class).dismiss();
        // Screens by menu index; items 4 and 5 both open an AgreementDialog.
        Class<?>[] screens = {SwitchAccountDialog.class, AlterPasswordDialog.class, RealNameDialog.class,
                DeviceInfoDialog.class, AgreementDialog.class, AgreementDialog.class, ServiceDialog.class};
        for (int i = 0; i < screens.length; i++) {
            menu(i);
            await(screens[i]).dismiss();
        }
        // Pausing and stopping the activity sends the collected events in one report, in the order
        // they happened, and leaves no event data stored locally.
        controller.pause().stop();
        until(() -> server.reports("event").size() == 1);
        assertTrue(server.reports("event").get(0).matches(".*privacy_click_agree.*app_click_float_ball.*"));
        assertTrue(MMKVUtils.takeEventData().isEmpty());
        // HGSDK_LoginLog sends a line over TCP to the port the server wrote into its config, with
        // the role and server ids under data.
        runtime.callFromPage("HGSDK_LoginLog", "{\"serverid\":\"s1\",\"roleid\":\"r1\"}");
        until(() -> server.socketLines.size() == 1);
        assertEquals("{\"role_id\":\"r1\",\"server_id\":\"s1\"}", JSON.parseObject(server.socketLines.get(0)).getString("data"));
    }

    @Test
    public void switchAccountAndAnExpiredTokenLogOut() {
        loggedIn();
        var old = MMKVUtils.getUserInfo();
        menu(0);
        CustomDialog dialog = await(SwitchAccountDialog.class);
        // Only the fifth tap on the logo turns LogTool.isDebug on; the flag is checked false
        // before each tap.
        for (int i = 0; i < 5; i++) {
            assertFalse(LogTool.isDebug);
            click(dialog, "switch_iv_logo");
        }
        assertTrue(LogTool.isDebug);
        // Confirming the switch clears the stored user, and the next login call gets a new visitor
        // account.
        click(dialog, "tv_confirm");
        assertNull(MMKVUtils.getUserInfo());
        runtime.callFromPage("HGSDK_Login", "");
        await(AlreadyLoginDialog.class);
        assertNotEquals(old.account, MMKVUtils.getUserInfo().account);
        // The restored user carries a token the server no longer accepts, so user/login answers
        // 401 with 登录已过期，请重新登录 and the SDK logs out, which is the second HotGame_Logout.
        MMKVUtils.saveUserInfo(old);
        runtime.callFromPage("HGSDK_Login", "");
        until(() -> sent("HotGame_Logout").size() == 2);
        assertEquals("登录已过期，请重新登录", toast());
        // With IS_TD set, the same rejected login leaves the old token stored once AccountHelper
        // is no longer busy.
        Constants.IS_TD = true;
        MMKVUtils.saveUserInfo(old);
        runtime.callFromPage("HGSDK_Login", "");
        until(() -> !AccountHelper.isBusy());
        assertEquals(old.token, MMKVUtils.getToken());
    }

    /**
     * Opens the float-ball menu and picks the item at the given index from the newest alert
     * dialog.
     */
    private void menu(int item) {
        FloatBallHelper.get().ball.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }
}
