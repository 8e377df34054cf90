/*
 * Shows an update prompt from a version-check response. Depending on browserMode, it opens the
 * update URL in a browser or downloads the APK inside the app and passes it to the installer. For
 * an in-app download, requestStoragePermission leads to startDownload, whose DownloadManager
 * callbacks store the latest ProgressBean. A one-second scheduled task reads that bean and posts
 * speed updates to the main thread, and the download restarts when the zero-speed counter reaches
 * five. dialogShowing makes RealNameDialog defer. On dismiss the class hands off to a pending
 * dialog or DialogQueue and stops the download.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiService;
import app.widget.CustomDialog;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.bean.ProgressBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.BigDecimalUtil;
import com.beldano.sdk.util.ClickUtils;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.Kits.Empty;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.download.DownloadDbHelper;
import com.beldano.sdk.util.download.DownloadManager;
import com.beldano.sdk.util.download.InstallApkUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;
import com.beldano.sdk.util.permissions.OnPermission;
import com.beldano.sdk.util.permissions.XXPermissions;

import java.io.File;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UpdateDialog {

    public CustomDialog dialog;

    public String updateUrl; // 更新地址

    public File apkFile; // 安装包
    public String apkFileName; // 安装包名字

    public TextView speedText;

    public TextView percentText;
    public TextView updateButton;
    public LinearLayout buttonLayout;
    public RelativeLayout percentLayout;
    public ProgressBar progressBar;

    /**
     * An empty value means no usable local package; it is set by checkLocalApk or by a successful
     * download.
     */
    public String localApkPath; // 如果本地租存在安装包，直接去安装页面
    public DownloadManager downloadManager;

    public ScheduledFuture<?> progressTask; // 进度Task
    public ProgressBean progressBean; // 进度信息

    /**
     * Derived from the button text in setButtonText and set by the first local progress callback;
     * updateSpeed reads it and clears it.
     */
    public boolean downloading;
    /**
     * Downloaded MB at the previous tick; each tick's speed is the current MB minus this value.
     */
    public volatile double downloadedMb;
    public volatile int zeroSpeedCount; // 为0的次数超过5次（5秒），判定为断开的，自动重连

    // 弹框是否正在显示
    public static volatile boolean dialogShowing;

    // 正在查询版本
    public static volatile boolean checkingVersion;

    // false：应用内下载 true：浏览器下载
    public static boolean browserMode = true;

    // 显示实时客服
    public static boolean serviceEnabled = false;

    /**
     * Resolved once when the class loads; setButtonText compares against promptlyUpdateText with
     * equals.
     */
    public static final String promptlyUpdateText = ResourceUtil.getString("aw_promptly_update");

    public static final String continueUpdateText = ResourceUtil.getString("aw_continue_update");

    public static final String goInstallText = ResourceUtil.getString("aw_go_install");

    public static void checkVersion() {
        LogTool.e("startCheckVersion");
        // If a query is already running, a second request starts no new query and moves on to the
        // next queued dialog.
        if (!checkingVersion) {
            checkingVersion = true;
            ApiService.checkVersion();
        } else {
            DialogQueue.showNext();
        }
    }

    public static void showUpdate(@NonNull CheckVersionBean.DataBean data) {
        new UpdateDialog().showUpdateDialog(data);
    }





    public void setButtonText(String text) {
        // Every text except promptlyUpdateText, such as continue or go install, marks the download
        // as in progress.
        downloading = !text.equals(promptlyUpdateText);
        if (updateButton != null) updateButton.setText(text);
    }

    /**
     * Both counters reset so the next speed is measured from zero. The request is only issued once
     * startDownload has created the progress task and the manager.
     */
    public final void restartDownload() {
        zeroSpeedCount = 0;
        downloadedMb = 0;
        if (progressTask != null && downloadManager != null) {
            downloadManager.downloadGet(updateUrl, apkFile, 0);
        }
    }

    public final void checkZeroSpeed() {
        // Uses >= so any count of five or more triggers a restart, and restartDownload sets the
        // count back to 0.
        if (zeroSpeedCount >= 5) {
            LogTool.e("连续5秒下载进度为0，重连");
            restartDownload();
        }
    }

    public final void checkLocalApk() {
        if (Empty.check(apkFileName)) return;
        Activity activity = NorviTor.mActivity;
        // Looks up the stored download record by file name. The path is kept only when the size is
        // non-zero, the progress equals the size, and the installer utility reports the file
        // intact; otherwise the path is cleared. An empty apkFileName returns early and leaves
        // localApkPath unchanged.
        ProgressBean bean = new DownloadDbHelper(activity).findProgressByFileName(apkFileName);
        if (bean != null && bean.getSize() != 0 && bean.getSize() == bean.getProgress()) {
            if (InstallApkUtil.apkIsIntact(activity, bean.getPath())) {
                localApkPath = bean.getPath();
                return;
            }
        }
        localApkPath = "";
    }

    public final void showProgress() {
        if (buttonLayout != null) buttonLayout.setVisibility(View.GONE);
        if (percentLayout != null) percentLayout.setVisibility(View.VISIBLE);
        resetViews();
    }

    public final void resetViews() {
        if (speedText != null) speedText.setText("0M/S");
        if (percentText != null) percentText.setText("");
        if (progressBar != null) progressBar.setProgress(0);
    }

    public void showButtons() {
        if (buttonLayout != null) buttonLayout.setVisibility(View.VISIBLE);
        if (percentLayout != null) percentLayout.setVisibility(View.GONE);
        // Showing the buttons also stops the progress timer.
        cancelProgressTask();
        resetViews();
    }

    private void resetSpeedText() {
        if (speedText != null) speedText.setText("0M/S");
        // Runs on the main thread for ticks that have no progress bean yet; each such tick has
        // already raised the zero-speed count.
        checkZeroSpeed();
    }

    /**
     * Runs on the scheduler thread. Example: progress 52428800 bytes of size 104857600 gives
     * percent (int)(0.5 * 100) = 50, progressMb 50.0 and totalMb 100.0. With a previous
     * downloadedMb of 48.5, the speed is 1.5.
     */
    private void updateProgress() {
        if (progressBean == null) {
            zeroSpeedCount++;
            LogTool.e("mProgressBean is null!!!");
            MainLooper.getInstance().post(this::resetSpeedText);
            return;
        }

        long progress = progressBean.getProgress();
        double size = progressBean.getSize();
        int percent = (int)(progress / size * 100);

        if (progressBar != null) {
            progressBar.setProgress(percent);
        }

        final double progressMb = BigDecimalUtil.div(progress, 1024 * 1024, 2);
        final double totalMb = BigDecimalUtil.div(size, 1024 * 1024, 2);
        final double speed = BigDecimalUtil.subDouble(progressMb, downloadedMb);
        MainLooper.getInstance().post(() -> updateSpeed(progressMb, totalMb, speed));
    }

    public void cancelProgressTask() {
        if (progressTask != null) {
            // cancel(true) also interrupts a tick that is running.
            progressTask.cancel(true);
            progressTask = null;
        }
    }

    public final void requestStoragePermission() {
        Activity activity = NorviTor.mActivity;
        XXPermissions.with(activity)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        startDownload();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.toast(ResourceUtil.getString("aw_no_permission_hint"));
                    }
                });
    }

    /**
     * The checks run in order: network, mounted external storage, then an existing local APK. An
     * intact local APK goes straight to the installer with no progress UI. A broken one is cleared
     * and the button text is reset.
     */
    public final void startDownload() {
        cancelProgressTask();
        Activity activity = NorviTor.mActivity;
        if (!Kits.isNetConnected(activity)) {
            ToastUtil.toast(ResourceUtil.getString("aw_net_fail_hint"));
            return;
        } else if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_storeage_hint"));
            return;
        } else if (!Empty.check(localApkPath)){
            if (InstallApkUtil.apkIsIntact(activity, localApkPath)) { // 已经下载完成, 跳安装，不走进度
                InstallApkUtil.checkPermission(activity, localApkPath);
                return;
            } else {
                setButtonText(promptlyUpdateText);
                localApkPath = "";
            }
        }

        showProgress();

        downloadManager = new DownloadManager(activity, new DownloadManager.HttpDownLoad() {

            @Override
            public void onProgress(ProgressBean bean) {
                // Any progress report means the cached local path no longer applies.
                localApkPath = "";
                progressBean = bean;
                // A first-local report sets downloading, which makes the next updateSpeed leave
                // the speed text unchanged once.
                if (progressBean.isFirstLocal) downloading = true;
            }

            @Override
            public void onSuccess(ProgressBean bean) {
                LogTool.e(FastJsonUtils.toJson(bean));
                showButtons();
                // A completed file that fails the integrity check returns the button to the
                // initial update text instead of going to install.
                if (!InstallApkUtil.apkIsIntact(activity, bean.getPath())) {
                    setButtonText(promptlyUpdateText);
                    ToastUtil.toast(ResourceUtil.getString("aw_apk_fail_hint"));
                } else {
                    setButtonText(goInstallText);
                    localApkPath = bean.getPath();
                    InstallApkUtil.checkPermission(activity, localApkPath);
                }
            }

            @Override
            public void onError(Throwable e, int errorType) {
                LogTool.e(e);
                localApkPath = "";
                showButtons();
                setButtonText(continueUpdateText);
                ToastUtil.toast(ResourceUtil.getString("aw_install_fail_reinstall_hint"));
            }
        });
        // The task must be assigned before restartDownload, because restartDownload only issues
        // the request when progressTask is non-null. Ticks start after one second and then repeat
        // one second after each finishes.
        progressTask = AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(this::updateProgress, 1, 1, TimeUnit.SECONDS);
        restartDownload();
    }

    public final void showUpdateDialog(@NonNull CheckVersionBean.DataBean data) {
        dismiss();

        String versionName = data.version_name;
        updateUrl = data.update_url;
        // An empty URL returns before dialogShowing is set, so nothing is marked as showing.
        if (Empty.check(updateUrl)) {
            LogTool.e("updateUrl is null !!!");
            return;
        }

        // Both times are in seconds. A stored time of 0 or less skips the interval check, so the
        // dialog shows.
        long lastTime = MMKVUtils.getLastShowVersionDialogTime();
        long currentTime = System.currentTimeMillis() / 1000L;
        // Example: notice_mode 3 adds 259,200 seconds to the last show time. The dialog returns
        // without showing while that sum is still after now.
        if (data.notice_mode > 0 && lastTime > 0) { // 间隔多少天提醒一次功能
            if (lastTime + data.notice_mode * 24 * 60 * 60L > currentTime) {
                LogTool.e("更新提醒策略，不在提醒时间内");
                return;
            }
        }

        // Set before the view is built so that RealNameDialog defers while this prompt is open.
        dialogShowing = true;

        MMKVUtils.saveEventData(Constants.EventKey.APP_UPDATE_SHOW);

        // Stores the current time as the last show time for the next interval check.
        MMKVUtils.resetShowVersionDialogTime(currentTime);


        Activity activity = NorviTor.mActivity;
        dialog = new CustomDialog.Builder(activity, "aw_dialog_version_update", UpdateDialog.class.getName())
                .setWidthDp(Constants.IS_LANDSCAPE ? 400 : 340)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_update"), (View view) -> onUpdateClick(activity, data, view))
                .setOnClickListener(ResourceUtil.getId(activity, "tv_cancel"), this::onCancelClick)
                .setOnClickListener(ResourceUtil.getId(activity, "iv_hint_msg"), view -> {
                    MMKVUtils.saveEventData(Constants.EventKey.APP_UPDATE_CLICK_SHOW_MSG);
                    new DeviceInfoDialog().showDialog();
                })
                .setOnClickListener(ResourceUtil.getId(activity, "tv_start_consult"), view -> {
                    MMKVUtils.saveEventData(Constants.EventKey.APP_UPDATE_CLICK_START_CONSULT);
                    if (!Empty.check(Constants.KEFU_MENU_URL)) {
                        FloatBallHelper.get().showWebDialog(Constants.KEFU_MENU_URL);
                    }else {
                        if (Constants.IS_SHOW_SERVICE_DIALOG){
                            new ServiceDialog().show(activity);
                        }
                    }

                })
                .create();
        dialog.show();
        // Consumes the back key so only the dialog's own buttons can close it.
        dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        dialog.setOnDismissListener(this::onDialogDismiss);

        TextView titleText = dialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        titleText.setText(ResourceUtil.getString("aw_find_new_version") + "：v" + versionName);

        EditText msgText = dialog.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        msgText.setText(data.update_info);

        TextView cancelText = dialog.findViewById(ResourceUtil.getId(activity, "tv_cancel"));
        // When update_type is 2, the cancel button is hidden.
        cancelText.setVisibility(data.update_type == 2 ? View.GONE : View.VISIBLE); // 强制更新

        buttonLayout = dialog.findViewById(ResourceUtil.getId(activity, "layout_button"));
        percentLayout = dialog.findViewById(ResourceUtil.getId(activity, "layout_percent"));
        // 显示实时客服
        LinearLayout serviceLayout = dialog.findViewById(ResourceUtil.getId(activity, "layout_service"));
        serviceLayout.setVisibility(serviceEnabled ? View.VISIBLE:View.GONE);

        speedText = dialog.findViewById(ResourceUtil.getId(activity, "tv_speed"));
        percentText = dialog.findViewById(ResourceUtil.getId(activity, "tv_percent"));
        progressBar = dialog.findViewById(ResourceUtil.getId(activity, "pb_download"));

        updateButton = dialog.findViewById(ResourceUtil.getId(activity, "tv_update"));

        if (!browserMode) { // 应用内下载
            // Builds the local file name from the last URL segment up to its first dot, plus the
            // version. Example: "…/game.v2.apk" with version "1.3" gives "game_1.3.apk".
            String[] fileNames = updateUrl.split("/");
            String lastStr = fileNames[fileNames.length - 1];
            String name = lastStr.split("\\.")[0];
            apkFileName = name + "_" + versionName + ".apk";
            apkFile = new File(Environment.getExternalStorageDirectory() + "/norvitor/download", apkFileName);
            if (apkFile.exists() || apkFile.isFile()) {
                setButtonText(continueUpdateText);
            }
        }

        // The button text shown at the end depends only on whether a complete, intact local APK
        // was found.
        checkLocalApk();

        if (Empty.check(localApkPath)) {
            setButtonText(promptlyUpdateText);
        } else {
            setButtonText(goInstallText);
        }
    }



    private void onUpdateClick(Activity activity, CheckVersionBean.DataBean data, View view) {
        if (ClickUtils.isFastClick()) return;
        MMKVUtils.saveEventData(Constants.EventKey.APP_UPDATE_START);
        // Checked again at click time. In browser mode with no local APK, the URL opens
        // externally; otherwise the flow goes through the permission request and then
        // startDownload.
        checkLocalApk();
        if (Empty.check(localApkPath) && browserMode) {
            Kits.App.openBrowser(activity, data.update_url);
        } else {
            requestStoragePermission();
        }
    }

    private void onCancelClick(View view) {
        MMKVUtils.saveEventData(Constants.EventKey.APP_UPDATE_CANCEL);
        dismiss();
    }

    private void onDialogDismiss(DialogInterface dialogInterface) {
        dialogShowing = false;
        // Pending dialogs are served in this order: a deferred real-name dialog first, then a
        // pending compliance dialog, otherwise the queue. The real-name dialog gets record false
        // so its stored pay data and bonus are reused.
        if (RealNameDialog.pendingShow) { // 有待显示的实名弹窗
            new RealNameDialog().showAuthDialog(null, false, "",false);
        } else if (ComplianceDialog.pending) {
            ComplianceDialog.show("");
        } else {
            DialogQueue.showNext();
        }

        // Closing the dialog in any way stops the download and the progress timer.
        if (downloadManager != null) downloadManager.cancel();
        cancelProgressTask();
    }

    public final void dismiss() {
        // Clears the flag before dismissing; the dismiss listener clears it again.
        dialogShowing = false;
        if (dialog != null) dialog.dismiss();
    }

    private void updateSpeed(double progressMb, double totalMb, double speed) {
        if (percentText != null) percentText.setText(progressMb + "M/" + totalMb + "M");
        LogTool.w("当前每秒下载速度：" + speed + "M/S");

        // Runs on the main thread. When downloading is set, this tick leaves the speed text
        // unchanged and clears the flag, so later ticks show the speed.
        if (speedText != null && !downloading) speedText.setText(speed + "M/S");

        downloading = false;

        // Becomes the baseline for the next tick's speed.
        downloadedMb = progressMb;

        // Each tick with zero speed adds one to the counter; checkZeroSpeed restarts the download
        // once it reaches five.
        if (speed == 0) zeroSpeedCount++;

        checkZeroSpeed();
    }
}
