/*
 * Shows a dialog built from an inflated layout or a ready view and keeps its bottom system UI
 * hidden when it opens and closes. Builder collects the content view, context, size, gravity, dim
 * amount, cancel behaviour and window animation. create() looks up the dialog style and passes the
 * builder to the constructor, which copies its values into fields. onCreate writes those values
 * into the window's layout params. show and dismiss make the window non-focusable around the super
 * call, hide the bottom UI, restore focusability, and report the event to DialogReporter by tag.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SystemBarUtil;

import report.DialogReporter;

/**
 * 自定义弹出框
 */
public class CustomDialog extends Dialog {
    public final View contentView;
    public final boolean cancelable;
    public final int height, width, windowAnimations;
    public final int gravity;
    /**
     * Set to true by the only constructor, so the focus and system-bar handling in show and
     * dismiss runs whenever a window exists.
     */
    public final boolean fullScreen;
    /**
     * Read only in onCreate, so changing it after the dialog has been created does not reach the
     * window.
     */
    public float dimAmount;
    public String tag;

    /**
     * Fields are public and read directly by the CustomDialog constructor; every setter returns
     * this so calls can be chained before create().
     */
    public static final class Builder {
        public boolean cancelable = false;
        public int gravity = Gravity.CENTER;
        public int height = WindowManager.LayoutParams.WRAP_CONTENT; // 默认宽高为自适应。
        public int width = WindowManager.LayoutParams.WRAP_CONTENT; // 默认宽高为自适应。
        public float dimAmount = 0.3f; // 背景变暗程度
        public final String tag;
        /**
         * Left at 0 unless set, and onCreate treats 0 as "keep the style's default animation".
         */
        public int windowAnimations;


        /**
         * If the context counts as destroyed, NorviTor.mActivity is used instead; if that is
         * destroyed too, the builder keeps the given context and view stays null.
         */
        public Builder(Context context, String layout, String tag) {
            this.tag = tag;
            this.context = context;
            if (ContextUtil.isDestroy(context)) {
                LogTool.e("context is null/destroy!");
                if (ContextUtil.isDestroy(NorviTor.mActivity)) return;
                this.context = NorviTor.mActivity;
            }
            // The layout is a resource name resolved at runtime and inflated with no parent, so
            // the root's own layout params are dropped; the dialog size comes from width and
            // height applied in onCreate instead.
            this.view = LayoutInflater.from(this.context).inflate(ResourceUtil.getLayoutId(this.context, layout), null);
        }

        /**
         * The given view is used as is, not inflated; if both contexts count as destroyed the
         * early return leaves view null even though one was passed.
         */
        public Builder(Context context, View view, String tag) {
            this.tag = tag;
            this.context = context;
            if (ContextUtil.isDestroy(context)) {
                LogTool.e("context is null/destroy!");
                if (ContextUtil.isDestroy(NorviTor.mActivity)) return;
                this.context = NorviTor.mActivity;
            }
            this.view = view;

        }

        /**
         * Looks the id up inside the builder's view, so it must be called after construction and
         * before create(); a null view or an unknown id is silently ignored.
         */
        public Builder setOnClickListener(@IdRes int id, View.OnClickListener listener) {
            View view = this.view;
            if (view != null) {
                view = view.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
            return this;
        }

        /**
         * The id must name a CheckBox, since the found view is assigned to a CheckBox; a missing
         * view or id is ignored as in setOnClickListener.
         */
        public Builder setOnCheckedChangeListener(@IdRes int id, CompoundButton.OnCheckedChangeListener listener){
            View view = this.view;
            if (view != null) {
                CheckBox checkBox = view.findViewById(id);
                if (checkBox != null) {
                    checkBox.setOnCheckedChangeListener(listener);
                }
            }
            return this;
        }

        public Builder setCancelable(boolean enable) {
            this.cancelable = enable;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }


        public Builder setWindowAnimations(int windowAnimations) {
            this.windowAnimations = windowAnimations;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Converts to pixels when called, e.g. setWidthDp(300) stores DensityUtil.dp2px(300),
         * replacing any earlier setWidth value.
         */
        public Builder setWidthDp(int width) {
            this.width = DensityUtil.dp2px(width);
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }


        /**
         * May be swapped for NorviTor.mActivity by a constructor; it is used for inflation, the
         * style lookup and as the Dialog's context.
         */
        public Context context;
        public View view;

        /**
         * The style is looked up by name in the builder's context, so the resource must exist in
         * the app that hosts this code.
         */
        public CustomDialog create() {
            return new CustomDialog(this,
                    ResourceUtil.getStyleId(context, "aw_DialogAppTheme"));
        }

    }

    /**
     * Values are copied once, so changing the builder after create() does not affect this dialog.
     */
    public CustomDialog(Builder builder, int style) {
        super(builder.context, style);
        this.contentView = builder.view;
        this.cancelable = builder.cancelable;
        this.height = builder.height;
        this.width = builder.width;
        this.windowAnimations = builder.windowAnimations;
        this.fullScreen = true;
        this.gravity = builder.gravity;
        this.tag = builder.tag;
        dimAmount = builder.dimAmount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.contentView);
        // One flag controls both the back key and touches outside the dialog: with the default
        // false, neither closes it.
        setCancelable(this.cancelable);
        setCanceledOnTouchOutside(this.cancelable);
        Window window = getWindow();
        if (window != null) {
            if (windowAnimations != 0) {
                window.setWindowAnimations(this.windowAnimations);
            }
            // The params are edited in place and only take effect when passed back through
            // setAttributes.
            WindowManager.LayoutParams p = window.getAttributes();
            p.dimAmount = dimAmount;
            p.gravity = gravity;
            p.height = height;
            p.width = width;
            window.setAttributes(p);
            // Without FLAG_DIM_BEHIND the dimAmount set above would have no visible effect.
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void show() {
        // Nothing is shown or reported when NorviTor.mActivity counts as destroyed, whatever context
        // the dialog was built with.
        if (ContextUtil.isDestroy(NorviTor.mActivity))return;
        Window window = getWindow();
        if (fullScreen && window != null) {
            // The window is added while it cannot take focus; the bottom UI is hidden on the
            // dialog first, and only then is focus allowed back so the dialog receives input.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        if (fullScreen && window != null) {
            SystemBarUtil.hideBottomUIMenu(this);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // Reported on every show call that passes the activity check, including repeated calls on
        // an already showing dialog.
        DialogReporter.reportShow(this, tag);
    }


    @Override
    public void dismiss() {
        Window window = getWindow();
        // The same non-focusable wrap is used around dismiss, and skipped entirely once
        // NorviTor.mActivity is destroyed.
        if (!ContextUtil.isDestroy(NorviTor.mActivity) && fullScreen && window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.dismiss();
        if (!suppressReport) {
            DialogReporter.reportDismiss(tag);
        }
        if (!ContextUtil.isDestroy(NorviTor.mActivity) && fullScreen && window != null) {
            SystemBarUtil.hideBottomUIMenu(this);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
    public boolean shown;
    /**
     * When true, dismiss closes the dialog without reporting it; volatile so a value set on
     * another thread is seen by dismiss.
     */
    public volatile boolean suppressReport;

}
