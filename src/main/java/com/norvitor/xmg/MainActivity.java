/*
 * Runs an HTML game inside a native game runtime and links it to an account and payment SDK.
 * onCreate sets the SDK callbacks and starts the SDK; agreeing to its privacy prompt starts login.
 * It then configures the runtime, registers the named JavaScript handlers, and builds the game
 * URL, using cutout insets where it can. The game loads behind a background image and a snow
 * overlay. Login results reach the page through "HotGame_Login" once the page has called
 * "HGSDK_JsReady", and payment requests need the login data kept in dataBean. Lifecycle callbacks
 * are passed on to the SDK.
 */
package com.norvitor.xmg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayExtData;
import com.beldano.sdk.callback.AwPrivacyListener;
import com.beldano.sdk.callback.ExitListener;
import com.beldano.sdk.callback.LoginListener;
import com.beldano.sdk.callback.PayListener;
import com.beldano.sdk.callback.UserAuthListener;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Static handle to the live instance, used by the privacy callback and the "HGSDK_Login"
     * handler to call Login().
     */
    public static MainActivity _mainActivity;
    public ImageView _imageView;
    /**
     * Set by the page's "HGSDK_JsReady" call and read on the login timer's thread.
     */
    public boolean _jsReady = false;
    public static boolean _loginSuf = false;
    public static boolean _inLogin = false;
    public static boolean _initSuf = false;
    /**
     * Static, so it outlives the activity. InitParams resets it before loadGame appends to it;
     * without that reset, a recreated activity would append the query parameters a second time.
     */
    public static String _curUrl = BuildConfig.GAME_URL + "?g_name=";
    public static NorviTor mInstance;

    private String _account;
    private String _token;
    private JSONObject _userInfo = null;
    public SnowView _snow;
    /**
     * Login data from the SDK. It is non-null only between onLoginSuccess and onLogout, and PaySuf
     * refuses payment while it is null.
     */
    private LoginResultBean.DataBean dataBean;
    private Timer _loginTimer;
    private EgretNativeAndroid nativeAndroid;
    private final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _mainActivity = this;
        // Resets the statics first, since they may still hold values from an earlier instance in
        // the same process.
        InitParams();
        NorviTor.getInstance().onCreate(this);
        mInstance = NorviTor.getInstance();
        mInstance.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(LoginResultBean.DataBean data) {
                dataBean = data;
                _account = data.account;
                _token = data.token;
                // Built by joining strings. For example, account "a1" and token "t9" give
                // {"account":"a1","token":"t9"}.
                String loginJson = "{\"account\":\"" + _account + "\",\"token\":\"" + _token + "\"}";
                _loginSuf = true;
                _inLogin = false;
                // Login can finish before the page reports ready. Poll every 100 ms on the timer
                // thread, deliver exactly once, then cancel; onDestroy cancels a timer still polling.
                final Timer timer = _loginTimer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (_jsReady) {
                            Log.i(TAG, "onJSLogin");
                            nativeAndroid.callExternalInterface("HotGame_Login", loginJson);
                            timer.cancel();
                            Log.i(TAG, "onJSLoginEnd");
                        }
                    }
                }, 1, 100);
            }

            @Override
            public void onLogout(int i) {
                // Clearing dataBean makes later "HGSDK_PaySuf" requests stop at the not-logged-in
                // toast.
                dataBean = null;
                _loginSuf = false;
                nativeAndroid.callExternalInterface("HotGame_Logout", "");

            }
        });
        // Each payment outcome only shows a toast; success, failure and cancel each have their own
        // message.
        mInstance.setPayListener(new PayListener() {
            @Override
            public void onSuccess(String cpOrderId, String s1, String amount) {
                ToastUtils.show("支付成功", MainActivity.this);
            }

            @Override
            public void onFail(String cpOrderId, String s1, String amount, String reason) {
                ToastUtils.show("支付失败", MainActivity.this);
            }

            @Override
            public void onCancel(String cpOrderId) {
                ToastUtils.show("支付取消", MainActivity.this);
            }
        });
        mInstance.setUserAuthListener(new UserAuthListener() {
            @Override
            public void isAuth(int i, int i1, int i2, String s) {

            }
        });
        // Agreeing to the privacy prompt starts login at once; rejecting it only shows a toast.
        mInstance.init(this,  new AwPrivacyListener() {
            @Override
            public void onAgree() {
                _mainActivity.Login();
            }

            @Override
            public void onReject() {
                ToastUtil.toast("onReject");
            }
        });
        nativeAndroid = new EgretNativeAndroid(this);
        // Without OpenGL ES 2.0, onCreate stops here, so no JavaScript handlers are registered and
        // no game is loaded.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;

        // The handlers are registered before checkLoadWeb, so they are in place before the game
        // URL is loaded.
        this.setExternalInterfaces();
        checkLoadWeb();
    }

    protected void checkLoadWeb() {
        // On Android 9 and later, cutout data is read inside a posted task, once the window is
        // attached and its insets exist. Older versions load with no inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final View decorView = getWindow().getDecorView();
            decorView.post(() -> {
                int safeInsetTop = 0;
                int screenHeight = 0;

                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                // The window insets may lack the cutout. On Android 10 and later, the display's
                // own cutout and real screen height are used instead.
                if (displayCutout == null) {
                    // 窗口未提供刘海信息时从 Display 获取
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Display display = getWindowManager().getDefaultDisplay();
                        DisplayCutout cutout = display.getCutout();
                        if (cutout != null) {
                            DisplayMetrics metric = new DisplayMetrics();
                            display.getRealMetrics(metric);
                            //获取安全区域距离屏幕顶部的距离
                            safeInsetTop = cutout.getSafeInsetTop();
                            screenHeight = metric.heightPixels;
                        }
                    }
                } else {
                    //获取安全区域距离屏幕顶部的距离
                    safeInsetTop = displayCutout.getSafeInsetTop();
                    // Here the height is the decor view's measured height, not the display's real
                    // height used in the branch above.
                    screenHeight = decorView.getMeasuredHeight();
                }

                // Both values must be positive; otherwise the game loads as if there were no
                // cutout.
                if (safeInsetTop > 0 && screenHeight > 0) {
                    Log.e("TAG", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + safeInsetTop);

                    loadGame(safeInsetTop, screenHeight);
                } else {
                    Log.e("TAG", "不是刘海屏");
                    loadGame(0, 0);
                }
            });
        } else {
            loadGame(0, 0);
        }
    }

    protected void loadGame(int safeInsetTop, int screenHeight) {
        // For example, package p, version 100 and an inset of 80 on a 2340-pixel screen give
        // GAME_URL + "?g_name=p&version=100&safe_inset_top=80&safe_inset_height=2340".
        _curUrl += getPackageName();
        _curUrl += "&version=" + getVersionCode();

        // An inset of 0 or 1 adds no parameters.
        if (safeInsetTop > 1) {
            _curUrl += "&safe_inset_top=" + safeInsetTop;
            _curUrl += "&safe_inset_height=" + screenHeight;
        }
        // If initialization fails, the method shows a toast and returns, and the content view is
        // never set.
        if (!nativeAndroid.initialize(_curUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        FrameLayout frame = nativeAndroid.getRootFrameLayout();
        _imageView = new ImageView(this);
        _imageView.setVisibility(View.VISIBLE);
        _imageView.setAlpha(1f);//设置透明度
        // BG_TAG names a drawable that is looked up by name; Common gives 0 if no such drawable
        // exists.
        _imageView.setImageDrawable(getResources().getDrawable(Common.getDrawable(this, BuildConfig.BG_TAG)));
        frame.addView(_imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _snow = new SnowView(this);

        // The snow view is added after the background image, so it draws above it. HideInitLoading
        // later removes both.
        frame.addView(_snow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(frame);
    }

    /**
     * Resets the static login and URL state. onCreate calls it before anything appends to _curUrl.
     */
    public void InitParams() {
        _curUrl = BuildConfig.GAME_URL + "?g_name=";
        _jsReady = false;
        _loginSuf = false;
        _inLogin = false;
        _initSuf = false;
        _userInfo = null;
    }

    /***************** 游戏业务逻辑 *********************/
    public void Login() {
        Log.i(TAG, "Login");
        // The result comes back through the LoginListener set in onCreate.
        NorviTor.getInstance().startLogin();
    }

    @Override
    protected void onStart() {
        super.onStart();
        NorviTor.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NorviTor.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NorviTor.getInstance().onStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NorviTor.getInstance().onPause(this);
        nativeAndroid.pause();
        // The screen stays on only while the activity is resumed: onResume sets the flag and
        // onPause clears it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NorviTor.getInstance().onResume(this);
        nativeAndroid.resume();
        //保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NorviTor.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_loginTimer != null) _loginTimer.cancel();
        NorviTor.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NorviTor.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NorviTor.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // dispatchKeyEvent consumes back-key down events with repeat count 0 before they get here.
        // So this dialog only sees back presses that dispatchKeyEvent passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setTitle("确认退出游戏吗？")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    nativeAndroid.exitGame();
                                    finish();
                                    // The process is killed right after the game runtime exits and
                                    // the activity finishes.
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }

                            })
                    .setNegativeButton("返回",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            })
                    .show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setExternalInterfaces() {
        // Handlers are keyed by name; the page triggers each one by calling that name with a
        // string message.
        nativeAndroid.setExternalInterface("HGSDK_JsReady", (String message) -> _jsReady = true);
        nativeAndroid.setExternalInterface("sendToNative", (String message) -> {

            Log.d(TAG, "Get message: " + message);
            // Echoes each message back to the page through "sendToJS", with "Get message: " in
            // front.
            nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
        });

        /**
         * 监听HTML游戏运行状态，收到状态后隐藏加载界面
         */
        nativeAndroid.setExternalInterface("@onState", (String message) -> {
            Log.e(TAG, "Get @onState: " + message);
            // Any state message, whatever it says, starts the fade-out of the loading overlay.
            HideInitLoading();
        });
        /**
         * 监听HTML游戏运行错误
         */
        nativeAndroid.setExternalInterface("@onError", (String message) -> Log.e(TAG, "Get @onError: " + message));

        /**
         *  监听HTML游戏运行时发生的JavaScript错误
         */
        nativeAndroid.setExternalInterface("@onJSError", (String message) -> Log.e(TAG, "Get @onJSError: " + message));

        /**
         * 监听HTML游戏调用原生登录
         */
        nativeAndroid.setExternalInterface("HGSDK_Login", (String message) -> _mainActivity.Login());

        /**
         * 监听HTML游戏调用原生侧的复制到系统剪切板
         */
        nativeAndroid.setExternalInterface("Copy", (String text) -> {
            try {
                // Any exception while copying is ignored, so the page gets no sign that the copy
                // failed.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData textCd = ClipData.newPlainText("Label", text);
                clipboardManager.setPrimaryClip(textCd);
            } catch (Exception e) {
            }
        });
        /**
         * 登录成功日志
         */
        LoginLog();
        /**
         * 注册日志
         */
        RegisterLog();
        /**
         * 升级日志
         */
        LevelUpLog();
        /***
         * 注销日志
         */
        Logout();
        /**
         * 发起支付
         */
        PaySuf();
    }

    /**
     * 登录成功之后进入游戏日志
     **/
    private void LoginLog() {
        nativeAndroid.setExternalInterface("HGSDK_LoginLog", (String msg) -> {
            try {
                // Keeps the parsed player info for the logout log. If the message lacks "serverid"
                // or "roleid", JSONException is thrown after _userInfo has already been replaced,
                // and enterGameMain is skipped.
                _userInfo = new JSONObject(msg);
                Log.e(TAG, "LoginLog:" + _userInfo);
                NorviTor.getInstance().enterGameMain(_userInfo.getString("serverid"), _userInfo.getString("roleid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /** 上报注册日志 **/
    private void RegisterLog() {
        nativeAndroid.setExternalInterface("HGSDK_RegisterLog", (String msg) -> {
            try {
                // Register messages are only parsed and logged; invalid JSON just prints a stack
                // trace.
                JSONObject jsonObject = new JSONObject(msg);
                Log.e(TAG, "RegisterLog:" + jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 上报升级日志
     **/
    private void LevelUpLog() {
        nativeAndroid.setExternalInterface("HGSDK_LevelUpLog", (String msg) -> {
            try {
                // Like RegisterLog, level-up messages are only parsed and logged.
                JSONObject jsonobj = new JSONObject(msg);
                Log.e(TAG, "LevelUpLog:" + jsonobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 退出登录
     **/

    private void Logout() {
        // Only logs the last player info from "HGSDK_LoginLog", which is null if none came. It
        // neither logs out of the SDK nor clears any state.
        nativeAndroid.setExternalInterface("HGSDK_Logout", (String msg) ->
                Log.e(TAG, "LogoutLog:" + _userInfo)
        );
    }


    /**
     * 根据游戏传来的订单信息发起支付
     **/
    private void PaySuf() {
        nativeAndroid.setExternalInterface("HGSDK_PaySuf", (String msg) -> {
            Log.e(TAG, "HGSDK_PaySuf:" + msg);
            try {
                // onLoginSuccess sets dataBean and onLogout clears it, so payment needs a current
                // login.
                if (dataBean == null) {
                    ToastUtil.toast("未登录");
                    return;
                }
                JSONObject jsonobj = new JSONObject(msg);
                PayData payData = new PayData();
                // The amount is read as an integer and sent as text, so 600 becomes "600". A
                // missing field or a value that is not a number throws JSONException, and no
                // payment starts.
                payData.amount = "" + jsonobj.getInt("amount");
                payData.goodsName = jsonobj.getString("goodsName");
                payData.goodsId = jsonobj.getString("goodsId");
                payData.amount_unit = jsonobj.getString("amount_unit");
                payData.notify_url = jsonobj.getString("notify_url");
                payData.orderNum = jsonobj.getString("orderId");
                // The payer id is the SDK account from login, not a value sent by the page.
                payData.site_uid = dataBean.account;
                PayExtData payExtData = new PayExtData();
                payExtData.server_id = jsonobj.getString("serverId");
                payExtData.role_id = jsonobj.getString("roleId");
                // The server and role ids travel as a JSON string in ext. The page's orderId fills
                // both orderNum and extras_params.
                payData.ext = FastJsonUtils.toJson(payExtData);
                payData.extras_params = jsonobj.getString("orderId");
                Log.e(TAG, "payData:" + payData);
                NorviTor.getInstance().pay(payData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press is handled here. It opens the SDK's exit flow,
        // whose outcome is only logged.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            NorviTor.getInstance().exit(MainActivity.this, new ExitListener() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "exit: dispatchKeyEvent Success");
                }

                @Override
                public void onCancel() {
                    Log.e(TAG, "exit: dispatchKeyEvent onCancel");
                }
            });
            return true;

        }
        return super.dispatchKeyEvent(event);
    }


    private int getVersionCode() {
        // Stays 0 if the package lookup fails, which puts "&version=0" in the URL.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void HideInitLoading() {
        // Fades the background image from full to 10% opacity over 500 ms. When the fade ends,
        // both the image and the snow view are removed from the root frame; the snow view is not
        // faded.
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.1f);
        alpha.setDuration(500);
        this._imageView.startAnimation(alpha);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FrameLayout frame = nativeAndroid.getRootFrameLayout();
                frame.removeView(_imageView);
                frame.removeView(_snow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
