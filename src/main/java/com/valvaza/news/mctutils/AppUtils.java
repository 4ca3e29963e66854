/*
 * Static helpers used across the app for the soft keyboard, click throttling, toasts, unit
 * conversion, screen and status-bar metrics, the clipboard, language checks and main-thread work.
 * Most helpers get the application context, resources and main handler from AppGlobals through
 * getContext, getResources and getHandler, so AppGlobals must be set up before they are called.
 * The toast methods pass through showToastIfNotEmpty and showToastAuto to showToastWithDuration,
 * and each toast built is kept in the static toast field. isFastClick reads and writes the shared
 * lastClickTime. The methods after the alias marker forward to the ones above.
 */
package com.valvaza.news.mctutils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.statusbar.StatusBarUtil;
import com.valvaza.news.ValvazaApplication;
import com.valvaza.news.mctbase.AppGlobals;
import com.valvaza.newspro.R;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 有关应用程序的实用方法
 */
public class AppUtils {

    /**
     * Time in milliseconds of the last click that isFastClick accepted. A click less than 1000 ms
     * after it counts as fast and leaves the value unchanged.
     */
    public static long lastClickTime;

    /**
     * The toast built most recently by showToast or showToastWithDuration. Each of those calls
     * replaces it.
     */
    public static Toast toast;

    public static long toastStartTime;

    /**
     * Hides the soft keyboard when a touch-down lands outside the focused view, and returns true
     * only when it did so. If any view in tempView contains the touch, the method returns false at
     * once without hiding, so those views act as exemptions. Any action other than ACTION_DOWN
     * returns false.
     */
    public static boolean hideKeyboardOnTouchOutside(Activity activity, MotionEvent event, View... tempView) {
        boolean flag = false;
        // 只传递down事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 判断
            if (tempView != null && tempView.length > 0) {
                for (int i = 0; i < tempView.length; i++) {
                    // 如果点击的是不是输入框或特殊指定的View则隐藏键盘
                    if (!isTouchOutsideView(tempView[i], event)) {
                        //点击了View，不需要隐藏键盘
                        return false;
                    }
                }
            }
            //点击现在不再细分，如输入框下的图片也算
            View v = activity.getCurrentFocus();
            // With no focused view, isTouchOutsideView returns false, so nothing is hidden.
            if (isTouchOutsideView(v, event)) {
                hideSoftKeyboard(v);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 隐藏键盘
     */
    public static boolean hideSoftKeyboard(View v) {
        // Returns the result of hideSoftInputFromWindow, or false when v is null. The input method
        // service comes from the application context, so v only supplies the window token.
        boolean flag = false;
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);//获取隐藏软键盘
            flag = imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);//隐藏软键盘
        }
        return flag;
    }

    /**
     * 判断用户是否登录
     */
    public static boolean isUserLoggedIn(Context mContext, Class<?> login) {
        // The answer comes from the application instance's getAppAwake flag.
        return ValvazaApplication.Companion.getInstance().getAppAwake();
    }

    /**
     * 防止快速点击方法
     */
    public static synchronized boolean isFastClick() {
        boolean isFast = false;
        long currentTime = System.currentTimeMillis();
        // Example: with lastClickTime at 5000, a call at 5600 returns true and keeps 5000. A call
        // at 6000 gives a difference of exactly 1000, so it returns false and stores 6000. Because
        // the method is synchronized, the read and the update of lastClickTime happen together
        // across threads.
        if (currentTime - lastClickTime < 1000) {
            isFast = true;
        } else {
            lastClickTime = currentTime;
        }
        return isFast;
    }

    /**
     * Compares the event's x and y with the view's bounds in window coordinates. The comparisons
     * are strict, so a touch exactly on an edge counts as outside. A null view gives false, which
     * means not outside.
     */
    public static boolean isTouchOutsideView(View view, MotionEvent event) {
        boolean flag = false;
        if (view != null) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域但没有获取焦点
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 判断用户的环境是不是高棉或英文
     *
     * return
     */
    public static boolean isKhmerOrEnglishLocale() {
        // getLanguageCode only ever returns km-KH, zh-Hans or en-US, so this is false only when
        // the language is zh-Hans.
        return LanguageUtils.getLanguageCode().equals("km-KH") || LanguageUtils.getLanguageCode().equals("en-US");
    }

    /**
     * 改变搜索关键字文字颜色
     *
     * @param color      颜色
     * @param text       搜索字符串
     * @param mSearchKey 搜索关键字
     * return
     */
    public static SpannableString highlightText(int color, String text, String mSearchKey) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        if (TextUtils.isEmpty(mSearchKey)) {
            return new SpannableString(text);
        }
        SpannableString result = new SpannableString(text);
        try {
            // mSearchKey is compiled as a regular expression, not as literal text, so characters
            // such as . or * act as pattern syntax. A key that fails to compile is caught below,
            // and the text comes back with no spans.
            Pattern pattern = Pattern.compile(mSearchKey, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(result);
            // Each case-insensitive match gets its own ForegroundColorSpan. For example, the key
            // ab in "Ab xab" colours the ranges 0–2 and 4–6.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                result.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * @param runnable 任务
     *                 延迟执行在主线程中运行任务的实用方法
     */
    public static void runOnMainDelayed(Runnable runnable, int delay) {
        // Posts to the main handler from AppGlobals, with delay in milliseconds. The task always
        // runs later, even when this is called on the main thread.
        getHandler().postDelayed(runnable, delay);
    }

    /**
     * 在UI线程中运行任务
     */
    public static void runOnUiThread(Runnable runnable) {
        // Runs the task inline when the calling thread's id equals the stored main thread id, and
        // otherwise posts it to the main handler. On the main thread, the task therefore finishes
        // before this method returns.
        if (android.os.Process.myTid() == getMainThreadId()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    public static int px2dp(int px) {
        float scale = getResources().getDisplayMetrics().density;//获取屏幕密度的密度
        // Adding 0.5 before the int cast rounds to the nearest value. For example, 25 px at
        // density 2.0 gives 12.5 + 0.5 = 13.0, so the result is 13.
        return (int) (px / scale + 0.5f);
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until it reaches an Activity. Returns null
     * for a null context, or when the chain ends in a context that is neither an Activity nor a
     * wrapper.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void resetScreenBrightness(Activity activity) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE removes the window's own brightness override, so the system
        // brightness applies again. The attributes take effect only when passed back through
        // setAttributes.
        attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * Sets the view's layout height to the status-bar height on KitKat and later, or to 0 below
     * that. v must already have LayoutParams, or params.height throws a NullPointerException.
     */
    public static void setViewHeightToStatusBar(Context context, View v) {
        if (v != null) {
            int height = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 获取状态栏高度
                height = getStatusBarHeight(context);
            }
            // 改变view的高度
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = height;
        }
    }

    /**
     * Clears the system UI flags on the decor view. On KitKat and later, it also calls
     * StatusBarUtil.setTranslucentForImageView with 0 and null. Any exception is caught and
     * ignored.
     */
    public static void resetStatusBarVisibility(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                StatusBarUtil.setTranslucentForImageView(activity, 0, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 打开软键盘
     */
    public static void showSoftKeyboard(View v) {
        // Uses the application context's input method service. v should have focus for
        // showSoftInput to open the keyboard.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.RESULT_SHOWN);
    }

    /**
     * Shows a long, centred toast from a string resource, with 17 sp message text, and stores it
     * in the toast field. The text size is changed only when getView returns a view; newer
     * platforms return null for text toasts, and then the default style stays.
     */
    public static void showToast(int res) {
        FontInitializer.initAppServices();
        toast = Toast.makeText(getContext(), res, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = toast.getView();
        if (view != null) {
            TextView message = (TextView) view.findViewById(android.R.id.message);
            message.setTextSize(17);
        }
        toast.show();
    }

    /**
     * @param msg 显示一个带有Toast信息字符串
     */
    public static void showToast(String msg) {
        // Follows the same steps as the resource overload, but takes a literal message.
        FontInitializer.initAppServices();
        toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = toast.getView();
        if (view != null) {
            TextView message = (TextView) view.findViewById(android.R.id.message);
            message.setTextSize(17);
        }
        toast.show();
    }

    /**
     * 显示一个带有Toast信息字符串
     */
    public static void showToastWithDuration(String msg, int duration) {
        // Unlike showToast, this keeps the default gravity. duration goes straight to makeText, so
        // it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        FontInitializer.initAppServices();
        toast = Toast.makeText(getContext(), msg, duration);
        View view = toast.getView();
        if (view != null) {
            TextView message = (TextView) view.findViewById(android.R.id.message);
            message.setTextSize(17);
        }
        toast.show();
    }

    /**
     * 自动计算Toast显示时间
     *
     * @param msg 显示的字符串
     */
    public static void showToastAuto(String msg) {
        // Picks the duration from the message length: en-US allows up to 16 characters for a short
        // toast, and every other language code allows 8. For example, a 12-character message is
        // short in en-US but long in km-KH or zh-Hans. msg must not be null.
        if (LanguageUtils.getLanguageCode().equals("en-US")) {
            if (msg.length() <= 16) {
                AppUtils.showToastWithDuration(msg, Toast.LENGTH_SHORT);
            } else {
                AppUtils.showToastWithDuration(msg, Toast.LENGTH_LONG);
            }
        } else {
            if (msg.length() <= 8) {
                AppUtils.showToastWithDuration(msg, Toast.LENGTH_SHORT);
            } else {
                AppUtils.showToastWithDuration(msg, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 显示一个带有Toast消息中的资源String
     *
     * @param id resouce id
     */
    public static void showToastResource(int id) {
        // Looks up the string and passes it to showToastIfNotEmpty, so an empty resource string
        // shows nothing.
        showToastIfNotEmpty(AppUtils.getString(id), Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个短暂带有Toast消息文本的
     *
     * @param msg Toast信息
     */
    public static void showShortToast(String msg) {
        showToastIfNotEmpty(msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param msg      Toast信息
     * @param duration 时间
     *                 仅当Toast传递消息不是null或空字符串时才显示。
     */
    public static void showToastIfNotEmpty(String msg, int duration) {
        // Null or empty text returns without a toast. Otherwise the text goes to showToastAuto,
        // which sets the duration from the message length.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showToastAuto(msg);
    }

    /**
     * 安全的显示toast(toast时发生了队列运行时异常显示)。
     */
    public static void showToastSafe(String msg) {
        // If showing throws, as it does on a thread without a Looper, the catch block prepares a
        // Looper on the current thread, shows the toast again and enters Looper.loop. Looper.loop
        // blocks that thread while it processes messages.
        try {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            showToastAuto(msg);
        } catch (Exception e) {
            Looper.prepare();
            showToastAuto(msg);
            Looper.loop();
        }
    }

    /**
     * 同时在UI线程上显示Toast。
     */
    public static void showToastOnUiThread(final String msg) {
        // Always posts to the main handler, so the toast appears after the current main-thread
        // message, even when called from the main thread. The empty-text check runs inside the
        // posted task.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                showToastAuto(msg);
            }
        });
    }

    /**
     * Returns file size
     */
    public static String formatFileSize(long filesize) {
        // Zero or negative sizes return an empty string. Below 1024 the byte count is shown with
        // the suffix b. KB and MB use the pattern ####.00: for example, 1536 gives 1.5, shown as
        // 1.50KB, and 5242880 gives 5.00MB. Sizes of 1073741824 and above return an empty string.
        if (filesize <= 0) {
            return "";
        }
        DecimalFormat df = new DecimalFormat("####.00");
        if (filesize < 1024) {
            return filesize + "b";
        } else if (filesize < 1048576) {
            return df.format(filesize / 1024.0f) + "KB";
        } else if (filesize < 1073741824) {
            return df.format(filesize / 1024.0f / 1024.0f) + "MB";
        } else if (filesize < 0) {
            return df.format(filesize / 1024.0f / 1024.0f / 1024.0f) + "GB";
        } else {
            return "";
        }
    }

    public static int sp2px(float sp) {
        // Uses scaledDensity, so the user's font-size setting is included. For example, 14 sp at
        // scaledDensity 3.0 gives 42.5, which the cast turns into 42.
        float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Does nothing unless the view's LayoutParams are RelativeLayout.LayoutParams. A null anchor
     * removes the LEFT_OF rule; otherwise the rule points at the anchor's id, so the anchor needs
     * a real id in the same RelativeLayout. Calling setLayoutParams again asks for a new layout
     * pass.
     */
    public static void setLeftOf(View view, View anchorView) {
        if (!(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (anchorView == null) {
            params.removeRule(RelativeLayout.LEFT_OF);
        } else {
            params.addRule(RelativeLayout.LEFT_OF, anchorView.getId());
        }

        view.setLayoutParams(params);
    }

    /**
     * Opens the system details screen for this app, using a package: URI built from the context's
     * package name.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Puts content on the primary clip as plain text with the label Label, then shows the
     * copy_success toast.
     */
    public static void copyToClipboard(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        clipboard.setPrimaryClip(clip);
        AppUtils.showToast(R.string.copy_success);
    }

    /**
     * Works like copyToClipboard, but the toast text comes from resID.
     */
    public static void copyToClipboardWithMessage(Context context, String content, int resID) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        clipboard.setPrimaryClip(clip);
        AppUtils.showToast(resID);
    }

    public static int dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest value by adding 0.5 before the cast. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static float dpToPxFloat(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Keeps the 0.5 offset but does not truncate, so 10 dp at density 2.0 returns 20.5.
        return dp * scale + 0.5f;
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static Context getContext() {
        // Every helper here without a Context parameter reaches the app through this call. It
        // returns whatever context AppGlobals holds, which LanguageUtils.updateStatusBarStyle can
        // replace.
        return AppGlobals.getAppContext();
    }

    public static Handler getHandler() {
        return AppGlobals.getMainHandler();
    }

    public static long getMainThreadId() {
        // runOnUiThread compares this value with android.os.Process.myTid.
        return AppGlobals.getMainThreadId();
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // Returns the platform navigation_bar_height dimension when an identifier for
        // config_showNavigationBar is found. When that identifier is 0, the result is 0.
        if (context.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height",
                    "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return result;
        }
    }

    /**
     * 非WIFI下处理图片下载
     */
    public static int getImageLoadMode(Context context) {
        // On Wi-Fi the mode is 3. Off Wi-Fi it comes from the stored not_wifi_image_mode
        // preference, which also defaults to 3 when unset.
        int mode = 3;
        if (!NetworkUtils.isWifi(context)) {//wifi设置
            mode = SpUtils.getInt(context, "not_wifi_image_mode", 3);
        }
        return mode;
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * @param context 上下文
     *                获取屏幕的显示密度。
     */
    public static float getDensity(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * 获取屏幕高度，单位像素 return 屏幕高度
     */
    public static int getScreenHeightPixels(Context context) {
        // getMetrics reports the height usable by the app, so this can be smaller than
        // getRealScreenHeight.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    // 获取真实的屏幕高度，包含虚拟键盘
    public static int getRealScreenHeight(Activity activity) {

        // getRealMetrics first appeared in API 17, so earlier versions fall back to
        // getScreenHeight.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            return (int) dm.heightPixels;
        } else {
            return getScreenHeight();
        }
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    /**
     * 获取屏幕的宽度，单位像素 return 屏幕的宽度
     */
    public static int getScreenWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        // The dimension is looked up by name, and an identifier of 0 means it was not found, so
        // the result stays 0 pixels.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        // formatArgs fill the format specifiers in the resource string, as with String.format.
        return getResources().getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            // Any failure in the package lookup is printed, and 1.0.0 is returned instead.
            e.printStackTrace();
            return "1.0.0";
        }
    }

    //method for setting the full screen in-app

    public static void setFullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, this hides both the status bar and the navigation bar and lays
            // content out behind them. Without an immersive flag, the platform shows the bars
            // again on the next user touch.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Returns whether any part of the view is visible, using getLocalVisibleRect, which overwrites
     * the screen-sized Rect. context must be an Activity, because it is cast to one. As a side
     * effect, the view's tag is set to its y position in the window, as an Integer.
     */
    public static boolean isViewInScreen(Context context, View view, int bottomHeightNeed) {
        if (context == null) {
            return false;
        }
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        int right = point.x;
        int bottom = point.y;
        Rect rect = new Rect(0, 0, right, bottom);
        int[] location = new int[2];
        location[1] += AppUtils.dp2px(bottomHeightNeed);
        view.getLocationInWindow(location);
        view.setTag(location[1]);
        if (view.getLocalVisibleRect(rect)) {
            return true;
        } else {
            return false;
        }
    }

    // The names the callers use for the methods above.

    public static Context getAppContext() {
        return getContext();
    }

    public static Handler getMainHandler() {
        return getHandler();
    }

    public static int dpToPx(int dp) {
        return dp2px(dp);
    }

    public static void showTextToast(String msg) {
        showShortToast(msg);
    }

    public static void showToastText(String msg) {
        showShortToast(msg);
    }

    public static void showToastMsg(String msg) {
        showShortToast(msg);
    }

    public static void showLongToast(String msg) {
        showToastIfNotEmpty(msg, Toast.LENGTH_LONG);
    }

    public static void showToastRes(int id) {
        showToastResource(id);
    }

    public static void showShortToastRes(int id) {
        showToastResource(id);
    }

    public static void showShortToastResource(int id) {
        showToastResource(id);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, int delay) {
        runOnMainDelayed(runnable, delay);
    }

    public static void setStatusBarHeight(Context context, View v) {
        setViewHeightToStatusBar(context, v);
    }

    public static boolean isViewVisibleOnScreen(Context context, View view, int bottomHeightNeed) {
        return isViewInScreen(context, view, bottomHeightNeed);
    }

    /** Whether the device has a speech recognizer for the voice input. */
    public static boolean isVoiceInputSupported() {
        return android.speech.SpeechRecognizer.isRecognitionAvailable(getContext());
    }

    /** Whether an activity of this class is alive in the app (the application's ActivityTracker knows them). */
    public static boolean isActivityInStack(Context context, Class<?> activityClass) {
        // Returns false when the application object is not a ValvazaApplication or its tracker is
        // null. Otherwise, the tracker's contains result decides.
        Context app = context.getApplicationContext();
        if (app instanceof com.valvaza.news.ValvazaApplication) {
            com.valvaza.news.mctbase.ActivityTracker tracker = ((com.valvaza.news.ValvazaApplication) app).getActivityTracker();
            return tracker != null && tracker.contains(activityClass);
        }
        return false;
    }

    public static boolean isActivityExists(Context context, Class<?> activityClass) {
        return isActivityInStack(context, activityClass);
    }
}
