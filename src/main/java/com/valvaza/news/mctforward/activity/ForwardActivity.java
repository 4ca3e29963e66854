/*
 * Shows a compose screen for forwarding a news item or a user dynamic, with an optional comment
 * that can also be published as a review. Static launchers put either a ChannelListBean under
 * "bean" or a DynamicListBean under "dynamic_bean" into the intent; initView reads them back,
 * fills the preview and sets forwardType, which later picks both the payload and the presenter
 * call. Releasing runs submitForward, which turns a ForwardEntity into JSON with Gson and hands it
 * to ForwardPresenter, and the result comes back through the ForwardView callbacks. A redirect to
 * login is resumed when a LoginEvent sets pendingLogin and onResume finds it set.
 */
package com.valvaza.news.mctforward.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valvaza.news.event.AddCommentSuccessEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.forward.model.CommentActions;
import com.valvaza.news.forward.presenter.ForwardPresenter;
import com.valvaza.news.forward.view.ForwardView;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.widget.OnSingleClickListener;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctforward.param.ForwardEntity;
import com.valvaza.news.mctforward.widget.ExitDialog;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mctmine.model.UserDynamicBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 转发页面
 */
public class ForwardActivity extends BaseActivity<ForwardPresenter> implements View.OnClickListener, ForwardView {
    @BindView(R.id.rlParent)
    View rlParent;
    @BindView(R.id.ivCancel)
    ImageView ivCancel;
    @BindView(R.id.tvRelease)
    TextView tvRelease;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.llPublishComment)
    LinearLayout llPublishComment;
    @BindView(R.id.rlPhoto)
    RelativeLayout rlPhoto;
    @BindView(R.id.iv_video)
    ImageView mIvVideo;
    @BindView(R.id.tvInputCount)
    TextView tvInputCount;
    @BindView(R.id.tvForwardContent)
    TextView tvForwardContent;
    @BindView(R.id.tvAuthor)
    TextView tvAuthor;
    @BindView(R.id.ivType)
    ImageView ivType;
    @BindView(R.id.tvType)
    TextView tvType;

    private ChannelListBean channelBean;
    /**
     * Set in initView from the bean's news type, forced to 8 by the "forward_type" extra and to 6
     * for a forwarded-news dynamic; submitForward sends type 5 through sendDynamicForward and
     * every other value through sendForward.
     */
    private int forwardType;  //2=图 ,6=文 ,3=视频
    private UserDynamicBean.DynamicListBean dynamicBean;
    /**
     * Trimmed text captured at submit time, kept so onForwardSuccess can pass the same text on
     * after the request returns.
     */
    private String commentText;
    /**
     * Toggled by tapping llPublishComment; when true an empty comment blocks submission and a type
     * 6 forward is followed by notifyForwardSuccess.
     */
    private boolean publishChecked = false;
    /**
     * Set by onLoginEvent while the login screen is on top; onResume then retries the submission
     * once and clears it.
     */
    private boolean pendingLogin;

    /**
     * Prefixes every regex metacharacter with a backslash so a nickname matches literally, e.g.
     * "a.b" becomes "a\.b". The backslash is first in the list so backslashes added for later
     * characters are not escaped again; null or empty input is returned as is.
     */
    public static String escapeRegex(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] regexMetaChars = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String metaChar : regexMetaChars) {
                if (str.contains(metaChar)) {
                    str = str.replace(metaChar, "\\" + metaChar);
                }
            }
        }
        return str;
    }

    /**
     * Shared by the system back button and the cancel icon.
     */
    private void handleBackPress() {
        // Only non-blank input is guarded by a confirmation; whitespace-only text leaves the
        // screen at once.
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Checks run in order: network, login, ban, then empty comment; each failure stops with a
     * toast or a login redirect and sends nothing.
     */
    private void submitForward() {
        if (!NetworkUtils.isAvailable(this)) {
            AppUtils.showToastResource(R.string.net_unavailable);
            return;
        }
        if (!UserUtils.isLoggedIn()) {
            // Leaves the activity registered on the event bus, so a successful login raises
            // pendingLogin and onResume calls this method again.
            SmsLoginActivity.Companion.start(this);
            return;
        }
        if (UserUtils.isProhibited()) {
            AppUtils.showToastResource(R.string.account_prohibited);
            return;
        }
        commentText = editText.getText().toString().trim();
        // An empty comment is allowed for a plain forward and only rejected when it must also be
        // published.
        if (TextUtils.isEmpty(commentText) && publishChecked) {
            AppUtils.showToastResource(R.string.comment_is_empty);
            return;
        }
        ForwardEntity forwardBean;
        // A channel bean wins over a dynamic bean, matching the order initView used to set
        // forwardType.
        if (channelBean != null) {
            String thumb = (channelBean.getThumbs() != null && !channelBean.getThumbs().isEmpty())
                ? channelBean.getThumbs().get(0) : "";
            forwardBean = new ForwardEntity(thumb, channelBean.getTitle(), channelBean.getNews_id(), 6,
                commentText, publishChecked ? 1 : 0);
        } else {
            // A dynamic of type 5 is sent with empty thumbnail and title and entity type 5; any
            // other dynamic is sent as an article of type 6 with its own thumbnail and title.
            if (forwardType == 5) {
                String dynamicTitle = (dynamicBean.getOriginalNewsTitle() != null && !dynamicBean.getOriginalNewsTitle().equals(""))
                    ? dynamicBean.getOriginalNewsTitle() : dynamicBean.getNews_title();
                String dynamicPic = "";
                if (dynamicBean.getDynamic_thumbArr().size() > 0) {
                    dynamicPic = dynamicBean.getDynamic_thumbArr().get(0);
                }
                forwardBean = new ForwardEntity("", "", dynamicBean.getNews_id(), 5, commentText,
                    publishChecked ? 1 : 0);
            } else {
                forwardBean = new ForwardEntity(dynamicBean.getThumb(), dynamicBean.getNews_title(), dynamicBean.getNews_id(), 6,
                        commentText, publishChecked ? 1 : 0);
            }
        }
        // The whole entity goes to the presenter as one JSON string.
        String content = new Gson().toJson(forwardBean);
        if (forwardType == 5) {
            presenter.sendDynamicForward(content);
        } else {
            // The boolean is false only for the vlog type 8 set by startAsVlog.
            presenter.sendForward(content, forwardType != 8);
        }
    }

    private SpannableStringBuilder highlightMentions(String content, List<String> targets) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (targets == null || targets.size() == 0) {
            return builder;
        }
        for (int i = 0; i < targets.size(); i++) {
            // Escaping makes the nickname match literally; the leading "@" means each match has
            // length at least one, so offset always moves forward and the loop ends.
            Pattern p = Pattern.compile("@" + escapeRegex(targets.get(i)), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(content);
            int offset = 0;
            while (offset < content.length()) {
                if (m.find(offset)) {
                    int start = m.start();
                    int end = m.end();
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1A88EE")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    offset = end;
                } else {
                    // No further match, so the loop stops for this name.
                    offset = content.length();
                }
            }
        }
        return builder;
    }

    private void showExitDialog() {
        // The activity finishes only when the dialog reports onFinish; dismissing it otherwise
        // keeps the draft.
        ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.setFinishListener(new ExitDialog.FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        });
        exitDialog.showAtCenter();
    }

    /**
     * 直接跳转转发页面，即指定要转发的内容
     *
     * @param context          上下文
     * @param newsId           新闻ID
     * @param img              图片
     * @param title            标题
     * @param newsType         新闻类型
     * @param author           作者
     * @param memberName       用户名
     * @param forwardNickNames 转发人名称集合
     */
    public static void startForNews(Context context, long newsId, String img, String title, int newsType, String author, String memberName,
                                    List<String> forwardNickNames) {
        // Builds a minimal ChannelListBean from the given fields so initView can treat it like one
        // taken from a channel list.
        ChannelListBean bean = new ChannelListBean();
        bean.setTitle(title);
        bean.setNews_id(newsId);
        // The image is always added, even when null or empty; initView then hides the photo area
        // for an empty first entry.
        bean.setThumbs(new ArrayList<String>() {{
            add(img);
        }});
        bean.setNews_type(newsType);
        bean.setAuthor(author);
        bean.setCommentator(memberName);
        bean.setForwardMemberNickNameList(forwardNickNames);
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtra("bean", bean);
        // Also sets a "with_task" flag extra; forward_type is left out, so initView keeps the news
        // type as the forward type.
        intent.putExtra("with_task", true);
        context.startActivity(intent);
    }

    /**
     * 通过频道列表数据转发
     *
     * @param context           上下文
     * @param channelListBean   频道列表数据
     */
    public static void startWithChannelBean(Context context, ChannelListBean channelListBean) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtra("bean", channelListBean);
        context.startActivity(intent);
    }

    /**
     * 直接通过数据转发，调起转发页面
     *
     * @param context    上下文
     * @param dynamicBean 动态数据
     */
    public static void startWithDynamicBean(Context context, UserDynamicBean.DynamicListBean dynamicBean) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtra("dynamic_bean", dynamicBean);
        context.startActivity(intent);
    }

    public static void startWithDynamicNews(Context context, long newsId, String img, String title, int newsType, String author, String
        comment,int originalNewsType, String memberName, List<String> forwardNickNames) {
        // Builds a dynamic with is_dynamic set to 1 so initView takes its dynamic branch and picks
        // the type icon from originalNewsType.
        UserDynamicBean.DynamicListBean dynamicBean = new UserDynamicBean.DynamicListBean(title);
        dynamicBean.setNews_id(newsId);
        dynamicBean.setDynamic_thumbArr(new ArrayList<String>() {{
            // Only a non-empty image is added, so an empty list makes initView hide the photo
            // area.
            if (img != null && !img.equals(""))
                add(img);
        }});
        dynamicBean.setAuthor_name(author);
        dynamicBean.setCommentator(memberName);
        dynamicBean.setForwardMemberNickNameList(forwardNickNames);
        dynamicBean.setReview_content(comment);
        dynamicBean.setNews_type(newsType);
        dynamicBean.setIs_dynamic(1);
        dynamicBean.setOriginalNewsType(originalNewsType);
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtra("dynamic_bean", dynamicBean);
        context.startActivity(intent);
    }


    /**
     * Same as startForNews but without a news type and with forward_type 8, which initView turns
     * into a vlog forward.
     */
    public static void startAsVlog(Context context, long newsId, String img, String title, String author, String memberName, List<String>
        forwardNickNames) {
        ChannelListBean bean = new ChannelListBean();
        bean.setTitle(title);
        bean.setNews_id(newsId);
        bean.setAuthor(author);
        bean.setCommentator(memberName);
        bean.setForwardMemberNickNameList(forwardNickNames);
        bean.setThumbs(new ArrayList<String>() {{
            add(img);
        }});
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("with_task", true);
        intent.putExtra("forward_type", 8);
        context.startActivity(intent);
    }

    @Override
    protected ForwardPresenter createPresenter() {
        return new ForwardPresenter(this);
    }

    @Override
    public void onForwardSuccess() {
        AppUtils.showToastResource(R.string.forward_success);
        // The follow-up notification only happens for a published comment on a type 6 forward; the
        // news id comes from whichever bean was given.
        if (publishChecked && forwardType == 6) {
            long newsId = channelBean != null ? channelBean.getNews_id() : dynamicBean.getNews_id();
            presenter.notifyForwardSuccess(newsId, commentText);
        }
        // The screen closes on success in every case, while onForwardError leaves it open so the
        // user can retry.
        finish();
    }

    @Override
    public void onForwardError() {
        AppUtils.showToastResource(R.string.forward_error);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }


    @Override
    public void onReviewSelected(Comment.ReviewListBean reviewListBean) {
        // Clears the stored review for this news id and posts the selected review with the flag
        // false; both read the news id from channelBean.
        CommentActions.clearReview(channelBean.getNews_id());
        AddCommentSuccessEvent.post(reviewListBean, channelBean.getNews_id(), false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forward;
    }

    @Override
    public void initListener() {
        ivCancel.setOnClickListener(this);
        // A single-click listener keeps rapid taps on release from starting several submissions.
        tvRelease.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                submitForward();
            }
        });
        llPublishComment.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));
        clearStatusBarPadding();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        channelBean = (ChannelListBean) getIntent().getSerializableExtra("bean");
        dynamicBean = (UserDynamicBean.DynamicListBean) getIntent().getSerializableExtra("dynamic_bean");
        // Updates the counter after each edit, clamping the shown value between 0 and 400.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                if (length <= 0) {
                    tvInputCount.setText(getString(R.string.forward_input_count, 0));
                } else if (length >= 400) {
                    tvInputCount.setText(getString(R.string.forward_input_count, 400));
                } else {
                    tvInputCount.setText(getString(R.string.forward_input_count, length));
                }
            }
        });

        // A channel bean is used when present; the dynamic bean is only looked at when no channel
        // bean was passed.
        if (channelBean != null) {
            forwardType = channelBean.getNews_type();
            channelBean.getItemType();
            // The extra defaults to 6, so only an explicit 8 from startAsVlog overrides the news
            // type.
            if (getIntent().getIntExtra("forward_type", 6) == 8) {
                forwardType = 8;
            }
            // The thumbnail is shown unless it is empty or equals one fixed URL, in which case the
            // photo area is hidden; with no thumbnail list the photo area keeps its layout state.
            if (channelBean.getThumbs() != null && !channelBean.getThumbs().isEmpty()) {
                if (!TextUtils.isEmpty(channelBean.getThumbs().get(0)) && !channelBean.getThumbs().get(0)
                        .equals("http://files.example/image/2020/03/24/92532eca2f82425c9908b2a72ca92631.jpg")) {
                    ImageLoader.display(this, channelBean.getThumbs().get(0), ivImage);
                } else {
                    rlPhoto.setVisibility(View.GONE);
                }
            }
            // Channel forwards never show a quoted comment.
            tvForwardContent.setVisibility(View.GONE);
            // <br> and <br/> become line breaks and &nbsp; becomes a space before the title is
            // shown.
            String title = channelBean.getTitle().replace("<br>", "\n").replace("<br/>", "\n").replace("&nbsp;", " ");
            tvTitle.setText(title);
            tvAuthor.setText("@" + channelBean.getAuthor());
            // Picks the type icon, label and video overlay from forwardType; types not listed keep
            // the layout's defaults.
            switch (forwardType) {
                case 1:
                case 4:
                case 6:
                    ivType.setImageResource(R.drawable.ic_article_l2);
                    mIvVideo.setVisibility(View.GONE);
                    tvType.setText(AppUtils.getString(R.string.article));
                    break;
                case 2:
                    ivType.setImageResource(R.drawable.ic_gallery_l2);
                    mIvVideo.setVisibility(View.GONE);
                    tvType.setText(AppUtils.getString(R.string.news_type_name_pic));
                    break;
                case 3:
                    ivType.setImageResource(R.drawable.ic_video_l2);
                    mIvVideo.setVisibility(View.VISIBLE);
                    tvType.setText(AppUtils.getString(R.string.follow_video));
                    break;
                case 5:
                    ivType.setImageResource(R.drawable.ic_my_post_l2);
                    mIvVideo.setVisibility(View.GONE);
                    tvType.setText(AppUtils.getString(R.string.dynamic));
                    break;
                case 8:
                    ivType.setImageResource(R.drawable.ic_vlog_l2);
                    mIvVideo.setVisibility(View.VISIBLE);
                    tvType.setText(AppUtils.getString(R.string.follow_vlog));
                    break;
            }
        } else if (dynamicBean != null) {
            // A dynamic takes its image from the thumbnail array and its icon from the original
            // news type, while forwardType becomes the dynamic's news type.
            if (dynamicBean.getIs_dynamic() == 1) {//动弹
                if (dynamicBean.getDynamic_thumbArr() != null && !dynamicBean.getDynamic_thumbArr().isEmpty()) {
                    if (!(dynamicBean.getDynamic_thumbArr().get(0)).equals("") && !(dynamicBean.getDynamic_thumbArr().get(0))
                        .equals("http://files.example/image/2020/03/24/92532eca2f82425c9908b2a72ca92631.jpg")) {
                        ImageLoader.display(this, dynamicBean.getDynamic_thumbArr().get(0), ivImage);
                    } else {
                        rlPhoto.setVisibility(View.GONE);
                    }
                } else {
                    rlPhoto.setVisibility(View.GONE);
                }
                String dynamicTitle = dynamicBean.getNews_title();
                if (!TextUtils.isEmpty(dynamicTitle)) {
                    String title = dynamicTitle.replace("<br>", "\n").replace("<br/>", "\n").replace("&nbsp;", " ");
                    tvTitle.setText(title);
                }
                tvAuthor.setText("@" + dynamicBean.getAuthor_name());
                if (dynamicBean.getReview_content() != null && !dynamicBean.getReview_content().equals("")) {
                    // The quoted comment is shown as "@commentator：text" with the forwarded
                    // nicknames highlighted.
                    String content = "@" + dynamicBean.getCommentator() + "：" + dynamicBean.getReview_content();
                    content = content.replace("<br>", "\n").replace("<br/>", "\n").replace("&nbsp;", " ");
                    tvForwardContent.setText(highlightMentions(content, dynamicBean.getForwardMemberNickNameList()));
                } else {
                    tvForwardContent.setVisibility(View.GONE);
                }

                forwardType = dynamicBean.getNews_type();
                switch (dynamicBean.getOriginalNewsType()) {
                    case 1:
                    case 4:
                    case 6:

                        ivType.setImageResource(R.drawable.ic_article_l2);
                        mIvVideo.setVisibility(View.GONE);
                        tvType.setText(AppUtils.getString(R.string.article));
                        break;
                    case 2:
                        ivType.setImageResource(R.drawable.ic_gallery_l2);
                        mIvVideo.setVisibility(View.GONE);
                        tvType.setText(AppUtils.getString(R.string.news_type_name_pic));
                        break;
                    case 3:
                        ivType.setImageResource(R.drawable.ic_video_l2);
                        mIvVideo.setVisibility(View.VISIBLE);
                        tvType.setText(AppUtils.getString(R.string.follow_video));
                        break;
                    case 5:
                        ivType.setImageResource(R.drawable.ic_my_post_l2);
                        mIvVideo.setVisibility(View.GONE);
                        tvType.setText(AppUtils.getString(R.string.dynamic));
                        break;
                    case 8:
                        ivType.setImageResource(R.drawable.ic_vlog_l2);
                        mIvVideo.setVisibility(View.VISIBLE);
                        tvType.setText(AppUtils.getString(R.string.follow_vlog));
                        break;
                }
            } else if (dynamicBean.getIs_dynamic() == 0) {//转发的新闻
                if (dynamicBean.getThumb() != null && !TextUtils.isEmpty(dynamicBean.getThumb())) {
                    if (!dynamicBean.getThumb().equals("") && !dynamicBean.getThumb()
                            .equals("http://files.example/image/2020/03/24/92532eca2f82425c9908b2a72ca92631.jpg")) {
                        ImageLoader.display(this, dynamicBean.getThumb(), ivImage);
                    } else {
                        rlPhoto.setVisibility(View.GONE);
                    }
                }
                if (dynamicBean.getReview_content() != null && !dynamicBean.getReview_content().equals("")) {
                    String dynamicContent = "@" + dynamicBean.getCommentator() + "：" + dynamicBean.getReview_content();
                    dynamicContent = dynamicContent.replace("<br>", "\n").replace("<br/>", "\n").replace("&nbsp;", " ");
                    tvForwardContent.setText(highlightMentions(dynamicContent, dynamicBean.getForwardMemberNickNameList()));
                } else {
                    tvForwardContent.setVisibility(View.GONE);
                }
                String title = dynamicBean.getNews_title().replace("<br>", "\n").replace("<br/>", "\n").replace("&nbsp;", " ");
                tvTitle.setText(title);
                forwardType = 6;
            }
        }
    }

    @Override
    public void onError(String message) {
        AppUtils.showShortToast(message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and only released in onDestroy, so login events still arrive while
        // another activity covers this one.
        registerEventBus(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes a submission cut short by a login redirect; the flag is cleared after the call.
        if (pendingLogin) {
            submitForward();
            pendingLogin = false;
        }
        // Asks the root layout to measure and lay out again each time the screen returns.
        findViewById(R.id.rlParent).requestLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        pendingLogin = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCancel:
                handleBackPress();
                break;
            case R.id.llPublishComment:
                // The icon is set from the state before the toggle, so it shows the new state
                // after publishChecked flips.
                if (publishChecked) {
                    ivCheck.setImageResource(R.drawable.icon_forward_check_normal);
                } else {
                    ivCheck.setImageResource(R.drawable.icon_forward_check_checked);
                }
                publishChecked = !publishChecked;
                break;
        }
    }
}
