/*
 * Rewrites each outgoing request to add the contentFormat=json and deviceType=Mobile query
 * parameters and a Cookie header built from the stored session values, then passes it down the
 * chain.
 */
package com.ralsaro.mebox_ebox.conf;

import com.ralsaro.mebox_ebox.dataobject.Store;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        HttpUrl url = chain.request().url().newBuilder()
                .addQueryParameter("contentFormat", "json")
                .addQueryParameter("deviceType", "Mobile")
                .build();

        Request.Builder builder = chain.request().newBuilder().url(url);
        if (DataStore.getInstance().JSESSIONID != null) {
           // Precedence groups this as (calledFrom equals "titBitNotification") or intimateUser,
           // so intimateUser alone is enough; that branch builds the cookie from Store's sessionId
           // rather than DataStore's combined COOKIE string.
           if(Store.getInstance().calledFrom!=null && Store.getInstance().calledFrom.equals("titBitNotification") || Store.getInstance().intimateUser){
               builder.addHeader("Cookie", "JSESSIONID=" + Store.getInstance().sessionId + ";AWSELB="+DataStore.getInstance().AWSELB);

           }else  builder.addHeader("Cookie", DataStore.getInstance().COOKIE);
        }
        return chain.proceed(builder.build());
    }
}
