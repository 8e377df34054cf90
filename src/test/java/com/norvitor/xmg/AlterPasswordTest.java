package com.norvitor.xmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.AlterPasswordDialog;
import app.dialog.ForgetPasswordDialog;
import app.dialog.RealNameDialog;
import app.widget.CustomDialog;

import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 修改密码 from the float button. */
public class AlterPasswordTest extends AppTest {
    private static final String[] FIELDS = {"old", "new", "again"};

    private CustomDialog open() {
        server.data.getJSONObject("version").put("version_code", 100);
        loggedIn();
        await(RealNameDialog.class);
        FloatBallHelper.get().ball.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return await(AlterPasswordDialog.class);
    }

    private void submit(CustomDialog d, String... pws) {
        for (int i = 0; i < 3; i++) this.<EditText>view(d, "et_" + FIELDS[i] + "_pw").setText(pws[i]);
        click(d, "tv_alter");
    }

    private String str(CustomDialog d, String id) {
        return this.<TextView>view(d, id).getText().toString();
    }

    @Test
    public void eyeIconsToggleMaskingWithTheCursorAtTheEnd() {
        CustomDialog d = open();
        for (String f : FIELDS) {
            EditText input = view(d, "et_" + f + "_pw");
            ImageView eye = view(d, "iv_" + f + "_show");
            input.setText("abc123");
            for (String icon : new String[]{"hint", "show", "hint"}) {
                assertEquals(icon.equals("hint"), input.getTransformationMethod() instanceof PasswordTransformationMethod);
                int res = shadowOf(eye.getDrawable()).getCreatedFromResId();
                assertEquals(Common.getDrawable(activity, "aw_icon_pw_" + icon), res);
                click(d, "iv_" + f + "_show");
                assertEquals(6, input.getSelectionStart());
            }
        }
    }

    @Test
    public void badOrDifferingInputStopsBeforeTheServer() {
        CustomDialog d = open();
        submit(d, "abc", "newpass1", "newpass1");
        assertEquals(text("aw_pw_length_hint"), toast());
        submit(d, "wrong123", "newpass1", "newpass2");
        assertEquals(text("aw_pw_disagree_hint"), toast());
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rightOldPasswordChangesItAndCloses() {
        CustomDialog d = open();
        LoginResultBean.DataBean user = MMKVUtils.getUserInfo();
        String account = user.account;
        user.show_account = "old";
        MMKVUtils.saveUserInfo(user);
        submit(d, server.password(account), "newpass1", "newpass1");
        until(() -> shown(AlterPasswordDialog.class) == null);
        assertEquals(text("aw_alter_pw_success"), toast());
        assertEquals("newpass1", server.password(account));
        assertEquals(account, MMKVUtils.getUserInfo().show_account);
    }

    @Test
    public void wrongOldPasswordKeepsTheDialogAndInput() {
        CustomDialog d = open();
        submit(d, "wrong123", "newpass1", "newpass1");
        until(() -> "原密码错误".equals(toast()));
        assertSame(d, shown(AlterPasswordDialog.class));
        assertEquals("wrong123", str(d, "et_old_pw"));
    }

    @Test
    public void checkPwWantsSixToSixteenLettersOrDigits() {
        launch();
        assertTrue(Kits.checkPW("abc123") && Kits.checkPW("ABCdef0123456789"));
        String[] bad = {null, "abc 123", "", "abc_123", "abc12", "密码abcd12", "abcdef01234567890"};
        for (int i = 0; i < bad.length; i++) {
            assertFalse(Kits.checkPW(bad[i]));
            assertEquals(text(i % 2 == 0 ? "aw_pw_length_hint" : "aw_pw_char_hint"), toast());
        }
    }

    @Test
    public void forgetPasswordShowsTheServiceContacts() {
        CustomDialog d = open();
        click(d, "tv_forget_pw");
        CustomDialog f = await(ForgetPasswordDialog.class);
        assertEquals(text("aw_forget_pw_title"), str(f, "tv_title"));
        assertEquals("客服电话：400-800-1234", str(f, "tv_phone"));
    }
}
