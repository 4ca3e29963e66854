package com.valvaza.news.mctmine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valvaza.newspro.R

/**
 * The newcomer task's result: the reward that finishing the first-launch steps earned (coins, or
 * an amount of money), as the caller words it; OK closes it.
 */
class NoviceResultActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_RESULT = "novice_result_info"

        @JvmStatic
        fun start(context: Context, noviceResultInfo: String) {
            context.startActivity(Intent(context, NoviceResultActivity::class.java).putExtra(EXTRA_RESULT, noviceResultInfo))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_novice_result)
        findViewById<TextView>(R.id.tv_novice_result_reward).text = intent.getStringExtra(EXTRA_RESULT)
        findViewById<TextView>(R.id.tv_novice_result_ok).setOnClickListener { finish() }
    }
}
