package com.valvaza.news.mctutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valvaza.news.mctbase.AppGlobals;
import com.valvaza.news.mctlogin.model.LoginResultBean;

/**
 * The signed-in user, kept in the preferences (keys "user_..."): who it is, its profile and its
 * standing (we-media member, certification, restriction). Logged in means a member id is stored.
 */
public class UserUtils {

    private UserUtils() {
    }

    private static Context context() {
        return AppGlobals.getAppContext();
    }

    private static String text(String key) {
        return SpUtils.getString(context(), key, "");
    }

    private static void put(String key, String value) {
        SpUtils.putString(context(), key, value == null ? "" : value);
    }

    // ---- login ----

    public static void saveLoginResult(LoginResultBean bean) {
        if (bean == null) return;
        Context c = context();
        SpUtils.putInt(c, "user_member_id", bean.getMember_id());
        put("user_member_name", bean.getMember_name());
        put("user_nick_name", bean.getNick_name());
        put("user_head_img", bean.getHead_img());
        put("user_phone", bean.getMobile());
        put("user_phone_area_code", bean.getMobile_area_code());
        put("user_introduction", bean.getIntroduction());
        SpUtils.putInt(c, "user_gender", bean.getGender());
        SpUtils.putBoolean(c, "user_is_media_member", bean.isIs_media_member());
        SpUtils.putInt(c, "user_media_status", bean.getMedia_status());
        SpUtils.putInt(c, "user_certification", bean.getIs_certification());
        put("user_certification_desc", bean.getAccountCertificationDesc());
        SpUtils.putInt(c, "user_risk_status", bean.getRisk_status());
    }

    public static void saveUser(LoginResultBean bean) {
        saveLoginResult(bean);
    }

    /** Forgets the user (the device keeps its own id and settings). */
    public static void logout() {
        Context c = context();
        for (String key : new String[]{"user_member_id", "user_member_name", "user_nick_name", "user_head_img",
                "user_phone", "user_phone_area_code", "user_introduction", "user_gender", "user_is_media_member",
                "user_media_status", "user_media_user_id", "user_certification", "user_certification_desc",
                "user_risk_status", "user_province"}) {
            SpUtils.remove(c, key);
        }
    }

    public static void clearUser() {
        logout();
    }

    public static void clearUserInfo() {
        logout();
    }

    public static void clearLoginInfo() {
        logout();
    }

    public static boolean isLogin() {
        return getUserId() > 0;
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    // ---- who ----

    public static int getUserId() {
        return SpUtils.getInt(context(), "user_member_id", 0);
    }

    public static int userId() {
        return getUserId();
    }

    public static int currentUserId() {
        return getUserId();
    }

    public static Integer getMemberId() {
        return getUserId();
    }

    public static String getMemberName() {
        return text("user_member_name");
    }

    public static String getAccount() {
        return getMemberName();
    }

    public static String getNickName() {
        return text("user_nick_name");
    }

    public static String getNickname() {
        return getNickName();
    }

    public static void setNickName(String name) {
        put("user_nick_name", name);
    }

    public static String getHeadImg() {
        return text("user_head_img");
    }

    public static String getAvatar() {
        return getHeadImg();
    }

    public static String getUserAvatar() {
        return getHeadImg();
    }

    public static void setHeadImg(String url) {
        put("user_head_img", url);
    }

    public static String getPhone() {
        return text("user_phone");
    }

    public static String getPhoneNumber() {
        return getPhone();
    }

    public static Integer getGender() {
        return SpUtils.getInt(context(), "user_gender", 0);
    }

    public static String getIntroduction() {
        return text("user_introduction");
    }

    public static void saveProvince(String province) {
        put("user_province", province);
    }

    public static String getDeviceId() {
        return DeviceIdUtils.getDeviceId(context());
    }

    // ---- standing ----

    public static boolean isWeMedia() {
        return SpUtils.getBoolean(context(), "user_is_media_member", false);
    }

    public static boolean isWemedia() {
        return isWeMedia();
    }

    public static boolean isMediaUser() {
        return isWeMedia();
    }

    public static void setMediaMember(boolean member) {
        SpUtils.putBoolean(context(), "user_is_media_member", member);
    }

    public static void setMediaStatus(int status) {
        SpUtils.putInt(context(), "user_media_status", status);
    }

    public static void setMediaUserId(long id) {
        SpUtils.putLong(context(), "user_media_user_id", id);
    }

    /** A we-media member publishes in two steps (details, then the publish screen). */
    public static boolean needsPublishNextStep() {
        return isWeMedia();
    }

    /** Shown before a name: nothing; the member's status shows as a suffix. */
    public static String getMediaStatusPrefix(int mediaStatus) {
        return "";
    }

    /** " (under review)" while a we-media application is checked (status 1), else nothing. */
    public static String getMediaStatusSuffix(int mediaStatus) {
        return mediaStatus == 1 ? " (under review)" : "";
    }

    public static int getCertification() {
        return SpUtils.getInt(context(), "user_certification", 0);
    }

    public static int getAuthType() {
        return getCertification();
    }

    public static boolean isCertified() {
        return getCertification() > 0;
    }

    public static void setCertification(int certification) {
        SpUtils.putInt(context(), "user_certification", certification);
    }

    public static void setCertificationDesc(String desc) {
        put("user_certification_desc", desc);
    }

    /** The badge of a certified account shows only on certified accounts. */
    public static void showAuthIcon(ImageView view, boolean certified) {
        if (view != null) view.setVisibility(certified ? View.VISIBLE : View.GONE);
    }

    public static void showAuthIcon(ImageView view, int certification) {
        showAuthIcon(view, certification > 0);
    }

    /** Restricted accounts (risk status 3 or 4) may not comment, like or publish. */
    public static boolean isAccountProhibited() {
        if (!isLogin()) return false;
        int risk = SpUtils.getInt(context(), "user_risk_status", 0);
        return risk == 3 || risk == 4;
    }

    public static boolean isProhibited() {
        return isAccountProhibited();
    }

    public static boolean isAccountBanned() {
        return isAccountProhibited();
    }

    /** The name the user is shown by. */
    public static String getUserName() {
        return getNickName();
    }
}
