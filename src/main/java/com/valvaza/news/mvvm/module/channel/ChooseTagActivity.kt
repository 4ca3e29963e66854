/*
 * Loads the tag list from the repository once in onCreate and draws one CheckBox per tag in a
 * FlexboxLayout. Each box writes its state back into its UserTag, so submit reads the selection
 * from the list. Skip, Done with nothing picked, and both success and failure of the upload all
 * end in openMain, which starts the main screen and finishes this one. Requests are kept in a
 * CompositeDisposable cleared in onDestroy.
 */
package com.valvaza.news.mvvm.module.channel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.flexbox.FlexboxLayout
import com.valvaza.news.mctnews.detail.activity.MainActivity
import com.valvaza.news.mvvm.common.data.model.UserTag
import com.valvaza.news.mvvm.common.data.repository.ChooseTagRepository
import com.valvaza.newspro.R
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject

/**
 * Interest tags of the first launch (when the server turns them on): the server's tags, the ones
 * the user picks are sent back; Skip and Done both go on to the main screen.
 */
class ChooseTagActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ChooseTagActivity::class.java))
        }
    }

    private val repository: ChooseTagRepository by inject()
    private val disposables = CompositeDisposable()
    private val tags = mutableListOf<UserTag>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_tag)
        findViewById<TextView>(R.id.tv_tag_skip).setOnClickListener { openMain() }
        findViewById<TextView>(R.id.tv_tag_done).setOnClickListener { submit() }
        loadTags()
    }

    @SuppressLint("CheckResult")
    private fun loadTags() {
        disposables.add(repository.getUserTagList().subscribe({ list ->
            tags.clear()
            tags.addAll(list)
            showTags()
        }, { showTags() }))
    }

    private fun showTags() {
        val layout = findViewById<FlexboxLayout>(R.id.fl_tags)
        layout.removeAllViews()
        for (tag in tags) {
            val box = CheckBox(this)
            box.text = tag.name
            box.isChecked = tag.selected
            // The box's first state comes from the server's selected flag, and checking it changes
            // the tag object itself, which is what submit reads.
            box.setOnCheckedChangeListener { _, checked -> tag.selected = checked }
            layout.addView(box, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun submit() {
        val ids = tags.filter { it.selected }.map { it.id }
        // No selection means nothing is sent.
        if (ids.isEmpty()) {
            openMain()
            return
        }
        // A failed upload also opens the main screen, so the user is never left here.
        disposables.add(repository.updateUserTagList(ids).subscribe({ openMain() }, { openMain() }))
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // Clearing disposes pending requests, so their callbacks cannot start the main screen
        // after this activity is gone.
        disposables.clear()
        super.onDestroy()
    }
}
