package com.ralsaro.mebox_ebox.reactive;

import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Observes a call returning Response<T>: a successful response with a body goes to
 * responseNonNullSuccess, anything else (an error status, no body, a failed call) to error.
 */
public abstract class CustomResponseSingleObserver<T> extends DisposableSingleObserver<Response<T>> {

    @Override
    public void onSuccess(Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            responseNonNullSuccess(response.body());
        } else {
            error(new HttpException(response));
        }
    }

    @Override
    public void onError(Throwable e) {
        error(e);
    }

    protected abstract void responseNonNullSuccess(T t);

    protected abstract void error(Throwable e);
}
