/*
 * Inspects each response after the call completes. A MentorTimeOut header turns it into a
 * synthetic 400. Otherwise any JSESSIONID and AWSELB values from Set-Cookie headers are copied
 * into both DataStore and Store and merged into DataStore's COOKIE string, which
 * RequestInterceptor resends.
 */
package com.ralsaro.mebox_ebox.conf;

import com.ralsaro.mebox_ebox.dataobject.Store;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response mResponse = chain.proceed(chain.request());
        // A timed-out session is reported to callers as a 400 response
        if (mResponse.header("MentorTimeOut") != null) {
            // Returning here skips the Set-Cookie handling below, so cookies on a timed-out
            // response are not recorded, while the original body is passed through.
            return new Response.Builder()
                    .code(400)
                    .request(chain.request())
                    .protocol(Protocol.HTTP_2)
                    .message("Dummy")
                    .body(mResponse.body())
                    .build();
        }

        if (!mResponse.headers("Set-Cookie").isEmpty()) {
            for (String header : mResponse.headers("Set-Cookie")) {
                // Example: "JSESSIONID=abc; Path=/; Secure" splits into "JSESSIONID=abc", "Path=/"
                // and "Secure". "Secure" has no "=" and is skipped, and the limit of 2 keeps any
                // later "=" inside the value.
                String[] strArray = header.split(";\\s*");
                for (int i = 0; i < strArray.length; i++) {
                    if (strArray[i].indexOf("=") != -1) {
                        String[] cookieArray = strArray[i].split("=", 2);
                        if ("AWSELB".equals(cookieArray[0])) {
                            DataStore.getInstance().AWSELB = cookieArray[1];
                            Store.getInstance().AWSELB=DataStore.getInstance().AWSELB;
                        } else if ("JSESSIONID".equals(cookieArray[0])) {
                            DataStore.getInstance().JSESSIONID = cookieArray[1];
                            Store.getInstance().sessionId=DataStore.getInstance().JSESSIONID;
                        }
                    }
                }

            }
            // Rebuilt after any response carrying Set-Cookie, so a cookie missing from this
            // response keeps its earlier value in the string.
            DataStore.getInstance().COOKIE="JSESSIONID="+DataStore.getInstance().JSESSIONID+";AWSELB="+DataStore.getInstance().AWSELB;

        }

        return mResponse;
    }

    private Request intercept(Request request) {
            System.out.println("request body "+request.body());
            return request.newBuilder().addHeader("Cookie", DataStore.getInstance().COOKIE).build();
    }


}
