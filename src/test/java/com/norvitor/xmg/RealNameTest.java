package com.norvitor.xmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.AuthState;
import app.dialog.ComplianceDialog;
import app.dialog.GiftDialog;
import app.dialog.RealNameDialog;
import app.dialog.UpdateDialog;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RealNameTest extends AppTest {
    private static final String ADULT = "11010519491231002X", BAD = "110105194912310021";

    /**
     * The server offers an update only when its version_code is greater than the one the app
     * sends, so at 100 an app sending 100 or more gets no data and no update dialog comes first.
     * With AuthState.skipAuth set, nothing is awaited and null is returned.
     */
    private Dialog afterLogin() {
        server.data.getJSONObject("version").put("version_code", 100);
        loggedIn();
        return AuthState.skipAuth ? null : await(RealNameDialog.class);
    }

    /**
     * Item 2 of the float-ball menu opens the real-name entry, the same index SdkFlowTest's menu
     * walk maps to RealNameDialog.
     */
    private void fromFloatButton() {
        FloatBallHelper.get().ball.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
    }

    /**
     * Types into et_<field> and reports the icon beside it: 0 while iv_<field>_hint is gone,
     * otherwise the resource id its drawable was created from, so callers compare against
     * R.drawable.aw_icon_pass or aw_icon_error.
     */
    private int hint(Dialog d, String field, String text) {
        ((EditText) view(d, "et_" + field)).setText(text);
        ImageView hint = view(d, "iv_" + field + "_hint");
        return hint.getVisibility() == View.GONE ? 0 : shadowOf(hint.getDrawable()).getCreatedFromResId();
    }

    /**
     * Fills both fields, presses tv_certification and returns the toast that followed, which is
     * how the tests read each validation message.
     */
    private String submit(Dialog d, String name, String id) {
        idleFor(600);
        hint(d, "name", name);
        hint(d, "idcard", id);
        click(d, "tv_certification");
        return toast();
    }

    private String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    @Test
    public void opensAfterLoginOnceTheUpdateDialogCloses() {
        loggedIn();
        Dialog update = await(UpdateDialog.class);
        assertNull(shown(RealNameDialog.class));
        click(update, "tv_cancel");
        await(RealNameDialog.class);
    }

    @Test
    public void hintsShowPassOrErrorAsTyped() {
        Dialog d = afterLogin();
        // A name joined by an ASCII full stop passes the live check, while nameAndIdCardRules uses
        // the middle dot.
        assertEquals(R.drawable.aw_icon_pass, hint(d, "name", "阿凡提.买买提"));
        assertEquals(R.drawable.aw_icon_error, hint(d, "name", "ab"));
        // An empty field hides the icon rather than marking an error.
        assertEquals(0, hint(d, "name", ""));
        assertEquals(R.drawable.aw_icon_pass, hint(d, "idcard", ADULT));
        assertEquals(R.drawable.aw_icon_error, hint(d, "idcard", BAD));
    }

    @Test
    public void submitChecksInputThenCertifiesAndResumesThePay() {
        // With skipAuth set, login brings up no real-name dialog, so the one awaited below comes
        // from the pay request.
        AuthState.skipAuth = true;
        afterLogin();
        assertNull(shown(RealNameDialog.class));
        List<String> auths = new ArrayList<>();
        NorviTor.getInstance().setUserAuthListener((adult, sex, age, birth) -> auths.add(adult + birth));
        // The page asks to pay 600 for a new visitor, whose is_cert the server returns as "0"; the
        // dialog must appear before the pay goes on.
        runtime.callFromPage("HGSDK_PaySuf",
                "{amount:600,goodsName:g,goodsId:1,amount_unit:CNY,notify_url:u,orderId:o,serverId:s,roleId:r}");
        Dialog d = await(RealNameDialog.class);
        // Each bad submission fails on one check and leaves the dialog open: both fields empty,
        // then a name too short with a valid ID, then a valid name with BAD.
        assertEquals(text("aw_real_hint_white_user"), submit(d, "", ""));
        assertEquals(text("aw_please_input_name"), submit(d, "ab", ADULT));
        assertEquals(text("aw_idcard_check_hint"), submit(d, "张三", BAD));
        submit(d, "张三", ADULT);
        // A ProgressDialog covers the auth_name request.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // After certification the held pay resumes. While server.paid is false, pay/order answers
        // paid 0 with msg 未支付, and the flow ends in a 支付失败 toast.
        until(() -> ShadowToast.showedToast("支付失败"));
        assertFalse(d.isShowing());
        assertTrue(ShadowToast.showedToast(text("aw_auth_success")));
        // One listener call: the adult flag 1 run together with the birth date the server derived
        // from ADULT.
        assertEquals(List.of("11949-12-31"), auths);
        fromFloatButton();
        // Once certified, the menu's real-name entry only gives the aw_is_real_name toast.
        assertEquals(text("aw_is_real_name"), toast());
    }

    @Test
    public void aRequestWhileTheActivityIsFinishingLeavesTheNextOneFree() {
        AuthState.skipAuth = true;
        afterLogin();
        // An activity that is already finishing is made NorviTor.mActivity for one showAuthDialog
        // call, and the real one is put back at once. The float-menu request after it must still
        // open a RealNameDialog, so the first request may leave nothing blocking it.
        NorviTor.mActivity = Robolectric.buildActivity(Activity.class).get();
        NorviTor.mActivity.finish();
        new RealNameDialog().showAuthDialog(null, false, "", true);
        NorviTor.mActivity = activity;
        fromFloatButton();
        await(RealNameDialog.class);
    }

    @Test
    public void minorWithoutPlayTimeIsStoppedByComplianceDialog() {
        // For a minor the server reads workday_limit unless name_auth.is_holiday is 1. At 0 it
        // answers 0 minutes left with the time-used-up message asserted below.
        server.data.getJSONObject("config").getJSONObject("name_auth").put("workday_limit", 0);
        submit(afterLogin(), "张三", "110105201501010017");
        Dialog dialog = await(ComplianceDialog.class);
        assertEquals("根据国家防沉迷规定，您今日游戏时间已用完", text(dialog, "tv_msg"));
        // The server has set the account's cert to "1", but the user info kept on the client still
        // says is_cert "0".
        assertEquals("0", MMKVUtils.getUserInfo().is_cert);
        click(dialog, "tv_switch_account");
        // Switching account from the compliance dialog gives exactly one HotGame_Logout entry,
        // with an empty message.
        assertEquals(List.of(""), sent("HotGame_Logout"));
    }

    @Test
    public void bonusLineFollowsTheRedPacketConfig() {
        Dialog d = afterLogin();
        // With the red-packet setting on, the bonus line shows and the submit button reads
        // aw_get_bonus.
        assertEquals(View.VISIBLE, view(d, "tv_auth_bonus").getVisibility());
        assertEquals("实名认证成功即可领取红包", text(d, "tv_auth_bonus"));
        assertEquals(text("aw_get_bonus"), text(d, "tv_certification"));
        click(d, "tv_switch_account");
        assertEquals(List.of(""), sent("HotGame_Logout"));
        // server.data is served as it stands on each sdk/red_white_config request, so switching
        // name_auth_repacket off shows in the dialog the float menu opens after the logout.
        server.data.getJSONObject("red_white").put("name_auth_repacket", 0);
        fromFloatButton();
        d = await(RealNameDialog.class);
        assertEquals(View.GONE, view(d, "tv_auth_bonus").getVisibility());
        assertEquals(text("aw_promptly_auth"), text(d, "tv_certification"));
    }

    @Test
    public void switchAccountButtonOffersTheConfiguredGift() {
        // With gift_code and gift_img set, tv_switch_account opens a GiftDialog showing that code.
        server.data.getJSONObject("config").getJSONObject("name_auth").fluentPut("gift_code", "GIFT88")
                .fluentPut("gift_img", server.url() + "files/gift.png");
        click(afterLogin(), "tv_switch_account");
        Dialog gift = await(GiftDialog.class);
        assertEquals("GIFT88", text(gift, "tv_gift_code"));
        // The image loader fetches the picture off the main thread, so the test waits for the
        // drawable before copying.
        until(() -> ((ImageView) view(gift, "iv_gift")).getDrawable() != null);
        click(gift, "tv_copy");
        ClipboardManager copied = activity.getSystemService(ClipboardManager.class);
        assertEquals("GIFT88", copied.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void nameAndIdCardRules() {
        // checkName accepts two-character names and names joined by the middle dot. It rejects a
        // single character, 16 characters and Latin letters.
        assertTrue(Kits.checkName("张三") && Kits.checkName("阿凡提·买买提"));
        // A lowercase x as the last character is accepted.
        assertTrue(Kits.checkIdCard("11010519491231002x", false));
        assertFalse(Kits.checkName("张") || Kits.checkName("张".repeat(16)) || Kits.checkName("Tom"));
        // Rejected in turn: too short at 13 characters, a day that does not exist in its month, a
        // birth year still to come, and BAD with its wrong last character.
        for (String bad : new String[]{"1101051949123", "110105194902300026", "110105209901010017", BAD}) {
            assertFalse(bad, Kits.checkIdCard(bad, false));
        }
    }
}
