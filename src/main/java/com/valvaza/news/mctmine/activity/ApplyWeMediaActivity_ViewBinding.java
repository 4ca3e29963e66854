/*
 * Connects 21 views of the media-application layout to ApplyWeMediaActivity's fields. The ids
 * cover the form inside a scroll view, the ID-photo controls, the agreement checkbox and submit
 * button, a failure panel and a success panel, each with a reapply entry, and an updating overlay.
 * The constructor resolves each id in source, checks its class and writes the field. unbind()
 * nulls the same 21 fields in the same order and can run only once.
 */
package com.valvaza.news.mctmine.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.BindView;
import com.socks.library.KLog;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctlogin.activity.UserProtocolActivity;
import com.valvaza.news.mctnews.detail.activity.NewsDetailGalleryActivity;
import com.valvaza.news.mctrelease.widget.ConfirmDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ChannelUtils;
import com.valvaza.news.mctutils.DialogUtils;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.mctutils.KeyboardUtils;
import com.valvaza.news.mctutils.StatusBarUtils;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.news.presenter2.ApplyPresenter;
import com.valvaza.news.wemedia.iview.WeMediaApplyView;
import com.valvaza.newspro.R;
import java.io.File;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of ApplyWeMediaActivity (ButterKnife finds this class by its name). A missing or mistyped view throws at bind time.
 */
public class ApplyWeMediaActivity_ViewBinding implements Unbinder {
    private ApplyWeMediaActivity target;

    @UiThread
    public ApplyWeMediaActivity_ViewBinding(ApplyWeMediaActivity target, View source) {
        // The target is stored before any lookup. If a lookup throws, the constructor fails, but
        // the fields assigned before it stay set on the activity.
        this.target = target;

        target.mLlayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_apply_content, "field 'mLlayoutContent'", LinearLayout.class);
        target.mScrlApplyInfoContent = Utils.findRequiredViewAsType(source, R.id.scrl_apply_info_content, "field 'mScrlApplyInfoContent'", ScrollView.class);
        // Only TextView is checked here, so the layout may use a plain TextView or any subclass
        // such as EditText for the real name.
        target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'mEtRealName'", TextView.class);
        // The sex choice must be a RadioGroup; another view type under this id makes the bind
        // throw.
        target.mRgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'mRgSex'", RadioGroup.class);
        target.mTvApplyEducation = Utils.findRequiredViewAsType(source, R.id.tv_apply_education, "field 'mTvApplyEducation'", TextView.class);
        // The contact view, like the real name, only has to be a TextView.
        target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContact'", TextView.class);
        // The media name and description, unlike the two fields above, must be EditText views or
        // subclasses of it.
        target.mEtMediaName = Utils.findRequiredViewAsType(source, R.id.et_media_name, "field 'mEtMediaName'", EditText.class);
        target.mEtMediaDesc = Utils.findRequiredViewAsType(source, R.id.et_media_desc, "field 'mEtMediaDesc'", EditText.class);
        // The add-photo area, the preview image and the delete button are three separate required
        // views, and all must exist even while no photo is chosen.
        target.mRlAddIdPhoto = Utils.findRequiredViewAsType(source, R.id.rl_add_id_photo, "field 'mRlAddIdPhoto'", RelativeLayout.class);
        target.mIvIdPhoto = Utils.findRequiredViewAsType(source, R.id.iv_id_photo, "field 'mIvIdPhoto'", ImageView.class);
        target.mIbDeletePhoto = Utils.findRequiredViewAsType(source, R.id.ib_delete_photo, "field 'mIbDeletePhoto'", ImageButton.class);
        target.mTvIdType = Utils.findRequiredViewAsType(source, R.id.tv_id_type, "field 'mTvIdType'", TextView.class);
        // The agreement checkbox and the submit button are looked up as CheckBox and Button, so
        // their layout views must match those classes.
        target.mCbAgreeProtocol = Utils.findRequiredViewAsType(source, R.id.cb_agree_protocol, "field 'mCbAgreeProtocol'", CheckBox.class);
        target.mBtnSubmitApply = Utils.findRequiredViewAsType(source, R.id.btn_submit_apply, "field 'mBtnSubmitApply'", Button.class);
        // The failure panel and its reapply text are bound here, together with the success panel
        // further down, so both result states must be in the layout next to the form.
        target.mLlApplyFailContent = Utils.findRequiredViewAsType(source, R.id.ll_apply_fail_content, "field 'mLlApplyFailContent'", LinearLayout.class);
        target.mTvFailReapply = Utils.findRequiredViewAsType(source, R.id.tv_fail_reapply, "field 'mTvFailReapply'", TextView.class);
        target.mTvMediaProtocol = Utils.findRequiredViewAsType(source, R.id.tv_media_protocol, "field 'mTvMediaProtocol'", TextView.class);
        target.mTvInputDesc = Utils.findRequiredViewAsType(source, R.id.tv_input_desc, "field 'mTvInputDesc'", TextView.class);
        // The updating overlay is a RelativeLayout; a different container class under this id
        // makes binding fail.
        target.mRlayoutUpdating = Utils.findRequiredViewAsType(source, R.id.rlayout_updating, "field 'mRlayoutUpdating'", RelativeLayout.class);
        target.mLlApplySuccessContent = Utils.findRequiredViewAsType(source, R.id.ll_apply_success_content, "field 'mLlApplySuccessContent'", LinearLayout.class);
        target.mTvSuccessReapply = Utils.findRequiredViewAsType(source, R.id.tv_success_reapply, "field 'mTvSuccessReapply'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyWeMediaActivity target = this.target;
        // Guards against a second unbind(), which would otherwise null the fields of an activity
        // that has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The 21 fields are nulled in the order they were bound, so the activity holds no view
        // references after unbind().
        target.mLlayoutContent = null;
        target.mScrlApplyInfoContent = null;
        target.mEtRealName = null;
        target.mRgSex = null;
        target.mTvApplyEducation = null;
        target.mEtContact = null;
        target.mEtMediaName = null;
        target.mEtMediaDesc = null;
        target.mRlAddIdPhoto = null;
        target.mIvIdPhoto = null;
        target.mIbDeletePhoto = null;
        target.mTvIdType = null;
        target.mCbAgreeProtocol = null;
        target.mBtnSubmitApply = null;
        target.mLlApplyFailContent = null;
        target.mTvFailReapply = null;
        target.mTvMediaProtocol = null;
        target.mTvInputDesc = null;
        target.mRlayoutUpdating = null;
        target.mLlApplySuccessContent = null;
        target.mTvSuccessReapply = null;
    }
}
