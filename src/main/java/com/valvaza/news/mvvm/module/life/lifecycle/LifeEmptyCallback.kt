/*
 * A view model that keeps no state, so restoreState ignores whatever bundle it gets, null
 * included.
 */
package com.valvaza.news.mvvm.module.life.lifecycle

import android.os.Bundle
import app.viewmodel.BaseViewModel

class LifeEmptyCallback : BaseViewModel() {
    // 无需恢复任何状态
    override fun restoreState(bundle: Bundle?) {}
}
