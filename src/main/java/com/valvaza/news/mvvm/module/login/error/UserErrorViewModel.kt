/*
 * Bare view model built from a user-error repository; it holds no state, so restoreState has
 * nothing to restore.
 */
package com.valvaza.news.mvvm.module.login.error

import android.os.Bundle
import com.valvaza.news.mvvm.common.data.repository.UserErrorRepository
import app.viewmodel.BaseViewModel

class UserErrorViewModel(userErrorRepository: UserErrorRepository) :
    BaseViewModel() {

    override fun restoreState(savedInstanceState: Bundle?) {
    }
}
