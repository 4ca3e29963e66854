/*
 * Copies view ids of the generated R class into constant fields under the names the code uses, so
 * callers read them as ViewIds fields.
 */
package com.valvaza.news;

import com.valvaza.newspro.R;

/** Ids of views that the code finds by id, under the names it uses. */
public final class ViewIds {
    public static final int btn_sound_quiet_view = R.id.btn_sound_quiet_view;
    public static final int configButton = R.id.configButton;
    public static final int ibtn_back = R.id.ibtn_back;
    public static final int iv_back = R.id.iv_back;
    public static final int pb_ad = R.id.pb_ad;
    public static final int rv_short_video = R.id.rv_short_video;
    public static final int rv_task_list = R.id.rv_task_list;
    public static final int tv_amount = R.id.tv_amount;
    public static final int tv_apply = R.id.tv_apply;
    public static final int tv_coin_count = R.id.tv_coin_count;
    public static final int tv_rate = R.id.tv_rate;
    public static final int user_error_reason = R.id.user_error_reason;
    public static final int user_error_reason_bottom = R.id.user_error_reason_bottom;
    public static final int user_error_title_top = R.id.user_error_title_top;

    /**
     * Private, so no instance can be made from outside; the class only holds constants.
     */
    private ViewIds() {
    }
}
