/*
 * Base RxJava Observer that keeps the Disposable handed to onSubscribe, so that subscription can
 * be cancelled on its own through dispose(). It also adds the Disposable to a CompositeDisposable
 * when one was set beforehand. onComplete does nothing, and subclasses supply onNext and onError.
 */
package com.valvaza.news.mctapi;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class CallbackObserver<T> implements Observer<T> {
    private CompositeDisposable compositeDisposable;
    private Disposable d;

    //取消当前的Disposable
    public void dispose() {
        if (null != d && !d.isDisposed()) {
            d.dispose();
        }
    }
    
    /**
     * Takes effect only if called before onSubscribe; a later call does not add the Disposable
     * already held.
     */
    public void setCompositeDisposable(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
        if (null != compositeDisposable) {
            compositeDisposable.add(d);
        }
    }

    @Override
    public void onComplete() {
    }

}
