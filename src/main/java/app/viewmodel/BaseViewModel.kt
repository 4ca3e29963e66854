/*
 * Base ViewModel that collects Rx disposables passed to register and clears them when the
 * ViewModel is cleared. It exposes page state, toast text and string resource IDs as read-only
 * LiveData of Event wrappers. Subclasses post through the protected methods and implement
 * restoreState.
 */
package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DisposableRegistry
import app.event.Event
import app.state.PageState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel(),
    DisposableRegistry {

    /**
     * Created lazily on the first register or onCleared call.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    private var _pageState: MutableLiveData<Event<PageState>> = MutableLiveData()
    private var _toastMessage: MutableLiveData<Event<String?>> = MutableLiveData()
    private var _messageRes: MutableLiveData<Event<Int>> = MutableLiveData()

    val pageState: LiveData<Event<PageState>> get() = _pageState
    val toastMessage: LiveData<Event<String?>> get() = _toastMessage
    val messageRes: LiveData<Event<Int>> get() = _messageRes

    abstract fun restoreState(savedInstanceState: Bundle?)

    protected fun postMessageRes(messageRes: Int) {
        // Assigning value uses LiveData's setValue, which must run on the main thread.
        _messageRes.value = Event(messageRes)
    }

    protected fun postToastMessage(message: String?) {
        _toastMessage.value = Event(message)
    }

    override fun onCleared() {
        // clear disposes every registered subscription so none outlives the ViewModel.
        disposables.clear()
        super.onCleared()
    }

    override fun register(disposable: Disposable?) {
        // Null disposables are ignored rather than added.
        disposable ?: return
        disposables.add(disposable)
    }
}
