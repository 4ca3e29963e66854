/*
 * Hosts HotTopicsFragment in the same container layout the life page screen uses, and start
 * launches it from any context.
 */
package com.valvaza.news.mvvm.module.life

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valvaza.news.mvvm.module.hottopics.HotTopicsFragment
import com.valvaza.newspro.R

/** The life tab (HotTopicsFragment: menu, banners and topic lists) opened as a screen of its own. */
class LifeTabSecondaryFragmentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_life_fragment)
        // Skipped on recreation, where the fragment manager restores the fragment it already
        // holds.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_life_fragment_container, HotTopicsFragment())
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context opens nothing, and outside an activity the new-task flag is needed to
            // start the screen.
            context ?: return
            val intent = Intent(context, LifeTabSecondaryFragmentActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
