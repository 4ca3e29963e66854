/*
 * Runs a sign-in screen that offers SMS-code login, password login and several third-party account
 * logins, then sends the signed-in user on to a follow-up screen. initView wires four view groups
 * (main, phone number, verify code, password), which showView switches between so only one shows
 * at a time, and attaches text watchers that enable buttons or raise dialogs. initData observes
 * LoginViewModel results; the password, SMS and third-party result observers each end in
 * handleLoginBean when data is present, which saves the user, posts a sticky LoginEvent and picks
 * the next screen from Intent extras before finishing. Google, area-code picker, QQ and
 * risk-verification results return through onActivityResult by request code, and the Line result
 * arrives as a LineLoginEvent on the event bus. The companion starters set the Intent extras that
 * the back button and handleLoginBean later read.
 */
package com.valvaza.news.mvvm.module.login

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.event.EventBusWrapper
import app.state.Resource
import app.state.ResourceStatus

import com.facebook.CallbackManager
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.socks.library.KLog
import com.tencent.connect.common.Constants
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.valvaza.news.events.LineLoginEvent
import com.valvaza.news.events.LoginEvent
import com.valvaza.news.events.RetrievePasswordEvent
import com.valvaza.news.login.ShareAndLoginManager
import com.valvaza.news.login.TwitterLoginHelper
import com.valvaza.news.login.session.FacebookLoginUtil
import com.valvaza.news.login.session.QQLoginUtil
import com.valvaza.news.mctbase.ApiUrlProvider
import com.valvaza.news.mctbase.behaviour.BehaviourManager
import com.valvaza.news.mctbase.entity.SystemConfig
import com.valvaza.news.mctinvite.activity.InviteFriendActivity
import com.valvaza.news.mctlife.activity.LifeItemActivity
import com.valvaza.news.mctlogin.activity.LettersActivity
import com.valvaza.news.mctlogin.model.ContactModel
import com.valvaza.news.mctlogin.model.LoginResultBean
import com.valvaza.news.mctlogin.widget.CountDownButton
import com.valvaza.news.mctmine.model.NoviceInfoBean
import com.valvaza.news.mctnews.detail.activity.MainActivity
import com.valvaza.news.mctnews.detail.model.ActionValueEntity
import com.valvaza.news.mctnews.utils.NewsCacheUtils
import com.valvaza.news.mctnews.utils.NewsReadCoinsTask
import com.valvaza.news.mctpush.PushUtil
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.GmsAvailability
import com.valvaza.news.mctutils.PhoneUtils
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour
import com.valvaza.news.mvvm.common.manager.ActivityTaskManager
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.module.login.viewmodel.LoginViewModel
import com.valvaza.news.mvvm.module.taskcenter.TaskCenterActivity
import com.valvaza.news.navigation.LifeNavigator
import com.valvaza.newspro.R

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_sms_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * @description 短信登录
 */

class SmsLoginActivity : AbstractValvazaActivity<LoginViewModel>(), View.OnClickListener {
    /**
     * Koin's viewModel() delegate creates the instance lazily, on first access, and scopes it to
     * this activity.
     */
    override val viewModel: LoginViewModel by viewModel()
    /**
     * One instance is reused for every click-tracking post; initData is called just before each
     * postBehaviour so each post carries its own action value.
     */
    private val clickActionBehaviour: ClickActionBehaviour = ClickActionBehaviour()
    override val layoutRes: Int = R.layout.activity_sms_login
    override var registerEventBus: Boolean = true
    /**
     * Built in initView from tv_reload_code. It is started when a code request finishes and
     * cancelled in onDestroy, so it must be assigned before either runs.
     */
    lateinit var smsLoginCountDownButtonHelper: CountDownButton
    /**
     * Each dialog is built once in initView and reused on every show. The getter is public, the
     * setter private.
     */
    var areaCodeDialog: AlertDialog? = null
        private set
    var verifyCodeDialog: AlertDialog? = null
        private set
    var denyAccountDialog: AlertDialog? = null
        private set

    /**
     * onActivityResult hands every result to this manager before routing by request code, so
     * Facebook can pick out its own results.
     */
    lateinit var callbackManager: CallbackManager
    private var progressDialog: ProgressDialog? = null
    /**
     * Read from the key_from_tag extra. The back button finishes at once when it contains
     * "MineFragment", and handleLoginBean attaches it to the LoginEvent when it is non-empty.
     */
    var fromTag: String? = null  /** 上级页面 **/
        private set
    private var noviceInfo: NoviceInfoBean? = null
    /**
     * Receives any activity result whose request code matches none of the other branches in
     * onActivityResult.
     */
    lateinit var mTwitterHelper: TwitterLoginHelper
    /**
     * Stays null when Google Play services are unavailable; in that case the Google buttons keep
     * their layout visibility and no client is built.
     */
    private var googleSignInClient: GoogleSignInClient? = null

    /**
     * The order of steps matters: the saved phone number is written into the fields before the
     * text watchers are attached, so restoring it cannot fire a watcher or the area-code dialog.
     */
    override fun initView() {
        if (PushUtil.isEMUI()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
                et_phone_password.inputType = InputType.TYPE_CLASS_TEXT
                et_phone_password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar))
        // Must exist before any Facebook login starts or any activity result arrives, because both
        // use it.
        callbackManager = CallbackManager.Factory.create()
        /** 推特登录 **/
        mTwitterHelper = TwitterLoginHelper(this)

        // setTexts supplies the label used before the first send and the one used for resending.
        smsLoginCountDownButtonHelper = CountDownButton(tv_reload_code)
        smsLoginCountDownButtonHelper.setTexts(R.string.get_verify_code, R.string.re_get_verify_code)
        fromTag = intent.getStringExtra("key_from_tag")
        intent.getBooleanExtra("for_novice_task", false)

        // When opened from a tag containing "MineFragment", back always closes the screen.
        // Otherwise back from the password, code or phone group returns to the main group, and
        // back from the main group closes it. onKeyDown sends the hardware back key here as well.
        ibtn_back.setOnClickListener {
            if (fromTag != null && fromTag!!.contains("MineFragment")) {
                finish()
            } else {
                if (group_pwd.visibility == View.VISIBLE
                        || group_verify_code.visibility == View.VISIBLE
                        || group_phone_num.visibility == View.VISIBLE
                ) {
                    showView(group_main)
                } else {
                    finish()
                }
            }
        }

        // A single SpannableString with the clickable agreement spans is shared by the two
        // description views.
        val privacy = buildAgreementText(this)
        no_password_login_desc.setText(privacy)
        password_login_desc.setText(privacy)
        initAreaCodeDialog()
        initVerifyCodeDialog()
        initDenyAccountDialog()

        ll_password_area_code.setOnClickListener(this)
        ll_phone_area_code.setOnClickListener(this)
        tv_main_password_login.setOnClickListener {
            showView(group_pwd)
        }
        ibtn_main_password.setOnClickListener {
            showView(group_pwd)
        }
        tv_main_phone_login.setOnClickListener {
            showView(group_phone_num)
        }
        ibtn_main_phone.setOnClickListener {
            showView(group_phone_num)
        }
        tv_main_google_login.setOnClickListener {
            signInWithGoogle()
        }
        tv_main_facebook_login.setOnClickListener {
            performFacebookLogin()
        }

        // These keys hold the last successful login; they are written in the smsLoginResult FINISH
        // branch and in handleLoginResult.
        val savedAreaCode = SpUtils.getString(this@SmsLoginActivity, "user_area_code")
        val smsPhoneNumber = SpUtils.getString(this@SmsLoginActivity, "user_user_name")
        // With nothing stored, both groups default to "855"; otherwise both show the stored code,
        // so the SMS and password groups start out in agreement.
        if (TextUtils.isEmpty(savedAreaCode)) {
            tv_area_code.text = "855"
            tv_password_area_code.text = "855"
        } else {
            tv_area_code.text = savedAreaCode
            tv_password_area_code.text = savedAreaCode
        }
        // The delete icons are shown by hand here because the watchers that normally control them
        // are not attached yet.
        if (!TextUtils.isEmpty(smsPhoneNumber)) {
            et_phone_num.setText(smsPhoneNumber)
            ibtn_delete_phone.visibility = View.VISIBLE
            et_password_phone_num.setText(smsPhoneNumber)
            ibtn_password_delete_phone.visibility = View.VISIBLE
        }

        // Each edit updates the delete icon and enables ibtn_login once there are 8 or more
        // characters. If the area code is not "86" and the text begins with "1" and has at least
        // 11 characters, the area-code dialog is offered; for example "12345678901" under "855"
        // raises it.
        et_phone_num.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ibtn_delete_phone.visibility =
                        if (et_phone_num.text.isNotEmpty()) View.VISIBLE else View.GONE
                ibtn_login.isEnabled = et_phone_num.text.length >= 8
                if (s != null && s.isNotEmpty() && tv_area_code.text.toString() != "86") {
                    if (s.startsWith("1") && s.length >= 11) {
                        // The isShowing check keeps further keystrokes from showing the dialog
                        // again while it is already open.
                        areaCodeDialog?.let {
                            if (!it.isShowing) {
                                it.show()
                            }
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        ibtn_delete_phone.let {
            it.setOnClickListener { et_phone_num.setText("") }
        }
        tv_password_login.let {
            it.setOnClickListener {
                showView(group_pwd)
            }
        }

        // The code request only goes out after validatePhoneNumber passes. The "+<area> <number>"
        // label, such as "+855 12345678", is set now, but the switch to the code group waits for
        // verifyCodeResult to report FINISH.
        ibtn_login.let {
            it.setOnClickListener {
                if (validatePhoneNumber()) {
                    val phoneNumber = et_phone_num.text.toString()
                    val phoneAreaCode = tv_area_code.text.toString()
                    tv_send_code_num.text = "+" + phoneAreaCode + " " + phoneNumber
                    // The ViewModel takes the arguments in the order area code, number, then 6.
                    viewModel.requestVerifyCode(phoneAreaCode, phoneNumber, 6)
                }
            }
        }
        // A view_type of 1, which startForNoviceView can pass, opens the password group directly.
        // A missing extra (-1) or any other value opens the main group.
        if (intent.getIntExtra("view_type", -1) != 1) {
            showView(group_main)
        } else {
            showView(group_pwd)
        }
        // Resending reads the current field values and skips validatePhoneNumber, so an edited
        // number is used as it stands.
        tv_reload_code.let {
            it.setOnClickListener {
                val phoneNumber = et_phone_num.text.toString()
                val phoneAreaCode = tv_area_code.text.toString()
                viewModel.requestVerifyCode(phoneAreaCode, phoneNumber, 6)
            }
        }
        // Tapping the shown number returns to the phone group so it can be changed.
        tv_send_code_num.let {
            it.setOnClickListener {
                showView(group_phone_num)
            }
        }

        // Opens the help dialog built in initVerifyCodeDialog.
        tv_check_verify_code.let {
            it.setOnClickListener {
                verifyCodeDialog?.show()
            }
        }
        // The check button is enabled from 4 characters. When the text length becomes exactly 4,
        // the SMS login is submitted automatically; typing a 5th character only keeps the button
        // enabled and submits nothing on its own.
        et_verify_code.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ibtn_check.isEnabled = et_verify_code.text.length >= 4
                if (et_verify_code.text.length == 4) {
                    ibtn_check.performClick()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        // smsLogin takes its arguments in the order area code, verification code, phone number,
        // which differs from requestVerifyCode.
        ibtn_check.let {
            it.setOnClickListener {
                val phoneAreaCode = tv_area_code.text.toString()
                val phoneNumber = et_phone_num.text.toString()
                viewModel.smsLogin(phoneAreaCode, et_verify_code.text.toString(), phoneNumber)
            }
        }

        // This watcher and the password watcher below compute the same enable rule, a non-empty
        // number plus a password of at least 6 characters, so whichever field changes keeps the
        // button current. The "1"-prefix prompt works as in the SMS number watcher, but it checks
        // the password group's area code.
        et_password_phone_num.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ibtn_password_login.isEnabled =
                        et_password_phone_num.text.isNotEmpty() && et_phone_password.text.length >= 6
                ibtn_password_delete_phone.visibility =
                        if (et_password_phone_num.text.isNotEmpty()) View.VISIBLE else View.GONE
                if (s != null && s.isNotEmpty() && tv_password_area_code.text.toString() != "86") {
                    if (s.startsWith("1") && s.length >= 11) {
                        areaCodeDialog?.let {
                            if (!it.isShowing) {
                                it.show()
                            }
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        et_phone_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ibtn_password_login.isEnabled =
                        et_password_phone_num.text.isNotEmpty() && et_phone_password.text.length >= 6
                ibtn_password_delete_password.visibility =
                        if (et_phone_password.text.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        ibtn_password_delete_phone.setOnClickListener { et_password_phone_num.setText("") }
        ibtn_password_delete_password.setOnClickListener { et_phone_password.setText("") }

        // The password starts masked; iv_password_show switches it between masked and plain.
        et_phone_password.transformationMethod = PasswordTransformationMethod.getInstance()

        // The selected state holds the toggle. HideReturnsTransformationMethod shows the plain
        // text. The caret is then moved to the end so it stays after the last character when the
        // display changes.
        iv_password_show.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                et_phone_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                et_phone_password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            et_phone_password.postInvalidate()
            et_phone_password.setSelection(et_phone_password.text.toString().length)
        }

        // Checks run in order and only the first failure shows a toast. The password must be 6 to
        // 20 characters: 5 characters and 21 characters both show input_6_number_password, while 6
        // or 20 go through to pwdLogin.
        ibtn_password_login.setOnClickListener {
            val phoneNumber = et_password_phone_num.text.toString()
            val pwdStr = et_phone_password.text.toString()
            val areaCode = tv_password_area_code.text.toString()
            when {
                phoneNumber.isEmpty() -> {
                    AppUtils.showToast(AppUtils.getString(R.string.input_user_name))
                }
                // The second argument to isValidPhone is true only when the area code is "86". The
                // extra isLoginAreaError check applies only under "855".
                !PhoneUtils.isValidPhone(phoneNumber, areaCode == "86") -> {
                    AppUtils.showToast(AppUtils.getString(R.string.input_phone_number_format))
                }
                areaCode == "855" && PhoneUtils.isLoginAreaError(phoneNumber) -> {
                    AppUtils.showToast(R.string.login_phone_area_error)
                }
                TextUtils.isEmpty(pwdStr) -> {
                    AppUtils.showToast(AppUtils.getString(R.string.input_pwd))
                }
                pwdStr.length <= 5 -> {
                    AppUtils.showToast(AppUtils.getString(R.string.input_6_number_password))
                }
                pwdStr.length > 20 -> {
                    AppUtils.showToast(AppUtils.getString(R.string.input_6_number_password))
                }
                else -> viewModel.pwdLogin(areaCode, pwdStr, phoneNumber)
            }
        }
        tv_forget_password.setOnClickListener(SmsResetPasswordClickListener)

        ibtn_facebook.setOnClickListener {
            performFacebookLogin()
        }

        // Tracking is posted before the WeChat login starts. The cancel and result callbacks do
        // nothing; only onUserInfo continues, passing the reported gender and 6 as the last
        // threeLogin argument.
        ibtn_wechat.setOnClickListener {

            BehaviourManager.getInstance().mineBehaviour.initData(1, "我的", "wechat")
            BehaviourManager.getInstance().mineBehaviour.postBehaviour(this)

            ShareAndLoginManager.getInstance().login(this, ShareAndLoginManager.LoginType.kLoginTypeWeChat, object : ShareAndLoginManager.LoginCallback {
                override fun onLoginCancel(loginType: ShareAndLoginManager.LoginType) {

                }

                override fun onLoginResult(loginType: ShareAndLoginManager.LoginType, requestCode: Int, resultCode: Int) {

                }

                override fun onLoginError(loginType: ShareAndLoginManager.LoginType, errorCode: Int, errorString: String) {
                    AppUtils.showToast(R.string.thire_party_login_fail)
                }

                override fun onUserInfo(loginType: ShareAndLoginManager.LoginType, name: String, headUrl: String, gender: Int, id: String) {
                    //增加微信三方登录行为统计
                    BehaviourManager.getInstance().loginBehaviour.login_org = 6
                    viewModel.threeLogin(id, name, headUrl, gender, 6)
                }

            })
        }
        // No callback is passed here; the outcome returns as a LineLoginEvent that
        // onLineLoginEvent handles.
        ibtn_line.setOnClickListener {
            PhoneUtils.loginWithLine(this)
            BehaviourManager.getInstance().mineBehaviour.initData(1, "我的", "line")
            BehaviourManager.getInstance().mineBehaviour.postBehaviour(this)
        }
        // Twitter supplies no gender, so 0 is sent. A null photo URL becomes an empty string, and
        // 8 is the last threeLogin argument.
        ibtn_twitter.setOnClickListener {
            BehaviourManager.getInstance().mineBehaviour.initData(1, "我的", "twitter")
            BehaviourManager.getInstance().mineBehaviour.postBehaviour(this)
            mTwitterHelper.login(object : TwitterLoginHelper.OnTwitterLoginListener {
                override fun onLoginSuccess(
                        id: String,
                        name: String,
                        photoUrl: String?,
                        email: String?
                ) {
                    //增加推特三方登录行为统计
                    BehaviourManager.getInstance().loginBehaviour.login_org = 3
                    viewModel.threeLogin(
                            id,
                            name,
                            photoUrl ?: "",
                            0,
                            8
                    )
                }

                override fun onError(exception: Exception) {
                    AppUtils.showToast(R.string.thire_party_login_fail)
                }

            })
        }
        // The QQ gender string is mapped to a number: "男" to 1, "女" to 2, anything else to 0. The
        // call then uses 7 as the last threeLogin argument.
        ibtn_qq.setOnClickListener {
            BehaviourManager.getInstance().mineBehaviour.initData(1, "我的", "qq")
            BehaviourManager.getInstance().mineBehaviour.postBehaviour(this)
            QQLoginUtil.login(this, object : QQLoginUtil.QQLoginCallback {
                override fun onUserInfo(
                        id: String,
                        name: String,
                        headImgUrl: String,
                        gender: String
                ) {
                    BehaviourManager.getInstance().loginBehaviour.login_org = 5
                    var g = 0
                    if (gender == "男") {
                        g = 1
                    } else if (gender == "女") {
                        g = 2
                    }
                    viewModel.threeLogin(id, name, headImgUrl, g, 7)
                }

                override fun onError3(e: UiError) {
                    AppUtils.showToast(R.string.thire_party_login_fail)
                }
            })
        }

        // The Google client is built only when Play services are available. It requests an ID
        // token for default_web_client_id and the email address, and the Google buttons are made
        // visible only in this branch.
        if (GmsAvailability.isAvailable(this)) {
            val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()
            googleSignInClient = GoogleSignIn.getClient(this, gso)

            tv_main_google_login.setOnClickListener {
                signInWithGoogle()
            }

            ibtn_google.setOnClickListener {
                signInWithGoogle()
            }

            ibtn_google.visibility = View.VISIBLE
            tv_main_google_login.visibility = View.VISIBLE
        }

        // Runs last in initView, after all listeners are wired.
        BehaviourManager.getInstance().reset()
    }

    /**
     * Builds the dialog that verifyCodeResult shows on FAILED_MORE. One button dismisses; the
     * other copies a fixed number to the clipboard and then dismisses.
     */
    private fun initDenyAccountDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_alert_account_deny, null)
        view.findViewById<TextView>(R.id.btn_sure).let {
            it.setOnClickListener {
                denyAccountDialog?.dismiss()
            }
        }
        view.findViewById<TextView>(R.id.btn_copy_phone).let {
            it.setOnClickListener {
                AppUtils.copyToClipboard(this@SmsLoginActivity, "855012345678")
                denyAccountDialog?.dismiss()
            }
        }

        denyAccountDialog = AlertDialog.Builder(this, R.style.TransparentDialog)
                .setView(view)
                .create().apply {
                    // The show listener runs on every show and reads chat_now's visibility at that
                    // moment. Both buttons get weight 2 when chat_now is not visible and weight 1
                    // when it is, so the row stays balanced in either layout.
                    this?.setOnShowListener { dialog ->
                        view.findViewById<TextView>(R.id.btn_copy_phone)?.let {
                            it.layoutParams = (it.layoutParams as LinearLayout.LayoutParams).apply {
                                val chatNow = (dialog as AlertDialog)
                                        .findViewById<LinearLayout>(R.id.chat_now)
                                weight = if (chatNow?.visibility != View.VISIBLE) {
                                    2f
                                } else {
                                    1f
                                }
                            }
                        }
                        view.findViewById<TextView>(R.id.btn_sure)?.let {
                            it.layoutParams = (it.layoutParams as LinearLayout.LayoutParams).apply {
                                val chatNow = (dialog as AlertDialog)
                                        .findViewById<LinearLayout>(R.id.chat_now)
                                weight = if (chatNow?.visibility != View.VISIBLE) {
                                    2f
                                } else {
                                    1f
                                }
                            }
                        }
                    }
                }
    }

    /**
     * Builds the prompt raised by the phone-number watchers. "Yes" sets both area-code labels to
     * "86", which also stops the prompt from coming back, since the watchers skip "86".
     */
    private fun initAreaCodeDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_alter_area_code, null)
        view.findViewById<TextView>(R.id.btn_no).let {
            it.setOnClickListener {
                areaCodeDialog?.dismiss()
            }
        }
        view.findViewById<TextView>(R.id.btn_yes).let {
            it.setOnClickListener {
                tv_area_code.text = "86"
                tv_password_area_code.text = "86"
                areaCodeDialog?.dismiss()
            }
        }
        areaCodeDialog = AlertDialog.Builder(this, R.style.TransparentDialog)
                .setView(view)
                .create().apply {
                    // On each show, btn_no's end margin is set to btn_yes's measured width. If
                    // btn_yes cannot be found in the dialog, the existing margin is kept.
                    this?.setOnShowListener { dialog ->
                        view.findViewById<TextView>(R.id.btn_no)?.let {
                            it.layoutParams = (it.layoutParams as RelativeLayout.LayoutParams).apply {
                                marginEnd = (dialog as AlertDialog)
                                        .findViewById<TextView>(R.id.btn_yes)?.measuredWidth ?: marginEnd
                            }
                        }
                    }
                }
    }

    /**
     * Builds the help dialog opened from tv_check_verify_code. It uses the same fixed-number copy
     * and the same weight rule as the deny dialog.
     */
    private fun initVerifyCodeDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_alert_verify_code, null)
        view.findViewById<TextView>(R.id.btn_wait).let {
            it.setOnClickListener {
                verifyCodeDialog?.dismiss()
            }
        }

        view.findViewById<TextView>(R.id.btn_copy_phone).let {
            it.setOnClickListener {
                AppUtils.copyToClipboard(this@SmsLoginActivity, "855012345678")
                verifyCodeDialog?.dismiss()
            }
        }
        verifyCodeDialog = AlertDialog.Builder(this, R.style.TransparentDialog)
                .setView(view)
                .create().apply {
                    // The weights are recomputed on every show from chat_now's visibility: 2 each
                    // when it is hidden, 1 each when it is visible.
                    this?.setOnShowListener { dialog ->
                        view.findViewById<TextView>(R.id.btn_copy_phone)?.let {
                            it.layoutParams = (it.layoutParams as LinearLayout.LayoutParams).apply {
                                val chatNow = (dialog as AlertDialog)
                                        .findViewById<LinearLayout>(R.id.chat_now)
                                weight = if (chatNow?.visibility != View.VISIBLE) {

                                    2f
                                } else {
                                    1f
                                }
                            }
                        }
                        view.findViewById<TextView>(R.id.btn_wait)?.let {
                            it.layoutParams = (it.layoutParams as LinearLayout.LayoutParams).apply {
                                val chatNow = (dialog as AlertDialog)
                                        .findViewById<LinearLayout>(R.id.chat_now)
                                weight = if (chatNow?.visibility != View.VISIBLE) {
                                    2f
                                } else {
                                    1f
                                }
                            }
                        }
                    }
                }
    }

    /**
     * Returns false when there is no intent or no extra. startWithJumpTo sets it to true, which
     * stops the task-center jump unless jump_task_center is also set.
     */
    private fun isTaskCenterDisabled(): Boolean {
        return intent?.getBooleanExtra("disable_jump_task_center", false) ?: false
    }

    /**
     * Returns false unless the launching intent carries jump_to_my_tab set to true.
     */
    private fun shouldJumpToMyTab(): Boolean {
        return intent?.getBooleanExtra("jump_to_my_tab", false) ?: false
    }

    /**
     * Each observer switches on Resource.extra, which carries the request status. Statuses a
     * branch does not list fall into an empty else.
     */
    override fun initData() {
        viewModel.loadNoviceInfo()
        viewModel.pwdLoginResult.observe(this, Observer {
            when (it.extra) {
                ResourceStatus.LOADING -> showProgressDialog()
                // With risk control on and 5 or more failed logins, the result is held back and a
                // verification page is opened for a result under request code retryLimit. With 4
                // failures the result is handled at once. A RESULT_OK from that page replays
                // pwdLoginResult.value through handleLoginResult.
                ResourceStatus.FINISH -> {
                    hideProgressDialog()
                    //风控
                    if (SystemConfig.TASK_SECURITY_OPEN && viewModel.loginFailCount >= 5) {
                        LifeItemActivity.launchForResult(
                                this,
                                ApiUrlProvider.getInstance().getVerificationUrl(), false,
                                viewModel.retryLimit
                        )
                    } else {
                        handleLoginResult(it)
                    }
                }
                ResourceStatus.FAILED -> {
                    hideProgressDialog()
                }
                else -> {}
            }
        })

        // Only FAILED with data is acted on. It opens UserErrorInfoActivity with -1L as the member
        // id, whereas handleLoginBean passes the real member id in its own risk case.
        viewModel.riskResult.observe(this, Observer {
            when (it.extra) {
                ResourceStatus.FAILED -> {
                    hideProgressDialog()
                    it.data?.let { result ->
                        UserErrorInfoActivity.start(this, result.risk_reason, -1L, result.member_name,result.mobile_area_code,result.mobile)
                    }
                }
                else -> {}
            }
        })

        // SMS success stores the number and area code from the SMS group's fields, whereas
        // password success stores the password group's fields. Both happen before handleLoginBean
        // finishes the activity.
        viewModel.smsLoginResult.observe(this, Observer {
            when (it.extra) {
                ResourceStatus.LOADING -> showProgressDialog()
                ResourceStatus.FINISH -> {
                    hideProgressDialog()
                    BehaviourManager.getInstance().loginBehaviour.login_type = 1
                    SpUtils.saveString(this@SmsLoginActivity, "user_user_name", et_phone_num.text.toString())
                    SpUtils.saveString(this@SmsLoginActivity, "user_area_code", tv_area_code.text.toString())
                    it.data?.let { result ->
                        handleLoginBean(result)
                    }
                }
                ResourceStatus.FAILED -> {
                    hideProgressDialog()
                }
                else -> {}
            }
        })

        // LOADING hides the resend control. FINISH starts the countdown and moves to the code
        // group. FAILED re-enables resend with the re-get label. FAILED_MORE shows the deny dialog
        // in place of any retry.
        viewModel.verifyCodeResult.observe(this, Observer {
            when (it.extra) {
                ResourceStatus.LOADING -> {
                    showProgressDialog()
                    tv_reload_code.visibility = View.GONE
                }
                ResourceStatus.FINISH -> {
                    hideProgressDialog()
                    tv_reload_code.visibility = View.VISIBLE
                    smsLoginCountDownButtonHelper.start()
                    showView(group_verify_code)
                }
                ResourceStatus.FAILED -> {
                    hideProgressDialog()
                    tv_reload_code.isEnabled = true
                    tv_reload_code.visibility = View.VISIBLE
                    tv_reload_code.setText(R.string.re_get_verify_code)
                }
                ResourceStatus.FAILED_MORE -> {
                    hideProgressDialog()
                    denyAccountDialog?.show()
                }
                else -> {}
            }
        })

        viewModel.noviceInfoResult.observe(this, Observer<NoviceInfoBean> {
            noviceInfo = it
        })

        // Only countdown values 4 and 5 post a click event, with action values 12 and 22; other
        // values are ignored.
        viewModel.countdown.observe(this, Observer {
            if (it == 4) {
                clickActionBehaviour.initData("clickLogin", ActionValueEntity(12), "").postBehaviour(this)
            } else if (it == 5) {
                clickActionBehaviour.initData("clickLogin", ActionValueEntity(22), "").postBehaviour(this)
            }
        })

        // Both failure statuses add to the fail count. If the stored "is_qq_login" flag is set,
        // they clear it and log out of QQ, so the next QQ attempt starts with no session. Only
        // FAILED shows the failure toast, and login_type 2 is recorded on success.
        viewModel.threeLoginResult.observe(this, Observer {
            when (it.extra) {
                ResourceStatus.LOADING -> showProgressDialog()
                ResourceStatus.FAILED_MORE -> {
                    hideProgressDialog()
                    BehaviourManager.getInstance().loginBehaviour.addFailCount()
                    if (SpUtils.getBoolean(this, "is_qq_login", false)){
                        SpUtils.saveBoolean(this,"is_qq_login",false)
                        QQLoginUtil.logout(this)
                    }
                }
                ResourceStatus.FINISH -> {
                    hideProgressDialog()
                    it.data?.let { result ->
                        BehaviourManager.getInstance().loginBehaviour.login_type = 2
                        handleLoginBean(result)
                    }
                }
                ResourceStatus.FAILED -> {
                    hideProgressDialog()
                    BehaviourManager.getInstance().loginBehaviour.addFailCount()
                    AppUtils.showToast(R.string.thire_party_login_fail)
                    if (SpUtils.getBoolean(this, "is_qq_login", false)) {
                        SpUtils.saveBoolean(this,"is_qq_login",false)
                        QQLoginUtil.logout(this)
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * Priority 9 lets this run ahead of lower-priority subscribers. cancelEventDelivery stops the
     * event from reaching them, and EventBus only allows that call from a POSTING-mode handler,
     * which is why this mode is used.
     */
    @Subscribe(priority = 9, threadMode = ThreadMode.POSTING)
    fun onLineLoginEvent(lineLoginEvent: LineLoginEvent) {
        EventBus.getDefault().cancelEventDelivery(lineLoginEvent)
        BehaviourManager.getInstance().loginBehaviour.login_org = 4
        // Line supplies no gender, so 0 is sent, and 9 is the last threeLogin argument.
        viewModel.threeLogin(
                lineLoginEvent.id,
                lineLoginEvent.name,
                lineLoginEvent.headUrl,
                0,
                9
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled after super.onDestroy; this needs initView to have assigned the lateinit
        // field.
        smsLoginCountDownButtonHelper.cancel()
    }

    /**
     * The hardware back key reuses ibtn_back's group logic and returns true to consume the event.
     * Every other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK ->
                ibtn_back.performClick()

            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }


    /**
     * Password path only: it resets loginFailCount to 0 and caches the password group's number and
     * area code. It is also the path replayed after the risk-verification page returns RESULT_OK.
     */
    private fun handleLoginResult(it: Resource<LoginResultBean, ResourceStatus>) {
        viewModel.loginFailCount = 0
        //对成功登录的用户名和区号缓存
        SpUtils.saveString(this@SmsLoginActivity, "user_user_name", et_password_phone_num.text.toString())
        SpUtils.saveString(this@SmsLoginActivity, "user_area_code", tv_password_area_code.text.toString())
        it.data?.let { result ->
            handleLoginBean(result)
        }
    }

    /**
     * Saves the user first in every case. risk_status 4 opens the error screen and skips every
     * later step except finish. Every other status clears the news cache, resets the read-coin
     * limits, posts a sticky LoginEvent and then routes.
     */
    private fun handleLoginBean(result: LoginResultBean) {
        UserUtils.saveUser(result)
        if (result.risk_status == 4) {
            UserErrorInfoActivity.start(this, result.risk_reason, result.member_id.toLong(), result.member_name,result.mobile_area_code,result.mobile)
        } else {
            NewsCacheUtils.clearCache(this@SmsLoginActivity)
            NewsReadCoinsTask.initLimits()
            // A commentType above 0, set by startForComment, copies the pending comment's id and
            // content into the result, so subscribers to LoginEvent receive them with the login.
            val commentType = intent.getIntExtra("commentType", -1)
            if (commentType > 0) {
                val id = intent.getStringExtra("id")
                val commentContent = intent.getStringExtra("commentContent")
                result.commentType = commentType
                result.id = id
                result.commentContent = commentContent
            }
            // A non-empty fromTag travels with the event, along with key_from_tag_js as
            // jsMethodName when present. The event is sticky, so subscribers that register after
            // this activity finishes still receive it.
            if (fromTag != null && fromTag != "") {
                if (TextUtils.isEmpty(intent.getStringExtra("key_from_tag_js"))) {
                    EventBus.getDefault().postSticky(LoginEvent(result, fromTag))
                } else {
                    val loginEvent = LoginEvent(result, fromTag)
                    loginEvent.jsMethodName = intent.getStringExtra("key_from_tag_js")
                    EventBus.getDefault().postSticky(loginEvent)
                }
            } else {
                EventBus.getDefault().postSticky(LoginEvent(result))
            }
            result.isIs_first_login
            // risk_status 2 or 3 skips the success toast and routing and opens graphic
            // verification instead.
            if (result.risk_status != 2 && result.risk_status != 3) {
                AppUtils.showToast(AppUtils.getString(R.string.login_success))
                // The first match wins. The task center opens when it is allowed and
                // TASK_NOVICE_ACTIVED is set, or when jump_task_center forces it. Next comes the
                // my-tab jump, then jump_to_tag. For example, startDefault disables the task
                // center and passes -1, so unless TASK_NOVICE_ACTIVED is irrelevant here, no extra
                // screen opens.
                when {
                    (!isTaskCenterDisabled() && SystemConfig.TASK_NOVICE_ACTIVED)
                            || intent.getBooleanExtra("jump_task_center", false) -> {

                        TaskCenterActivity.start(this)
                    }
                    shouldJumpToMyTab() -> {
                        ActivityTaskManager.cleanActivityForTag(MainActivity::class)
                    }
                    else -> {
                        val jumpTo = intent.getIntExtra("jump_to_tag", -1)
                        // Only 100 (invite friends) and 104 (media introduction page) open a
                        // screen; any other value, including the default -1, opens nothing.
                        when (jumpTo) {
                            100 -> {
                                InviteFriendActivity.start(this)
                            }

                            104 -> {
                                //开通自媒体
                                val url = ApiUrlProvider.getInstance().getNonlivingUrl() + "/mediaIntroduction?isLogin=1&isWemedia=" + if (UserUtils.isWemedia()) "1" else "0"
                                LifeItemActivity.launchSimple(this, url)
                            }
                        }
                    }

                }
            } else {
                LifeNavigator.openGraphicVerification(this)
            }
            // Runs in both branches of the risk_status 2 or 3 check, but not when risk_status is
            // 4.
            BehaviourManager.getInstance().loginBehaviour.postBehaviour(this@SmsLoginActivity)
            EventBusWrapper.AnalyticsTracker.postEvent("refresh_follow_channel", true)
        }
        // Every path ends here, and the overridden finish may set result code 30 first.
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard through the SMS number field whenever the screen pauses.
        AppUtils.hideSoftKeyboard(et_phone_num)
    }

    /**
     * The result must be set before super.finish so the caller receives it.
     */
    override fun finish() {
        closePreviousIfNeeded()
        super.finish()
    }

    /**
     * Sets result code 30 only when is_need_close_previous is true, which startForResult can pass;
     * in every other case the result is left unset.
     */
    private fun closePreviousIfNeeded() {
        if (intent != null && intent.getBooleanExtra("is_need_close_previous", false)) {
            setResult(30)
        }
    }

    /**
     * Facebook sees every result first. Then 100 is the area-code picker opened by onClick,
     * REQUEST_LOGIN goes to Tencent, retryLimit is the risk-verification page, 1822 is Google, and
     * anything else goes to the Twitter helper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only a RESULT_OK with a ContactModel extra changes anything; both area-code
                // labels then take its code so the two groups stay in agreement.
                val bean = data.getSerializableExtra("contactModel") as? ContactModel
                bean?.let {
                    tv_area_code.text = it.code
                    tv_password_area_code.text = it.code
                }
            }
        } else {
            if (requestCode == Constants.REQUEST_LOGIN) {
                Tencent.onActivityResultData(requestCode, resultCode, data, SmsQqLoginListener())
            } else if (requestCode == viewModel.retryLimit) { //风控跳转返回
                if (resultCode == RESULT_OK) {
                    viewModel.pwdLoginResult.value?.let {
                        handleLoginResult(it)
                    }
                }
            } else if (requestCode == 1822) {
                // Hides the loading view that signInWithGoogle showed, whatever the outcome.
                loading_progress_view.visibility = View.GONE
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // getResult throws ApiException when sign-in failed; the catch turns that
                        // into a toast showing the error's message.
                        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                        try {
                            val account = task.getResult(ApiException::class.java)
                            println("firebaseAuthWithGoogle:" + account?.id)

                            account?.let {
                                // The account id, display name and photo URL go to threeLogin with
                                // gender 0 and 4 as the last argument.
                                viewModel.threeLogin(
                                        it.id,
                                        account.displayName,
                                        account.photoUrl?.toString(),
                                        0,
                                        4
                                )
                            }
                        } catch (e: ApiException) {
                            // Google Sign In failed, update UI appropriately
                            AppUtils.showShortToast("Google sign in failed ${e.localizedMessage}")
                        }
                    }
                    // A cancelled sign-in and any other result code show the same generic failure
                    // toast.
                    Activity.RESULT_CANCELED -> {
                        AppUtils.showShortToast("Google sign in failed")
                    }
                    else -> {
                        AppUtils.showShortToast("Google sign in failed")
                    }

                }
            } else {
                mTwitterHelper.handleActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The dialog is created lazily on first use and reused while it exists. ProgressDialog.show
     * displays it at once, and its content is then replaced with the custom progress layout
     * showing the loading text.
     */
    fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", AppUtils.getString(R.string.loading))
            progressDialog!!.setCancelable(true)
            val view = View.inflate(this, R.layout.view_progress_bar_dialog, null)
            (view.findViewById<View>(R.id.message) as TextView).text = AppUtils.getString(R.string.loading)
            progressDialog!!.setContentView(view)
        }
        progressDialog!!.show()
    }

    /**
     * The reference is cleared only when the dialog was showing, so the next showProgressDialog
     * builds a fresh one. Any exception from dismissing is logged and not rethrown.
     */
    fun hideProgressDialog() {
        try {
            if (progressDialog == null) return
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
                progressDialog = null
            }
        } catch (e: Exception) {
            KLog.e(e)
        }
    }

    override fun initEventSubscribe(bus: EventBusWrapper) {
    }

    /**
     * Shows the message as a toast.
     */
    override fun showMessage(msg: String) {
        AppUtils.showToast(msg)
    }

    /**
     * Each phrase is compiled as a case-insensitive regular expression, so regex metacharacters in
     * a translated string would be treated as pattern syntax. Only the first match gets a span,
     * and a phrase missing from the source text gets no span at all.
     */
    private fun buildAgreementText(context: Context): SpannableString {
        val source = AppUtils.getString(R.string.login_agree_desc)
        val serviceAgree = AppUtils.getString(R.string.login_agree_desc_service_agree)
        val privacyAgree = AppUtils.getString(R.string.login_agree_desc_private_agree)
        val text = SpannableString(source)
        val serviceMatcher = Pattern.compile(serviceAgree, Pattern.CASE_INSENSITIVE).matcher(source)
        val privacyMatcher = Pattern.compile(privacyAgree, Pattern.CASE_INSENSITIVE).matcher(source)
        // SPAN_INCLUSIVE_EXCLUSIVE covers the matched range [start, end); the span receives two
        // highlight colours and two transparent colours.
        if (serviceMatcher.find()) {
            val start = serviceMatcher.start()
            val end = serviceMatcher.end()
            text.setSpan(SmsServiceAgreementSpan(context,
                    ContextCompat.getColor(context, R.color.privacy_high_light),
                    ContextCompat.getColor(context, R.color.privacy_high_light),
                    ContextCompat.getColor(context, R.color.transparent),
                    ContextCompat.getColor(context, R.color.transparent)), start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        if (privacyMatcher.find()) {
            val start = privacyMatcher.start()
            val end = privacyMatcher.end()
            text.setSpan(SmsPrivacyAgreementSpan(context,
                    ContextCompat.getColor(context, R.color.privacy_high_light),
                    ContextCompat.getColor(context, R.color.privacy_high_light),
                    ContextCompat.getColor(context, R.color.transparent),
                    ContextCompat.getColor(context, R.color.transparent)), start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    /**
     * Handled on the main thread because it writes to views. Both groups are refilled from the
     * stored name and area code, and each caret is placed at the end of the restored number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRetrievePasswordEvent(event: RetrievePasswordEvent) {
        et_phone_num.setText(SpUtils.getString(this@SmsLoginActivity, "user_user_name"))
        et_password_phone_num.setText(SpUtils.getString(this@SmsLoginActivity, "user_user_name"))
        et_phone_num.setSelection(SpUtils.getString(this@SmsLoginActivity, "user_user_name").length)
        et_password_phone_num.setSelection(SpUtils.getString(this@SmsLoginActivity, "user_user_name").length)

        tv_area_code.text = SpUtils.getString(this@SmsLoginActivity, "user_area_code")
        tv_password_area_code.text = SpUtils.getString(this@SmsLoginActivity, "user_area_code")
    }


    /**
     * Used only before sending an SMS code. The first failing check shows its toast and returns
     * false; the password button runs the same checks inline, with empty and length checks added.
     */
    fun validatePhoneNumber(): Boolean {
        val phoneAreaCode = tv_area_code.text.toString()
        val phoneNumber = et_phone_num.text.toString()
        return if (!PhoneUtils.isValidPhone(phoneNumber, phoneAreaCode == "86")) {
            AppUtils.showToast(AppUtils.getString(R.string.input_phone_number_format))
            false
        } else if (phoneAreaCode == "855" && PhoneUtils.isLoginAreaError(phoneNumber)) {
            AppUtils.showToast(R.string.login_phone_area_error)
            false
        } else {
            true
        }
    }

    /**
     * Both area-code rows open LettersActivity under request code 100, and onActivityResult copies
     * the chosen code into both labels.
     */
    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            R.id.ll_password_area_code,
            R.id.ll_phone_area_code -> {
                startActivityForResult(Intent(view.context, LettersActivity::class.java), 100)
            }
        }
    }

    /**
     * Hides all four groups and both description views, shows the target, then applies that
     * group's own focus, button state and title. view_other_login is shown only for the phone and
     * password groups, and the description views only for the main and phone groups.
     */
    fun showView(view: View) {
        group_main.visibility = View.GONE
        group_phone_num.visibility = View.GONE
        group_verify_code.visibility = View.GONE
        group_pwd.visibility = View.GONE
        no_password_login_desc.visibility = View.GONE
        no_password_login_title.visibility = View.GONE
        view.visibility = View.VISIBLE
        view_other_login.visibility = View.GONE
        when (view.id) {
            R.id.group_main -> {
                tv_title.setText(R.string.no_password_login)
                no_password_login_desc.visibility = View.VISIBLE
                no_password_login_title.visibility = View.VISIBLE
            }
            R.id.group_phone_num -> {
                // The field is made focusable before requestFocus, and the caret is placed after
                // any restored number.
                et_phone_num.isFocusable = true
                et_phone_num.isFocusableInTouchMode = true
                et_phone_num.requestFocus()
                et_phone_num.setSelection(et_phone_num.text.length)
                ibtn_login.isEnabled = et_phone_num.text.isNotEmpty()
                ibtn_delete_phone.visibility =
                        if (et_phone_num.text.isNotEmpty()) View.VISIBLE else View.GONE

                tv_title.setText(R.string.phone_number_login)
                no_password_login_desc.visibility = View.VISIBLE
                no_password_login_title.visibility = View.VISIBLE
                view_other_login.visibility = View.VISIBLE
            }
            R.id.group_pwd -> {
                et_password_phone_num.isFocusable = true
                et_password_phone_num.isFocusableInTouchMode = true
                et_password_phone_num.requestFocus()
                et_password_phone_num.setSelection(et_password_phone_num.text.length)
                ibtn_password_login.isEnabled =
                        et_password_phone_num.text.isNotEmpty() && et_phone_password.text.length >= 6
                ibtn_password_delete_phone.visibility =
                        if (et_password_phone_num.text.isNotEmpty()) View.VISIBLE else View.GONE

                tv_title.setText(R.string.password_login)

                ibtn_password_delete_password.visibility =
                        if (et_phone_password.text.isNotEmpty()) View.VISIBLE else View.GONE
                view_other_login.visibility = View.VISIBLE
            }
            R.id.group_verify_code -> {
                et_verify_code.isFocusable = true
                et_verify_code.isFocusableInTouchMode = true
                et_verify_code.requestFocus()
                et_verify_code.setSelection(et_verify_code.text.length)
                ibtn_check.isEnabled = et_verify_code.text.length >= 4

                tv_title.setText(R.string.phone_number_login)
            }
        }
    }


    /**
     * Signs out first so Google offers the account choice again instead of reusing the last
     * account. The loading view shown here is hidden by the 1822 branch of onActivityResult.
     */
    private fun signInWithGoogle() {
        clickActionBehaviour.initData(
                "clickLogin",
                ActionValueEntity(11),
                ""
        ).postBehaviour(this)
        googleSignInClient?.signOut()
        loading_progress_view.visibility = View.VISIBLE
        startActivityForResult(googleSignInClient?.signInIntent, 1822)
    }

    private fun performFacebookLogin() {
        clickActionBehaviour.initData(
                "clickLogin",
                ActionValueEntity(21),
                ""
        ).postBehaviour(this)
        //先将FB注销掉，再重新登录
        LoginManager.getInstance().logOut()
        BehaviourManager.getInstance().mineBehaviour.initData(1, "我的", "facebook")
        BehaviourManager.getInstance().mineBehaviour.postBehaviour(this)
        // Facebook results use requestThreeLogin, which also takes the email and age, rather than
        // threeLogin like the other providers; failures show the shared toast.
        FacebookLoginUtil.loginWithFacebook(this,
                callbackManager,
                object : FacebookLoginUtil.FacebookLoginCallback {
                    override fun onUserInfo(
                            id: String?,
                            name: String?,
                            headImgUrl: String?,
                            email: String?,
                            gender: Int,
                            age: Int
                    ) {
                        BehaviourManager.getInstance().loginBehaviour.login_org = 1
                        viewModel.requestThreeLogin(
                                id,
                                name,
                                headImgUrl,
                                email,
                                gender,
                                age
                        )
                    }

                    override fun onError2(exception: FacebookException) {
                        AppUtils.showToast(R.string.thire_party_login_fail)
                    }
                }
        )
    }

    /**
     * Each starter sets the extras that initView, handleLoginBean and closePreviousIfNeeded read.
     */
    companion object {
        /**
         * Clears activities above an existing instance and starts under request code 3. The caller
         * gets result code 30 when isNeedClosePrevious is true.
         */
        fun startForResult(activity: Activity, isNeedClosePrevious: Boolean) {
            val intent = Intent(activity, SmsLoginActivity::class.java)
            intent.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("is_need_close_previous", isNeedClosePrevious)
            }
            activity.startActivityForResult(intent, 3)
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, SmsLoginActivity::class.java))
        }

        /**
         * The JS method name reaches LoginEvent as jsMethodName when it is not empty.
         */
        fun startWithFromTag(context: Context, fromTag: String, jsMethodName: String) {
            val intent = Intent(context, SmsLoginActivity::class.java)
            intent.putExtra("key_from_tag", fromTag)
            intent.putExtra("key_from_tag_js", jsMethodName)
            context.startActivity(intent)
        }

        fun startDefault(activity: Activity?) {
            startWithJumpTo(activity)
        }

        /**
         * Does nothing for a null activity. It always disables the task-center jump; jumpTo 100 or
         * 104 picks a follow-up screen after login.
         */
        fun startWithJumpTo(activity: Activity?, jumpTo: Int = -1) {
            if (activity != null) {
                val intent = Intent(activity, SmsLoginActivity::class.java).apply {
                    putExtra("disable_jump_task_center", true)
                    putExtra("jump_to_tag", jumpTo)
                }
                activity.startActivity(intent)
            }
        }

        /**
         * The commentType must be above 0 for handleLoginBean to copy the id and content into the
         * login result.
         */
        fun startForComment(
                context: Context,
                commentType: Int,
                id: String,
                commentContent: String,
                fromTag: String
        ) {
            val intent = Intent(context, SmsLoginActivity::class.java)
            intent.putExtra("commentType", commentType)
            intent.putExtra("id", id)
            intent.putExtra("commentContent", commentContent)
            intent.putExtra("key_from_tag", fromTag)
            context.startActivity(intent)
        }

        fun startForNoviceTask(
                context: Context
        ) {
            val intent = Intent(context, SmsLoginActivity::class.java)
            intent.putExtra("for_novice_task", true)
            context.startActivity(intent)
        }

        /**
         * A viewType of 1 opens the password group directly.
         */
        fun startForNoviceView(
                context: Context,
                viewType: Int,
                fromTag: String
        ) {
            val intent = Intent(context, SmsLoginActivity::class.java)
            intent.putExtra("for_novice_task", true)
            intent.putExtra("view_type", viewType)
            intent.putExtra("key_from_tag", fromTag)
            context.startActivity(intent)
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen, and CLEAR_TOP
         * removes activities above an existing instance.
         */
        fun startClearTop(context: Context) {
            val intent = Intent(context, SmsLoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }

        /**
         * jump_task_center sends the user to the task center after login, even when
         * disable_jump_task_center is set.
         */
        fun startForTaskCenter(context: Context) {
            val intent = Intent(context, SmsLoginActivity::class.java)
            intent.putExtra("jump_task_center", true)
            context.startActivity(intent)
        }
    }
}
