/*
 * Copies eleven views from an inflated layout into the activity's fields by resource id, and later
 * clears them. The constructor must run on the UI thread with that layout; unbind releases the
 * view references once and treats a second call as an error.
 */
package com.valvaza.news.mctTranslate.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.news.mctTranslate.widget.RecordButton;
import com.valvaza.newspro.R;

public class TranslateActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets this to null, which marks the bindings as
     * released.
     */
    private TranslateActivity target;

    @UiThread
    public TranslateActivity_ViewBinding(TranslateActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class makes the constructor
        // throw, with the quoted field name in the message, so the layout must contain all eleven
        // ids.
        target.rlTranslateParent = Utils.findRequiredViewAsType(source, R.id.rl_translate_parent, "field 'rlTranslateParent'", RelativeLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.ivLanguageSwitch = Utils.findRequiredViewAsType(source, R.id.iv_language_switch, "field 'ivLanguageSwitch'", ImageView.class);
        target.tvSourceLanguage = Utils.findRequiredViewAsType(source, R.id.tv_source_language, "field 'tvSourceLanguage'", TextView.class);
        target.tvTranslateLanguage = Utils.findRequiredViewAsType(source, R.id.tv_translate_language, "field 'tvTranslateLanguage'", TextView.class);
        target.rlayoutTranslate = Utils.findRequiredViewAsType(source, R.id.rlayout_translate, "field 'rlayoutTranslate'", RelativeLayout.class);
        target.tvTranslate = Utils.findRequiredViewAsType(source, R.id.tv_translate, "field 'tvTranslate'", TextView.class);
        target.editInputContent = Utils.findRequiredViewAsType(source, R.id.edit_input_content, "field 'editInputContent'", EditText.class);
        target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btnRecord'", RecordButton.class);
        target.scrollResult = Utils.findRequiredViewAsType(source, R.id.scroll_result, "field 'scrollResult'", ScrollView.class);
        target.llTranslateResult = Utils.findRequiredViewAsType(source, R.id.ll_translate_result, "field 'llTranslateResult'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TranslateActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding stops referencing the activity; the local copy is used for
        // the resets below.
        this.target = null;

        target.rlTranslateParent = null;
        target.ivBack = null;
        target.ivLanguageSwitch = null;
        target.tvSourceLanguage = null;
        target.tvTranslateLanguage = null;
        target.rlayoutTranslate = null;
        target.tvTranslate = null;
        target.editInputContent = null;
        target.btnRecord = null;
        target.scrollResult = null;
        target.llTranslateResult = null;
    }
}
