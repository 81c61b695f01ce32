/*
 * Runs a full-screen WebView activity that loads a lesson page from the app's server and lets that
 * page hand a checkpoint back to the app. onCreate builds the page URL from Store settings and the
 * Intent's "URL" extra, and replaces the WebView's session cookies with the stored sessionId and
 * AWSELB values. It shows a percentage loader until progress reaches 100 and exposes
 * WebAppInterface to page scripts as "app". When the page calls checkPoint, the parsed checkpoint
 * is kept in Store; after the user confirms, RedirectSession posts it and passes the reply to
 * ProcessResponse. ProcessResponse parses the result into Store.secretCodeResponse and, on
 * success, opens the next component and finishes. Both the back key and the back icon ask for
 * confirmation before tearing down the WebView.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.App;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.LearningFragment;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.framework.Utils;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.activity.service.CommonService;
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse;
import com.ralsaro.mebox_ebox.dataobject.CheckPointResponse;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LessonComponentPpt extends Activity {
    ImageView backImageView;
    /**
     * Path part of the page URL, taken from the launching Intent's "URL" extra and appended after
     * the server port.
     */
    String myHtmlString = null;
    WebView wv;
    String tmpurl;
    /**
     * Scheme prefix resolved in onCreate. The page URL, the cookie URLs and the host check in
     * isServerUrl all use it, so it has to be set before any of them run.
     */
    String protocol;
    /**
     * Theme colour for the dialog buttons, resolved once in onCreate.
     */
    int primaryColor;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("LessonComponentPpt----->onCreate");
        super.onCreate(savedInstanceState);
        // Both the theme and requestWindowFeature have to come before setContentView; Android
        // throws if a window feature is requested after the content is set.
        Utils.onActivityCreateSetTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A domain containing the local-network prefix switches to the protocol string resource;
        // any other domain uses the configured protocol.
        if (Store.getInstance().amphiProperties.getDomain().contains("192.168")) {
            protocol=getString(R.string.protocol_local);
        } else {
            protocol=Store.getInstance().amphiProperties.getProtocol();
        }

        setContentView(R.layout.lesson_component_ppt);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // Passing true follows attribute references, so data ends up holding the final colour
        // value.
        theme.resolveAttribute(R.attr.primaryColor, typedValue, true);
        primaryColor = typedValue.data;

        // Both API branches set the same fullscreen flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        final ProgressBar progressBar;
        final TextView loaderText;
        final RelativeLayout layout;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loaderText = (TextView) findViewById(R.id.loaderText);
        layout = (RelativeLayout) findViewById(R.id.pptWindow);
        wv = (WebView) findViewById(R.id.amphiWebView);
        backImageView = (ImageView) findViewById(R.id.image_view);

        // getExtras() is not null-checked, so the launching Intent must carry extras. A missing
        // "URL" extra leaves this null, and string concatenation then puts "null" at the end of
        // the URL.
        myHtmlString = this.getIntent().getExtras().getString("URL");

        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDisplayZoomControls(false);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setAllowFileAccess(true);
        // This setting is written twice; the later call with true is the one in effect.
        wv.getSettings().setLoadWithOverviewMode(false);
        wv.getSettings().setDomStorageEnabled(true);
        // No-cache mode plus clearCache(true) make each load fetch from the network rather than
        // from a stored copy.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.clearCache(true);
        // Placeholder client, replaced by the progress-tracking client set further down.
        wv.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start without a tap; this setter exists from API 17.
            wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for higher api versions.
            wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // CookieSyncManager is the pre-Lollipop way to persist cookies. On newer APIs,
        // CookieManager.flush() in the callback below does that work.
        CookieSyncManager.createInstance(App.getContext());
        CookieSyncManager.getInstance().startSync();
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.getInstance().acceptCookie();
        CookieManager.setAcceptFileSchemeCookies(true);
        cookieManager.getInstance().setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie acceptance is set per WebView and only exists from Lollipop.
            cookieManager.getInstance().setAcceptThirdPartyCookies(wv, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean removed) {
                    cookieManager.setCookie(protocol+Store.getInstance().serverName, "JSESSIONID=" + Store.getInstance().sessionId + ";");
                    cookieManager.setCookie(protocol+Store.getInstance().serverName, "AWSELB=" + Store.getInstance().AWSELB + ";");
                    cookieManager.flush();
                }
            });
        } else {
            // Removal is synchronous on older APIs, so the cookies can be set straight after it.
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(protocol+Store.getInstance().serverName, "JSESSIONID=" + Store.getInstance().sessionId + ";");
            cookieManager.setCookie(protocol+Store.getInstance().serverName, "AWSELB=" + Store.getInstance().AWSELB + ";");
        }
        CookieSyncManager.getInstance().sync();

        Map<String, String> headers = new HashMap<>();
        // The same two values also go out as an explicit Cookie header on the initial loadUrl.
        // Later in-page navigations, loaded without headers, get them from the cookie store.
        headers.put("Cookie", "JSESSIONID=" + Store.getInstance().sessionId + ";" + "AWSELB=" + Store.getInstance().AWSELB);


        // The first progress below 100 while the bar is hidden hides the page and shows the bar
        // and label; progress 100 reveals the page and hides both. The label text is written only
        // on that first transition. For example, a load reporting 10, 45 and 100 shows "10%" until
        // the page appears.
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    progressBar.setBackground(getResources().getDrawable(R.drawable.transparent));
                    loaderText.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.INVISIBLE);
                    wv.setVisibility(View.INVISIBLE);
                    loaderText.setText(progress + "%");
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                }

                progressBar.setProgress(progress);
                if (progress == 100) {
                    wv.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(progress);
                    loaderText.setVisibility(View.GONE);
                }
            }

            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.d("WebView Console Message", cmsg.message());
                // Returning true marks the console message as handled once it has been logged.
                return true;
            }
        });
        System.out.println("before SessionId---->" + (Store.getInstance().sessionId != null));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http resources; the setting exists
            // from Lollipop.
            wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        wv.setWebViewClient(new WebViewClient() {

            // Same-server http(s) links load in this WebView. Anything else goes to an external
            // app through ACTION_VIEW, and if no app can handle it, the failure is only printed.
            // Returning true in every case means the WebView never navigates on its own.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("JJJJJJJJJJJJJJJJJJJJKKKKKKKKKKKK" + url);
                System.out.println("after SessionId---->" + (Store.getInstance().sessionId != null));
                System.out.println("cookie--->" + (cookieManager.getCookie(url) != null));
                if (isServerUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("shouldOverrideUrlLoading JJJJJJJJJJJJJJJJJJJJKKKKKKKKKKKK----->" + url);
                System.out.println("onPageFinished cookie--->" + (cookieManager.getCookie(url) != null));
            }
        });

        // Page scripts reach the bridge as window.app, for example app.checkPoint(json). Only
        // methods annotated with @JavascriptInterface can be called from the page.
        wv.addJavascriptInterface(new WebAppInterface(this), "app");

        // Both branches load the same URL with the same headers; only the logging differs. The URL
        // is protocol + serverName + ":" + serverPort + path, so the extra must start with "/".
        // For example, port 8443 and "/lesson/7" give "host.test:8443/lesson/7" after the scheme.
        if (Store.getInstance().amphiProperties.getTheme().equals("local")) {
            System.out.println("headers if ---> " + headers.keySet());
            System.out.println("Cookie if-->" + (cookieManager.getCookie(protocol+Store.getInstance().serverName + ":" + Store.getInstance().serverPort + myHtmlString) != null));
            wv.loadUrl(protocol+Store.getInstance().serverName + ":" + Store.getInstance().serverPort + myHtmlString, headers);

        } else {
            System.out.println("headers else---> " + headers.keySet());
            wv.loadUrl(protocol+Store.getInstance().serverName + ":" + Store.getInstance().serverPort + myHtmlString, headers);
        }


        // Same exit confirmation as onBackPressed. Yes stops and destroys the WebView and finishes
        // the activity; No just closes the dialog.
        backImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LessonComponentPpt.this, R.style.AlertDialogStyle);
                builder.setTitle("Exit")
                        .setMessage("Are you sure you want to leave the session?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                wv.stopLoading();
                                wv.destroy();
                                (new Intent(getApplicationContext(), LearningFragment.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                LessonComponentPpt.this.finish();
                            }
                        })
                        .setNegativeButton("No", null);
                final AlertDialog dialog = builder.create();
                dialog.show();
                // The window is sized after show(), because the dialog's window attributes and its
                // buttons are only ready once it is shown. Width uses integer division first: a
                // 1080px-wide portrait screen gives 1080/100 = 10, times 95 = 950px, and landscape
                // uses 60 instead of 95.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                if (metrics.heightPixels < metrics.widthPixels) {
                    lp.width = (metrics.widthPixels / 100) * 60;
                } else {
                    lp.width = (metrics.widthPixels / 100) * 95;
                }
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);

                Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positive.setTextColor(primaryColor);
                Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negative.setTextColor(primaryColor);
            }
        });
    }

    private boolean isServerUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return false;
        }
        String serverHost = Uri.parse(protocol + Store.getInstance().serverName).getHost();
        return serverHost != null && serverHost.equalsIgnoreCase(target.getHost());
    }

    /**
     * Bridge object handed to addJavascriptInterface. As an inner class, it uses the activity's
     * runOnUiThread, window manager and primaryColor.
     */
    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Stores the checkpoint sent by the web page and asks the user whether to redirect to the session.
         */
        @JavascriptInterface
        public String checkPoint(String str) throws JSONException {
            // The one-element array lets the anonymous dialog listeners change the flag. The
            // method returns whatever the array holds at the moment it returns, while the user's
            // answer is written later on the UI thread.
            final boolean[] status = {false};
            // Gson throws an unchecked JsonSyntaxException on malformed JSON, which propagates out
            // of the bridge call. A valid checkpoint replaces the one in Store that
            // RedirectSession reads.
            CheckPointResponse checkPointResponse = new Gson().fromJson(str, CheckPointResponse.class);
            Store.getInstance().checkPointResponse = checkPointResponse;
            // the page calls in on the bridge's own thread; the dialog is built on the UI thread
            runOnUiThread(new Runnable() { public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(LessonComponentPpt.this, R.style.AlertDialogStyle);
            builder.setTitle("Info")
                    .setMessage("Complete the session before proceeding")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Starts the server round trip: RedirectSession first, then
                            // ProcessResponse if the reply is non-null.
                            new RedirectSession(LessonComponentPpt.this).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                            status[0] = true;
                            dialog.dismiss();
                            returnMyValue(String.valueOf(status[0]));
                            runOnUiThread(new Runnable() {
                                public void run() {
                                }
                            });
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            status[0] = false;
                            dialog.dismiss();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                }
                            });

                        }
                    });
            final AlertDialog dialog = builder.create();
            dialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (metrics.heightPixels < metrics.widthPixels) {
                lp.width = (metrics.widthPixels / 100) * 60;
            } else {
                lp.width = (metrics.widthPixels / 100) * 95;
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            // A touch outside the dialog dismisses it without either button, leaving the flag
            // false and starting no request.
            dialog.setCanceledOnTouchOutside(true);
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positive.setTextColor(primaryColor);
            Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            negative.setTextColor(primaryColor);
            }});

            System.out.println("check---------" + str);

            return String.valueOf(status[0]);
        }

        public String returnMyValue(String name) {
            return name;
        }
    }

    /**
     * Asks the server where to continue for the stored checkpoint. The response field carries the
     * reply from background to postExecute, since background itself returns null.
     */
    public class RedirectSession extends Async {

        Context context;
        String response = null;

        public RedirectSession(Context context) {
            super(context);
            this.context = context;

        }

        @Override
        public void preExecute() {
        }

        @Override
        public String background() {
            HashMap<String, String> map = new HashMap<>();
            map.put("contentFormat", "json");
            map.put("callFrom", "mobile");
            try {
                // Posts to /lessonComponent/redirectToSession/ plus the checkpoint, with
                // contentFormat=json and callFrom=mobile. An IOException leaves response null.
                response = HTTPUtil.post("/lessonComponent/redirectToSession/" + Store.getInstance().checkPointResponse.getCheckpoint(), map, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String postExecute() {
            System.out.println("redirect to session response" + response);
            // For one fixed local domain, the chain stops here with only a log line. Otherwise a
            // null reply opens the TechDef screen, and any other reply is used as the URL that
            // ProcessResponse posts to.
            if (Store.getInstance().amphiProperties.getDomain().equals("192.168.2.17:8080/ebox")) {
                System.out.println("Stopped");
            } else if (response == null) {
                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("response", response);
                startActivity(intent);
            } else {

                new ProcessResponse(context, response).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

            }
            return null;
        }
    }

    public class ProcessResponse extends Async {
        String response = null;
        Context context;
        String url;

        public ProcessResponse(Context context, String url) {
            super(context);
            this.context = context;
            this.url = url;

        }

        @Override
        public void preExecute() {
        }

        @Override
        public String background() {
            HashMap<String, String> map = new HashMap<>();
            map.put("contentFormat", "json");

            System.out.println("redirect to = " + url + map);
            try {
                // Unlike RedirectSession, only contentFormat is sent. A failed post again leaves
                // response null.
                response = HTTPUtil.post(url, map, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String postExecute() {
            System.out.println("-----------jump to session-----------" + response);
            try {
                // Store.secretCodeResponse is replaced before the result is checked, so even a
                // failed result overwrites the design data that screens such as KMapFragment read.
                // Gson returns null for a null body, so getResult below then throws and the catch
                // takes over.
                AttemptCodeResponse secretCodeResponse = new Gson().fromJson(response, AttemptCodeResponse.class);
                Store.getInstance().secretCodeResponse = secretCodeResponse;

                if (secretCodeResponse.getResult().equals("success")) {

                    if (Store.getInstance().amphiProperties.getDomain().equals("192.168.2.17:8080/ebox")) {
                        Toast.makeText(getApplicationContext(), "Submitting checkpoint", Toast.LENGTH_LONG).show();

                    } else {

                        // On success outside the fixed local domain, the next component opens for
                        // the stored selectedPositionId, then the WebView is stopped and destroyed
                        // before this activity finishes.
                        new CommonService().invokeComponent(context, Store.getInstance().selectedPositionId);
                        wv.stopLoading();
                        wv.destroy();
                        finish();

                    }

                    System.out.println(" secret code Success");
                } else {

                    // A non-success result shows the server's message in an error dialog and
                    // leaves the page open.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LessonComponentPpt.this, R.style.AlertDialogStyle);
                    builder.setTitle("Error")
                            .setMessage(secretCodeResponse.getMessage())
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    if (metrics.heightPixels < metrics.widthPixels) {
                        lp.width = (metrics.widthPixels / 100) * 60;
                    } else {
                        lp.width = (metrics.widthPixels / 100) * 95;
                    }
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(lp);
                }
            } catch (Exception ex) {
                // Any exception in parsing or in the success path, including a null or unparsable
                // body, opens TechDef with the raw reply.
                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("response", response);
                startActivity(intent);
                System.out.println("Technical Difficulties");
            }
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the WebView pause in onPause, so the page resumes when the activity returns.
        wv.onResume();
    }

    /**
     * WebView.onPause is reached through reflection. Each reflective failure, including an
     * exception thrown by onPause itself and wrapped in InvocationTargetException, is printed and
     * otherwise ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(wv, (Object[]) null);


        } catch (ClassNotFoundException cnfe) {
            System.out.println("ClassNotFoundException : " + cnfe);
        } catch (NoSuchMethodException nsme) {
            System.out.println("NoSuchMethodException : " + nsme);
        } catch (InvocationTargetException ite) {
            System.out.println("InvocationTargetException : " + ite);
        } catch (IllegalAccessException iae) {
            System.out.println("IllegalAccessException : " + iae);
        }
    }

    /**
     * Replaces the default back behaviour, which would finish the activity at once, with the exit
     * confirmation; choosing No keeps the activity running.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LessonComponentPpt.this, R.style.AlertDialogStyle);
        builder.setTitle("Exit")
                .setMessage("Are you sure you want to leave the session?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        wv.stopLoading();
                        wv.destroy();
                        (new Intent(getApplicationContext(), LearningFragment.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        LessonComponentPpt.this.finish();
                    }
                })
                .setNegativeButton("No", null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (metrics.heightPixels < metrics.widthPixels) {
            lp.width = (metrics.widthPixels / 100) * 60;
        } else {
            lp.width = (metrics.widthPixels / 100) * 95;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setTextColor(primaryColor);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negative.setTextColor(primaryColor);
    }
}
