package app.core.rx

import io.reactivex.disposables.Disposable

/** Something that keeps Rx subscriptions and disposes them when its owner goes away. */
interface DisposableRegistry {
    fun register(disposable: Disposable?)
}
