/*
 * Carries a message and a display type and shows it. Type 0 or any unknown type shows a short
 * toast, 1 shows a MessageDialog, and 2 shows nothing. The one-argument constructor leaves type at
 * 0, which gives a toast.
 */
package app.media

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.qingmei2.ui.widget.MessageDialog

class UiMessage {

    private var title: String? = null
    private var type: Int = 0
    private var message: String? = null

    constructor(message: String) {
        this.message = message
    }

    constructor(type: Int, message: String) {
        this.type = type
        this.message = message
    }

    companion object {
        fun show(context: Context, uiMessage: UiMessage?) {
            uiMessage ?: return

            when (uiMessage.type) {
                // toast
                0 -> Toast.makeText(context, uiMessage.message, Toast.LENGTH_SHORT).show()
                // dialog
                1 -> {
                    // title is never assigned in this class, so the dialog gets an empty title.
                    // The context must be a FragmentActivity for the cast to succeed. message is
                    // non-null because both constructors require it.
                    MessageDialog.newInstance(uiMessage.title ?: "", uiMessage.message!!)
                        .show((context as FragmentActivity).supportFragmentManager, MessageDialog::class.java.name)
                }
                // no message
                2 -> Unit
                else -> Toast.makeText(context, uiMessage.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
