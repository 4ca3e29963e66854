/*
 * Runs the publish form for several post categories, chosen by the integer mCategory, and turns
 * what the user enters into a request for ReleasePresenter. On the first layout pass it takes the
 * category either from the intent or from a JSON draft saved under "release_draft", builds the
 * matching sub-form and, except for category 5, starts a location lookup. collectFormData copies
 * the views into the shared mReleaseEntity and validateInput checks it per category. Sending then
 * uploads photos or a video through ReleaseUploader, and onUploadResult passes the result to
 * submitRelease. Picker, price, type and address screens report back to onActivityResult through
 * fixed request and result codes.
 */
package com.valvaza.news.mctrelease.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import c.o.b;
import app.imageloader2.ImagePicker;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.valvaza.news.events.ClearEvent;
import com.valvaza.news.events.LocationEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.feature.news.ReleaseBackEvent;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.widget.OnSingleClickListener;
import com.valvaza.news.mctbase.widget.VoiceEditText;
import com.valvaza.news.mctbase.widget.VoiceInputDialog;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mctrelease.entity.AdEntity;
import com.valvaza.news.mctrelease.entity.ContactEntity;
import com.valvaza.news.mctrelease.entity.LifeContactInfoEntity;
import com.valvaza.news.mctrelease.entity.LifeImageEntity;
import com.valvaza.news.mctrelease.entity.ProvinceEntity;
import com.valvaza.news.mctrelease.entity.ReleaseEntity;
import com.valvaza.news.mctrelease.entity.SeekHelpEntity;
import com.valvaza.news.mctrelease.entity.SendEntity;
import com.valvaza.news.mctrelease.entity.TipOffEntity;
import com.valvaza.news.mctrelease.entity.TypeEntity;
import com.valvaza.news.mctrelease.entity.UploadResultEntity;
import com.valvaza.news.mctrelease.widget.ConfirmDialog;
import com.valvaza.news.mctrelease.widget.FocusTextView;
import com.valvaza.news.mctrelease.widget.ReleaseAlertDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ChineseNameUtils;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.mctutils.ImageCompressUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.KeyboardUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.MapUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.helper.LocationHelper;
import com.valvaza.news.mvvm.common.util.AndroidQUriUtil;
import com.valvaza.news.mvvm.common.util.ValueSafeConvertor;
import com.valvaza.news.mvvm.module.publish.newsfeed.PublishNewsFeedActivity;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.news.release.ReleaseSuccessEvent;
import com.valvaza.news.imageselect.PhotoPickerAdapter;
import com.valvaza.news.release.filter.DecimalInputFilter;
import com.valvaza.news.release.presenter.ReleasePresenter;
import com.valvaza.news.release.presenter.ReleaseUploader;
import com.valvaza.news.release.view.ReleaseView;
import com.valvaza.newspro.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * 发布页面
 */

public class ReleaseActivity extends BaseActivity<ReleasePresenter> implements ReleaseView, View.OnTouchListener{

    /**
     * Shared form model for every category. The first global layout callback creates it or
     * restores it from the draft, so handlers that run before that find null unless
     * onLocationEvent has already made one. This object is what Gson writes into the draft when
     * the user leaves.
     */
    private ReleaseEntity mReleaseEntity;
    /**
     * Local path of the chosen video. An empty string means there is no video. Sending chooses a
     * video upload only when this is non-empty and mPhotoPaths is empty.
     */
    private String mVideoPath = "";
    /**
     * Local paths of the chosen photos. setupPhotoGrid builds the adapter with this very list, so
     * any code that assigns a new list to this field leaves the adapter holding the old one.
     */
    private ArrayList<String> mPhotoPaths = new ArrayList<>();
    /**
     * collectFormData rebuilds this from the contact fields on every call. The type codes are 4097
     * for the phone field, 4098 for Facebook, 4099 for WeChat and 4100 for email, as mapped in
     * collectFormData, fillViewFromEntity and submitRelease.
     */
    private ArrayList<ContactEntity> mContacts = new ArrayList<>();

    /**
     * Starts as 5. The layout callback in initView overwrites it with the "release_type" extra
     * (which also defaults to 5) or with the draft's category. Almost every branch in this class
     * reads it to choose the layout, the validation rules and the payload.
     */
    private int mCategory = 5;
    private ReleaseUploader mUploader;
    private PhotoPickerAdapter mAdapter;
    /**
     * Set to true when the resolved country equals the localized china string, and passed to the
     * address picker. Code in onLocationEvent only ever sets it to true. The permission fallbacks
     * in requestLocation set it either way.
     */
    private boolean mIsChina = false;
    /**
     * Country and province names from the last location fix or address pick. Callers join them
     * with no separator to form the release area, and with spaces or without them for display,
     * depending on the language index.
     */
    private String mCountry;
    private String mProvinceName;
    /**
     * True when the last address pick chose a province. In that case the province id (and, when no
     * exact coordinates came back, the province coordinates) are copied into the entity, and the
     * flag is sent back when the picker is reopened.
     */
    private boolean mChooseProvince;
    private int mJobType;
    private VoiceInputDialog mVoiceDialog;

    /**
     * Holds the image compression subscriptions and the adapter's subscriptions. onDestroy clears
     * it so that late callbacks do not touch a finished activity.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @BindView(R.id.edit_title) VoiceEditText mEditTitle;
    @BindView(R.id.edit_content) VoiceEditText mEditContent;
    @BindView(R.id.tv_location_content) TextView mTvLocationContent;
    @BindView(R.id.rl_video) RelativeLayout mRlVideo;
    @BindView(R.id.iv_video_thumb) ImageView mIvThumb;
    @BindView(R.id.iv_video_delete) ImageView mIvVideoDelete;
    @BindView(R.id.recycle_content) RecyclerView mRecycleContent;
    @BindView(R.id.titleLine) View mTitleLine;
    @BindView(R.id.tv_send) TextView mTvSend;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_location_title) TextView mTvLocationTitle;
    @BindView(R.id.ll_release_type_content) LinearLayout mLlTypeContent;
    @BindView(R.id.rl_tips) RelativeLayout mRlTips;
    @BindView(R.id.tv_release_alert) FocusTextView mTvAlert;
    @BindView(R.id.ll_release_alert) LinearLayout mLlAlert;
    @BindView(R.id.rl_parent) RelativeLayout mRlParent;
    @BindView(R.id.iv_location_right_arrow) ImageView mIvLocationArrow;
    @BindView(R.id.rl_location) RelativeLayout mRlLocation;
    @BindView(cn.jzvd.R.id.scrollView) NestedScrollView mScrollView;
    @BindView(R.id.tvCount) TextView tvCount;
    @BindView(R.id.ivBack) ImageView mIvBack;

    /**
     * One-shot listener. It removes itself at the end of its first call, so the category setup and
     * the draft handling run once, after the first layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    private LocationHelper mLocationHelper;
    /**
     * Street-level address from the last location event or address pick. It becomes the entity's
     * address, or its estateAddress for category 7.
     */
    private String mDetailAddress;
    private ReleaseAlertDialog mAlertDialog;
    private PlacesClient mPlacesClient;
    /**
     * Passed to MapUtils.requestAddress with each reverse lookup. onDestroy cancels it unless
     * cancellation has already been requested.
     */
    private CancellationTokenSource mCancellationTokenSource = new CancellationTokenSource();

    /**
     * 将各个表单的数据封装到基础数据实体中
     * */
    private void collectFormData(){
        // 内容
        mReleaseEntity.setContent(mEditContent.getText().toString().trim());
        // The list is cleared first so that repeated calls (back key, validation, resend after
        // login) do not pile up duplicates. Categories 5, 8 and 10 skip the contact fields, so
        // their list stays empty.
        mContacts.clear();
        if (mCategory != 5 && mCategory != 8 && mCategory != 10) {
            // 电话联系方式
            if (!TextUtils.isEmpty(((EditText) mScrollView.findViewById(R.id.etPhone)).getText().toString().trim())) {
                // Each non-blank field becomes one ContactEntity, always in the order phone,
                // WeChat, email, Facebook. The fields are looked up under mScrollView on every
                // call, so they must exist in the sub-form inflated for the current category.
                mContacts.add(new ContactEntity(4097, ((EditText) mScrollView.findViewById(R.id.etPhone)).getText().toString().trim()));
            }
            // 微信联系方式
            if (!TextUtils.isEmpty(((EditText) mScrollView.findViewById(R.id.etWeChat)).getText().toString().trim())) {
                mContacts.add(new ContactEntity(4099, ((EditText) mScrollView.findViewById(R.id.etWeChat)).getText().toString().trim()));
            }
            // 邮箱联系方式
            if (!TextUtils.isEmpty(((EditText) mScrollView.findViewById(R.id.etEmail)).getText().toString().trim())) {
                mContacts.add(new ContactEntity(4100, ((EditText) mScrollView.findViewById(R.id.etEmail)).getText().toString().trim()));
            }
            // facebook联系方式
            if (!TextUtils.isEmpty(((EditText) mScrollView.findViewById(R.id.etFaceBook)).getText().toString().trim())) {
                mContacts.add(new ContactEntity(4098, ((EditText) mScrollView.findViewById(R.id.etFaceBook)).getText().toString().trim()));
            }
        }
        // Contacts, photos, the video path and the category are stored for every category. The
        // switch below adds only the fields that the current category's sub-form has, and cases 5
        // and 10 add nothing more.
        mReleaseEntity.setmContactList(mContacts);
        // 图片
        mReleaseEntity.setPhotoList(mPhotoPaths);
        // 视频
        mReleaseEntity.setVideoPath(mVideoPath);
        mReleaseEntity.setCategory(mCategory);
        
        switch (mCategory){
            // 二手东西
            case 1:
                mReleaseEntity.setTitle(mEditTitle.getText().toString().trim());
                TextView tvSecondHandType = mLlTypeContent.findViewById(R.id.tv_release_second_hand_content);
                // The type label shows the release_send_alert_type placeholder until a type is
                // chosen. The placeholder is turned into an empty type here, so validateInput
                // reports that the type is missing.
                String secondHandType = tvSecondHandType.getText().toString().equals(AppUtils.getString(R.string.release_send_alert_type)) ? "" : tvSecondHandType.getText().toString();
                mReleaseEntity.setType(secondHandType);
                break;
            // 团购优惠
            case 2:
                mReleaseEntity.setTitle(mEditTitle.getText().toString().trim());
                TextView tvDiscountType = (TextView) mLlTypeContent.findViewById(R.id.tv_release_discount_content);
                String discountType = tvDiscountType.getText().toString().equals(AppUtils.getString(R.string.release_send_alert_type)) ? "" : tvDiscountType.getText().toString();
                mReleaseEntity.setType(discountType);
                break;
            // 招聘求职
            case 3:
                mReleaseEntity.setTitle(mEditTitle.getText().toString().trim());
                TextView tvJobType = mLlTypeContent.findViewById(R.id.tv_release_job_content);
                TextView tvSalary = mLlTypeContent.findViewById(R.id.tv_release_salary_content);
                RadioButton rbWanted = mLlTypeContent.findViewById(R.id.rb_job_wanted);
                EditText etPosition = mLlTypeContent.findViewById(R.id.et_position_content);
                if(rbWanted.isChecked()){
                    // Job type comes from the radio buttons: 1 when rb_job_wanted is checked,
                    // otherwise 2. validateInput asks for a detail address only when the value is
                    // 2.
                    mReleaseEntity.setJob_type(1);
                }else{
                    mReleaseEntity.setJob_type(2);
                }
                String jobType = tvJobType.getText().toString().equals(AppUtils.getString(R.string.release_send_alert_type)) ? "" : tvJobType.getText().toString();
                mReleaseEntity.setType(jobType);
                // The text of et_position_content goes into the entity's position. Text equal to
                // the position hint string is treated as empty.
                String salary = etPosition.getText().toString().trim().equals(AppUtils.getString(R.string.release_job_position_hint)) ? "" : etPosition.getText().toString().trim();
                mReleaseEntity.setPosition(salary);
                break;
            // 企业
            case 4:
                mReleaseEntity.setTitle(mEditTitle.getText().toString().trim());
                TextView tvBusinessType = (TextView) mLlTypeContent.findViewById(R.id.tv_release_discount_content);
                // Business posts read their type from the same view id as the discount form,
                // compared against the business hint string. The price comes from the EditText
                // with id tv_province_content, which setupBusinessLayout filters to decimals.
                String businessPrice = tvBusinessType.getText().equals(AppUtils.getString(R.string.release_business_type_hint)) ? "" : tvBusinessType.getText().toString();
                mReleaseEntity.setType(businessPrice);
                EditText etPrice = (EditText) mLlTypeContent.findViewById(R.id.tv_province_content);
                mReleaseEntity.setPrice(etPrice.getText().toString().trim());
                break;
            // 房地产
            case 7:
                // setupEstateLayout replaced the whole scroll content, so the estate title, area,
                // contact name and description are found through mScrollView instead of the bound
                // fields.
                EditText etTitle = mScrollView.findViewById(R.id.edit_title);
                mReleaseEntity.setTitle(etTitle.getText().toString().trim());
                EditText areaContent = mScrollView.findViewById(R.id.edit_release_estate_area_content);
                mReleaseEntity.setFloorage(areaContent.getText().toString().trim());
                EditText contactContent = mScrollView.findViewById(R.id.tv_contact_content);
                mReleaseEntity.setContact(contactContent.getText().toString().trim());
                EditText etDescription = mScrollView.findViewById(R.id.edit_contact_des);
                mReleaseEntity.setDescription(etDescription.getText().toString().trim());
                break;
            // 发动态
            case 5:
                break;
            // 爆料
            case 9:
                mReleaseEntity.setTitle(mEditTitle.getText().toString().trim());
                break;
            // 求助
            case 8:
                mReleaseEntity.setTitle(mEditTitle.getText().toString().trim());
                // Seek-help also copies the content into the description. Its type text is taken
                // exactly as shown, with no placeholder mapping.
                mReleaseEntity.setDescription(mEditContent.getText().toString().trim());
                TextView tvTypeContent = (TextView) mLlTypeContent.findViewById(R.id.tvTypeContent);
                mReleaseEntity.setType(tvTypeContent.getText().toString());
                break;
            case 10:
                break;
            default:
                break;
        }
    }

    // 保存草稿退出时发送事件
    private void postRefreshEvent(){
        // Posted only when the user saves a draft while leaving, right before finish().
        EventBus.getDefault().post(new ClearEvent());
    }

    /**
     * 草稿恢复时 用实体类中的数据填充界面
     * */
    private void fillViewFromEntity(){
        // 填充内容
        if(mReleaseEntity.getContent() != null && !mReleaseEntity.getContent().equals("")){
            mEditContent.setText(mReleaseEntity.getContent());
        }
        // 填充视频
        if(mReleaseEntity.getVideoPath() != null && !mReleaseEntity.getVideoPath().equals("")){
            // The thumbnail side is one third of the screen width after 40dp of padding. For
            // example, at 1080px wide and density 3, (1080 − 120) / 3 = 320px, with 10dp margins
            // on every side. onActivityResult sizes a newly picked video the same way.
            int vedioSize = (AppUtils.getScreenWidthPixels(this) - AppUtils.dp2px(40)) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(vedioSize, vedioSize);
            params.setMargins(AppUtils.dp2px(10), AppUtils.dp2px(10), AppUtils.dp2px(10), AppUtils.dp2px(10));
            mRlVideo.setLayoutParams(params);
            mRlVideo.setVisibility(View.VISIBLE);
            // The video tile and the photo grid are shown alternately, so restoring a video hides
            // the grid.
            mRecycleContent.setVisibility(View.GONE);
            mVideoPath = mReleaseEntity.getVideoPath();
            // 加载图片 显示在页面上
            ImageLoader.load(this, mVideoPath, mIvThumb);
        }else if(mReleaseEntity.getPhotoList() != null){
            // 填充图片
            mPhotoPaths.addAll(mReleaseEntity.getPhotoList());
            // The draft's photos are appended to the list the adapter already holds, and the
            // adapter is then told to redraw.
            mAdapter.notifyDataSetChanged();
            mRlVideo.setVisibility(View.GONE);
            mRecycleContent.setVisibility(View.VISIBLE);
            // For the estate form, a restored non-empty photo list swaps the upload button for the
            // edit link. This matches the state after a pick session ends.
            if (mCategory == 7 && !mReleaseEntity.getPhotoList().isEmpty()) {
                mScrollView.findViewById(R.id.llUploadImage).setVisibility(View.GONE);
                mScrollView.findViewById(R.id.tvMoreEdit).setVisibility(View.VISIBLE);
            }
        }
        // 填充联系方式
        if(mReleaseEntity.getmContactList() != null){
            // Each restored contact is written back to the field that matches its type code. Codes
            // other than the four handled here are skipped.
            mContacts.addAll(mReleaseEntity.getmContactList());
            for(ContactEntity ce : mContacts){
                switch (ce.getType()){
                    case 4097:
                        EditText etPhone = mScrollView.findViewById(R.id.etPhone);
                        etPhone.setText(ce.getContactInfo());
                        break;
                    case 4099:
                        EditText etWeChat = mScrollView.findViewById(R.id.etWeChat);
                        etWeChat.setText(ce.getContactInfo());
                        break;
                    case 4100:
                        EditText etEmail = mScrollView.findViewById(R.id.etEmail);
                        etEmail.setText(ce.getContactInfo());
                        break;
                    case 4098:
                        EditText etFaceBook = mScrollView.findViewById(R.id.etFaceBook);
                        etFaceBook.setText(ce.getContactInfo());
                        break;
                    default:
                        break;
                }
            }
        }
        // 填充其它表单部分
        switch (mReleaseEntity.getCategory()){
            // 二手东西
            case 1:
                // The form is refilled according to the draft's own category. A blank value in the
                // entity leaves the field's current text in place.
                if(!TextUtils.isEmpty(mReleaseEntity.getTitle())){
                    mEditTitle.setText(mReleaseEntity.getTitle());
                }
                ((TextView) mLlTypeContent.findViewById(R.id.tv_release_second_hand_content)).setText(TextUtils.isEmpty(mReleaseEntity.getType()) ? AppUtils.getString(R.string.release_send_alert_type) : mReleaseEntity.getType());
                // The price label shows the negotiate string when the price is negotiable,
                // otherwise the stored price with "$" in front. This is the same format the
                // price-screen result produces in onActivityResult.
                TextView tvPrice = (TextView) mLlTypeContent.findViewById(R.id.edit_release_price_content);
                if(mReleaseEntity.isNegotiate()){
                    tvPrice.setText(AppUtils.getString(R.string.release_estate_price_negotiate));
                }else if(!TextUtils.isEmpty(mReleaseEntity.getPrice())){
                    tvPrice.setText("$" + mReleaseEntity.getPrice());
                }
                break;
            // 团购优惠
            case 2:
                if(!TextUtils.isEmpty(mReleaseEntity.getTitle())){
                    mEditTitle.setText(mReleaseEntity.getTitle());
                }
                // An empty type shows the placeholder again, which collectFormData maps back to
                // empty.
                if(mReleaseEntity.getType().equals("")){
                    ((TextView)mLlTypeContent.findViewById(R.id.tv_release_discount_content)).setText(AppUtils.getString(R.string.release_send_alert_type));
                }else{
                    ((TextView)mLlTypeContent.findViewById(R.id.tv_release_discount_content)).setText(mReleaseEntity.getType());
                }
                break;
            // 招聘求职
            case 3:
                if(!TextUtils.isEmpty(mReleaseEntity.getTitle())){
                    mEditTitle.setText(mReleaseEntity.getTitle());
                }
                RadioButton rbWanted = (RadioButton) mLlTypeContent.findViewById(R.id.rb_job_wanted);
                RadioButton rbRecruit = (RadioButton) mLlTypeContent.findViewById(R.id.rb_recruit);
                int jobType = mReleaseEntity.getJob_type();
                // Job type 1 checks the "wanted" radio button. Any other value checks the recruit
                // button.
                if(mReleaseEntity.getJob_type() == 1){
                    rbWanted.setChecked(true);
                }else{
                    rbRecruit.setChecked(true);
                }
                // Both job types restore the type and the salary in the same way. An empty value
                // puts back the matching placeholder string.
                if(mReleaseEntity.getJob_type() == 1){
                    if(mReleaseEntity.getType().equals("")){
                        ((TextView)mLlTypeContent.findViewById(R.id.tv_release_job_content)).setText(AppUtils.getString(R.string.release_send_alert_type));
                    }else{
                        ((TextView)mLlTypeContent.findViewById(R.id.tv_release_job_content)).setText(mReleaseEntity.getType());
                    }
                    if(mReleaseEntity.getSalary().equals("")){
                        ((TextView)mLlTypeContent.findViewById(R.id.tv_release_salary_content)).setText(AppUtils.getString(R.string.release_send_alert_salary));
                    }else{
                        ((TextView)mLlTypeContent.findViewById(R.id.tv_release_salary_content)).setText(mReleaseEntity.getSalary());
                    }
                }else{
                    if(mReleaseEntity.getType().equals("")){
                        ((TextView)mLlTypeContent.findViewById(R.id.tv_release_job_content)).setText(AppUtils.getString(R.string.release_send_alert_type));
                    }else{
                        ((TextView)mLlTypeContent.findViewById(R.id.tv_release_job_content)).setText(mReleaseEntity.getType());
                    }
                     if(mReleaseEntity.getSalary().equals("")){
                        ((TextView)mLlTypeContent.findViewById(R.id.tv_release_salary_content)).setText(AppUtils.getString(R.string.release_send_alert_salary));
                    }else{
                        ((TextView)mLlTypeContent.findViewById(R.id.tv_release_salary_content)).setText(mReleaseEntity.getSalary());
                    }
                }
                // The position is restored with no emptiness check, unlike the other fields.
                EditText etPosition = (EditText) mLlTypeContent.findViewById(R.id.et_position_content);
                etPosition.setText(mReleaseEntity.getPosition());
                break;
            // 企业
            case 4:
                if(!TextUtils.isEmpty(mReleaseEntity.getTitle())){
                    mEditTitle.setText(mReleaseEntity.getTitle());
                }
                TextView tvType = (TextView) mLlTypeContent.findViewById(R.id.tv_release_discount_content);
                if(!TextUtils.isEmpty(mReleaseEntity.getType())){
                    tvType.setText(mReleaseEntity.getType());
                }
                EditText etPrice = (EditText) mLlTypeContent.findViewById(R.id.tv_province_content);
                if(!TextUtils.isEmpty(mReleaseEntity.getPrice())){
                    etPrice.setText(mReleaseEntity.getPrice());
                }
                break;
            // 爆料
            case 9:
                if (!TextUtils.isEmpty(mReleaseEntity.getTitle())) {
                    mEditTitle.setText(mReleaseEntity.getTitle());
                }
                break;
            // 房地产
            case 7:
                // The first photo is loaded as the primary image. submitRelease also marks index 0
                // as the main image for category 7.
                if (!mReleaseEntity.getPhotoList().isEmpty() && !TextUtils.isEmpty(mReleaseEntity.getPhotoList().get(0))) {
                    ImageView ivPrimary = mScrollView.findViewById(R.id.ivPrimaryImage);
                    ImageLoader.load(this, mReleaseEntity.getPhotoList().get(0), ivPrimary);
                }
                if (!TextUtils.isEmpty(mReleaseEntity.getTitle())) {
                    EditText etTitle = mScrollView.findViewById(R.id.edit_title);
                    etTitle.setText(mReleaseEntity.getTitle());
                }
                // 填充售价
                TextView tvEstatePrice = mScrollView.findViewById(R.id.tv_release_price_content);
                // The estate price uses the same negotiate or "$" format as the second-hand price
                // above.
                if (mReleaseEntity.isNegotiate()) {
                    tvEstatePrice.setText(AppUtils.getString(R.string.release_estate_price_negotiate));
                } else if (!TextUtils.isEmpty(mReleaseEntity.getPrice())) {
                    tvEstatePrice.setText("$" + mReleaseEntity.getPrice());
                }
                // 填充面积
                if (!TextUtils.isEmpty(mReleaseEntity.getFloorage())) {
                    TextView tvArea = mScrollView.findViewById(R.id.edit_release_estate_area_content);
                    tvArea.setText(mReleaseEntity.getFloorage());
                }
                // 填充联系人
                if (!TextUtils.isEmpty(mReleaseEntity.getContact())) {
                    TextView etContact = mScrollView.findViewById(R.id.tv_contact_content);
                    etContact.setText(mReleaseEntity.getContact());
                }
                // 填充描述
                if (!TextUtils.isEmpty(mReleaseEntity.getDescription())) {
                    EditText etDescription = mScrollView.findViewById(R.id.edit_contact_des);
                    etDescription.setText(mReleaseEntity.getDescription());
                }
                break;
            // 求助
            case 8:
                if (!TextUtils.isEmpty(mReleaseEntity.getTitle())) {
                    mEditTitle.setText(mReleaseEntity.getTitle());
                }
                // 填充类型
                if (!TextUtils.isEmpty(mReleaseEntity.getType())) {
                    ((TextView) mLlTypeContent.findViewById(R.id.tvTypeContent)).setText(mReleaseEntity.getType());
                }
                break;
            case 10:
                break;
            default:
                break;
        }
    }

    /**
     * 根据文本框中输入的内容判断发送按钮是否可用
     *
     * @param strInput 输入的内容
     */
    private void updateSendButtonState(String strInput) {
        // Category 5 allows sending with any one of text, a video or photos. Other categories need
        // non-empty text plus a video or at least one photo. For example, the text "hi" with no
        // media leaves the button disabled. The text is not trimmed, so spaces count.
        boolean canSend = false;
        if (mCategory == 5) {
            if ((!strInput.isEmpty() || (mVideoPath != null && !mVideoPath.equals(""))
                    || mPhotoPaths.size() > 0)) {
                canSend = true;
            }
        } else {
            if ((!strInput.isEmpty() && mVideoPath != null && !mVideoPath.equals(""))
                    || (!strInput.isEmpty() && mPhotoPaths.size() > 0)) {
                canSend = true;
            }
        }
        mTvSend.setEnabled(canSend);
    }

    /**
     * 根据输入数据提交到服务器端
     */
    private void submitRelease(List<UploadResultEntity> resultList, int type) {
        // type matches the type argument given to mUploader.upload: 0 for photos, 1 for a video,
        // or −1 with a null list when nothing was uploaded. It decides which media fields get
        // filled.
        SendEntity entity = new SendEntity();
        entity.setType(mReleaseEntity.getCategory());
        // 发布图片
        if (resultList != null && type == 0) {
            // One LifeImageEntity per uploaded image, in upload order. Each carries the three
            // image URLs and the width and height from the upload result.
            List<LifeImageEntity> imageList = new ArrayList<>();
            for (int j = 0; j < resultList.size(); j++) {
                LifeImageEntity image = new LifeImageEntity(mReleaseEntity.getCategory(),
                        resultList.get(j).getOriginalImage(),
                        resultList.get(j).getStandardImage(),
                        resultList.get(j).getCompressionImage(),
                        resultList.get(j).getWidth(),
                        resultList.get(j).getHeight());
                if (mReleaseEntity.getCategory() == 7) {
                    // Estate posts mark the first image as the main one (1) and every other image
                    // as 0.
                    image.setIsMainImage(j == 0 ? 1 : 0);
                }
                imageList.add(image);
            }
            if (mReleaseEntity.getCategory() == 4) {
                // Business posts also use the first uploaded image's original URL as the cover
                // photo.
                entity.setCoverPhoto(resultList.get(0).getOriginalImage());
            }
            entity.setImageList(imageList);
        }

        // 发布视频
        if (resultList != null && type == 1) {
            // A video upload is read from result index 0: path, thumbnail, size and duration. The
            // width and height come from the first frame of the local file, read with
            // MediaMetadataRetriever.
            entity.setVideoPath(resultList.get(0).getVideoPath());
            entity.setThumbs(resultList.get(0).getCompressionImage());
            entity.setVideoFileSize(resultList.get(0).getSize());
            entity.setVideoDuration(resultList.get(0).getVideoDuration());
            if (mVideoPath != null && !mVideoPath.equals("")) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(mVideoPath);
                Bitmap bitmap = mmr.getFrameAtTime();
                int photoWidth = bitmap.getWidth();
                int photoHeight = bitmap.getHeight();
                entity.setHeight(photoHeight);
                entity.setWidth(photoWidth);
                // release() is wrapped so that an exception while freeing the retriever does not
                // stop the submission.
                try {
                    mmr.release();
                } catch (Exception e) {
                }
            }
        }

        // 添加联系方式
        if (mContacts != null && !mContacts.isEmpty()) {
            // Each contact label is the localized string with every full-width colon removed. Type
            // codes other than 4097, 4098 and 4099 get the email label.
            List<LifeContactInfoEntity> entityList = new ArrayList<>();
            for (int i = 0; i < mContacts.size(); i++) {
                String contactType;
                if (mContacts.get(i).getType() == 4097) {
                    contactType = AppUtils.getString(R.string.contact_phone).replaceAll("：", "");
                } else if (mContacts.get(i).getType() == 4098) {
                    contactType = AppUtils.getString(R.string.contact_face_book).replaceAll("：", "");
                } else if (mContacts.get(i).getType() == 4099) {
                    contactType = AppUtils.getString(R.string.contact_we_chat).replaceAll("：", "");
                } else {
                    contactType = AppUtils.getString(R.string.contact_email).replaceAll("：", "");
                }
                LifeContactInfoEntity infoEntity = new LifeContactInfoEntity(mReleaseEntity.getCategory(), contactType, mContacts.get(i).getContactInfo());
                entityList.add(infoEntity);
            }
            entity.setContactInfoList(entityList);
        }
        // The shared fields are set for every category, and the chain below then adds or overrides
        // fields per category. Categories 8, 9 and 10 build their own entity and return early.
        entity.setProvinceId(mReleaseEntity.getProvinceId());
        entity.setDescription(mReleaseEntity.getContent().trim());
        // Estate posts carry their area in estateArea, not in releaseArea.
        if (mReleaseEntity.getCategory() != 7) {
            entity.setReleaseArea(mReleaseEntity.getReleaseArea());
        }
        entity.setAddress(mReleaseEntity.getAddress());
        entity.setLongitude("" + mReleaseEntity.getLongitude());
        entity.setLatitude("" + mReleaseEntity.getLatitude());
        if (mReleaseEntity.getCategory() == 1) {
            // Second-hand posts blank the address and send only the release area.
            entity.setAddress("");
            entity.setReleaseArea(mReleaseEntity.getReleaseArea());
            entity.setTitle(mReleaseEntity.getTitle());
            entity.setTag(mReleaseEntity.getType());
            entity.setTagId(mReleaseEntity.getTypeId());
            if (mReleaseEntity.isNegotiate()) {
                // The string "-1" is sent as the price when the item is negotiable. Estate posts
                // below do the same.
                entity.setPrice("-1");
            } else {
                entity.setPrice(mReleaseEntity.getPrice());
            }
        } else if (mReleaseEntity.getCategory() == 3) {
            entity.setTitle(mReleaseEntity.getTitle());
            entity.setAttribute(mReleaseEntity.getJob_type());
            entity.setTag(mReleaseEntity.getType());
            entity.setTagId(mReleaseEntity.getTypeId());
            entity.setWage(mReleaseEntity.getSalary());
            entity.setPosition(mReleaseEntity.getPosition());
        } else if (mReleaseEntity.getCategory() == 2) {
            entity.setTitle(mReleaseEntity.getTitle());
            entity.setTag(mReleaseEntity.getType());
            entity.setTagId(mReleaseEntity.getTypeId());
        } else if (mReleaseEntity.getCategory() == 7) {
            // 房地产
            entity.setTitle(mReleaseEntity.getTitle());
            entity.setDescription(mReleaseEntity.getDescription().trim());
            entity.setTag(mReleaseEntity.getEstateStyleName());
            entity.setTagId(String.valueOf(mReleaseEntity.getEstateStyleId()));
            entity.setSaleMethod(mReleaseEntity.getSaleMethod());
            entity.setSaleMethodId(mReleaseEntity.getSaleMethodId());
            entity.setFloorage(mReleaseEntity.getFloorage());
            if (mReleaseEntity.isNegotiate()) {
                entity.setPrice("-1");
            } else {
                entity.setPrice(mReleaseEntity.getPrice());
            }
            // The estate area falls back to the estate address when no area was recorded.
            entity.setEstateArea(TextUtils.isEmpty(mReleaseEntity.getEstateArea()) ?
                    mReleaseEntity.getEstateAddress() : mReleaseEntity.getEstateArea());
            entity.setEstateAddress(mReleaseEntity.getEstateAddress());
            entity.setTypeId(mReleaseEntity.getEstateTypeId());
            entity.setStyleId(mReleaseEntity.getEstateStyleId());
            entity.setContact(mReleaseEntity.getContact());
        } else if (mReleaseEntity.getCategory() == 4) {
            entity.setStoreName(mReleaseEntity.getTitle());
            entity.setTag(mReleaseEntity.getType());
            entity.setTagId(mReleaseEntity.getTypeId());
            entity.setPrice(mReleaseEntity.getPrice());
        } else if (mReleaseEntity.getCategory() == 8) {
            SeekHelpEntity helpEntity = new SeekHelpEntity();
            helpEntity.setTitle(mReleaseEntity.getTitle());
            helpEntity.setDescription(mReleaseEntity.getContent().trim());
            helpEntity.setTag(mReleaseEntity.getType());
            // Integer.valueOf needs typeId to be a numeric string. applySelectedType fills it from
            // the chosen type's group id.
            helpEntity.setTagId(Integer.valueOf(mReleaseEntity.getTypeId()));
            helpEntity.setAddress(mReleaseEntity.getAddress());
            helpEntity.setReleaseArea(mReleaseEntity.getReleaseArea());
            // Seek-help ignores type and attaches images whenever the result list is non-empty.
            if (resultList != null && !resultList.isEmpty()) {
                List<LifeImageEntity> imageList = new ArrayList<>();
                for (int j = 0; j < resultList.size(); j++) {
                    imageList.add(new LifeImageEntity(mReleaseEntity.getCategory(), resultList.get(j).getOriginalImage(),
                            resultList.get(j).getStandardImage(), resultList.get(j).getCompressionImage(),
                            resultList.get(j).getWidth(), resultList.get(j).getHeight()));
                }
                helpEntity.setImageList(imageList);
            }
            // Sent through a separate presenter call. The shared SendEntity built above is not
            // used for this category.
            presenter.releaseSeekHelp2(helpEntity);
            return;
        } else if (mReleaseEntity.getCategory() == 9) {
            // Tip-off posts build a TipOffEntity with the same media rules as the shared entity: a
            // video for type 1, images for type 0, plus coordinates and labelled contacts.
            TipOffEntity tipOffEntity = new TipOffEntity();
            tipOffEntity.setTitle(mReleaseEntity.getTitle());
            tipOffEntity.setDescription(mReleaseEntity.getContent().trim());
            tipOffEntity.setAddress(mReleaseEntity.getAddress());
            tipOffEntity.setReleaseArea(mReleaseEntity.getReleaseArea());
            tipOffEntity.setLongitude("" + mReleaseEntity.getLongitude());
            tipOffEntity.setLatitude("" + mReleaseEntity.getLatitude());
            if (resultList != null && type == 1) {
                tipOffEntity.setVideoPath(resultList.get(0).getVideoPath());
                tipOffEntity.setThumbs(resultList.get(0).getCompressionImage());
                tipOffEntity.setVideoFileSize(resultList.get(0).getSize());
                tipOffEntity.setVideoDuration(resultList.get(0).getVideoDuration());
                if (mVideoPath != null && !mVideoPath.equals("")) {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(mVideoPath);
                    Bitmap bitmap = mmr.getFrameAtTime();
                    int photoWidth = bitmap.getWidth();
                    int photoHeight = bitmap.getHeight();
                    tipOffEntity.setHeight(photoHeight);
                    tipOffEntity.setWidth(photoWidth);
                    try {
                        mmr.release();
                    } catch (Exception e) {
                    }
                }
            }
            if (resultList != null && type == 0) {
                List<LifeImageEntity> imageList = new ArrayList<>();
                for (int j = 0; j < resultList.size(); j++) {
                    imageList.add(new LifeImageEntity(mReleaseEntity.getCategory(), resultList.get(j).getOriginalImage(),
                            resultList.get(j).getStandardImage(), resultList.get(j).getCompressionImage(),
                            resultList.get(j).getWidth(), resultList.get(j).getHeight()));
                }
                tipOffEntity.setImageList(imageList);
            }
            if (mContacts != null && !mContacts.isEmpty()) {
                List<LifeContactInfoEntity> infoList = new ArrayList<>();
                for (int j = 0; j < mContacts.size(); j++) {
                    String contactType;
                    if (mContacts.get(j).getType() == 4097) {
                        contactType = AppUtils.getString(R.string.contact_phone).replaceAll("：", "");
                    } else if (mContacts.get(j).getType() == 4098) {
                        contactType = AppUtils.getString(R.string.contact_face_book).replaceAll("：", "");
                    } else if (mContacts.get(j).getType() == 4099) {
                        contactType = AppUtils.getString(R.string.contact_we_chat).replaceAll("：", "");
                    } else {
                        contactType = AppUtils.getString(R.string.contact_email).replaceAll("：", "");
                    }
                    LifeContactInfoEntity infoEntity = new LifeContactInfoEntity(mReleaseEntity.getCategory(), contactType, mContacts.get(j).getContactInfo());
                    infoList.add(infoEntity);
                }
                tipOffEntity.setContactInfoList(infoList);
            }
            presenter.releaseTipOff2(tipOffEntity);
            return;
        } else if (mReleaseEntity.getCategory() == 10) {
            // Category 10 sends only the description and media. isVideo becomes 1 only when a
            // local video path is present, and 0 when images were uploaded.
            AdEntity adEntity = new AdEntity();
            adEntity.setDescription(mReleaseEntity.getContent().trim());
            if (resultList != null && type == 1) {
                adEntity.setVideoPath(resultList.get(0).getVideoPath());
                adEntity.setThumbs(resultList.get(0).getCompressionImage());
                adEntity.setVideoFileSize(resultList.get(0).getSize());
                adEntity.setVideoDuration(resultList.get(0).getVideoDuration());
                if (mVideoPath != null && !mVideoPath.equals("")) {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(mVideoPath);
                    Bitmap bitmap = mmr.getFrameAtTime();
                    int photoWidth = bitmap.getWidth();
                    int photoHeight = bitmap.getHeight();
                    adEntity.setHeight(photoHeight);
                    adEntity.setWidth(photoWidth);
                    try {
                        mmr.release();
                    } catch (Exception e) {
                    }
                    adEntity.setIsVideo(1);
                }
            }
            if (resultList != null && type == 0) {
                List<LifeImageEntity> imageList = new ArrayList<>();
                for (int j = 0; j < resultList.size(); j++) {
                    imageList.add(new LifeImageEntity(mReleaseEntity.getCategory(), resultList.get(j).getOriginalImage(),
                            resultList.get(j).getStandardImage(), resultList.get(j).getCompressionImage(),
                            resultList.get(j).getWidth(), resultList.get(j).getHeight()));
                }
                adEntity.setImageList(imageList);
                adEntity.setIsVideo(0);
            }
            presenter.releaseAd2(adEntity);
            return;
        }
        // Categories 1, 2, 3, 4, 5 and 7 (and any other value) end here with the shared entity.
        presenter.releaseMessage2(entity);
    }

    @Override
    public void onReleaseSuccess() {
        // Success removes the draft, posts a sticky ReleaseSuccessEvent carrying the category,
        // deletes the image and video cache folders and closes the screen. Category 5 also posts a
        // sticky ReleaseBackEvent.
        SpUtils.remove(this, "release_draft");
        AppUtils.showToastResource(R.string.release_success);
        EventBus.getDefault().postSticky(new ReleaseSuccessEvent(mCategory));
        FileUtils.deleteFile(FileUtils.getImageCachePath());
        FileUtils.deleteFile(FileUtils.getVideoCachePath());
        // 发动态成功时 发送事件
        if (mCategory == 5) {
            EventBus.getDefault().postSticky(new ReleaseBackEvent(true));
        }
        finish();
    }

    @Override
    public void onSendError(String msg, int mCategory) {
        // Turns the send button back on (the send handler disabled it) so the user can retry, and
        // hides the progress dialog.
        mTvSend.setEnabled(true);
        hideLoading();
        AppUtils.showShortToast(msg);
    }

    @Override
    public void onSendError(String msg) {
        // Same as above, but without hiding the loading dialog.
        mTvSend.setEnabled(true);
        AppUtils.showShortToast(msg);
    }

    @Override
    public void hideLoading() {
        // Makes the dialog cancelable again before hiding it, undoing the non-cancelable state set
        // in showLoading.
        progressDialog.setCancelable(true);
        hideProgressDialog();
    }

    @Override
    public void showLoading(int msgResId) {
        // The user cannot dismiss the progress dialog while a request is running.
        showProgressDialog(msgResId).setCancelable(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first goes through the keyboard helper with mEditContent as the reference
        // field, then normal dispatch continues.
        AppUtils.hideKeyboardOnTouchOutside(this, ev, mEditContent);
        return super.dispatchTouchEvent(ev);
    }

    public static void start(Context context, int type) {
        Intent intent;
        // Category 5 opens PublishNewsFeedActivity instead of this screen. Any other value travels
        // as "release_type", which the layout callback reads.
        if (type == 5) {
            intent = new Intent(context, PublishNewsFeedActivity.class);
        } else {
            intent = new Intent(context, ReleaseActivity.class);
            intent.putExtra("release_type", type);
        }
        context.startActivity(intent);
    }

    // 房产出售 发布页面 传递售卖方式信息
    public static void startWithSaleMethod(Context context, int type, long saleMethodId, String saleMethodName) {
        // The sale method id and name become extras that the layout callback copies into the
        // entity on a fresh start. A sale method id of 2 makes the estate price show a unit
        // suffix.
        Intent intent = new Intent(context, ReleaseActivity.class);
        intent.putExtra("release_type", type);
        intent.putExtra("estate_sale_method_id", saleMethodId);
        intent.putExtra("estate_sale_method_name", saleMethodName);
        context.startActivity(intent);
    }

    public static void startRestore(Context context, int type) {
        Intent intent;
        // Restore passes only the is_restore flag, and the category then comes from the draft.
        // Category 5 drafts open PublishNewsFeedActivity with the same flag.
        if (type == 5) {
            intent = new Intent(context, PublishNewsFeedActivity.class);
        } else {
            intent = new Intent(context, ReleaseActivity.class);
        }
        intent.putExtra("is_restore", true);
        context.startActivity(intent);
    }

    /**
     * 根据分类移除布局或调整页面显示
     */
    private void setupByCategory() {
        // Categories 9 and 10 hide the alert banner. The others show it, set its focus and
        // selected state after 2 seconds if the view still exists, and open a ReleaseAlertDialog
        // on tap.
        if (mCategory != 9 && mCategory != 10) {
            mLlAlert.setVisibility(View.VISIBLE);
            mTvAlert.postDelayed(() -> {
                if (mTvAlert != null) {
                    mTvAlert.setIsFoucus(true);
                    mTvAlert.setSelected(true);
                }
            }, 2000);
            mLlAlert.setOnClickListener(v -> {
                // The dialog is created on the first tap and reused after that.
                if (mAlertDialog == null) {
                    mAlertDialog = new ReleaseAlertDialog();
                }
                mAlertDialog.show(getSupportFragmentManager(), ReleaseAlertDialog.class.getSimpleName());
            });
        } else {
            mLlAlert.setVisibility(View.GONE);
        }

        // Each category gets its own sub-form. Values with no case, such as 6, get none.
        switch (mCategory) {
            case 1:
                setupSecondHandLayout();
                break;
            case 2:
                setupDiscountLayout();
                break;
            case 3:
                setupJobLayout();
                break;
            case 4:
                setupBusinessLayout();
                break;
            case 5:
                setupDynamicLayout();
                break;
            case 7:
                setupEstateLayout();
                break;
            case 8:
                setupSeekHelpLayout();
                break;
            case 9:
                setupTipOffLayout();
                break;
            case 10:
                setupAdLayout();
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 解决scrollview中嵌套edittext的滚动冲突
        if ((view.getId() == R.id.edit_content && canScrollText(mEditContent)) ||
                (view.getId() == R.id.edit_contact_des && canScrollText(((EditText) mScrollView.findViewById(R.id.edit_contact_des))))) {
            // While the text field can still scroll its own text, the parent is told not to
            // intercept touches. On ACTION_UP the parent is released again so that page scrolling
            // resumes.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returns false so the EditText still handles the touch itself.
        return false;
    }

    /**
     * 获取文本框的纵向滚动方向的能力
     *
     * @param view 文本框组件
     * @return 纵向滚动
     */
    private boolean canScrollText(EditText view) {
        if (view == null) {
            return false;
        }
        // scrollRange is the height of the laid-out text, and scrollExtent is the visible height
        // inside the compound padding. For example, 800px of text in a 300px box gives a
        // difference of 500, and the field counts as scrollable when scrollY is above 0 or below
        // 499.
        int scrollY = view.getScrollY();
        int scrollRange = view.getLayout().getHeight();
        int scrollExtent = view.getHeight() - view.getCompoundPaddingTop() -
                view.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        // Text shorter than the box gives a negative difference, and at scrollY 0 both tests below
        // fail, so that case returns false as well.
        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * 检查草稿中照片和视频是否存在 如果不存在则弹出一个提示dialog
     */
    private void checkDraftRestore() {
        // 检查照片
        boolean bPhoto = true;
        // Photos are checked when the draft has any. Only otherwise is the video file checked, and
        // a missing video is removed from the entity so it is not restored.
        if (mReleaseEntity.getPhotoList() != null && mReleaseEntity.getPhotoList().size() != 0) {
            bPhoto = FileUtils.filesExist(mReleaseEntity.getPhotoList());
        } else {
            if (mReleaseEntity.getVideoPath() != null && !mReleaseEntity.getVideoPath().equals("")) {
                bPhoto = FileUtils.fileExists(mReleaseEntity.getVideoPath());
                if (!bPhoto) {
                    mReleaseEntity.setVideoPath("");
                }
            }
        }
        // When media is missing, the dialog appears first and the form is filled only after it is
        // dismissed. Otherwise the form is filled at once.
        if (!bPhoto) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTexts(AppUtils.getString(R.string.release_pop_restore_title),
                    AppUtils.getString(R.string.release_pop_exit),
                    AppUtils.getString(R.string.release_pop_reedit));
            dialog.setOnDialogDismissListener(new ConfirmDialog.OnDialogDismissListener() {
                @Override
                public void onDialogDismiss() {
                    // 弹窗关闭后填充界面
                    fillViewFromEntity();
                }
            });
            dialog.showDialog();
        } else {
            fillViewFromEntity();
        }
    }

    /**
     * 监听Android系统的返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 收集输入框中的信息 是为了判断实体类 mReleaseEntity中是否为空
        collectFormData();
        // collectFormData runs before the key code is checked, so every key press reads the form
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When there is data, the dialog's right option saves the entity as JSON under
            // "release_draft", posts ClearEvent and closes. With no data, any older draft is
            // removed. Returning true consumes the back key.
            if (mReleaseEntity.hasData()) {
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTexts(AppUtils.getString(R.string.release_pop_exit_title),
                        AppUtils.getString(R.string.release_pop_continue_edit),
                        AppUtils.getString(R.string.release_pop_exit_commit));
                dialog.setOnRightOptionClickListener(() -> {
                    // Type and type id are blanked before saving, so a restored draft comes back
                    // with no type selected.
                    mReleaseEntity.setTypeId("");
                    mReleaseEntity.setType("");
                    String strJson = new Gson().toJson(mReleaseEntity);
                    SpUtils.putString(ReleaseActivity.this, "release_draft", strJson);
                    postRefreshEvent();
                    finish();
                });
                dialog.showDialog();
            } else {
                SpUtils.remove(this, "release_draft");
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        super.initData();
        // Creates the Places client used for reverse lookups, the uploader and the location helper
        // that onDestroy releases.
        mPlacesClient = Places.createClient(this);
        mUploader = new ReleaseUploader(this);
        mLocationHelper = new LocationHelper(this);
    }

    // 查询和申请定位权限
    private void requestLocation() {
        // Asks for fine location and Wi-Fi state through the base activity's callback helper.
        requestPermissionsWithCallback(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_WIFI_STATE"}, new WarnPermissionStore() {

            @Override
            public void onWarnPermissionsAdded(List<String> listRefused) {
                // On refusal, category 5 falls back to a country chosen by language index (1 gives
                // the china string, any other index gives cambodia). Other categories show the
                // location error and blank every address field, so validation will ask for an
                // address.
                if (mCategory == 5) {
                    if (LanguageUtils.getLanguageIndex() == 1) {
                        mTvLocationContent.setText(AppUtils.getString(R.string.china));
                        mIsChina = true;
                        mCountry = AppUtils.getString(R.string.china);
                    } else {
                        mTvLocationContent.setText(AppUtils.getString(R.string.cambodia));
                        mIsChina = false;
                        mCountry = AppUtils.getString(R.string.cambodia);
                    }
                } else {
                    mTvLocationContent.setText(R.string.release_location_error);
                    if (mReleaseEntity != null) {
                        mReleaseEntity.setAddress("");
                        mReleaseEntity.setReleaseArea("");
                        mReleaseEntity.setEstateArea("");
                        mReleaseEntity.setEstateAddress("");
                    }
                }
                AppUtils.showToastResource(R.string.no_location_permission_tip);
            }

            @Override
            public void onWarnPermissionsCleared() {
                // With permission, the helper fetches coordinates. On error the same blanking as a
                // refusal happens.
                mLocationHelper.getLocation(new LocationHelper.Callback() {
                    @Override
                    public void onError() {
                        mTvLocationContent.setText(R.string.release_location_error);
                        if (mReleaseEntity != null) {
                            mReleaseEntity.setAddress("");
                            mReleaseEntity.setReleaseArea("");
                            mReleaseEntity.setEstateArea("");
                            mReleaseEntity.setEstateAddress("");
                        }
                    }

                    // Success only hands the coordinates, converted from nullable strings, to
                    // MapUtils.requestAddress with the Places client and the cancellation token.
                    // No form state is set here.
                    @Override
                    public void onSuccess(@Nullable String latitude, @Nullable String longitude) {
                        // 根据经纬度查询地址
                        MapUtils.requestAddress(mPlacesClient, mCancellationTokenSource,
                                ValueSafeConvertor.INSTANCE.toDouble(latitude), ValueSafeConvertor.INSTANCE.toDouble(longitude));
                    }
                }, false);
            }

            @Override
            public void onWarnPermissionsRemoved(List<String> listRefused) {
                // Same fallback as onWarnPermissionsAdded.
                if (mCategory == 5) {
                    if (LanguageUtils.getLanguageIndex() == 1) {
                        mTvLocationContent.setText(AppUtils.getString(R.string.china));
                        mIsChina = true;
                        mCountry = AppUtils.getString(R.string.china);
                    } else {
                        mTvLocationContent.setText(AppUtils.getString(R.string.cambodia));
                        mIsChina = false;
                        mCountry = AppUtils.getString(R.string.cambodia);
                    }
                } else {
                    mTvLocationContent.setText(R.string.release_location_error);
                    if (mReleaseEntity != null) {
                        mReleaseEntity.setAddress("");
                        mReleaseEntity.setReleaseArea("");
                        mReleaseEntity.setEstateArea("");
                        mReleaseEntity.setEstateAddress("");
                    }
                }
                AppUtils.showToastResource(R.string.no_location_permission_tip);
            }

        });
    }

    // 接收定位结果 设置地址
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent locationEvent) {
        // A location event can arrive before the layout callback creates the entity, so one is
        // created here if needed. The layout callback replaces mReleaseEntity with the draft or a
        // new entity.
        if (mReleaseEntity == null) {
            mReleaseEntity = new ReleaseEntity();
        }
        // On failure, category 5 stores the language-default country as its release area. Other
        // categories clear all address fields and show the error text.
        if (locationEvent.isFailed()) {
            if (mCategory == 5) {
                if (LanguageUtils.getLanguageIndex() == 1) {
                    mTvLocationContent.setText(AppUtils.getString(R.string.china));
                    mCountry = AppUtils.getString(R.string.china);
                } else {
                    mTvLocationContent.setText(AppUtils.getString(R.string.cambodia));
                    mCountry = AppUtils.getString(R.string.cambodia);
                }
                mReleaseEntity.setReleaseArea(mCountry);
            } else {
                mTvLocationContent.setText(R.string.release_location_error);
                mReleaseEntity.setReleaseArea("");
                mReleaseEntity.setAddress("");
                mReleaseEntity.setEstateArea("");
                mReleaseEntity.setEstateAddress("");
            }
        } else {
            // Coordinates are stored for every category, and the country and province are kept for
            // later display and for the address picker.
            mCountry = locationEvent.getCountry();
            mProvinceName = locationEvent.getProvince();
            mReleaseEntity.setLatitude(locationEvent.getLatitude());
            mReleaseEntity.setLongitude(locationEvent.getLongitude());
            // Categories 5 and 1 store country plus province as the release area. Language index 1
            // displays country then province with no separator; other languages show province, a
            // space, then country. For province P and country C that gives "CP" or "P C".
            if (mCategory == 5 || mCategory == 1) {
                mReleaseEntity.setReleaseArea(mCountry + mProvinceName);
                //选择位置时更改mTvLocationContent文本
                if (LanguageUtils.getLanguageIndex() == 1) {
                    mTvLocationContent.setText(mCountry + mProvinceName);
                } else {
                    mTvLocationContent.setText(mProvinceName + " " + mCountry);
                }
            } else if (mCategory == 7) {
                // Estate posts keep the location in estateArea and estateAddress, and this branch
                // does not change mTvLocationContent.
                mDetailAddress = locationEvent.getAddress();
                mReleaseEntity.setEstateArea(mCountry + mProvinceName);
                mReleaseEntity.setEstateAddress(mDetailAddress);
            } else {
                // Other categories also store the detail address and show it: appended after
                // country and province for language 1, placed first for other languages.
                mDetailAddress = locationEvent.getAddress();
                mReleaseEntity.setReleaseArea(mCountry + mProvinceName);
                mReleaseEntity.setAddress(mDetailAddress);
                //选择位置时更改mTvLocationContent文本
                if (LanguageUtils.getLanguageIndex() == 1) {
                    mTvLocationContent.setText(mCountry + mProvinceName + mDetailAddress);
                } else {
                    mTvLocationContent.setText(mDetailAddress + " " + mProvinceName + " " + mCountry);
                }
            }

            // This method only ever sets mIsChina to true.
            if (mCountry.equals(AppUtils.getString(R.string.china))) {
                mIsChina = true;
            }
        }
    }

    // 监听网络变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent networkStateEvent) {
        // On reconnect, if the location text still shows the positioning or error string, the
        // province id and price are reset and location is requested again. A location that already
        // succeeded is left as it is.
        if (networkStateEvent.isConnected()) {
            if (mTvLocationContent.getText().toString().equals(AppUtils.getString(R.string.release_positioning))
                    || mTvLocationContent.getText().toString().equals(AppUtils.getString(R.string.release_location_error))) {
                mReleaseEntity.setProvinceId(0);
                mReleaseEntity.setPrice("");
                requestLocation();
            }
        }
    }

    @Override
    public void initView() {
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));
        KeyboardUtils.assistActivity(this);
        registerEventBus(this);
        super.initView();
        // The grid and mAdapter must exist before the layout callback runs setupByCategory,
        // because every setup method calls mAdapter.setButtonState.
        setupPhotoGrid();

        if (mCategory == 5 || mCategory == 9) {
            mEditContent.setHint(R.string.release_share_moments);
            tvCount.setVisibility(View.VISIBLE);
            // The counter starts at 0 in the language-specific format string.
            tvCount.setText(LanguageUtils.getLanguageIndex() == 1 ? getString(R.string.release_chinese_input_count, 0) : getString(R.string.release_cambodia_input_count, 0));
        }

        // 根据不同页面 设置标题输入框的样式和限制条件
        if (mCategory == 4) {
            // Title limits depend on the language index. Category 4 gets 20 characters and 2 lines
            // for index 1, 60 and 4 otherwise. Other categories get 50 and 3 for index 1, 100 and
            // 6 otherwise.
            InputFilter[] filters = {new InputFilter.LengthFilter(LanguageUtils.getLanguageIndex() == 1 ? 20 : 60)};
            mEditTitle.setFilters(filters);
            mEditTitle.setMaxLines(LanguageUtils.getLanguageIndex() == 1 ? 2 : 4);
        } else {
            InputFilter[] filters = {new InputFilter.LengthFilter(LanguageUtils.getLanguageIndex() == 1 ? 50 : 100)};
            mEditTitle.setFilters(filters);
            mEditTitle.setMaxLines(LanguageUtils.getLanguageIndex() == 1 ? 3 : 6);
        }
        // Content is capped at 500 characters for language index 1 and 900 otherwise. These are
        // the same caps the counter below clamps to.
        InputFilter[] contentFilters = {new InputFilter.LengthFilter(LanguageUtils.getLanguageIndex() == 1 ? 500 : 900)};
        mEditContent.setFilters(contentFilters);
        // 监听内容部分文本改变 来设置发布按钮是否可用
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strInput = editable.toString();
                // Every edit re-evaluates the send button with the raw, untrimmed text.
                updateSendButtonState(strInput);
                // 更新已输入文字个数提示
                if (mCategory == 5) {
                    // Category 5 shows the length clamped to 0 and the language cap. For example,
                    // 37 characters shows 37, while 500 or more under language 1 shows 500.
                    int inputCount = strInput.length();
                    if (LanguageUtils.getLanguageIndex() == 1) {
                        if (inputCount <= 0) {
                            tvCount.setText(getString(R.string.release_chinese_input_count, 0));
                        } else if (inputCount >= 500) {
                            tvCount.setText(getString(R.string.release_chinese_input_count, 500));
                        } else {
                            tvCount.setText(getString(R.string.release_chinese_input_count, inputCount));
                        }
                    } else {
                        if (inputCount <= 0) {
                            tvCount.setText(getString(R.string.release_cambodia_input_count, 0));
                        } else if (inputCount >= 900) {
                            tvCount.setText(getString(R.string.release_cambodia_input_count, 900));
                        } else {
                            tvCount.setText(getString(R.string.release_cambodia_input_count, inputCount));
                        }
                    }
                }
            }
        });

        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 如果是草稿恢复
                if (getIntent().getBooleanExtra("is_restore", false)) {
                    // Restore parses the saved JSON and takes the category from it, so the draft
                    // must exist for this path.
                    String strDraft = SpUtils.getString(ReleaseActivity.this, "release_draft");
                    mReleaseEntity = new Gson().fromJson(strDraft, ReleaseEntity.class);
                    mCategory = mReleaseEntity.getCategory();
                    // 清除草稿中的地址信息
                    mReleaseEntity.setAddress("");
                    // Address data saved in the draft is discarded and provinceId is set to −1, so
                    // location is resolved again.
                    mReleaseEntity.setReleaseArea("");
                    mReleaseEntity.setEstateArea("");
                    mReleaseEntity.setEstateAddress("");
                    mReleaseEntity.setProvinceId(-1);
                    // The category layout must be built before checkDraftRestore fills its views.
                    setupByCategory();
                    checkDraftRestore();
                } else { // 如果不是草稿恢复
                    mCategory = getIntent().getIntExtra("release_type", 5);
                    setupByCategory();
                }
                if (mCategory == 5) {
                    // 发动态时，不需要显示位置信息
                    mIvLocationArrow.setVisibility(View.INVISIBLE);
                    // Category 5 hides the location row. Every other category requests location at
                    // this point.
                    mRlLocation.setVisibility(View.GONE);
                } else {
                    // 其它页面 需要获取到用户位置信息
                    requestLocation();
                }
                // 如果不是草稿恢复 则需要拿到草稿数据 设置mReleaseEntity
                if (!getIntent().getBooleanExtra("is_restore", false)) {
                    // A fresh start still loads an existing draft into the entity, without writing
                    // it into the views. Otherwise it creates an empty entity.
                    String strDraft = SpUtils.getString(ReleaseActivity.this, "release_draft");
                    if (strDraft != null && !strDraft.equals("")) {
                        mReleaseEntity = new Gson().fromJson(strDraft, ReleaseEntity.class);
                    } else {
                        // 草稿不存在 需要新建一个
                        // ReleaseEntity是一个页面共用的实体类
                        mReleaseEntity = new ReleaseEntity();
                    }
                    // 设置出售方式ID和名称
                    mReleaseEntity.setSaleMethodId(getIntent().getLongExtra("estate_sale_method_id", 0));
                    // The sale method from startWithSaleMethod is copied in, defaulting to 0 and
                    // null when the extras are absent.
                    mReleaseEntity.setSaleMethod(getIntent().getStringExtra("estate_sale_method_name"));
                }
                // Removing the listener here keeps this block from running on later layout passes.
                mRlParent.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            }
        };
        mRlParent.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        // One voice dialog is shared by the title and the content. initListener points it at
        // whichever field asked for it.
        mVoiceDialog = new VoiceInputDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分类选择回调
        if (requestCode == 4097 && resultCode == 4098) {
            // Type picker result (request 4097, result 4098). The returned type_key is the one
            // sent when the picker was opened, and it chooses which field applySelectedType
            // updates.
            TypeEntity type = (TypeEntity) data.getSerializableExtra("select_item");
            int position = data.getIntExtra("type_key", 0);
            applySelectedType(position, type);
        }
        // 照片视频选择回调
        else if (requestCode == 100) {
            // Media result (request 100). 101 returns one photo path that is compressed before
            // being added, 102 returns a video URL, and 103 shows a permission toast. A
            // compression error is ignored.
            if (resultCode == 101) {
                String path = data.getStringExtra("path");
                mDisposables.add(ImageCompressUtils.compressSingle(this, path, new ImageCompressUtils.CompressCallback() {

                    @Override
                    public void onSuccess(List<String> outFilePaths) {
                        // Added through the adapter, whose data-change listener then rechecks the
                        // send button.
                        mAdapter.addPhotos(outFilePaths);
                    }

                    @Override
                    public void onError() {

                    }
                }));
            }

            if (resultCode == 102) {
                // A chosen video hides the grid and shows a thumbnail sized the same way as the
                // restore path. The send button state is then recomputed.
                mVideoPath = data.getStringExtra("url");
                mRecycleContent.setVisibility(View.GONE);
                int vedioSize = (AppUtils.getScreenWidthPixels(this) - AppUtils.dp2px(40)) / 3;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(vedioSize, vedioSize);
                params.setMargins(AppUtils.dp2px(10), AppUtils.dp2px(10), AppUtils.dp2px(10), AppUtils.dp2px(10));
                mRlVideo.setLayoutParams(params);
                mRlVideo.setVisibility(View.VISIBLE);
                //显示选择的缩略图
                ImageLoader.load(this, mVideoPath, mIvThumb);
                updateSendButtonState(mEditContent.getText().toString());

            }

            if (resultCode == 103) {
                Toast.makeText(this, AppUtils.getString(R.string.need_your_permission), Toast.LENGTH_SHORT).show();
            }
        }
        // 选择价格回调
        else if (requestCode == 4101 && resultCode == 4102) {
            // Price result (4101/4102). Category 1 writes to the second-hand price view. Other
            // categories use the estate view and add a unit suffix when the sale method id is 2.
            // For example, a custom_price of 1200 shows "$1200", or "$1200" followed by a space
            // and the unit string.
            boolean isNegotiate = data.getBooleanExtra("is_negotiate", false);
            String customPrice = data.getStringExtra("custom_price");
            if (mCategory == 1) {
                TextView tvPrice = (TextView) mLlTypeContent.findViewById(R.id.edit_release_price_content);
                if (isNegotiate) {
                    tvPrice.setText(R.string.release_estate_price_negotiate);
                } else {
                    tvPrice.setText("$" + customPrice);
                }
            } else {
                TextView tvPrice = (TextView) mScrollView.findViewById(R.id.tv_release_price_content);
                if (isNegotiate) {
                    tvPrice.setText(R.string.release_estate_price_negotiate);
                } else {
                    if (mReleaseEntity.getSaleMethodId() == 2L) {
                        tvPrice.setText("$" + customPrice + " " + AppUtils.getString(R.string.release_estate_price_unit));
                    } else {
                        tvPrice.setText("$" + customPrice);
                    }
                }
            }
            // The entity keeps the raw price string and the negotiate flag. submitRelease sends
            // "-1" for the price when the item is negotiable.
            mReleaseEntity.setNegotiate(isNegotiate);
            mReleaseEntity.setPrice(customPrice);
        }
        // 房屋出售 图片编辑页面回调
        else if (requestCode == 42312) {
            // The estate image editor result replaces the photo list, and its first entry becomes
            // the primary image.
            if (resultCode == 44563 && data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("result_data_images");
                mPhotoPaths = new ArrayList<>(images);
                ImageView ivPrimary = mScrollView.findViewById(R.id.ivPrimaryImage);
                ImageLoader.load(this, mPhotoPaths.get(0), ivPrimary);
            }
        }
        // 房屋出售 选择房屋状态和类型回调
        else if (requestCode == 1173) {
            if (data != null) {
                // Result 15322 sets the house state and blanks the shown style text. Result 34512
                // sets the style. A missing id extra becomes −1, which the type picker click
                // treats as "none chosen".
                if (resultCode == 15322) {
                    TextView tvType = mScrollView.findViewById(R.id.tv_release_estate_content);
                    TextView tvStyle = mScrollView.findViewById(R.id.tv_release_estate_content2);
                    tvType.setText(data.getStringExtra(ChoiceListActivity.RESULT_TYPE1_NAME_KEY));
                    tvStyle.setText("");
                    mReleaseEntity.setEstateTypeId(data.getLongExtra(ChoiceListActivity.RESULT_TYPE1_ID_KEY, -1));
                    mReleaseEntity.setEstateTypeName(data.getStringExtra(ChoiceListActivity.RESULT_TYPE1_NAME_KEY));
                } else if (resultCode == 34512) {
                    TextView tvStyle = mScrollView.findViewById(R.id.tv_release_estate_content2);
                    tvStyle.setText(data.getStringExtra(ChoiceListActivity.RESULT_TYPE2_NAME_KEY));
                    mReleaseEntity.setEstateStyleId(data.getLongExtra(ChoiceListActivity.RESULT_TYPE2_ID_KEY, -1));
                    mReleaseEntity.setEstateStyleName(data.getStringExtra(ChoiceListActivity.RESULT_TYPE2_NAME_KEY));
                }
            }
        }
        // 地址选择回调
        else if (requestCode == 4099 && resultCode == RESULT_OK && data != null) {
            // Address picker result (request 4099 with RESULT_OK). An empty province name gives
            // the language-default country. Otherwise ChineseNameUtils decides between the china
            // and cambodia strings.
            mChooseProvince = data.getBooleanExtra("result_data_choose_province", false);
            mDetailAddress = data.getStringExtra("result_data_detail_address");
            mProvinceName = data.getStringExtra("result_data_province_name2");
            if (TextUtils.isEmpty(mProvinceName)) {
                mCountry = LanguageUtils.getLanguageIndex() == 1 ? AppUtils.getString(R.string.china) : AppUtils.getString(R.string.cambodia);
            } else {
                boolean bIsChina = ChineseNameUtils.isChinese(mProvinceName);
                mCountry = bIsChina ? AppUtils.getString(R.string.china) : AppUtils.getString(R.string.cambodia);
            }
            if (mChooseProvince) {
                mReleaseEntity.setProvinceId(data.getIntExtra("result_data_province_id2", 0));
            }
            // result_data_lat_lng is "lat_lng" split on the underscore. For example, "12.5_104.9"
            // gives latitude 12.5 and longitude 104.9. Without it, the province coordinates are
            // used, and only when a province was chosen.
            if (!TextUtils.isEmpty(data.getStringExtra("result_data_lat_lng"))) {
                String latLng = data.getStringExtra("result_data_lat_lng");
                String[] arrLatLng = latLng.split("_");
                mReleaseEntity.setLatitude(Double.parseDouble(arrLatLng[0]));
                mReleaseEntity.setLongitude(Double.parseDouble(arrLatLng[1]));
            } else {
                if (mChooseProvince) {
                    mReleaseEntity.setLatitude(Double.valueOf(data.getStringExtra("result_data_province_lat")));
                    mReleaseEntity.setLongitude(Double.valueOf(data.getStringExtra("result_data_province_lng")));
                }
            }
            // Null or empty names become "" so the string concatenation below never prints "null".
            mProvinceName = TextUtils.isEmpty(mProvinceName) ? "" : mProvinceName;
            mDetailAddress = TextUtils.isEmpty(mDetailAddress) ? "" : mDetailAddress;
            //选择位置时更改Tv文本
            String strLocation;
            // Language 1 joins country, province and address with no separator. Other languages
            // reverse the order and separate the parts with spaces.
            if (LanguageUtils.getLanguageIndex() == 1) {
                strLocation = mCountry + mProvinceName + mDetailAddress;
            } else {
                strLocation = mDetailAddress + " " + mProvinceName + " " + mCountry;
            }
            // The estate form shows the text in its own address row and stores estate fields.
            // Other categories update the shared location row, the release area and the address.
            if (mCategory == 7) {
                ((TextView) mScrollView.findViewById(R.id.tv_release_detail_address_content)).setText(strLocation);
                mReleaseEntity.setEstateArea(mCountry + mProvinceName);
                mReleaseEntity.setEstateAddress(mDetailAddress);
            } else {
                mTvLocationContent.setText(strLocation);
                mReleaseEntity.setReleaseArea(mCountry + mProvinceName);
                mReleaseEntity.setAddress(mDetailAddress);
            }
        }
    }

    // 初始化图片、视频网格列表
    private void setupPhotoGrid() {
        // 显示图片
        if (mPhotoPaths != null) {
            // Three-column grid. The adapter receives mPhotoPaths and mDisposables, and each
            // change it reports rechecks the send button against the current content.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            mRecycleContent.setLayoutManager(gridLayoutManager);
            mAdapter = new PhotoPickerAdapter(this, mPhotoPaths, mDisposables);
            mAdapter.setOnDataChangeListener(new PhotoPickerAdapter.OnDataChangeListener() {
                @Override
                public void onDataChanged() {
                    updateSendButtonState(mEditContent.getText().toString());
                }
            });
            mRecycleContent.setAdapter(mAdapter);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    /**
     * 二手东西的布局
     */
    private void setupSecondHandLayout() {
        // Each setup method replaces the contents of mLlTypeContent with its own inflated sub-form
        // and sets the page and location titles.
        mTvTitle.setText(AppUtils.getString(R.string.release_type_second_hand));
        mTvLocationTitle.setText(R.string.location_second);
        mAdapter.setButtonState(mCategory);
        mEditTitle.setVisibility(View.VISIBLE);
        mTitleLine.setVisibility(View.VISIBLE);
        mLlTypeContent.removeAllViews();

        View v = LayoutInflater.from(this).inflate(R.layout.view_release_type_second_hand, null);
        TextView tvContactTitle = v.findViewById(R.id.tvContactTitle);
        // The layout's contact title text gets the release_add_contact_way2 string appended to it.
        tvContactTitle.setText(tvContactTitle.getText().toString() + AppUtils.getString(R.string.release_add_contact_way2));
        RelativeLayout rlType = v.findViewById(R.id.rl_type);
        LinearLayout llPrice = v.findViewById(R.id.ll_price);
        llPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the price screen with the current price state. The answer returns as
                // request 4101.
                Intent intent = new Intent();
                intent.setClass(ReleaseActivity.this, EstatePriceActivity.class);
                intent.putExtra("is_negotiate", mReleaseEntity.isNegotiate());
                intent.putExtra("custom_price", mReleaseEntity.getPrice());
                startActivityForResult(intent, 4101);
            }
        });
        rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二手东西选择分类
                Intent intent = new Intent();
                intent.setClass(ReleaseActivity.this, ChoiceListActivity.class);
                // type_key 1 comes back with the result and sends applySelectedType to the
                // second-hand type field.
                int recyclerType = 1;
                intent.putExtra("type_key", recyclerType);
                startActivityForResult(intent, 4097);
            }
        });
        mLlTypeContent.addView(v);
    }

    /**
     * 团购优惠的布局
     */
    private void setupDiscountLayout() {
        mTvTitle.setText(AppUtils.getString(R.string.release_type_discount));
        mTvLocationTitle.setText(R.string.location_discount);
        mAdapter.setButtonState(mCategory);
        mEditTitle.setVisibility(View.VISIBLE);
        mTitleLine.setVisibility(View.VISIBLE);
        mLlTypeContent.removeAllViews();

        View v = LayoutInflater.from(this).inflate(R.layout.view_release_type_discount, null);
        TextView tvContactTitle = v.findViewById(R.id.tvContactTitle);
        tvContactTitle.setText(tvContactTitle.getText().toString() + AppUtils.getString(R.string.release_add_contact_way2));
        RelativeLayout rlType = v.findViewById(R.id.rl_type);
        rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 团购优惠选择分类
                Intent intent = new Intent();
                intent.setClass(ReleaseActivity.this, ChoiceListActivity.class);
                // type_key 2 sends the picked type to the discount type field.
                int recyclerType = 2;
                intent.putExtra("type_key", recyclerType);
                startActivityForResult(intent, 4097);
            }
        });
        mLlTypeContent.addView(v);
    }

    /**
     * 招聘求职的布局
     */

    private void setupJobLayout() {
        mTvTitle.setText(AppUtils.getString(R.string.release_type_job));
        mTvLocationTitle.setText(R.string.location_wanted);
        mAdapter.setButtonState(mCategory);
        mEditTitle.setVisibility(View.VISIBLE);
        mTitleLine.setVisibility(View.VISIBLE);
        mLlTypeContent.removeAllViews();

        View v = LayoutInflater.from(this).inflate(R.layout.view_release_type_job, null);
        TextView tvContactTitle = v.findViewById(R.id.tvContactTitle);
        tvContactTitle.setText(tvContactTitle.getText().toString() + AppUtils.getString(R.string.release_add_contact_way2));
        RadioButton rbWanted = v.findViewById(R.id.rb_job_wanted);
        RadioButton rbRecruit = v.findViewById(R.id.rb_recruit);
        CheckBox cbFace = v.findViewById(R.id.cb_face_to_face);
        TextView tvSalary = v.findViewById(R.id.tv_release_salary_content);
        EditText etPosition = v.findViewById(R.id.et_position_content);
        // The position is limited to 15 characters for language index 1 and 100 otherwise.
        etPosition.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LanguageUtils.getLanguageIndex() == 1 ? 15 : 100)});
        RelativeLayout rlType = v.findViewById(R.id.rl_type);
        RelativeLayout rlSalary = v.findViewById(R.id.rl_salary);
        rbWanted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 求职
                mJobType = 1;
                // The location label follows the job radio buttons: "wanted" for job seekers,
                // "recruit" for employers.
                mTvLocationTitle.setText(R.string.location_wanted);
            }
        });
        rbRecruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 招聘
                mJobType = 2;
                mTvLocationTitle.setText(R.string.location_recruit);
            }
        });
        cbFace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When face-to-face is checked, the salary view shows a single space and the
                // entity stores the face-to-face string as its salary. Unchecking clears both.
                if (isChecked) {
                    tvSalary.setText(" ");
                    mReleaseEntity.setSalary(AppUtils.getString(R.string.release_salary_face_to_face));
                } else {
                    tvSalary.setText("");
                    mReleaseEntity.setSalary("");
                }

            }
        });
        rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 招聘求职选择分类
                Intent intent = new Intent();
                intent.setClass(ReleaseActivity.this, ChoiceListActivity.class);
                // type_key 3 updates the job type field. The salary row below uses type_key 5.
                int recyclerType = 3;
                intent.putExtra("type_key", recyclerType);
                startActivityForResult(intent, 4097);
            }
        });
        etPosition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The position is written to the entity on every edit, as well as in
                // collectFormData.
                String position = editable.toString();
                mReleaseEntity.setPosition(position);
            }
        });
        rlSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 招聘求职选择月薪
                Intent intent = new Intent();
                intent.setClass(ReleaseActivity.this, ChoiceListActivity.class);
                int recyclerType = 5;
                intent.putExtra("type_key", recyclerType);
                startActivityForResult(intent, 4097);
            }
        });
        mLlTypeContent.addView(v);
    }


    /**
     * 企业的布局
     */
    private void setupBusinessLayout() {
        mTvTitle.setText(AppUtils.getString(R.string.release_business_title_top));
        mTvLocationTitle.setText(R.string.location_business);
        mAdapter.setButtonState(mCategory);
        mEditTitle.setVisibility(View.VISIBLE);
        mTitleLine.setVisibility(View.VISIBLE);
        mLlTypeContent.removeAllViews();

        View v = LayoutInflater.from(this).inflate(R.layout.view_release_type_business, null);
        RelativeLayout rlType = v.findViewById(R.id.rl_type);
        final TextView priceSymbol = v.findViewById(R.id.tv_price_symbol);
        final EditText priceInput = v.findViewById(R.id.tv_province_content);
        TextView tvContactTitle = v.findViewById(R.id.tvContactTitle);
        tvContactTitle.setText(tvContactTitle.getText().toString() + AppUtils.getString(R.string.release_add_contact_way2));
        rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 企业选择分类
                Intent intent = new Intent();
                intent.setClass(ReleaseActivity.this, ChoiceListActivity.class);
                int recyclerType = 4;
                intent.putExtra("type_key", recyclerType);
                startActivityForResult(intent, 4097);
            }
        });

        // The price allows at most 2 decimals and values up to 9.99999999E08, which is
        // 999,999,999. The "$" symbol shows only while the field holds non-blank text.
        DecimalInputFilter inputFilter = new DecimalInputFilter();
        inputFilter.setDecimalDigits(2);
        inputFilter.setMaxValue(9.99999999E08);
        priceInput.setFilters(new InputFilter[]{inputFilter});
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!priceInput.getText().toString().trim().equals("")) {
                    priceSymbol.setVisibility(View.VISIBLE);
                } else {
                    priceSymbol.setVisibility(View.GONE);
                }
            }
        });

        mLlTypeContent.addView(v);
    }

    /**
     * 发表动态的布局
     */
    private void setupDynamicLayout() {
        mTvTitle.setText(AppUtils.getString(R.string.release_type_dynamic));
        mTvLocationTitle.setText(R.string.location_dynamic);
        mAdapter.setButtonState(mCategory);
        // Category 5 shows the tips row and hides the title field and its divider.
        mRlTips.setVisibility(View.VISIBLE);
        mEditTitle.setVisibility(View.GONE);
        mTitleLine.setVisibility(View.GONE);
        mLlTypeContent.removeAllViews();
    }

    /**
     * 爆料的布局
     */
    private void setupTipOffLayout() {
        mTvTitle.setText(R.string.release_tip_off);
        mAdapter.setButtonState(mCategory);
        mTvLocationTitle.setText(R.string.location_tip_off);
        mLlTypeContent.removeAllViews();

        View v = LayoutInflater.from(this).inflate(R.layout.view_release_type_tip_off, null);
        TextView tvContactTitle = v.findViewById(R.id.tvContactTitle);
        // The tip-off contact title uses the release_add_contact_way3 suffix, and the title field
        // stays as it was.
        tvContactTitle.setText(tvContactTitle.getText().toString() + AppUtils.getString(R.string.release_add_contact_way3));
        mLlTypeContent.addView(v);
    }

    /**
     * 房地产的布局
     */
    private void setupEstateLayout() {
        // Clears every child of mScrollView and adds the estate form, so estate fields are always
        // looked up through mScrollView.
        mScrollView.removeAllViews();
        mTvTitle.setText(AppUtils.getString(R.string.release_type_estate));
        View v = LayoutInflater.from(this).inflate(R.layout.view_release_type_estate, null);
        //初始化控件
        RelativeLayout rlState = v.findViewById(R.id.rl_type);
        LinearLayout llUpload = v.findViewById(R.id.llUploadImage);
        TextView moreEdit = v.findViewById(R.id.tvMoreEdit);
        RelativeLayout rlType = v.findViewById(R.id.rl_type2);
        RelativeLayout rlPrice = v.findViewById(R.id.rl_price);
        RelativeLayout rlAddress = v.findViewById(R.id.rl_estate_detail_address);
        TextView tvContactTitle = v.findViewById(R.id.tvContactTitle);
        tvContactTitle.setText(tvContactTitle.getText().toString() + AppUtils.getString(R.string.release_add_contact_way2));

        TextView tvType2 = v.findViewById(R.id.tv_release_estate2);
        TextView tvPrice = v.findViewById(R.id.tv_release_price_content);
        TextView tvDetailAddress = v.findViewById(R.id.tv_release_detail_address);
        TextView tvDescription = v.findViewById(R.id.tv_description);
        // Language index 2 swaps several labels and the price hint for km_ strings.
        if (LanguageUtils.getLanguageIndex() == 2) {
            tvType2.setText(AppUtils.getString(R.string.km_estate_style));
            tvPrice.setHint(AppUtils.getString(R.string.km_estate_price_hint));
            tvDetailAddress.setText(AppUtils.getString(R.string.km_estate_address));
            tvDescription.setText(AppUtils.getString(R.string.km_estate_dess));
        }

        EditText etDescription = v.findViewById(R.id.edit_contact_des);
        final EditText etArea = v.findViewById(R.id.edit_release_estate_area_content);

        // 描述输入框的长度和行数限制
        etDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LanguageUtils.getLanguageIndex() == 1 ? 300 : 900)});
        // The description is limited to 300 characters and 20 lines for language index 1, 900 and
        // 60 otherwise. It gets this activity's touch listener so its own scrolling works inside
        // the page.
        etDescription.setMaxLines(LanguageUtils.getLanguageIndex() == 1 ? 20 : 60);
        etDescription.setOnTouchListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        llUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts ImagePicker with a config built here. Each chosen item arrives in the
                // subscriber below and is converted to a file path through AndroidQUriUtil.
                ImagePicker imagePicker = c.l.g.a.g.a(ImagePicker.class);
                b configBuilder = new b(c.l.b.INSTANCE.a(), false);
                configBuilder.d(30);
                configBuilder.c(true);
                configBuilder.e(4);
                configBuilder.f(R.style.Zhihu_Normal);
                imagePicker.pickImage(ReleaseActivity.this, configBuilder.b())
                        .subscribe(mediaResult -> {
                            String imagePath = AndroidQUriUtil.INSTANCE.getRealPathFromUri(ReleaseActivity.this, mediaResult.b(), true);
                            // A result carrying the is_first_choose key starts a new list.
                            if (mediaResult.a("is_first_choose", true)) {
                                mPhotoPaths = new ArrayList<>();
                            }
                            mPhotoPaths.add(imagePath);

                            // The is_last_choose key hides the upload button, shows the latest
                            // path as the primary image and opens the estate image editor with
                            // every path.
                            if (mediaResult.a("is_last_choose", false)) {
                                mScrollView.findViewById(R.id.llUploadImage).setVisibility(View.GONE);
                                mScrollView.findViewById(R.id.tvMoreEdit).setVisibility(View.VISIBLE);
                                ImageView ivPrimary = mScrollView.findViewById(R.id.ivPrimaryImage);
                                ImageLoader.load(ReleaseActivity.this, imagePath, ivPrimary);
                                EstateImageActivity.startEstateImages(ReleaseActivity.this, mPhotoPaths);
                            }
                        });
            }
        });

        // 房屋编辑
        moreEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the image editor with the current list. Its result comes back as request
                // 42312.
                EstateImageActivity.startEstateImages(ReleaseActivity.this, mPhotoPaths);
            }
        });
        //房屋状态
        rlState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到选择房屋状态页面
                ChoiceListActivity.startForType1(ReleaseActivity.this, mReleaseEntity.getSaleMethodId());
            }
        });
        // A house type can be picked only after a state. A type id of −1 or 0 means no state has
        // been chosen yet.
        rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 选择房屋类型
                if (mReleaseEntity.getEstateTypeId() == -1 || mReleaseEntity.getEstateTypeId() == 0) {
                    AppUtils.showToastResource(R.string.release_choose_type1_first);
                } else {
                    ChoiceListActivity.startForType2(ReleaseActivity.this, mReleaseEntity.getEstateTypeId());
                }
            }
        });
        rlPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ReleaseActivity.this, EstatePriceActivity.class);
                intent.putExtra("is_negotiate", mReleaseEntity.isNegotiate());
                intent.putExtra("custom_price", mReleaseEntity.getPrice());
                // The lease flag is sent when the sale method name equals the localized lease
                // string.
                if (mReleaseEntity.getSaleMethod().equals(AppUtils.getString(R.string.release_state_lease))) {
                    intent.putExtra("is_lease", true);
                }
                startActivityForResult(intent, 4101);
            }
        });
        etArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // matches("^0") must match the whole text, so only a field whose entire text is
                // "0" is cleared. This keeps an area from starting with a lone zero typed first.
                if (s.toString().matches("^0")) {
                    etArea.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address picker with the current province and coordinates, detail mode
                // on and the saved estate address. The result returns as request 4099.
                ProvinceEntity provinceEntity = new ProvinceEntity(mReleaseEntity.getProvinceId(),
                        mProvinceName, "" + mReleaseEntity.getLongitude(),
                        "" + mReleaseEntity.getLatitude());
                EditLocationActivity.startForProvinceResult(ReleaseActivity.this, 4099,
                        provinceEntity, true, mReleaseEntity.getEstateAddress(),
                        mIsChina, mChooseProvince);
            }
        });
        mScrollView.addView(v);

    }

    /**
     * 分类选择界面回调
     */
    private void applySelectedType(int typeKey, TypeEntity type) {
        switch (typeKey) {
            // 二手东西
            case 1:
                ((TextView) mLlTypeContent.findViewById(R.id.tv_release_second_hand_content)).setText(type.getTagName());
                // Cases 1 to 4 show the tag name and store the group id as typeId. The tag name
                // itself is read back from the view later by collectFormData.
                mReleaseEntity.setTypeId(type.getGroupId());
                break;
            // 团购优惠
            case 2:
                ((TextView) mLlTypeContent.findViewById(R.id.tv_release_discount_content)).setText(type.getTagName());
                mReleaseEntity.setTypeId(type.getGroupId());
                break;
            // 招聘求职
            case 3:
                ((TextView) mLlTypeContent.findViewById(R.id.tv_release_job_content)).setText(type.getTagName());
                mReleaseEntity.setTypeId(type.getGroupId());
                break;
            // 企业
            case 4:
                ((TextView) mLlTypeContent.findViewById(R.id.tv_release_discount_content)).setText(type.getTagName());
                mReleaseEntity.setTypeId(type.getGroupId());
                break;
            // 招聘求职的月薪
            case 5:
                TextView tvSalary = (TextView) mLlTypeContent.findViewById(R.id.tv_release_salary_content);
                CheckBox cbFace = (CheckBox) mLlTypeContent.findViewById(R.id.cb_face_to_face);
                // Picking the negotiate entry blanks the salary text to a space and checks
                // face-to-face. Any other entry unchecks it. The tag name is stored as the salary
                // either way.
                if (type.getTagName().equals(AppUtils.getString(R.string.release_estate_price_negotiate))) {
                    tvSalary.setText(" ");
                    cbFace.setChecked(true);
                } else {
                    tvSalary.setText(type.getTagName());
                    cbFace.setChecked(false);
                }
                mReleaseEntity.setSalary(type.getTagName());
                break;
            // 求助
            case 8:
                // Seek-help group ids 1, 2 and 3 each change the location label. Other ids leave
                // it unchanged.
                switch (Integer.valueOf(type.getGroupId())) {
                    case 1:
                        mTvLocationTitle.setText(R.string.location_liaison);
                        break;
                    case 2:
                        mTvLocationTitle.setText(R.string.location_lost);
                        break;
                    case 3:
                        mTvLocationTitle.setText(R.string.location_help);
                        break;
                    default:
                        break;
                }
                // The seek-help type is shown and its group id stored. collectFormData reads the
                // shown text back as the type.
                TextView tvTypeContent = (TextView) mLlTypeContent.findViewById(R.id.tvTypeContent);
                tvTypeContent.setText(type.getTagName());
                mReleaseEntity.setTypeId(type.getGroupId());
                break;
            default:
                break;
        }
    }

    private void setupSeekHelpLayout() {
        mTvTitle.setText(AppUtils.getString(R.string.release_seek_help));
        mAdapter.setButtonState(mCategory);
        mTvLocationTitle.setText(R.string.location_liaison);
        mEditTitle.setVisibility(View.VISIBLE);
        mTitleLine.setVisibility(View.VISIBLE);
        mLlTypeContent.removeAllViews();

        View v = LayoutInflater.from(this).inflate(R.layout.view_release_type_seek_help, null);
        RelativeLayout rlType = v.findViewById(R.id.rl_type);
        rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择类型
                Intent intent = new Intent();
                intent.setClass(ReleaseActivity.this, ChoiceListActivity.class);
                // type_key 8 sends the picked type to applySelectedType's seek-help branch.
                int recyclerType = 8;
                intent.putExtra("type_key", recyclerType);
                startActivityForResult(intent, 4097);
            }
        });
        mLlTypeContent.addView(v);
    }

    private void setupAdLayout() {
        mTvTitle.setText(R.string.release_ad);
        mAdapter.setButtonState(mCategory);
        // Category 10 hides the title and its divider and reuses the tip-off location label.
        mTvLocationTitle.setText(R.string.location_tip_off);
        mEditTitle.setVisibility(View.GONE);
        mTitleLine.setVisibility(View.GONE);
        mLlTypeContent.removeAllViews();
    }

    @Subscribe(priority = 9, threadMode = ThreadMode.POSTING)
    public void ReLoginEvent(LoginEvent event) {
        // Runs when a LoginEvent is posted (priority 9, on the posting thread) and repeats the
        // send flow after validation. Unlike the send button, it skips the ban and country checks
        // and the nine-photo cap.
        String check = validateInput();
        if (check.equals("")) {
            // Photos only give upload type 0, and a video only gives type 1. Neither, or both,
            // submits directly with no media. The upload scene string differs for category 5.
            if (mVideoPath.equals("") && mPhotoPaths.size() > 0) {
                mUploader.upload(mPhotoPaths, 0, mCategory == 5 ? "dynamic_app_publish" : "life_app_publish");
            } else if (!mVideoPath.equals("") && mPhotoPaths.size() == 0) {
                List<String> videoPaths = new ArrayList<>();
                videoPaths.add(mVideoPath);
                mUploader.upload(videoPaths, 1, mCategory == 5 ? "dynamic_app_publish" : "life_app_publish");
            } else {
                submitRelease(null, -1);
            }
        } else {
            AppUtils.showShortToast(check);
        }
    }

    // 监听页面上关闭按钮和地址按钮的点击
    @OnClick({R.id.ivBack, R.id.iv_video_delete, R.id.rl_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video_delete:
                // Removing the video shows the photo grid again.
                mVideoPath = "";
                mRlVideo.setVisibility(View.GONE);
                mRecycleContent.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_location: {
                // Taps on the location row do nothing in category 5. Category 1 opens the picker
                // without detail address mode.
                if (mCategory == 5) {
                    return;
                }
                boolean isWithDetail = true;
                if (mCategory == 1) {
                    isWithDetail = false;
                }
                ProvinceEntity provinceEntity = new ProvinceEntity(mReleaseEntity.getProvinceId(),
                        mProvinceName, "" + mReleaseEntity.getLongitude(),
                        "" + mReleaseEntity.getLatitude());
                EditLocationActivity.startForProvinceResult(ReleaseActivity.this, 4099,
                        provinceEntity, isWithDetail, mReleaseEntity.getAddress(), mIsChina, mChooseProvince);
                break;
            }
            case R.id.ivBack: {
                // Same exit flow as the back key: offer to save a draft when the entity has data,
                // otherwise remove the old draft and close.
                collectFormData();
                if (mReleaseEntity.hasData()) {
                    final ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setTexts(AppUtils.getString(R.string.release_pop_exit_title),
                            AppUtils.getString(R.string.release_pop_continue_edit),
                            AppUtils.getString(R.string.release_pop_exit_commit));
                    dialog.setOnRightOptionClickListener(new ConfirmDialog.OptionClickListener() {
                        @Override
                        public void onRightOptionClick() {
                            mReleaseEntity.setTypeId("");
                            mReleaseEntity.setType("");
                            // 右边按钮 保存为草稿
                            String strJson = new Gson().toJson(mReleaseEntity);
                            SpUtils.putString(ReleaseActivity.this, "release_draft", strJson);
                            postRefreshEvent();
                            finish();
                        }
                    });
                    dialog.showDialog();
                } else {
                    SpUtils.remove(this, "release_draft");
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 根据分类验证是否符合要求
     */
    private String validateInput() {
        // The network is checked first. collectFormData then refreshes the entity, and each
        // category returns the message of the first rule that fails, or "" when every rule passes.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return AppUtils.getString(R.string.net_unavailable);
        }
        collectFormData();
        String validString = "";
        switch (mReleaseEntity.getCategory()) {
            case 1:
                // Second-hand posts need a title, content, a photo or video, an address or area, a
                // type, a valid price unless negotiable, and at least one contact.
                if (TextUtils.isEmpty(mReleaseEntity.getTitle())) {
                    validString = AppUtils.getString(R.string.release_estate_input_title);
                } else if (TextUtils.isEmpty(mReleaseEntity.getContent())) {
                    validString = AppUtils.getString(R.string.release_send_alert_content);
                } else if (mReleaseEntity.getPhotoList().isEmpty() && mReleaseEntity.getVideoPath().equals("")) {
                    validString = AppUtils.getString(R.string.release_send_alert_photo);
                } else if (TextUtils.isEmpty(mReleaseEntity.getAddress()) &&
                        TextUtils.isEmpty(mReleaseEntity.getReleaseArea())) {
                    // For second-hand posts, either the address or the release area is enough.
                    validString = AppUtils.getString(R.string.release_send_alert_release_area);
                } else if (TextUtils.isEmpty(mReleaseEntity.getType())) {
                    validString = AppUtils.getString(R.string.release_send_alert_type);
                } else {
                    if (mReleaseEntity.isNegotiate() == false) {
                        if (mReleaseEntity.getPrice().equals("")) {
                            validString = AppUtils.getString(R.string.release_estate_price_hint);
                        } else if (!isValidPrice(mReleaseEntity.getPrice())) {
                            validString = AppUtils.getString(R.string.release_send_alert_effective_price);
                        }
                    }
                    // Contacts are checked only when no price message was set above.
                    if (TextUtils.isEmpty(validString) && mReleaseEntity.getmContactList().isEmpty()) {
                        validString = AppUtils.getString(R.string.release_send_alert_contact);
                    }
                }
                break;
            case 2:
                if (TextUtils.isEmpty(mReleaseEntity.getTitle())) {
                    validString = AppUtils.getString(R.string.release_estate_input_title);
                } else if (TextUtils.isEmpty(mReleaseEntity.getContent())) {
                    validString = AppUtils.getString(R.string.release_send_alert_content);
                } else if (mReleaseEntity.getPhotoList().isEmpty() && mReleaseEntity.getVideoPath().equals("")) {
                    validString = AppUtils.getString(R.string.release_send_alert_photo);
                } else if (TextUtils.isEmpty(mReleaseEntity.getReleaseArea())) {
                    validString = AppUtils.getString(R.string.release_send_alert_release_area);
                } else if (TextUtils.isEmpty(mReleaseEntity.getAddress())) {
                    validString = AppUtils.getString(R.string.release_send_alert_address_detail);
                } else if (TextUtils.isEmpty(mReleaseEntity.getType())) {
                    validString = AppUtils.getString(R.string.release_send_alert_type);
                } else if (mReleaseEntity.getmContactList().isEmpty()) {
                    validString = AppUtils.getString(R.string.release_send_alert_contact);
                }
                break;
            case 3:
                if (TextUtils.isEmpty(mReleaseEntity.getTitle())) {
                    validString = AppUtils.getString(R.string.release_estate_input_title);
                } else if (TextUtils.isEmpty(mReleaseEntity.getContent())) {
                    validString = AppUtils.getString(R.string.release_send_alert_content);
                } else {
                    // Job type 1 needs only the release area. Type 2 also needs a detail address.
                    // Type, position, salary and contacts are then checked in that order.
                    if (mReleaseEntity.getJob_type() == 1) {
                        if (TextUtils.isEmpty(mReleaseEntity.getReleaseArea())) {
                            validString = AppUtils.getString(R.string.release_send_alert_release_area);
                        }
                    } else if (mReleaseEntity.getJob_type() == 2) {
                        if (TextUtils.isEmpty(mReleaseEntity.getReleaseArea())) {
                            validString = AppUtils.getString(R.string.release_send_alert_release_area);
                        } else if (TextUtils.isEmpty(mReleaseEntity.getAddress())) {
                            validString = AppUtils.getString(R.string.release_send_alert_address_detail);
                        }
                    }
                    if (TextUtils.isEmpty(validString)) {
                        if (TextUtils.isEmpty(mReleaseEntity.getType())) {
                            validString = AppUtils.getString(R.string.release_send_alert_type);
                        } else if (TextUtils.isEmpty(mReleaseEntity.getPosition())) {
                            validString = AppUtils.getString(R.string.pelease_enter_position);
                        } else if (TextUtils.isEmpty(mReleaseEntity.getSalary())) {
                            validString = AppUtils.getString(R.string.release_send_alert_salary);
                        } else if (mReleaseEntity.getmContactList().isEmpty()) {
                            validString = AppUtils.getString(R.string.release_send_alert_contact);
                        }
                    }
                }
                break;
            case 4:
                if (TextUtils.isEmpty(mReleaseEntity.getTitle())) {
                    validString = AppUtils.getString(R.string.release_input_store_name);
                } else if (TextUtils.isEmpty(mReleaseEntity.getContent())) {
                    validString = AppUtils.getString(R.string.release_send_alert_content);
                } else if (mReleaseEntity.getPhotoList() == null || mReleaseEntity.getPhotoList().isEmpty()) {
                    validString = AppUtils.getString(R.string.release_add_store_image);
                } else if (TextUtils.isEmpty(mReleaseEntity.getReleaseArea())) {
                    validString = AppUtils.getString(R.string.release_send_alert_release_area);
                } else if (TextUtils.isEmpty(mReleaseEntity.getAddress())) {
                    validString = AppUtils.getString(R.string.release_send_alert_address_detail);
                } else if (TextUtils.isEmpty(mReleaseEntity.getType()) || TextUtils.isEmpty(mReleaseEntity.getTypeId())) {
                    // Business posts need both the shown type and the typeId chosen in the picker.
                    validString = AppUtils.getString(R.string.release_choose_store_type);
                } else if (TextUtils.isEmpty(mReleaseEntity.getPrice())) {
                    validString = AppUtils.getString(R.string.release_estate_price_hint);
                } else if (mReleaseEntity.getmContactList().isEmpty()) {
                    validString = AppUtils.getString(R.string.release_send_alert_contact);
                }
                break;
            case 5:
                // Category 5 needs at least one of content, photos or a video. Categories 9 and 10
                // below follow the same rule, and 9 also needs a title.
                if (TextUtils.isEmpty(mReleaseEntity.getContent()) && mReleaseEntity.getPhotoList().isEmpty() && TextUtils.isEmpty(mReleaseEntity.getVideoPath())) {
                    validString = AppUtils.getString(R.string.release_input_content_or_image);
                }
                break;
            case 9:
                if (TextUtils.isEmpty(mReleaseEntity.getTitle())) {
                    validString = AppUtils.getString(R.string.release_estate_input_title);
                } else if (TextUtils.isEmpty(mReleaseEntity.getContent()) && mReleaseEntity.getPhotoList().isEmpty() && TextUtils.isEmpty(mReleaseEntity.getVideoPath())) {
                    validString = AppUtils.getString(R.string.release_input_content_or_image);
                }
                break;
            case 10:
                if (TextUtils.isEmpty(mReleaseEntity.getContent()) && mReleaseEntity.getPhotoList().isEmpty() && TextUtils.isEmpty(mReleaseEntity.getVideoPath())) {
                    validString = AppUtils.getString(R.string.release_input_content_or_image);
                }
                break;
            case 7:
                // Estate checks run in this order: media, title, state name, style name, price,
                // floorage, area and address, contact name, contact list, description.
                if (mReleaseEntity.getPhotoList().isEmpty() && mReleaseEntity.getVideoPath().equals("")) {
                    validString = AppUtils.getString(R.string.release_send_alert_photo);
                } else if (TextUtils.isEmpty(mReleaseEntity.getTitle())) {
                    validString = AppUtils.getString(R.string.release_estate_input_title);
                } else if (TextUtils.isEmpty(mReleaseEntity.getEstateTypeName())) {
                    validString = AppUtils.getString(R.string.release_estate_input_type1);
                } else if (TextUtils.isEmpty(mReleaseEntity.getEstateStyleName())) {
                    validString = AppUtils.getString(R.string.release_estate_input_type2);
                } else {
                    if (mReleaseEntity.isNegotiate() == false) {
                        if (mReleaseEntity.getPrice().equals("")) {
                            validString = AppUtils.getString(R.string.release_estate_price_hint);
                        } else if (!isValidPrice(mReleaseEntity.getPrice())) {
                            validString = AppUtils.getString(R.string.release_send_alert_effective_price);
                        }
                    }
                    if (TextUtils.isEmpty(validString)) {
                        // Floorage goes through the same positive-number rule as the price.
                        if (TextUtils.isEmpty(mReleaseEntity.getFloorage())) {
                            validString = AppUtils.getString(R.string.release_estate_area_hint);
                        } else if (!isValidPrice(mReleaseEntity.getFloorage())) {
                            validString = AppUtils.getString(R.string.release_send_alert_effective_floor_age);
                        } else if (TextUtils.isEmpty(mReleaseEntity.getEstateArea()) || TextUtils.isEmpty(mReleaseEntity.getEstateAddress())) {
                            validString = AppUtils.getString(R.string.release_estate_detail_address_hint);
                        } else if (TextUtils.isEmpty(mReleaseEntity.getContact())) {
                            validString = AppUtils.getString(R.string.release_estate_input_contact);
                        } else if (mReleaseEntity.getmContactList().isEmpty()) {
                            validString = AppUtils.getString(R.string.release_send_alert_contact);
                        } else if (TextUtils.isEmpty(mReleaseEntity.getDescription())) {
                            validString = AppUtils.getString(R.string.release_estate_input_des);
                        }
                    }
                }
                break;
            case 8:
                // Seek-help requires at least one photo and does not check contacts.
                if (TextUtils.isEmpty(mReleaseEntity.getTitle())) {
                    validString = AppUtils.getString(R.string.release_estate_input_title);
                } else if (TextUtils.isEmpty(mReleaseEntity.getContent())) {
                    validString = AppUtils.getString(R.string.release_send_alert_content);
                } else if (mReleaseEntity.getPhotoList() == null || mReleaseEntity.getPhotoList().isEmpty()) {
                    validString = AppUtils.getString(R.string.release_add_image);
                } else if (TextUtils.isEmpty(mReleaseEntity.getReleaseArea())) {
                    validString = AppUtils.getString(R.string.release_send_alert_release_area);
                } else if (TextUtils.isEmpty(mReleaseEntity.getAddress())) {
                    validString = AppUtils.getString(R.string.release_send_alert_address_detail);
                } else if (TextUtils.isEmpty(mReleaseEntity.getType())) {
                    validString = AppUtils.getString(R.string.release_send_alert_type);
                }
                break;
            default:
                break;
        }
        // An empty string means the input is valid. Callers compare the result with "".
        return validString;
    }

    /**
     * 判断输入的数值是否为有效的正数
     */
    private boolean isValidPrice(String price) {
        // Accepts plain decimals with at least one non-zero digit. "12", "0.5" and "012.50" match;
        // "0", "0.00", ".5", "5." and anything with a sign or exponent do not.
        String strPriceReg = "^(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*))$";
        Pattern pattern = Pattern.compile(strPriceReg);
        Matcher matcher = pattern.matcher(price);
        return matcher.matches();
    }

    @Override
    public void onUploadResult(List<UploadResultEntity> resultList, int type) {
        // The upload result and its type code pass straight to submitRelease.
        submitRelease(resultList, type);
    }

    @Override
    protected void onDestroy() {
        // Stops the location helper, drops pending subscriptions, cancels any pending address
        // request, and unregisters from EventBus after super.onDestroy.
        mLocationHelper.destroy();
        mDisposables.clear();
        if (!mCancellationTokenSource.getToken().isCancellationRequested()) {
            mCancellationTokenSource.cancel();
        }
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Override
    protected ReleasePresenter createPresenter() {
        return new ReleasePresenter(this);
    }


    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Both voice buttons point the shared dialog at their own field before showing it.
        mEditTitle.setOnVoiceInputListener(new VoiceEditText.OnVoiceInputListener() {
            @Override
            public void onVoiceInput(EditText editText) {
                mVoiceDialog.setEditText(editText);
                mVoiceDialog.showInput();
            }
        });
        mEditContent.setOnVoiceInputListener(new VoiceEditText.OnVoiceInputListener() {
            @Override
            public void onVoiceInput(EditText editText) {
                mVoiceDialog.setEditText(editText);
                mVoiceDialog.showInput();
            }
        });
        mIvThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A thumbnail tap opens the preview only when a video is set.
                if (mVideoPath == null || mVideoPath.equals("")) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(ReleaseActivity.this, VideoPreviewActivity.class);
                intent.putExtra("video_path", mVideoPath);
                startActivity(intent);
            }
        });
        mEditContent.setOnTouchListener(this);
        mTvSend.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The send checks run in this order: account ban, the china-country address rule,
                // validation, then login.
                if (UserUtils.isProhibited()) {
                    AppUtils.showToastResource(R.string.account_prohibited);
                    return;
                }
                // Categories other than 5 and 9 cannot send while the resolved country is the
                // china string.
                if (mCategory != 5 && mCategory != 9
                        && !TextUtils.isEmpty(mCountry) && mCountry.equals(AppUtils.getString(R.string.china))) {
                    AppUtils.showToastResource(R.string.plz_modify_release_address);
                    return;
                }
                String check = validateInput();
                if (check.equals("")) {
                    // 判断是否登录 未登录跳转到登录页面
                    if (UserUtils.isLogin()) {
                        // The button stays disabled until an error callback turns it back on or
                        // success closes the screen.
                        mTvSend.setEnabled(false);
                        if (mVideoPath.equals("") && mPhotoPaths.size() > 0) {
                            // At most the first nine photos are uploaded. For example, 12 selected
                            // photos send indices 0 to 8.
                            mUploader.upload(mPhotoPaths.size() > 9 ? mPhotoPaths.subList(0, 9) : mPhotoPaths,
                                    0, mCategory == 5 ? "dynamic_app_publish" : "life_app_publish");
                        } else if (!mVideoPath.equals("") && mPhotoPaths.size() == 0) {
                            List<String> videoPaths = new ArrayList<>();
                            videoPaths.add(mVideoPath);
                            mUploader.upload(videoPaths, 1, mCategory == 5 ? "dynamic_app_publish" : "life_app_publish");
                        } else {
                            submitRelease(null, -1);
                        }
                    } else {
                        // When the user is not logged in, the SMS login screen opens, and
                        // ReLoginEvent resends once a LoginEvent is posted.
                        SmsLoginActivity.Companion.start(ReleaseActivity.this);
                    }
                } else {
                    AppUtils.showShortToast(check);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request 100, the first and second grant results must both be granted. Otherwise a
        // toast asks for camera and audio permission.
        if (requestCode == 100) {
            if (grantResults.length >= 1) {
                boolean writeResult = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readResult = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                //如果有任何权限没有允许
                if (!writeResult || !readResult) {
                    Toast.makeText(this, AppUtils.getString(R.string.release_need_camera_and_audio_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
