package app.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity a fragment is attached to, or null when it is detached. */
val Fragment.lifecycleActivity: FragmentActivity? get() = activity
