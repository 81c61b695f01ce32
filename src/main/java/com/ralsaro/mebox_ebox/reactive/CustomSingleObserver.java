/*
 * Passes a Single's value to success and its failure to error, so subclasses write only those two
 * methods, and the observer can be disposed to stop waiting.
 */
package com.ralsaro.mebox_ebox.reactive;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * A SingleObserver whose callers write success and error.
 */
public abstract class CustomSingleObserver<T> extends DisposableSingleObserver<T> {

    @Override
    public void onSuccess(T t) {
        success(t);
    }

    @Override
    public void onError(Throwable e) {
        error(e);
    }

    protected abstract void success(T t);

    protected abstract void error(Throwable e);
}
