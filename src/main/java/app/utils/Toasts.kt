package app.utils

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

/** Shows [message] in a short toast. */
fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/** Shows [message] in a short toast, if the fragment is attached. */
fun Fragment.showToast(message: String) {
    context?.showToast(message)
}
