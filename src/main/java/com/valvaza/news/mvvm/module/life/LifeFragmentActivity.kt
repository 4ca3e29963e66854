/*
 * Opens LifeFragment on a screen of its own for a page path carried in the intent: start puts the
 * path in, and onCreate reads it back, using an empty path when it is missing.
 */
package com.valvaza.news.mvvm.module.life

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valvaza.news.mctlife.fragment.LifeFragment
import com.valvaza.newspro.R

/** A life web page on its own screen: LifeFragment at the page's path (relative to the life site). */
class LifeFragmentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_life_fragment)
        // Only on a fresh start, because after recreation the fragment manager brings back the
        // fragment it already holds, and replacing it would load a second, new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_life_fragment_container, LifeFragment.newInstance(intent.getStringExtra(EXTRA_PATH) ?: ""))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_PATH = "life_index_url_param"

        @JvmStatic
        fun start(context: Context?, path: String) {
            // A null context opens nothing, and a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK to start one.
            context ?: return
            val intent = Intent(context, LifeFragmentActivity::class.java).putExtra(EXTRA_PATH, path)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
