/*
 * A BaseViewModel with no state, whose restoreState ignores the bundle.
 */
package app.viewmodel

import android.os.Bundle

class EmptyViewModel : BaseViewModel() {

    override fun restoreState(savedInstanceState: Bundle?) {
    }
}
