package report;

import com.beldano.sdk.util.LogTool;

import app.widget.CustomDialog;

public class DialogReporter {
    public static void reportShow(CustomDialog dialog, String tag) {
        dialog.shown = true;
        LogTool.e("dialog show: " + tag);
    }

    public static void reportDismiss(String tag) {
        LogTool.e("dialog dismiss: " + tag);
    }
}
