package com.ralsaro.mebox_ebox.reactive;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a Retrofit call off the main thread and delivers its result on the main thread, for a
 * screen or a fragment.
 */
public class RestClient {

    public static <T> Single<T> with(Single<T> call, BaseActivity activity) {
        return onMainThread(call);
    }

    public static <T> Single<T> with(Single<T> call, BaseFragment fragment) {
        return onMainThread(call);
    }

    private static <T> Single<T> onMainThread(Single<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
