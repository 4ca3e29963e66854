/*
 * Screen for applying to become a self-media author. It shows one of three panels (editing,
 * approved, rejected) depending on a review status fetched by ApplyPresenter, and the editing
 * panel collects identity and media details plus a camera photo of an ID. Presenter callbacks such
 * as showApplyState, showApplyResult and showError drive what is visible, while each input
 * listener reruns updateSubmitState to enable the submit button only when the required fields are
 * filled. Choices from dialogs and the radio group are stored as integer tags on their views and
 * read back when submitting. The static applyStatus is shared across instances and also decides
 * whether leaving asks for confirmation.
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

/**
 * 自媒体申请
 */
@Deprecated
public class ApplyWeMediaActivity extends BaseActivity<ApplyPresenter> implements WeMediaApplyView {

    /**
     * Request code for the camera capture. onActivityResult ignores results that arrive with any
     * other code.
     */
    private final static int IMG_CAPTURE = 1;

    @BindView(R.id.ll_apply_content)
    LinearLayout mLlayoutContent;
    @BindView(R.id.scrl_apply_info_content)
    ScrollView mScrlApplyInfoContent;
    //认证信息
    @BindView(R.id.et_real_name)
    TextView mEtRealName;
    @BindView(R.id.rg_sex)
    RadioGroup mRgSex;
    @BindView(R.id.tv_apply_education)
    TextView mTvApplyEducation;
    @BindView(R.id.et_contact)
    TextView mEtContact;
    //自媒体信息
    @BindView(R.id.et_media_name)
    EditText mEtMediaName;
    @BindView(R.id.et_media_desc)
    EditText mEtMediaDesc;
    @BindView(R.id.rl_add_id_photo)
    RelativeLayout mRlAddIdPhoto;
    @BindView(R.id.iv_id_photo)
    ImageView mIvIdPhoto;
    @BindView(R.id.ib_delete_photo)
    ImageButton mIbDeletePhoto;
    @BindView(R.id.tv_id_type)
    TextView mTvIdType;
    @BindView(R.id.cb_agree_protocol)     //同意自媒体协议
    CheckBox mCbAgreeProtocol;
    @BindView(R.id.btn_submit_apply)
    Button mBtnSubmitApply;
    // 审核失败
    @BindView(R.id.ll_apply_fail_content)
    LinearLayout mLlApplyFailContent;
    @BindView(R.id.tv_fail_reapply)
    TextView mTvFailReapply;

    // 自媒体说明
    @BindView(R.id.tv_media_protocol)
    TextView mTvMediaProtocol;
    @BindView(R.id.tv_input_desc)
    TextView mTvInputDesc;

    // 审核状态
    @BindView(R.id.rlayout_updating)
    RelativeLayout mRlayoutUpdating;

    @BindView(R.id.ll_apply_success_content)
    LinearLayout mLlApplySuccessContent;

    @BindView(R.id.tv_success_reapply)
    TextView mTvSuccessReapply;

    /**
     * Option labels loaded in initData. A dialog's item index is also the index into these arrays.
     */
    private String[] educationOptions;
    private String[] idTypeOptions;

    /**
     * Dialog selections waiting for confirmation. A value of -1 means no item was tapped since the
     * dialog opened.
     */
    private int selectedEducation = -1, selectedIdType = -1;
    /**
     * 保存拍摄的证件照片文件
     */
    private File idPhotoFile;

    /**
     * 当前状态是否是新申请状态
     */
    private boolean isNewApply = true;

    /**
     * 审核状态
     * 0 未处理 1 审核通过 -1 拒绝
     */
    public static int applyStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_we_media;
    }

    @Override
    public View getStateViewTarget() {
        return findViewById(R.id.ll_apply_content);
    }

    @Override
    protected ApplyPresenter createPresenter() {
        return new ApplyPresenter(this);
    }

    /**
     * Sticky subscription: because registration happens in onStart, the last posted LoginEvent is
     * delivered right away, and later ones arrive as usual. A user who is already a media member
     * is told so and the screen closes; otherwise the review status is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onLoginEvent(LoginEvent event) {
        if (event.getUserInfo().isIs_media_member()) {
            AppUtils.showToastResource(R.string.already_we_media);
            finish();
        } else {
            presenter.loadApplyStatus();
        }
    }

    @Override
    public void onDataLoaded() {
        hideProgressDialog();
    }

    /**
     * 设置自媒体申请状态
     * @param applyStatus 1:审核通过;0:未审核;-1:审核不通过
     */
    public void setApplyStatus(int applyStatus) {
        // The value is stored statically before the panels change, so the back handling and any
        // other instance see the latest status.
        ApplyWeMediaActivity.applyStatus = applyStatus;
        // 首先统一隐藏所有子布局，
        mLlApplyFailContent.setVisibility(View.GONE);
        mLlApplySuccessContent.setVisibility(View.GONE);
        mScrlApplyInfoContent.setVisibility(View.GONE);
        // 然后根据情况单个显示
        if (applyStatus == 0) {
            mScrlApplyInfoContent.setVisibility(View.VISIBLE);
        }
        if (applyStatus == 1) {
            mLlApplySuccessContent.setVisibility(View.VISIBLE);
        }
        if (applyStatus == -1) {
            mLlApplyFailContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs the keyboard helper first and still passes the event on, so taps keep reaching
        // their views.
        AppUtils.hideKeyboardOnTouchOutside(this, ev, mTvSuccessReapply);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLoadComplete() {
        hideProgressDialog();
    }

    @Override
    public void initData() {
        super.initData();
        // The arrays must be loaded before any dialog opens, because the dialog listeners index
        // into them.
        educationOptions = getResources().getStringArray(R.array.education_list);
        idTypeOptions = getResources().getStringArray(R.array.id_type_title);
        // Starts the first status fetch. The result arrives through showApplyState or showError.
        presenter.loadApplyStatus();
    }

    @Override
    public void initListener() {
        super.initListener();
        // 删除身份证照片
        mIbDeletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the captured file from disk as well as forgetting it. It then restores
                // the empty placeholder and rechecks submit, which is now disabled because
                // idPhotoFile is null.
                if (idPhotoFile != null && idPhotoFile.exists()) {
                    idPhotoFile.delete();
                    idPhotoFile = null;
                    mIbDeletePhoto.setVisibility(View.GONE);
                    mIvIdPhoto.setImageResource(R.mipmap.icon_add_photo_empty);
                    updateSubmitState();
                }
            }
        });
        // 添加身份证照片
        mRlAddIdPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // When a photo exists, a tap previews it in the gallery screen as a one-item array
                // at index 0, with the position and save controls hidden. Otherwise the tap starts
                // the capture flow.
                if (idPhotoFile != null && idPhotoFile.exists()) {
                    String[] urls = new String[1];
                    urls[0] = idPhotoFile.getAbsolutePath();
                    Intent i = new Intent(v.getContext(), NewsDetailGalleryActivity.class);
                    i.putExtra("image_array", urls);
                    i.putExtra("index", 0);
                    i.putExtra("position_visible", false);
                    i.putExtra("save_visible", false);
                    startActivity(i);
                }else {
                    // Storage and camera permissions are requested together. The capture starts
                    // only once no warned permissions remain.
                    requestPermissionsWithCallback(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new WarnPermissionStore() {
                        @Override
                        public void onWarnPermissionsAdded(List<String> warnPermissions) {
                            AppUtils.showToastResource(R.string.need_your_permission);
                        }

                        @Override
                        public void onWarnPermissionsCleared() {
                            Intent imgCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Each capture gets a new timestamped file, and its path is handed to
                            // the camera as the output target, so the photo is written straight to
                            // this file. onActivityResult later checks that the file exists.
                            idPhotoFile = new File(FileUtils.getImageCacheDir() + "idType" + System.currentTimeMillis() + ".jpg");
                            imgCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(idPhotoFile));
                            startActivityForResult(imgCapture, IMG_CAPTURE);
                        }

                        @Override
                        public void onWarnPermissionsRemoved(List<String> permissions) {
                            // Permissions removed from the warn list are treated as refused, so
                            // the user is sent to the app settings screen.
                            AppUtils.showToastResource(R.string.need_your_permission);
                            AppUtils.openAppSettings(v.getContext());
                        }
                    });
                }
            }
        });

        // 选择证件类型
        mTvIdType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset so that confirming without tapping an item keeps the previous type. The
                // preselected item comes from the view's tag.
                selectedIdType = -1;
                new AlertDialog.Builder(v.getContext())
                        .setTitle("")
                        .setSingleChoiceItems(idTypeOptions,
                                Integer.valueOf(mTvIdType.getTag().toString()), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        selectedIdType = which;
                                    }
                                })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen index is saved as the tag, which submitApply and
                                // updateSubmitState read back. For example, picking item 1 stores
                                // tag 1, and submitApply sends it as ID type 2.
                                if (selectedIdType > -1) {
                                    mTvIdType.setTag(selectedIdType);
                                    mTvIdType.setText(idTypeOptions[selectedIdType]);
                                    updateSubmitState();
                                }
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });

        // 点击自媒体作者协议
        mTvMediaProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProtocolActivity.start(v.getContext(), getString(R.string.we_media_protocol_title), ChannelUtils.getUserProtocolUrl());
            }
        });
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unsaved edits only matter while the editing panel (status 0) is showing.
                if (applyStatus == 0 && hasUnsavedInput()) {
                    showExitConfirm();
                } else {
                    finish();
                }
            }
        });

        mEtRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTvApplyEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the ID type dialog: the tag holds the confirmed index, and the
                // pending value resets each time the dialog opens.
                selectedEducation = -1;
                new AlertDialog.Builder(v.getContext())
                        .setTitle("")
                        .setSingleChoiceItems(educationOptions,
                                Integer.valueOf(mTvApplyEducation.getTag().toString()), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        selectedEducation = which;
                                    }
                                })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (selectedEducation > -1) {
                                    mTvApplyEducation.setTag(selectedEducation);
                                    mTvApplyEducation.setText(educationOptions[selectedEducation]);
                                    updateSubmitState();
                                }
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });

        mRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tag 1 marks male and tag 2 marks female. updateSubmitState requires a positive
                // tag, so a sex must be picked before submitting.
                if (checkedId == R.id.rb_sex_male) {
                    mRgSex.setTag(1);
                }
                if (checkedId == R.id.rb_sex_female) {
                    mRgSex.setTag(2);
                }
                updateSubmitState();
            }
        });

        // 提交申请
        mBtnSubmitApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first-time application submits directly. Once a status exists, a confirmation
                // dialog comes first.
                if (isNewApply) {
                    submitApply();
                } else {
                    showUpdateConfirm();
                }
            }
        });
        mEtMediaName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCbAgreeProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitState();
            }
        });

        mTvFailReapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reapplying from either result panel just switches back to the editing panel.
                // isNewApply stays false, so submitting will ask for confirmation.
                setApplyStatus(0);
            }
        });

        mTvSuccessReapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setApplyStatus(0);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));
        KeyboardUtils.setupKeyboardBehavior(this);
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.apply_media_container));

        String descText = getString(R.string.apply_desc);
        // From API 24 the two-argument fromHtml is used in legacy mode; older versions only have
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvInputDesc.setText(Html.fromHtml(descText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvInputDesc.setText(Html.fromHtml(descText));
        }
    }

    @Override
    public void showError() {
        // Retry reruns the status fetch, whose result again goes through showApplyState or
        // showError.
        stateView.showRetry().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadApplyStatus();
            }
        });
    }

    @Override
    public void showApplyState(int state) {
        // 隐藏审核状态
        mRlayoutUpdating.setVisibility(View.GONE);
        mLlayoutContent.setVerticalGravity(Gravity.NO_GRAVITY);

        // Any status other than 0 means an application already exists, so later submits are
        // treated as updates.
        if (state != 0) {
            isNewApply = false;
        }
        setApplyStatus(state);
        stateView.showContent();
    }

    @Override
    public void showLoading() {
        stateView.showLoading();
    }

    @Override
    public void showSubmitLoading() {
        showLoadingDialog(R.string.apply_loading);
        // The progress dialog is made non-cancelable, so the user cannot dismiss it while the
        // submission runs.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture with this screen's request code is handled. The existence
        // check covers the case where the camera wrote no file.
        if (resultCode == RESULT_OK && requestCode == IMG_CAPTURE) {
            try {
                if (idPhotoFile != null && idPhotoFile.exists()) {
                    Uri imgUri = Uri.fromFile(idPhotoFile);
                    mIvIdPhoto.setImageURI(imgUri);
                    mIbDeletePhoto.setVisibility(View.VISIBLE);
                    updateSubmitState();
                }
            } catch (Exception e) {
                AppUtils.showToastResource(R.string.exception);
                KLog.e(e);
            }
        }
    }

    @Override
    public void showContent() {
        stateView.showContent();

        // 显示审核状态
        mRlayoutUpdating.setVisibility(View.VISIBLE);
        mLlayoutContent.setVerticalGravity(View.GONE);
    }

    /**
     * 提交申请
     */
    private void submitApply() {
        // Every field is read at submit time. Each tag must hold an integer, as set by the dialogs
        // and the radio group.
        String realName = mEtRealName.getText().toString();
        String mediaName = mEtMediaName.getText().toString();
        int sex = Integer.valueOf(mRgSex.getTag().toString());
        // Dialog indexes start at zero while the values sent start at one, so education index 0 is
        // sent as 1.
        int education = Integer.valueOf(mTvApplyEducation.getTag().toString()) + 1;
        String contact = mEtContact.getText().toString();
        String mediaDesc = mEtMediaDesc.getText().toString();
        int inType = Integer.valueOf(mTvIdType.getTag().toString()) + 1;
        presenter.uploadPhotoAndApply(realName, mediaName, sex,
                "", education, contact, mediaDesc, inType, idPhotoFile);
    }

    /**
     * 是否有未保存输入内容，有的话需要提示是否继续编辑
     */
    private boolean hasUnsavedInput() {
        // Returns true if any text field holds text, the sex tag is above 1, or an education index
        // above 0 is selected. The ID photo and ID type are not considered.
        return !TextUtils.isEmpty(mEtRealName.getText())
                || Integer.valueOf(mRgSex.getTag().toString()) > 1
                || Integer.valueOf(mTvApplyEducation.getTag().toString()) > 0
                || !TextUtils.isEmpty(mEtMediaName.getText())
                || !TextUtils.isEmpty(mEtMediaDesc.getText())
                || !TextUtils.isEmpty(mEtContact.getText());
    }

    private void updateSubmitState() {
        // Submit is enabled only with a real name, a picked sex (tag above 0), a picked ID type
        // (tag 0 or more), an existing photo file, a media name and the protocol agreed.
        // Education, contact and description are not checked here.
        if (TextUtils.isEmpty(mEtRealName.getText())
                || Integer.valueOf(mRgSex.getTag().toString()) <= 0
                || Integer.valueOf(mTvIdType.getTag().toString()) < 0
                || idPhotoFile == null
                || !idPhotoFile.exists()
                || TextUtils.isEmpty(mEtMediaName.getText())
                || !mCbAgreeProtocol.isChecked()) {
            mBtnSubmitApply.setEnabled(false);
        } else {
            mBtnSubmitApply.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the header's back button: unsaved edits on the editing panel prompt the user
        // instead of leaving.
        if (applyStatus == 0 && hasUnsavedInput()) {
            showExitConfirm();
            return;
        }
        super.onBackPressed();
    }

    private void showUpdateConfirm() {
        // Only the right option submits; the left option's handler is empty.
        DialogUtils.showConfirmDialog(this, R.string.update_apply, R.string.cancel_submit, R.string.confirm_submit, new ConfirmDialog.OnLeftOptionClickListener() {
            @Override
            public void onLeftOptionClick() {

            }
        }, new ConfirmDialog.OptionClickListener() {
            @Override
            public void onRightOptionClick() {
                submitApply();
            }
        });
    }

    /**
     * 退出提醒
     */
    private void showExitConfirm() {
        // In both branches the left option leaves the screen and the right option stays. Only the
        // message differs between a first application and a reapply.
        if (isNewApply) {
            DialogUtils.showConfirmDialog(this, R.string.confirm_cancel_apply, R.string.cancel_apply, R.string.continue_apply, new ConfirmDialog.OnLeftOptionClickListener() {
                @Override
                public void onLeftOptionClick() {
                    finish();
                }
            }, new ConfirmDialog.OptionClickListener() {
                @Override
                public void onRightOptionClick() {

                }
            });
        } else {
            DialogUtils.showConfirmDialog(this, R.string.cancel_reapply, R.string.cancel_apply, R.string.continue_apply, new ConfirmDialog.OnLeftOptionClickListener() {
                @Override
                public void onLeftOptionClick() {
                    finish();
                }
            }, new ConfirmDialog.OptionClickListener() {
                @Override
                public void onRightOptionClick() {

                }
            });
        }
    }

    @Override
    public void showLoadingMessage(int msgRes) {
        showLoadingDialog(msgRes);
        progressDialog.setCancelable(false);
    }

    @Override
    public void showApplyResult(int applyState) {
        // After any result the screen no longer counts as a first application, so a later submit
        // asks for confirmation.
        isNewApply = false;
        hideProgressDialog();
        setApplyStatus(applyState);
    }

    @Override
    protected void onDestroy() {
        // Deletes the whole image cache directory, which holds the captured ID photos, before
        // unregistering from EventBus.
        FileUtils.deleteDirectory(FileUtils.getImageCacheDir());
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here delivers the sticky LoginEvent, whose handler either fetches the status
        // or closes the screen.
        registerEventBus(this);
    }
}
