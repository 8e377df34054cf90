/*
 * Shows the customer-service contacts from Constants.KEFU_BEAN, appending each value after the
 * label already in its row; a subclass reuses the layout and changes its text after show.
 */
package app.dialog;

import android.app.Activity;
import android.widget.TextView;

import app.widget.CustomDialog;

import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.ResourceUtil;

/**
 * 联系客服: the config's customer-service contacts.
 */
public class ServiceDialog {
    public CustomDialog dialog;

    public void show(Activity activity) {
        if (ContextUtil.isDestroy(activity)) return;
        // The class name is taken at run time, so a subclass passes its own name rather than
        // ServiceDialog's.
        dialog = new CustomDialog.Builder(activity, "aw_dialog_service", getClass().getName())
                .setWidthDp(320)
                .setOnClickListener(ResourceUtil.getId(activity, "iv_close"), view -> dialog.dismiss())
                .create();
        dialog.show();
        SdkConfigBean.DataBean.KefuBean kefu = Constants.KEFU_BEAN;
        // Without contacts in the config, the rows keep only their labels.
        if (kefu == null) return;
        append(activity, "tv_phone", kefu.phone);
        append(activity, "tv_qq", kefu.qq);
        append(activity, "tv_weixin", kefu.weixin);
        append(activity, "tv_time", kefu.contact_kefu);
    }

    /** The value goes after the row's label. */
    private void append(Activity activity, String id, String value) {
        TextView row = dialog.findViewById(ResourceUtil.getId(activity, id));
        // A null value adds nothing and leaves the bare label.
        row.setText(row.getText() + (value == null ? "" : value));
    }
}
