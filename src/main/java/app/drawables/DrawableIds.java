/*
 * Maps drawable names to fixed int identifiers, one public constant per drawable, so other code
 * can name a drawable by field rather than by a raw number. The class holds no state and no
 * methods beyond these constants. Their values form two unbroken ascending runs: 0x7f0806f9 to
 * 0x7f080704 for the notification entries and 0x7f080775 to 0x7f0807ed for the tt_ entries, with
 * no value repeated. Because each field is a static final int set from a literal, the compiler
 * copies its value into every class that reads it, so a changed value reaches callers only after
 * they are recompiled.
 */
package app.drawables;

/**
 * Drawable resource IDs.
 */
@SuppressWarnings("unused")
public final class DrawableIds {

    /** @drawable/tt_suggestion_logo */
    public static final int tt_suggestion_logo = 0x7f0807db;
    /** @drawable/tt_draw_back_bg */
    public static final int tt_draw_back_bg = 0x7f080795;
    /** @drawable/tt_pangle_ad_logo_bg */
    public static final int tt_pangle_ad_logo_bg = 0x7f0807aa;
    /** @drawable/tt_backup_btn_1 */
    public static final int tt_backup_btn_1 = 0x7f080781;
    /** @drawable/tt_backup_btn_2 */
    public static final int tt_backup_btn_2 = 0x7f080782;
    /** @drawable/tt_ad_backup_bg_top_right */
    public static final int tt_ad_backup_bg_top_right = 0x7f080775;

    /**
     * These three fill the gaps left in the notification run further down: 0x7f0806fd sits between
     * notification_bg_low_normal (0x7f0806fc) and notification_bg_normal (0x7f0806fe), 0x7f0806ff
     * follows it, and 0x7f080703 sits between 0x7f080702 and 0x7f080704.
     */
    public static final int notification_bg_low_pressed = 0x7f0806fd;
    public static final int notification_bg_normal_pressed = 0x7f0806ff;
    public static final int notification_tile_bg = 0x7f080703;

    /**
     * The tt_ run continues here from tt_ad_backup_bg_top_right (0x7f080775), declared above, so
     * this run starts at 0x7f080776. Values rise with the alphabetical order of the names: "bg"
     * sorts before "bk", which puts the top_right entry first.
     */
    public static final int tt_ad_backup_bk = 0x7f080776;
    /**
     * The suffixed name follows its unsuffixed base in both name order and value: 0x7f080776 for
     * tt_ad_backup_bk, then 0x7f080777 here.
     */
    public static final int tt_ad_backup_bk2 = 0x7f080777;
    public static final int tt_ad_cover_btn_begin_bg = 0x7f080778;
    public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f080779;
    public static final int tt_ad_download_progress_bar_horizontal = 0x7f08077a;
    public static final int tt_ad_logo = 0x7f08077b;
    public static final int tt_ad_logo_background = 0x7f08077c;
    public static final int tt_ad_logo_new = 0x7f08077d;
    public static final int tt_ad_logo_reward_full = 0x7f08077e;
    public static final int tt_ad_skip_btn_bg = 0x7f08077f;
    /**
     * The next value skips 0x7f080781 and 0x7f080782, because tt_backup_btn_1 and tt_backup_btn_2
     * above already hold them. A new constant must avoid those two values as well as every value
     * listed here.
     */
    public static final int tt_back_video = 0x7f080780;
    public static final int tt_browser_download_selector = 0x7f080783;
    public static final int tt_browser_progress_style = 0x7f080784;
    public static final int tt_circle_solid_mian = 0x7f080785;
    public static final int tt_close_move_detail = 0x7f080786;
    public static final int tt_close_move_details_normal = 0x7f080787;
    public static final int tt_close_move_details_pressed = 0x7f080788;
    public static final int tt_comment_tv = 0x7f080789;
    public static final int tt_custom_dialog_bg = 0x7f08078a;
    public static final int tt_detail_video_btn_bg = 0x7f08078b;
    public static final int tt_dislike_bottom_seletor = 0x7f08078c;
    public static final int tt_dislike_cancle_bg_selector = 0x7f08078d;
    public static final int tt_dislike_dialog_bg = 0x7f08078e;
    public static final int tt_dislike_icon = 0x7f08078f;
    public static final int tt_dislike_icon2 = 0x7f080790;
    public static final int tt_dislike_middle_seletor = 0x7f080791;
    public static final int tt_dislike_top_bg = 0x7f080792;
    public static final int tt_dislike_top_seletor = 0x7f080793;
    /**
     * After 0x7f080794, the value 0x7f080795 belongs to tt_draw_back_bg above, so tt_enlarge_video
     * continues at 0x7f080796.
     */
    public static final int tt_download_corner_bg = 0x7f080794;
    public static final int tt_enlarge_video = 0x7f080796;
    public static final int tt_forward_video = 0x7f080797;
    public static final int tt_install_bk = 0x7f080798;
    public static final int tt_install_btn_bk = 0x7f080799;
    public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f08079a;
    public static final int tt_leftbackicon_selector = 0x7f08079b;
    /**
     * The _for_dark entries take the value right after their base name, because the longer name
     * sorts directly after it: 0x7f08079b for tt_leftbackicon_selector, then 0x7f08079c here.
     */
    public static final int tt_leftbackicon_selector_for_dark = 0x7f08079c;
    public static final int tt_lefterbackicon_titlebar = 0x7f08079d;
    public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f08079e;
    public static final int tt_lefterbackicon_titlebar_press = 0x7f08079f;
    public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f0807a0;
    public static final int tt_mute = 0x7f0807a1;
    public static final int tt_mute_btn_bg = 0x7f0807a2;
    public static final int tt_new_pause_video = 0x7f0807a3;
    public static final int tt_new_pause_video_press = 0x7f0807a4;
    public static final int tt_new_play_video = 0x7f0807a5;
    public static final int tt_normalscreen_loading = 0x7f0807a6;
    public static final int tt_pangle_ad_banner_logo_bg = 0x7f0807a7;
    public static final int tt_pangle_ad_close_btn_bg = 0x7f0807a8;
    /**
     * The run skips 0x7f0807aa here, because tt_pangle_ad_logo_bg above holds it. Alphabetically
     * it falls between close_drawable (0x7f0807a9) and mute_btn_bg (0x7f0807ab).
     */
    public static final int tt_pangle_ad_close_drawable = 0x7f0807a9;
    public static final int tt_pangle_ad_mute_btn_bg = 0x7f0807ab;
    public static final int tt_pangle_ad_ratingbar_style = 0x7f0807ac;
    public static final int tt_pangle_banner_btn_bg = 0x7f0807ad;
    public static final int tt_pangle_btn_bg = 0x7f0807ae;
    public static final int tt_pangle_close_icon = 0x7f0807af;
    public static final int tt_pangle_logo_white = 0x7f0807b0;
    public static final int tt_pangle_star_empty_bg = 0x7f0807b1;
    public static final int tt_pangle_star_full_bg = 0x7f0807b2;
    public static final int tt_play_movebar_textpage = 0x7f0807b3;
    public static final int tt_playable_btn_bk = 0x7f0807b4;
    public static final int tt_playable_progress_style = 0x7f0807b5;
    public static final int tt_privacy_back_icon = 0x7f0807b6;
    public static final int tt_privacy_bg = 0x7f0807b7;
    public static final int tt_privacy_btn_bg = 0x7f0807b8;
    public static final int tt_privacy_webview_bg = 0x7f0807b9;
    public static final int tt_refreshing_video_textpage = 0x7f0807ba;
    public static final int tt_refreshing_video_textpage_normal = 0x7f0807bb;
    public static final int tt_refreshing_video_textpage_pressed = 0x7f0807bc;
    public static final int tt_reward_countdown_bg = 0x7f0807bd;
    public static final int tt_reward_dislike_icon = 0x7f0807be;
    public static final int tt_reward_full_new_bar_bg = 0x7f0807bf;
    public static final int tt_reward_full_new_bar_btn_bg = 0x7f0807c0;
    public static final int tt_reward_full_video_backup_btn_bg = 0x7f0807c1;
    public static final int tt_reward_video_download_btn_bg = 0x7f0807c2;
    /**
     * The seek-thumb family spans 0x7f0807c4 to 0x7f0807c9. Each _press or _selector variant
     * directly follows its shorter base name, in the same name order.
     */
    public static final int tt_seek_progress = 0x7f0807c3;
    public static final int tt_seek_thumb = 0x7f0807c4;
    public static final int tt_seek_thumb_fullscreen = 0x7f0807c5;
    public static final int tt_seek_thumb_fullscreen_press = 0x7f0807c6;
    public static final int tt_seek_thumb_fullscreen_selector = 0x7f0807c7;
    public static final int tt_seek_thumb_normal = 0x7f0807c8;
    public static final int tt_seek_thumb_press = 0x7f0807c9;
    public static final int tt_shadow_btn_back = 0x7f0807ca;
    public static final int tt_shadow_btn_back_withoutnight = 0x7f0807cb;
    public static final int tt_shadow_fullscreen_top = 0x7f0807cc;
    public static final int tt_shadow_lefterback_titlebar = 0x7f0807cd;
    public static final int tt_shadow_lefterback_titlebar_press = 0x7f0807ce;
    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f0807cf;
    public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f0807d0;
    public static final int tt_shrink_fullscreen = 0x7f0807d1;
    public static final int tt_shrink_video = 0x7f0807d2;
    public static final int tt_skip_text_bg = 0x7f0807d3;
    public static final int tt_splash_mute = 0x7f0807d4;
    public static final int tt_splash_unmute = 0x7f0807d5;
    public static final int tt_star = 0x7f0807d6;
    public static final int tt_star_empty_bg = 0x7f0807d7;
    public static final int tt_star_full_bg = 0x7f0807d8;
    public static final int tt_star_thick = 0x7f0807d9;
    /**
     * tt_suggestion_logo, declared above, fills the gap at 0x7f0807db. The value after
     * tt_stop_movebar_textpage (0x7f0807da) is therefore 0x7f0807dc, held by tt_titlebar_close.
     */
    public static final int tt_stop_movebar_textpage = 0x7f0807da;
    public static final int tt_titlebar_close = 0x7f0807dc;
    public static final int tt_titlebar_close_drawable = 0x7f0807dd;
    public static final int tt_titlebar_close_for_dark = 0x7f0807de;
    public static final int tt_titlebar_close_press = 0x7f0807df;
    public static final int tt_titlebar_close_press_for_dark = 0x7f0807e0;
    /**
     * The seletor constants are spelled as they stand, and callers must use that exact spelling.
     * Their values, 0x7f0807e1 and 0x7f0807e2, still follow the alphabetical order of the names.
     */
    public static final int tt_titlebar_close_seletor = 0x7f0807e1;
    public static final int tt_titlebar_close_seletor_for_dark = 0x7f0807e2;
    public static final int tt_unmute = 0x7f0807e3;
    public static final int tt_user = 0x7f0807e4;
    public static final int tt_video_black_desc_gradient = 0x7f0807e5;
    public static final int tt_video_close = 0x7f0807e6;
    public static final int tt_video_close_drawable = 0x7f0807e7;
    public static final int tt_video_loading_progress_bar = 0x7f0807e8;
    public static final int tt_video_progress = 0x7f0807e9;
    public static final int tt_video_progress_drawable = 0x7f0807ea;
    public static final int tt_video_traffic_continue_play_bg = 0x7f0807eb;
    public static final int tt_white_lefterbackicon_titlebar = 0x7f0807ec;
    /**
     * This is the highest value in the class, 0x7f0807ed. It ends the tt_ run that began at
     * 0x7f080775, which gives 121 consecutive values.
     */
    public static final int tt_white_lefterbackicon_titlebar_press = 0x7f0807ed;
    /**
     * Here the second run begins, at 0x7f0806f9, which is below every tt_ value. The higher run is
     * declared first, so declaration order does not follow numeric order across the file.
     */
    public static final int notification_action_background = 0x7f0806f9;
    public static final int notification_bg = 0x7f0806fa;
    public static final int notification_bg_low = 0x7f0806fb;
    public static final int notification_bg_low_normal = 0x7f0806fc;
    public static final int notification_bg_normal = 0x7f0806fe;
    public static final int notification_icon_background = 0x7f080700;
    public static final int notification_template_icon_bg = 0x7f080701;
    public static final int notification_template_icon_low_bg = 0x7f080702;
    /**
     * This closes the notification run at 0x7f080704. The run totals twelve consecutive values
     * from 0x7f0806f9, counting the three declared before the tt_ block. Within the run the values
     * rise with the names, with "notify" sorting after "notification".
     */
    public static final int notify_panel_notification_icon_bg = 0x7f080704;
}
