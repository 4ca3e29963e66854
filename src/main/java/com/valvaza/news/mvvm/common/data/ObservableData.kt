package com.valvaza.news.mvvm.common.data

import androidx.lifecycle.Observer

/**
 * A model kept in step with newer copies of itself: onChanged takes over the changed state.
 */
interface ObservableData<T> : Observer<T>
