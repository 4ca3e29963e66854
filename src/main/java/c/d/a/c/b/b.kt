package c.d.a.c.b

import io.reactivex.disposables.Disposable

/**
 * Disposable owner: keeps the subscriptions of a screen or manager so they end with it.
 */
interface b {
    fun register(disposable: Disposable?)
}
