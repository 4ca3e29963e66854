package com.valvaza.news.mvvm.common.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ProgressBar

/**
 * A small dialog with a spinning progress bar, shown while a request runs.
 */
class LoadingProgressDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
