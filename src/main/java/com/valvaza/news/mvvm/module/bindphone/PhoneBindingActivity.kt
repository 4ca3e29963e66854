/*
 * Runs a screen where the user binds a phone number. The user enters an area code and number,
 * requests a verify code through the view model, then submits the number, code and user id for a
 * bind check. Two LiveData streams from BindPhoneViewModel drive the UI. verifyCodeResult starts
 * the countdown, re-enables the request button or shows the deny dialog. checkStatus shows
 * progress, and on success saves the number, posts a BindPhoneEvent on two buses and finishes. The
 * companion starters write the extras that the success path and the bind call read back.
 */
package com.valvaza.news.mvvm.module.bindphone

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.event.EventBusWrapper
import app.state.ResourceStatus
import com.valvaza.news.events.BindPhoneEvent
import com.valvaza.news.mctbase.widget.OnSingleClickListener
import com.valvaza.news.mctlogin.activity.LettersActivity
import com.valvaza.news.mctlogin.model.ContactModel
import com.valvaza.news.mctlogin.widget.CountDownButton
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.LanguageUtils
import com.valvaza.news.mctutils.PhoneUtils
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.helper.SoftKeyboardHelper
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.module.bindphone.viewmodel.BindPhoneViewModel
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.activity_bing_phone_new.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class PhoneBindingActivity :  AbstractValvazaActivity<BindPhoneViewModel>() {

    /**
     * Assigned in initView before the phone-number watcher is attached, since every run of that
     * watcher calls updateReloadCodeButton, which reads isCounting on it.
     */
    private lateinit var smsLoginCountDownButtonHelper: CountDownButton

    /**
     *  提示将区号切换为86的弹窗
     */
    private var areaCodeDialog: AlertDialog? = null

    /**
     * 账号被拒绝时的提示弹窗
     */
    var accountDenyDialog: AlertDialog? = null
        /**
         * Can be set only inside this class. createAccountDenyDialog sets it, and the
         * verifyCodeResult observer shows it on FAILED_MORE.
         */
        private set

    /**
     * Marks the area-code dialog's yes button as selected each time the dialog is shown. It keeps
     * the inflated view, not the dialog, so the button is found through that view.
     */
    private class SelectAreaCodeYesOnShowListener internal constructor(private val view: View) :
        DialogInterface.OnShowListener {

        override fun onShow(dialog: DialogInterface?) {
            val yesButton = view.findViewById<TextView>(R.id.btn_yes)
            yesButton.isSelected = true
        }
    }

    /**
     * Does the same for the account-deny dialog, marking its copy button as selected on every
     * show.
     */
    private class SelectCopyPhoneOnShowListener internal constructor(private val view: View) :
        DialogInterface.OnShowListener {

        override fun onShow(dialog: DialogInterface?) {
            val yesButton = view.findViewById<TextView>(R.id.btn_copy_phone)
            yesButton.isSelected = true
        }
    }

    override val layoutRes: Int = R.layout.activity_bing_phone_new

    /**
     * Subscribes to nothing on the wrapper bus; results reach this screen only through the view
     * model's LiveData.
     */
    override fun initEventSubscribe(bus: EventBusWrapper) {}

    override val viewModel: BindPhoneViewModel by viewModel()

    override fun initData() {
        SoftKeyboardHelper.delayedShowKeyboardFocusOnEditText(this, et_phone_num)

        // FINISH starts the countdown on the request button, FAILED_MORE shows the account-deny
        // dialog, and FAILED re-enables the button so the user can ask again. Other statuses
        // change nothing.
        viewModel.verifyCodeResult.observe(this, androidx.lifecycle.Observer {
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    smsLoginCountDownButtonHelper.start()
                }
                ResourceStatus.FAILED_MORE -> {
                    this.accountDenyDialog?.show()
                }
                ResourceStatus.FAILED -> {
                    tv_reload_code.isEnabled = true
                }
                else -> {}
            }
        })

        // LOADING shows the progress overlay, which swallows clicks. Any status other than LOADING
        // or FINISH hides the overlay and shows a bind error toast.
        viewModel.checkStatus.observe(this, androidx.lifecycle.Observer {
            when (it.extra) {
                ResourceStatus.LOADING -> {
                    rl_progress.visibility = View.VISIBLE
                }
                ResourceStatus.FINISH -> {
                    rl_progress.visibility = View.GONE
                    // The stored values are read from the views at this moment; they are not taken
                    // from the check result.
                    SpUtils.putString(
                        AppUtils.getContext(),
                        "mobile",
                        et_phone_num.text.toString()
                    )
                    SpUtils.putString(
                        AppUtils.getContext(),
                        "mobile_area_code",
                        tv_area_code.text.toString()
                    )
                    val mPhoneNum = et_phone_num.text.toString()
                    // All three extras may be absent. The flag then defaults to false and the two
                    // strings are null, and the event carries them that way, for example when the
                    // screen was opened through startFromFacebookBind.
                    val isJumpFromWeMediaApply =
                        intent.getBooleanExtra("is_jump_from_weMedia_apply", false)

                    val callbackMethod =
                        intent.getStringExtra("is_jump_from_weMedia_apply_callback_method")


                    val jumpFormTag = intent.getStringExtra("jump_form_tag")

                    val bindPhoneEvent = BindPhoneEvent(
                        bindPhoneNumber = mPhoneNum,
                        jumpFromWeMediaApply = isJumpFromWeMediaApply,
                        callbackMethod = callbackMethod,
                        jumpFormTag = jumpFormTag
                    )

                    // The same event goes to the default EventBus and to the wrapper under
                    // "bind_phone_success", so listeners on either bus see the success.
                    EventBus.getDefault().post(bindPhoneEvent)

                    EventBusWrapper.post("bind_phone_success", bindPhoneEvent)

                    // The extra defaults to true, so launches that never set it, such as
                    // startFromWeMediaApply and startFromFacebookBind, go on to password setup.
                    // The screen finishes in both cases.
                    if (intent.getBooleanExtra("is_need_bind_password", true)) {
                        this.startActivity(
                            Intent(this, PasswordSettingActivity::class.java)
                        )
                    }
                    finish()
                }
                else -> {
                    rl_progress.visibility = View.GONE
                    AppUtils.showToastResource(R.string.bind_phone_error)
                }
            }
        })
    }

    override fun initView() {
        setSwipeBackStatusBarColor(ContextCompat.getColor(this, R.color.white))
        // The starting area code comes from the app language. That code then sets the length limit
        // in updateReloadCodeButton and the validity rule in the request click.
        if (LanguageUtils.isChinese())
            tv_area_code.text = "86"
        else
            tv_area_code.text = "855"

        tv_check_verify_code.setOnClickListener {
            MissVerifyCodeTipsFragment().show(supportFragmentManager)
        }

        iv_back.setOnClickListener {
            onBackPressed()
        }
        ll_phone_area_code.setOnClickListener {
            val chooseAreaCodeIntent = Intent(this, LettersActivity::class.java)
            // onActivityResult matches request code 100 and copies the chosen ContactModel code
            // into tv_area_code.
            startActivityForResult(chooseAreaCodeIntent, 100)
        }
        tv_reload_code.setText(R.string.get_verification_code)
        // isValidPhone gets true only when the area code is exactly "86". If the check fails, a
        // toast shows and no request is sent. Otherwise a code is requested with sendType 4.
        tv_reload_code.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                val phoneNumText = et_phone_num.text.toString()
                val areaCodeText = tv_area_code.text.toString()
                if (!PhoneUtils.isValidPhone(phoneNumText, areaCodeText == "86")) {
                    AppUtils.showShortToast(AppUtils.getString(R.string.input_phone_number_format))
                    return
                }
                viewModel.requestVerifyCode(areaCode = areaCodeText, phoneNum = phoneNumText, sendType = 4)
            }
        })

        // Both dialogs are built once here and reused for every show.
        createAreaCodeDialog()
        createAccountDenyDialog()

        // The listener only restyles the button: grey text on a light background when counting
        // starts, and white on red when the count ends.
        smsLoginCountDownButtonHelper = CountDownButton(tv_reload_code, object : CountDownButton.CountDownListener {
            override fun onStart() {
                tv_reload_code.setTextColor(
                    ContextCompat.getColor(
                        this@PhoneBindingActivity,
                        R.color.cB30C0C1C
                    )
                )
                tv_reload_code.setBackgroundResource(R.drawable.bg_14_dp_coner_140c0c1c)
            }

            override fun onFinish() {
                tv_reload_code.setTextColor(
                    ContextCompat.getColor(
                        this@PhoneBindingActivity,
                        R.color.white
                    )
                )
                tv_reload_code.setBackgroundResource(R.drawable.bg_btn_coner_fffa4646)
            }

        })
        smsLoginCountDownButtonHelper.setTexts(
            R.string.get_verify_code,
            R.string.re_get_verify_code
        )
        et_phone_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each edit toggles the clear icon and recomputes both buttons. Unless the area code
            // is "86", it then offers the switch dialog when the text contains a 1 and has at
            // least 11 characters, for example "01234567891" under "855". The isShowing check
            // keeps an open dialog from being shown again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                iv_delete_phone.visibility =
                    if (et_phone_num.text.length > 0) View.VISIBLE else View.GONE
                this@PhoneBindingActivity.updateBindButton()
                this@PhoneBindingActivity.updateReloadCodeButton()
                if (s != null && s.isNotEmpty()) {
                    if (tv_area_code.text.toString() == "86") {
                        return
                    }
                    if (s.contains("1") && s.length >= 11) {
                        if (areaCodeDialog != null && !areaCodeDialog!!.isShowing) {
                            areaCodeDialog?.show()
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Runs once before any edit, so the request button starts in the state that matches the
        // current text and area code.
        updateReloadCodeButton()
        et_verify_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateBindButton()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Clearing the text fires the phone watcher, which hides this icon and recomputes both
        // buttons.
        iv_delete_phone.setOnClickListener {
            et_phone_num.setText("")
        }
        btn_bind.setOnClickListener {
            SoftKeyboardHelper.hideKeyboard(this)
            // The last argument is the inverse of is_need_bind_password. That extra defaults to
            // true, so false is sent when it is missing.
            viewModel.checkBindPhone(
                et_phone_num.text.toString(),
                tv_area_code.text.toString(),
                et_verify_code.text.toString(),
                UserUtils.getUserId().toLong(),
                !intent.getBooleanExtra("is_need_bind_password", true)
            )
        }
        // 消费点击事件，不做处理
        rl_progress.setOnClickListener { }
        // Tapping the background hides the keyboard.
        cl_sms_login_parent.setOnClickListener{
            SoftKeyboardHelper.hideKeyboard(this)
        }
    }

    /**
     * Bind is enabled only when both the phone and verify-code fields hold text; if either is
     * empty it gets the grey, disabled look. Both field watchers call this.
     */
    private fun updateBindButton() {
        if (et_phone_num.text.isNullOrEmpty() || et_verify_code.text.isNullOrEmpty()) {
            btn_bind.isEnabled = false
            btn_bind.setBackgroundResource(R.drawable.bg_14_dp_coner_140c0c1c_22dp)
            btn_bind.setTextColor(ContextCompat.getColor(this, R.color.cB30C0C1C))
            return
        }
        btn_bind.isEnabled = true
        btn_bind.setBackgroundResource(R.drawable.bg_btn_coner_fffa4646_22dp)
        btn_bind.setTextColor(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * While the countdown runs, this returns early so typing cannot re-enable the button
     * mid-count. Otherwise the required length is 11 for "86" and 8 for any other code. For
     * example, 8 digits under "855" enable it, but 10 digits under "86" do not.
     */
    private fun updateReloadCodeButton() {
        if (smsLoginCountDownButtonHelper.isCounting()) {
            return
        }
        val areaCode = tv_area_code.text.toString()
        val limitLength = if (areaCode == "86") 11 else 8
        if (et_phone_num.text != null && et_phone_num.text!!.length >= limitLength) {
            tv_reload_code.isEnabled = true
            tv_reload_code.setTextColor(ContextCompat.getColor(this, R.color.white))
            tv_reload_code.setBackgroundResource(R.drawable.bg_btn_coner_fffa4646)
        } else {
            tv_reload_code.isEnabled = false
            tv_reload_code.setTextColor(ContextCompat.getColor(this, R.color.cB30C0C1C))
            tv_reload_code.setBackgroundResource(R.drawable.bg_14_dp_coner_140c0c1c)
        }
    }

    /**
     * Only request 100 with RESULT_OK and non-null data is handled. A missing or differently typed
     * "contactModel" extra fails the safe cast and leaves the area code unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    val model: ContactModel? =
                        data.getSerializableExtra("contactModel") as? ContactModel?
                    if (model != null) {
                        tv_area_code.text = model.code
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown when the screen is destroyed.
        smsLoginCountDownButtonHelper.cancel()
    }

    /**
     * The view is inflated without a parent and handed to the dialog. The click handlers refer to
     * areaCodeDialog, which is assigned after they are set but before they can be clicked.
     */
    private fun createAreaCodeDialog() {
        val view =
            LayoutInflater.from(this).inflate(R.layout.layout_alter_area_code, null)
        view.findViewById<TextView>(R.id.btn_no).setOnClickListener {
            areaCodeDialog?.dismiss()
        }
        view.findViewById<TextView>(R.id.btn_yes).setOnClickListener {
            // After this, the phone watcher returns early and stops offering the dialog.
            tv_area_code.text = "86"
            areaCodeDialog?.dismiss()
        }
        areaCodeDialog =
            AlertDialog.Builder(this, R.style.TransparentDialog)
                .setView(view)
                .create()
        areaCodeDialog?.setOnShowListener(SelectAreaCodeYesOnShowListener(view))
    }

    /**
     * Built the same way as the area-code dialog and shown only from the verifyCodeResult
     * observer.
     */
    private fun createAccountDenyDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_alert_account_deny, null)
        view.findViewById<TextView>(R.id.btn_sure).setOnClickListener {
            accountDenyDialog?.dismiss()
        }
        view.findViewById<TextView>(R.id.btn_copy_phone).setOnClickListener {
            // Copies a fixed number string to the clipboard, then closes the dialog.
            AppUtils.copyToClipboard(
                this@PhoneBindingActivity,
                "855012345678"
            )
            accountDenyDialog?.dismiss()
        }
        accountDenyDialog =
            AlertDialog.Builder(this, R.style.TransparentDialog)
                .setView(view)
                .create()
        accountDenyDialog?.setOnShowListener(SelectCopyPhoneOnShowListener(view))
    }

    companion object {

        /**
         * Writes only the two extras read in the checkStatus success path. is_need_bind_password
         * stays unset, so its default of true applies.
         */
        fun startFromWeMediaApply(context: Activity,isJumpFromWeMediaApply: Boolean, callbackMethod: String?){
            context.startActivity(Intent(context,PhoneBindingActivity::class.java).apply {
                putExtra("is_jump_from_weMedia_apply",isJumpFromWeMediaApply)
                putExtra("is_jump_from_weMedia_apply_callback_method",callbackMethod)
            })
        }

        /**
         * Adds one boolean extra only; is_need_bind_password stays at its default of true.
         */
        fun startFromFacebookBind(context: Activity, isJumpFromFacebookBind: Boolean) {
            context.startActivity(Intent(context, PhoneBindingActivity::class.java).apply {
                putExtra("is_jump_from_facebook_bind", isJumpFromFacebookBind)
            })
        }

        /**
         * jumpFromTag becomes the event's jumpFormTag. A needBindPassword of false skips
         * PasswordSettingActivity and is sent as true in the last argument of checkBindPhone.
         */
        fun startWithJumpTag(context: Activity, jumpFromTag: String, needBindPassword: Boolean) {
            context.startActivity(Intent(context, PhoneBindingActivity::class.java).apply {
                putExtra("jump_form_tag", jumpFromTag)
                putExtra("is_need_bind_password", needBindPassword)
            })
        }

    }
}
