/*
 * A pop-up comment composer for an article, a short video or a reply to an existing review. The
 * static launchers put the target in intent extras, and initView reads them back. initView also
 * restores a saved draft and, when showView is 2 or 1, opens the emoji or voice sub-panel in place
 * of the keyboard. Text comes from the keyboard, the emoji pager or VoiceTranslator callbacks, and
 * the send button passes it to the presenter's submitComment. The presenter reports success
 * through onCommentSuccess, which sets commentSent. releaseResources later reads commentSent to
 * decide whether to clear the stored drafts or save the current text as a draft.
 */
package com.valvaza.news.mctcomment.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.socks.library.KLog;
import com.valvaza.news.article.event.NewsCommentCountEvent;
import com.valvaza.news.comment.adapter.EmojiAdapter;
import com.valvaza.news.comment.adapter.EmojiPagerAdapter;
import com.valvaza.news.event.AddCommentSuccessEvent;
import com.valvaza.news.event.CommentEventHub;
import com.valvaza.news.comment.presenter.AddCommentPresenter;
import com.valvaza.news.comment.view.AddCommentView;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.mctTranslate.widget.RecordButton;
import com.valvaza.news.mctTranslate.widget.RecordCaptureListener;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.VoiceNoNetworkException;
import com.valvaza.news.mctbase.VoiceNotRecognizeException;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctbase.widget.OnSingleClickListener;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctutils.VoiceTranslator;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mvvm.common.behaviour.DynamicReadBehaviour;
import com.valvaza.newspro.R;

import core.data.bus.live.event.LiveDataBus;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 评论弹框
 */
public class CommentPopEmojiActivity extends BaseActivity<AddCommentPresenter> implements AddCommentView {
    /**
     * Its capture listener, set in initListener, starts VoiceTranslator recording on press and
     * stops it on release; the recognized text arrives through the callback set in initView.
     */
    @BindView(R.id.btn_record_translate)
    RecordButton mBtnRecord;
    @BindView(R.id.circle_emoji)
    CircleIndicator mCircleEmoji;
    @BindView(R.id.et_comment_input)
    EditText mEtCommentInput;
    @BindView(R.id.ibtn_edit_voice)
    ImageView mIbtnEditVoice;
    @BindView(R.id.ibtn_face)
    ImageView mIbtnFace;
    @BindView(R.id.iv_voice_loading)
    ImageView mIvVoiceLoading;
    /**
     * The emoji and voice sub-panels inside mPanelRoot; whichever is VISIBLE decides whether
     * mIbtnFace or mIbtnEditVoice shows the keyboard icon.
     */
    @BindView(R.id.ll_edit_emoji)
    LinearLayout mLlEditEmoji;
    @BindView(R.id.ll_edit_voice_view)
    LinearLayout mLlEditVoice;
    @BindView(R.id.ll_voice_loading)
    LinearLayout mLlVoiceLoading;
    /**
     * Panel that the KPSwitch library swaps with the soft keyboard; its visibility is checked to
     * decide whether hiding the keyboard should close the activity.
     */
    @BindView(R.id.panel_root)
    KPSwitchPanelLinearLayout mPanelRoot;
    @BindView(R.id.tv_comment_push)
    TextView mTvCommentPush;
    /**
     * Area outside the input bar; tapping it hides the panel and keyboard and closes the pop-up.
     */
    @BindView(R.id.v_empty_comment)
    View mVEmptyComment;
    @BindView(R.id.vp_emoji)
    ViewPager mVpEmoji;
    /**
     * Assigned only when mIvVoiceLoading's background is an AnimationDrawable, so it can stay
     * null; the loading helpers check for that.
     */
    AnimationDrawable voiceLoadingAnim;

    /**
     * -1 means no article target; an article comment is submitted only when this is greater than
     * 0, and it also keys the article draft.
     */
    private long newsId = -1;
    /**
     * 2 opens the emoji sub-panel on entry and 1 opens the voice sub-panel; any other value,
     * including the default -1, leaves the keyboard in front.
     */
    int showView;
    /**
     * Passed through to submitComment; the short-video launchers fix it to 8, and the other
     * launchers pass it in or leave the default -1.
     */
    private int newsType;
    /**
     * When non-null, the send button and onLoginEvent submit a reply to this review, and the draft
     * is stored under the reply keys, not the article keys.
     */
    private Comment.ReviewListBean replyReview;
    /**
     * isShortVideo and isPop route a successful comment to the "comment_short_video_success"
     * LiveDataBus channel.
     */
    private boolean isShortVideo;
    private boolean isPop;
    /**
     * Used only when neither isShortVideo nor isPop is set; it routes a successful comment to
     * "comment_news_success".
     */
    private boolean isOuterChain = false;
    /**
     * Set by onCommentSuccess; releaseResources clears the stored drafts when it is true and saves
     * the current text as a draft otherwise.
     */
    private boolean commentSent = false;

    /**
     * Taken from the LoginEvent that arrives after the login screen opened by the send button, and
     * forwarded in AddCommentSuccessEvent.
     */
    boolean isFirstLogin = false;
    private VoiceTranslator voiceTranslator;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_pop_emoji;
    }
    EmojiPagerAdapter emojiAdapter;

    /**
     * 启动音频loading
     */
    private void showVoiceLoading() {
        // Hides the record button and shows the animated loading row while a recording is being
        // translated; hideVoiceLoading reverses both steps.
        if (voiceLoadingAnim != null) {
            voiceLoadingAnim.start();
        }
        if (mLlVoiceLoading != null) {
            mLlVoiceLoading.setVisibility(View.VISIBLE);
        }
        if (mBtnRecord != null) {
            mBtnRecord.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭音频loading
     */
    private void hideVoiceLoading() {
        if (voiceLoadingAnim != null) {
            voiceLoadingAnim.stop();
        }
        mLlVoiceLoading.setVisibility(View.GONE);
        mBtnRecord.setVisibility(View.VISIBLE);
    }

    /**
     * Each launcher passes zero animation resources to overridePendingTransition so the pop-up
     * appears over the caller without a transition.
     */
    public static void launchWithShowView(Activity act, int showView, long newsId, int newsType) {
        Intent intent = new Intent(act, CommentPopEmojiActivity.class);
        intent.putExtra("showView", showView);
        intent.putExtra("bundle_key_news_type", newsType);
        intent.putExtra("newsId", newsId);
        act.startActivity(intent);
        act.overridePendingTransition(0, 0);

        // Records the article number that onCommentSuccess later sends in the dynamic read report.
        DynamicReadBehaviour.setLastArticleNo(newsId);
    }

    public static void launchWithOuterChain(Activity act, int showView, long newsId, int newsType, boolean isOuterChain) {
        Intent intent = new Intent(act, CommentPopEmojiActivity.class);
        intent.putExtra("showView", showView);
        intent.putExtra("newsId", newsId);
        intent.putExtra("bundle_key_news_type", newsType);
        intent.putExtra("bundle_key_is_outer_chain", isOuterChain);
        act.startActivity(intent);
        act.overridePendingTransition(0, 0);

        DynamicReadBehaviour.setLastArticleNo(newsId);
    }

    /**
     * showView -1 means the reply opens with the keyboard, not a sub-panel.
     */
    public static void launchForReview(Activity act, int newsType, Comment.ReviewListBean replyReview) {
        launchForReviewWithShowView(act, newsType, replyReview, -1);
    }

    /**
     * No newsId extra is set, so newsId stays -1 and sending submits only the reply; the last
     * article number is not updated here.
     */
    public static void launchForReviewWithShowView(Activity act, int newsType, Comment.ReviewListBean replyReview, int showView) {
        Intent intent = new Intent(act, CommentPopEmojiActivity.class);
        intent.putExtra("comment", replyReview);
        intent.putExtra("showView", showView);
        intent.putExtra("bundle_key_news_type", newsType);
        act.startActivity(intent);
        act.overridePendingTransition(0, 0);
    }

    /**
     * newsType -1 and showView -1, so the composer opens on the keyboard with no known type.
     */
    public static void launchForNews(Activity act, long newsId) {
        launchForNewsWithType(act, newsId, -1);
    }

    public static void launchForNewsWithType(Activity act, long newsId, int newsType) {
        launchWithShowView(act, -1, newsId, newsType);
    }

    /**
     * Without a showView extra it opens on the keyboard; isOuterChain picks the
     * "comment_news_success" channel on success.
     */
    public static void launchForNewsOuterChain(Activity act, long newsId, int newsType, boolean isOuterChain) {
        Intent intent = new Intent(act, CommentPopEmojiActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("bundle_key_news_type", newsType);
        intent.putExtra("bundle_key_is_outer_chain", isOuterChain);
        act.startActivity(intent);
        act.overridePendingTransition(0, 0);

        DynamicReadBehaviour.setLastArticleNo(newsId);
    }

    /**
     * isPop makes a successful comment post on the short-video LiveDataBus channel, even though
     * the target is an article.
     */
    public static void launchForNewsPop(Activity act, long newsId, int newsType, boolean isPop) {
        Intent intent = new Intent(act, CommentPopEmojiActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("bundle_key_news_type", newsType);
        intent.putExtra("bundle_key_is_pop", isPop);
        act.startActivity(intent);
        act.overridePendingTransition(0, 0);

        DynamicReadBehaviour.setLastArticleNo(newsId);
    }

    /**
     * Sets the short-video flag so onCommentSuccess posts the new comment on
     * "comment_short_video_success".
     */
    public static void launchShortVideo(Activity act, long newsId) {
        Intent intent = new Intent(act, CommentPopEmojiActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("bundle_key_news_type", 8);
        intent.putExtra("bundle_key_is_short_video_target", true);
        act.startActivity(intent);
        act.overridePendingTransition(0, 0);

        DynamicReadBehaviour.setLastArticleNo(newsId);
    }

    /**
     * Sets neither the short-video nor the pop flag, so a successful reply posts no LiveDataBus
     * event, only AddCommentSuccessEvent.
     */
    public static void launchReviewShortVideo(Activity act, Comment.ReviewListBean replyReview) {
        Intent intent = new Intent(act, CommentPopEmojiActivity.class);
        intent.putExtra("comment", replyReview);
        intent.putExtra("bundle_key_news_type", 8);
        act.startActivity(intent);
        act.overridePendingTransition(0, 0);
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    protected AddCommentPresenter createPresenter() {
        return new AddCommentPresenter(this);
    }

    @Override
    public void showToast(String msg) {
        AppUtils.showShortToast(msg);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles Back on key-up: it closes the panel and keyboard first and then finishes,
        // returning true so the base class does not handle the key again; the key-down half goes
        // to super.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mPanelRoot.getVisibility() == View.VISIBLE) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            }
            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // Drops input focus before the window closes; calling overridePendingTransition after
        // super.finish suppresses the exit animation.
        mEtCommentInput.clearFocus();
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void initListener() {
        super.initListener();

        mBtnRecord.setCaptureLisenter(new RecordCaptureListener() {
            @Override
            public void recordStart() {
                // Resets the button's prompt texts at each press, because an earlier error may
                // have replaced them through setErrorStatus.
                mBtnRecord.setTexts(getResources().getString(R.string.record_press_to_begin),
                        getResources().getString(R.string.record_release_to_translate));
                voiceTranslator.startRecord();
            }

            @Override
            public void recordEnd(long time) {
                voiceTranslator.stopRecord();
            }
        });

        mVEmptyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPanelRoot.getVisibility() == View.VISIBLE) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
                }
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // Each keyboard show or hide first cancels any translation in progress. When the keyboard
        // shows, both buttons return to their face and voice icons. When it hides, each button
        // shows the keyboard icon only if its sub-panel is open.
        KeyboardUtil.attach(CommentPopEmojiActivity.this, mPanelRoot,
                new KeyboardUtil.OnKeyboardShowingListener() {
                    @Override
                    public void onKeyboardShowing(boolean isShowing) {
                        if(mLlVoiceLoading != null && mLlVoiceLoading.getVisibility() == View.VISIBLE){
                            voiceTranslator.cancelTranslate();
                            hideVoiceLoading();
                        }
                        if (isShowing) { // 键盘即将弹出
                            mIbtnFace.setImageResource(R.drawable.btn_face_news);
                            mIbtnEditVoice.setImageResource(R.drawable.ic_edit_voice);
                        } else {
                            if (mLlEditEmoji != null && mLlEditEmoji.getVisibility() == View.VISIBLE) {
                                mIbtnFace.setImageResource(R.drawable.btn_keyboard_comment);
                            } else {
                                mIbtnFace.setImageResource(R.drawable.btn_face_news);
                            }
                            if (mPanelRoot.isVisible() && (mLlEditVoice != null && mLlEditVoice.getVisibility() == View.VISIBLE)) {
                                mIbtnEditVoice.setImageResource(R.drawable.btn_keyboard_comment);
                            } else {
                                mIbtnEditVoice.setImageResource(R.drawable.ic_edit_voice);
                            }
                            // Hiding the keyboard with no panel opened in its place closes the
                            // pop-up, except while the progress dialog is showing, for example
                            // during submission.
                            if (!mPanelRoot.isVisible() && (progressDialog == null || !progressDialog.isShowing())) {
                                finish();
                            }
                        }
                    }
                });
        // Binds mIbtnFace to the emoji sub-panel and mIbtnEditVoice to the voice sub-panel;
        // tapping either switches between that panel and the keyboard.
        KPSwitchConflictUtil.attach(mPanelRoot, mEtCommentInput,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View v, boolean switchToPanel) { // 收起或呼出
                        // While a panel is open, the visible sub-panel's trigger shows the
                        // keyboard icon, and any running translation is cancelled and its loading
                        // view hidden.
                        if (mPanelRoot.isVisible()) {
                            if (mLlEditEmoji.getVisibility() == View.VISIBLE) {
                                mIbtnFace.setImageResource(R.drawable.btn_keyboard_comment);
                            } else {
                                mIbtnFace.setImageResource(R.drawable.btn_face_news);
                            }
                            if (mLlEditVoice.getVisibility() == View.VISIBLE) {
                                mIbtnEditVoice.setImageResource(R.drawable.btn_keyboard_comment);
                            } else {
                                mIbtnEditVoice.setImageResource(R.drawable.ic_edit_voice);
                            }
                            if(mLlVoiceLoading.getVisibility() == View.VISIBLE){
                                voiceTranslator.cancelTranslate();
                                hideVoiceLoading();
                            }
                        }
                        // Focus leaves the input when a panel takes over and returns to it when
                        // the keyboard comes back.
                        if (switchToPanel) {
                            mEtCommentInput.clearFocus();
                        } else {
                            mEtCommentInput.requestFocus();
                        }
                    }
                }, new KPSwitchConflictUtil.SubPanelAndTrigger(mLlEditEmoji, mIbtnFace)
                , new KPSwitchConflictUtil.SubPanelAndTrigger(mLlEditVoice, mIbtnEditVoice));

        mEtCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All spaces are removed before the emptiness check, so input of only spaces, such
                // as "   ", disables send and collapses to one ellipsized line; "a b" keeps send
                // enabled and allows up to 3 lines.
                if (!TextUtils.isEmpty(s.toString().trim().replace(" ", ""))) {
                    mTvCommentPush.setEnabled(true);
                    mEtCommentInput.setMaxLines(3);
                    mEtCommentInput.setEllipsize(null);
                } else {
                    mEtCommentInput.setMaxLines(1);
                    mEtCommentInput.setEllipsize(TextUtils.TruncateAt.END);
                    mTvCommentPush.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTvCommentPush.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The text is sent untrimmed; this empty check only rejects zero-length text, and
                // whitespace-only text is blocked because the text watcher disables the button.
                String content = mEtCommentInput.getText().toString();
                if(TextUtils.isEmpty(content)){
                    return;
                }
                if (!UserUtils.isLoggedIn()) { // 用户信息不存在
                    // The typed text stays in the input; onLoginEvent submits it once the login
                    // screen reports success.
                    SmsLoginActivity.Companion.startWithFromTag(v.getContext(),"comment", "comment");
                    return;
                } else if (UserUtils.isAccountProhibited()) {
                    AppUtils.showToastResource(R.string.account_prohibited);
                    return;
                }

                BehaviourTracker.trackEvent(CommentPopEmojiActivity.this, "btn_article_bottom_send_comment");
                // Type 2 replies to the review id, and type 1 comments on the article. The reply
                // launchers set no newsId, so for launches made here only one of these calls runs.
                if (replyReview != null) {
                    presenter.submitComment(2, replyReview.getReview_id(), content, newsType, newsId, replyReview);
                }
                if (newsId > 0) {
                    presenter.submitComment(1, newsId, content, newsType, newsId, null);
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Registers for CommentEventHub and LoginEvent delivery; releaseResources unregisters.
        registerEventBus(this);
        setStatusBarColor(AppUtils.getColor(R.color.common_black));
        // Focusing the input brings the keyboard up by default; the showView branches below can
        // hide it.
        mEtCommentInput.requestFocus();

        if (mIvVoiceLoading.getBackground() instanceof AnimationDrawable) {
            voiceLoadingAnim = (AnimationDrawable) mIvVoiceLoading.getBackground();
        }

        // The voice trigger is hidden when voice input is unsupported, so the voice sub-panel can
        // then only open through showView 1.
        if(AppUtils.isVoiceInputSupported()){
            mIbtnEditVoice.setVisibility(View.VISIBLE);
        }else{
            mIbtnEditVoice.setVisibility(View.GONE);
        }

        voiceTranslator = new VoiceTranslator(this);
        voiceTranslator.setOnRecordTranslateListener(new VoiceTranslator.VoiceTranslateCallback() {
            @Override
            public void onTranslateStart() {
                showVoiceLoading();
            }

            @Override
            public void onTranslateSuccess(String s) {
                hideVoiceLoading();
                // Recognized text is appended at the end of the input, not at the cursor.
                mEtCommentInput.append(s);
            }

            @Override
            public void onRecordError(Exception e) {
                mBtnRecord.setErrorStatus(getResources().getString(R.string.translate_fail));
            }

            @Override
            public void onTranslateError(Throwable throwable) {
                // Maps the error type to the message shown on the record button: unrecognized
                // voice, no network, or a generic failure for anything else.
                if(throwable instanceof VoiceNotRecognizeException){
                    mBtnRecord.setErrorStatus(getResources().getString(R.string.invalid_voice));
                }else if(throwable instanceof VoiceNoNetworkException){
                    mBtnRecord.setErrorStatus(getResources().getString(R.string.translate_error));
                }else{
                    mBtnRecord.setErrorStatus(getResources().getString(R.string.translate_fail));
                }
                hideVoiceLoading();
            }
        });



        // Defaults of -1 and false mean the launcher did not supply that extra.
        replyReview = (Comment.ReviewListBean) getIntent().getSerializableExtra("comment");
        showView = getIntent().getIntExtra("showView", -1);
        newsId = getIntent().getLongExtra("newsId", -1);
        newsType = getIntent().getIntExtra("bundle_key_news_type", -1);
        isPop = getIntent().getBooleanExtra("bundle_key_is_pop", false);
        isShortVideo = getIntent().getBooleanExtra("bundle_key_is_short_video_target", false);
        isOuterChain = getIntent().getBooleanExtra("bundle_key_is_outer_chain", false);
        mPanelRoot.setIgnoreRecommendHeight(true);
        emojiAdapter = new EmojiPagerAdapter(this);
        mVpEmoji.setAdapter(emojiAdapter);
        emojiAdapter.setOnEmojiItemClickListener(new EmojiAdapter.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(Emojicon emoji) {
                // Inserts the emoji at the cursor, replacing any selection. min and max are used
                // because a backward selection has its start after its end. A negative start means
                // there is no cursor, so the emoji is appended.
                int start = mEtCommentInput.getSelectionStart();
                int end = mEtCommentInput.getSelectionEnd();
                if (start < 0) {
                    mEtCommentInput.append(emoji.getEmoji());
                } else {
                    mEtCommentInput.getText().replace(Math.min(start, end),
                            Math.max(start, end), emoji.getEmoji(), 0,
                            emoji.getEmoji().length());
                }
            }

            @Override
            public void onDeleteClick() {
                // Sends a key-down DEL event to the input so it deletes the character before the
                // cursor as a keyboard backspace would.
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
                mEtCommentInput.dispatchKeyEvent(event);
            }
        });
        mCircleEmoji.setViewPager(mVpEmoji);
        // For showView 2 or 1, the window is asked to keep the keyboard hidden on entry, and the
        // chosen sub-panel is shown in its place.
        if (showView == 2) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mLlEditEmoji.setVisibility(View.VISIBLE);
            mLlEditVoice.setVisibility(View.GONE);
            KPSwitchConflictUtil.showPanel(mPanelRoot);
        }
        if(showView == 1){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mLlEditEmoji.setVisibility(View.GONE);
            mLlEditVoice.setVisibility(View.VISIBLE);
            KPSwitchConflictUtil.showPanel(mPanelRoot);
        }

        // Sets the starting icons with the same rule as the keyboard listener: a trigger shows the
        // keyboard icon only while its sub-panel is open.
        if (mPanelRoot.isVisible() && mLlEditEmoji.getVisibility() == View.VISIBLE) {
            mIbtnFace.setImageResource(R.drawable.btn_keyboard_comment);
        } else {
            mIbtnFace.setImageResource(R.drawable.btn_face_news);
        }
        if (mPanelRoot.isVisible() && mLlEditVoice.getVisibility() == View.VISIBLE) {
            mIbtnEditVoice.setImageResource(R.drawable.btn_keyboard_comment);
        } else {
            mIbtnEditVoice.setImageResource(R.drawable.ic_edit_voice);
        }
        if (replyReview != null) {
            // A reply draft is restored only when the saved review id matches this review. The
            // cursor is placed at the end, and send is enabled by the same whitespace rule as the
            // text watcher.
            long lastCommentId = SpUtils.getLong(this, "lastCommentIdLong");
            mEtCommentInput.setHint(String.format(getString(R.string.comment_person_hint), replyReview.getNick_name()));
            if (replyReview.getReview_id() == lastCommentId)
                if(!TextUtils.isEmpty(SpUtils.getString(this, "lastCommentContent"))){
                    mEtCommentInput.setText(SpUtils.getString(this, "lastCommentContent"));
                    mEtCommentInput.setSelection(SpUtils.getString(this, "lastCommentContent").length());
                    mTvCommentPush.setEnabled(!TextUtils.isEmpty(mEtCommentInput.getText().toString().trim().replace(" ", "")));
                }
        } else {
            long lastCommentNewsId;
            try{
                lastCommentNewsId = SpUtils.getLong(this, "lastCommentNewsId");
            }catch(ClassCastException e){
                // older versions stored this key as an int
                KLog.e(e);
                lastCommentNewsId = SpUtils.getInt(this, "lastCommentNewsId");
            }
            // An article draft is restored only for the same newsId. After a successful send, the
            // saved id is -1 and the content is "", so nothing is restored.
            if (lastCommentNewsId == newsId)
                if(!TextUtils.isEmpty(SpUtils.getString(this, "lastCommentNewsContent"))){
                    mEtCommentInput.setText(SpUtils.getString(this, "lastCommentNewsContent"));
                    mEtCommentInput.setSelection(SpUtils.getString(this, "lastCommentNewsContent").length());
                    mTvCommentPush.setEnabled(!TextUtils.isEmpty(mEtCommentInput.getText().toString().trim().replace(" ", "")));
                }
        }

        mBtnRecord.setTexts(getResources().getString(R.string.record_press_to_begin),
                getResources().getString(R.string.record_release_to_translate));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentPopDismissEvent(CommentEventHub eventHub){
        try{
            if(!isFinishing()){
                finish();
            }
        }catch(Exception e){
            KLog.e(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Priority 1 in POSTING mode runs this handler before lower-priority subscribers on the
     * posting thread. cancelEventDelivery then stops the LoginEvent reaching them, and EventBus
     * allows that call only in POSTING mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onLoginEvent(LoginEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
        String content = mEtCommentInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (replyReview != null) {
            presenter.submitComment(2, replyReview.getReview_id(), content, newsType, newsId, replyReview);
        }
        if (newsId > 0) {
            presenter.submitComment(1, newsId, content, newsType, newsId, null);
        }
        // Stored only when there is text to send; onCommentSuccess forwards it in
        // AddCommentSuccessEvent.
        isFirstLogin = event.getUser().isIs_first_login();
    }

    @Override
    protected boolean isBlackStatusBarTextColor() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 1, the first result counts as write and the second, if present, as
        // read. A missing second result counts as granted, and an empty result array shows
        // nothing.
        if (requestCode == 1) {
            if (grantResults.length >= 1) {
                boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readAccepted = grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if ((!writeAccepted) || (!readAccepted)) {
                    Toast.makeText(this, AppUtils.getString(R.string.need_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onCommentSuccess(Comment.ReviewListBean comment) {
        // A null comment skips every broadcast, but the pop-up is still marked sent, the count
        // event is still posted and the activity still finishes.
        if (comment != null) {
            // Short-video and pop launches post on one channel and outer-chain launches on the
            // other; launches with none of these flags post no LiveDataBus event.
            if (isShortVideo || isPop) {
                LiveDataBus.post("comment_short_video_success", comment);
            } else if (isOuterChain) {
                LiveDataBus.post("comment_news_success", comment);
            }
            if (replyReview != null) {
                AddCommentSuccessEvent.postReplySuccess(comment, replyReview, isFirstLogin);
            } else {
                AddCommentSuccessEvent.postCommentSuccess(comment, newsId, isFirstLogin);
            }

            // Reports a review action against the article number recorded by the launchers through
            // setLastArticleNo.
            DynamicReadBehaviour.Companion.postDynamicReadBehaviour(this,
                    DynamicReadBehaviour.Companion.getLastArticleNo(), "",
                    DynamicReadBehaviour.Companion.getLastChannel(), DynamicReadBehaviour.Companion.getACTION_REVIEW(), DynamicReadBehaviour.Companion.getLastSouce());
        }
        commentSent = true;
        NewsCommentCountEvent.post(newsId);
        finish();
    }

    @Override
    protected boolean isTranslucentThemeCallPrePageToStop() {
        return true;
    }

    @Override
    protected void releaseResources() {
        // Only one draft of each kind is kept. An unsent close overwrites it with the current
        // text, even empty text. For example, typing "hi" on article 42 and closing saves id 42
        // and "hi", which initView restores for article 42 but not for article 43.
        unregisterEventBus(this);
        if (!commentSent) {
            if (replyReview != null) {
                SpUtils.putLong(CommentPopEmojiActivity.this, "lastCommentIdLong", replyReview.getReview_id());
                SpUtils.putString(CommentPopEmojiActivity.this, "lastCommentContent", mEtCommentInput.getText().toString());
            } else {
                SpUtils.putLong(CommentPopEmojiActivity.this, "lastCommentNewsId", newsId);
                SpUtils.putString(CommentPopEmojiActivity.this, "lastCommentNewsContent", mEtCommentInput.getText().toString());
            }
        } else {
            // After a successful send, both the reply and the article drafts are reset to -1 and
            // "".
            SpUtils.putLong(CommentPopEmojiActivity.this, "lastCommentIdLong", -1L);
            SpUtils.putString(CommentPopEmojiActivity.this, "lastCommentContent", "");
            SpUtils.putLong(CommentPopEmojiActivity.this, "lastCommentNewsId", -1L);
            SpUtils.putString(CommentPopEmojiActivity.this, "lastCommentNewsContent", "");
        }
    }
}
