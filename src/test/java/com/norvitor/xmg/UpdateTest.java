package com.norvitor.xmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import app.dialog.AgreementDialog;
import app.dialog.DeviceInfoDialog;
import app.dialog.DialogQueue;
import app.dialog.RealNameDialog;
import app.dialog.ServiceDialog;
import app.dialog.UpdateDialog;
import app.widget.CustomDialog;

import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.download.DownloadDbHelper;
import com.beldano.sdk.util.permissions.XXPermissions;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

/** Version update through UpdateDialog. */
public class UpdateTest extends AppTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private String label(CustomDialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    /**
     * Turning browserMode off selects the in-app download, and mounted external storage gives it
     * somewhere to write.
     */
    private CustomDialog inAppUpdate() {
        UpdateDialog.browserMode = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loggedIn();
        return await(UpdateDialog.class);
    }

    /**
     * The update button's label shows how the last attempt ended, so after each click the test
     * waits for the expected label.
     */
    private void update(CustomDialog d, String button) {
        idleFor(600);
        click(d, "tv_update");
        until(() -> label(d, "tv_update").equals(text(button)));
    }

    @Test
    public void newVersionShowsFirstAndOpensInTheBrowser() {
        loggedIn();
        CustomDialog d = await(UpdateDialog.class);
        assertEquals(text("aw_find_new_version") + "：v1.0.1", label(d, "tv_title"));
        assertEquals("1. 修复已知问题\n2. 优化游戏体验", label(d, "tv_msg"));
        assertTrue(view(d, "tv_cancel").isShown());
        assertNull(shown(RealNameDialog.class));
        click(d, "tv_update");
        var intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.url() + "download/update.apk", intent.getDataString());
    }

    @Test
    public void inAppUpdateAsksDownloadsChecksAndInstalls() {
        CustomDialog d = inAppUpdate();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // The permission request is answered by hand below: result -1,
        // PackageManager.PERMISSION_DENIED, refuses it and gives the no-permission toast.
        click(d, "tv_update");
        ((XXPermissions.PermissionFragment) activity.getFragmentManager().findFragmentByTag("XXPermissions"))
                .onRequestPermissionsResult(0x3A, new String[]{STORAGE}, new int[]{-1});
        assertEquals(text("aw_no_permission_hint"), toast());
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // The server answers the download with 404 unless updateFile names an existing file. This
        // attempt ends on aw_continue_update with an install-failure toast.
        update(d, "aw_continue_update");
        assertEquals(text("aw_install_fail_reinstall_hint"), toast());
        // pom.xml downloads but is not a package, so the check after download fails with
        // aw_apk_fail_hint.
        server.updateFile = new File("pom.xml");
        update(d, "aw_promptly_update");
        assertEquals(text("aw_apk_fail_hint"), toast());
        // This file passes the check. The download record then shows progress equal to both the
        // file length and the recorded size, and one installer session is open.
        server.updateFile = new File("target/resources.ap_");
        update(d, "aw_go_install");
        var p = new DownloadDbHelper(activity).findProgressByFileName("update_1.0.1.apk");
        assertEquals(server.updateFile.length(), p.getProgress());
        assertEquals(p.getSize(), p.getProgress());
        assertEquals(1, activity.getPackageManager().getPackageInstaller().getAllSessions().size());
    }

    @Test
    public void cancelStopsTheDownloadAndRealNameFollows() throws Exception {
        File big = new File("target/big.apk");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 300L << 20 is 314,572,800 bytes (300 MiB), large enough that the download is still
            // running when cancel is pressed.
            f.setLength(300L << 20);
        }
        server.updateFile = big;
        CustomDialog d = inAppUpdate();
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        click(d, "tv_update");
        File apk = new File(Environment.getExternalStorageDirectory(), "norvitor/download/update_1.0.1.apk");
        // Waits for the first bytes to land in the download file under external storage.
        until(() -> apk.length() > 0);
        click(d, "tv_cancel");
        assertNull(shown(UpdateDialog.class));
        await(RealNameDialog.class);
        // The first 200 ms lets writes already under way finish. The length must then hold still
        // for 300 ms more and stay below the full size.
        Thread.sleep(200);
        long stopped = apk.length();
        Thread.sleep(300);
        assertEquals(stopped, apk.length());
        assertTrue(stopped < big.length());
    }

    @Test
    public void hintShowsTheDeviceInfoAndCopiesIt() {
        // With an OAID set, the OAID row shows and the IMEI row stays hidden.
        Constants.OAID = "oa-1";
        loggedIn();
        click(await(UpdateDialog.class), "iv_hint_msg");
        CustomDialog d = await(DeviceInfoDialog.class);
        assertTrue(view(d, "tv_oa_id").isShown() && !view(d, "tv_imei").isShown());
        click(d, "tv_copy");
        assertEquals(text("aw_clipboard_is_copy"), toast());
        // The copied text puts each row on its own line, with both IMEI values empty.
        assertEquals("用户ID：" + MMKVUtils.getUserInfo().account + "\n" + label(d, "tv_channel_id")
                + "\nIMEI：\nOAID：oa-1\nIMEI2：\n版本号：1.0.0&100&3.0.9\n包名：com.norvitor.xmg\n",
                ((ClipboardManager) activity.getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void consultShowsThePageOrTheContacts() {
        loggedIn();
        CustomDialog d = await(UpdateDialog.class);
        click(d, "tv_start_consult");
        assertTrue(label(await(ServiceDialog.class), "tv_phone").endsWith("400-800-1234"));
        // With KEFU_MENU_URL set, consult opens that page in an AgreementDialog instead of the
        // contact list.
        Constants.KEFU_MENU_URL = server.url() + "files/agreement.html";
        click(d, "tv_start_consult");
        await(AgreementDialog.class);
    }

    @Test
    public void noUpdateBusyCheckForcedUpdateAndTheNoticeInterval() {
        // At version_code 100 no update is offered, so the real-name dialog follows login
        // directly.
        server.data.getJSONObject("version").put("version_code", 100);
        loggedIn();
        await(RealNameDialog.class);
        boolean[] next = {false};
        DialogQueue.add(() -> next[0] = true);
        // While checkingVersion is set, checkVersion moves straight on to the next DialogQueue
        // item, which flips next[0].
        UpdateDialog.checkingVersion = true;
        UpdateDialog.checkVersion();
        assertTrue(next[0]);
        // Sets the last time the version dialog was shown 172800 s, that is 48 hours, back.
        MMKVUtils.resetShowVersionDialogTime(System.currentTimeMillis() / 1000 - 172800);
        CheckVersionBean.DataBean v = new CheckVersionBean.DataBean();
        v.update_url = server.url();
        v.update_type = 2;
        v.notice_mode = 3;
        // update_type 2 with notice_mode 3 shows nothing, while notice_mode 1 shows the dialog
        // with no cancel button.
        UpdateDialog.showUpdate(v);
        assertNull(shown(UpdateDialog.class));
        v.notice_mode = 1;
        UpdateDialog.showUpdate(v);
        assertFalse(view(await(UpdateDialog.class), "tv_cancel").isShown());
    }
}
