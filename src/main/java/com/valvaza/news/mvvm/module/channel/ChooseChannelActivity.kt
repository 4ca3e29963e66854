/*
 * Lets the user pick news channels from a three-column grid and save the chosen ids. The list is
 * loaded on start, and saving is triggered by the enter button. Both a successful save and the
 * exit dialog's confirm button finish the activity. When SystemConfig.TASK_NOVICE_ACTIVED is set
 * and the intent carries a NoviceInfoBean, they first open NoviceResultActivity with a coin or
 * amount text. The dialogs are lateinit and are built in initView, so the back key and click
 * handlers rely on initView having run.
 */
package com.valvaza.news.mvvm.module.channel

import android.app.AlertDialog
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.event.EventBusWrapper
import app.state.ResourceStatus
import com.valvaza.news.mctbase.entity.SystemConfig
import com.valvaza.news.mctmine.activity.NoviceResultActivity
import com.valvaza.news.mctmine.model.NoviceInfoBean
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.common.widget.LoadingProgressDialog
import com.valvaza.news.mvvm.module.channel.adapter.ChooseChannelAdapter
import com.valvaza.news.mvvm.module.channel.viewmodel.ChooseChannelViewModel
import com.valvaza.news.mvvm.module.channel.entity.NewsChannelName
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.activity_choose_channel.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 选择频道
 *
 */
class ChooseChannelActivity : AbstractValvazaActivity<ChooseChannelViewModel>() {

    private val channelViewModel: ChooseChannelViewModel by viewModel<ChooseChannelViewModel>()
    private lateinit var chooseChannelAdapter: ChooseChannelAdapter
    //退出确认弹窗
    lateinit var alertExitDialog: AlertDialog
    lateinit var loadingProgressDialog: LoadingProgressDialog
    /**
     * Backed by stateViewContainerId, which defaults to R.id.content_container.
     */
    override var stateViewContainerResId: Int
        get() = stateViewContainerId
        set(resId) {
        stateViewContainerId = resId
    }

    override val viewModel: ChooseChannelViewModel get() = channelViewModel

    override val layoutRes: Int get() = layoutResId
    private val layoutResId = R.layout.activity_choose_channel

    private var stateViewContainerId = R.id.content_container

    override fun initEventSubscribe(bus: EventBusWrapper) {
    }

    override fun initData() {
        // Also used as the retry action when loading fails, so it restarts the load from the
        // loading view.
        stateView?.showLoading()
        channelViewModel.loadChannels()
    }

    override fun initView() {
        setStatusBarColor(AppUtils.getColor(R.color.detail_status_bar))
        loadingProgressDialog = LoadingProgressDialog(this)
        // Must run before the close button or the back key can show alertExitDialog.
        initExitDialog()
        ibtn_close.setOnClickListener {
            alertExitDialog.show()
            // The transparent background is applied to the dialog window after each show call.
            alertExitDialog.window?.decorView?.setBackgroundColor(AppUtils.getColor(R.color.transparent))
        }
        tv_enter_valvaza.setOnClickListener {
            // Disabling clicks and using a non-cancelable dialog prevent a second save while one
            // is pending; clicks are re-enabled only on FAILED.
            tv_enter_valvaza.isClickable = false
            loadingProgressDialog.show()
            loadingProgressDialog.setCancelable(false)
            channelViewModel.saveChannels(chooseChannelAdapter.selectedChannelIds())
        }
        rv_choose_channel.layoutManager = GridLayoutManager(this,3)
        chooseChannelAdapter = ChooseChannelAdapter()
        rv_choose_channel.adapter = chooseChannelAdapter
        chooseChannelAdapter.setOnItemClickListener { _, _, position ->
            chooseChannelAdapter.toggleChannel((chooseChannelAdapter.getData()[position] as NewsChannelName).channel_id)
            tv_enter_valvaza.isEnabled = chooseChannelAdapter.selectedChannelIds().isNotEmpty()
        }
        //新闻频道列表
        channelViewModel.channelList().observe(this, Observer { resource ->
            when (resource.extra) {

                // Only FINISH and FAILED change the screen; every other status leaves it as it is.
                ResourceStatus.FINISH -> {
                    stateView?.showContent()
                    chooseChannelAdapter.setNewData(resource.data)
                }

                ResourceStatus.FAILED -> {
                    stateView?.run {
                        showRetry()?.setOnClickListener { initData() }
                    }
                }

                else -> {
                }
            }

        })
        //设置频道返回结果
        channelViewModel.saveChannelResult().observe(this, Observer {
            // The progress dialog is dismissed on every emission, whatever its status.
            loadingProgressDialog.dismiss()
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    // Stores "need_update_channel" = true in preferences after a successful save.
                    SpUtils.putBoolean(this,"need_update_channel",true)
                    if (SystemConfig.TASK_NOVICE_ACTIVED){
                        // A missing extra, or one that is not a NoviceInfoBean, finishes without
                        // the novice screen; return@Observer skips the rest of the handler.
                        val serializableExtra = intent.getSerializableExtra("noviceInfoBean") ?: run { finish();return@Observer }
                        val noviceInfoBean = serializableExtra as? NoviceInfoBean ?: run{ finish();return@Observer }
                        // isCoin 1 gives coin plus the coin label, e.g. coin 50 gives "50"
                        // followed by that label; any other value gives "$" plus amount, e.g.
                        // "$0.5".
                        val noviceResultInfo = when(noviceInfoBean.isCoin){
                            1 -> "${noviceInfoBean.coin}${AppUtils.getString(R.string.coin)}"
                            else -> "$${noviceInfoBean.amount}"
                        }
                        NoviceResultActivity.start(this,noviceResultInfo)
                    }
                    finish()
                }
                ResourceStatus.FAILED -> {
                    tv_enter_valvaza.isClickable = true
                }
                else -> { }
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back opens the exit dialog only while neither dialog is showing; otherwise the default
        // key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && !alertExitDialog.isShowing && !loadingProgressDialog.isShowing) {
            alertExitDialog.show()
            alertExitDialog.window?.decorView?.setBackgroundColor(AppUtils.getColor(R.color.transparent))
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Swipe-back is off, so leaving goes through the exit dialog or a successful save.
     */
    override fun isSupportSwipeBack() = false

    private fun initExitDialog() {
        //popup布局
        val dialogView = LayoutInflater.from(this).inflate(R.layout.layout_exit_choose_channel, null)
        alertExitDialog = android.app.AlertDialog.Builder(this)
            .setView(dialogView)
            .create()
        // Follows the same novice-result path as a successful save, but does not write the
        // "need_update_channel" preference.
        dialogView.findViewById<TextView>(R.id.tv_exit_channel_confirm).setOnClickListener {
            alertExitDialog.dismiss()
            if (SystemConfig.TASK_NOVICE_ACTIVED){
                val serializableExtra = intent.getSerializableExtra("noviceInfoBean") ?: run { finish();return@setOnClickListener }
                val noviceInfoBean = serializableExtra as? NoviceInfoBean ?: run { finish();return@setOnClickListener }
                val noviceResultInfo = when(noviceInfoBean.isCoin){
                    1 -> "${noviceInfoBean.coin}${AppUtils.getString(R.string.coin)}"
                    else -> "$${noviceInfoBean.amount}"
                }
                NoviceResultActivity.start(this,noviceResultInfo)
            }

            finish()
        }
        // The cancel button starts out selected.
        dialogView.findViewById<TextView>(R.id.tv_exit_channel_cancel).isSelected = true
        dialogView.findViewById<TextView>(R.id.tv_exit_channel_cancel).setOnClickListener {
            alertExitDialog.dismiss()
        }
    }
}
