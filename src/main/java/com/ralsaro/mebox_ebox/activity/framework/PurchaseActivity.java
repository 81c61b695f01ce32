/*
 * Opens a server page in a WebView using the session values held by the Store singleton. onCreate
 * picks the protocol, sets up the action bar and WebView, writes JSESSIONID and AWSELB cookies for
 * the server host, and then loads protocol + serverName + ":" + serverPort + the path from the
 * purchaseResponse extra, sending the same two values as a Cookie header. The activity finishes
 * instead of loading when that URL's host does not match serverName. It also closes itself when a
 * loaded resource URL contains "coursetabs". The Up button opens CoursePreview or
 * TutoringBatchActivity, depending on whether an id extra is present.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.HashMap;
import java.util.Map;

public class PurchaseActivity extends Activity {

    /**
     * Scheme prefix placed before serverName in both the cookie URL and the page URL; it is set
     * once in onCreate, before either URL is built.
     */
    String protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_purchase);
        // Domains containing 192.168 use the protocol_local string resource, and all others use
        // the protocol from amphiProperties, so this choice shapes every URL built below.
        if (Store.getInstance().amphiProperties.getDomain().contains("192.168"))
            protocol = getString(R.string.protocol_local);
        else
            protocol = Store.getInstance().amphiProperties.getProtocol();
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Html.fromHtml(String, int) exists only from API 24, so older devices use the
        // single-argument form with the same markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>E-Box</font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            getActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>E-Box</font>"));
        }

        WebView webView = findViewById(R.id.purchaseView);
        // Path appended after serverName:serverPort; for example, with serverPort 8080 and a
        // purchaseResponse of /buy, the loaded URL ends in serverName:8080/buy.
        String response = getIntent().getStringExtra("purchaseResponse");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // CookieSyncManager has to be created before its getInstance is used; the sync calls below
        // push the cookie changes out.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        CookieManager.getInstance().setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from API 21, so the call is guarded here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Drops existing session cookies before the stored session values are written.
        cookieManager.removeSessionCookie();

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // Cookies are keyed by protocol + serverName with no port, while the page URL includes the
        // port.
        cookieManager.setCookie(protocol + Store.getInstance().serverName, "JSESSIONID=" + Store.getInstance().sessionId + ";");
        cookieManager.setCookie(protocol + Store.getInstance().serverName, "AWSELB=" + Store.getInstance().AWSELB + ";");
        CookieSyncManager.getInstance().sync();

        // Headers given to loadUrl go only with that first request, so later requests from the
        // page get their cookies from the CookieManager entries set above.
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + Store.getInstance().sessionId + ";AWSELB=" + Store.getInstance().AWSELB);

        // The host check parses the full URL that is about to be loaded; on a mismatch or a
        // missing host, finish plus return skips all remaining WebView setup.
        if (!isServerUrl(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + response)) {
            finish();
            return;
        }

        // Both branches load the same URL with the same headers; the local theme only adds a
        // printout of the full URL.
        if (Store.getInstance().amphiProperties.getTheme().equals("local")) {
            System.out.println("headers ---> " + headers.keySet());
            System.out.println("response url ----->" + protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + response);
            webView.loadUrl(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + response, headers);
        } else {
            System.out.println("headers ---> " + headers.keySet());
            webView.loadUrl(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + response, headers);
        }

        // Sends page console output to logcat; returning true marks each message as handled.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmh) {
                Log.d("WebView Console Message", cmh.message());
                return true;
            }
        });

        webView.getSettings().setAllowFileAccess(false);
        cookieManager.setCookie(protocol + Store.getInstance().serverName, "JSESSIONID=" + Store.getInstance().sessionId + ";");
        cookieManager.setCookie(protocol + Store.getInstance().serverName, "AWSELB=" + Store.getInstance().AWSELB + ";");
        CookieSyncManager.getInstance().sync();
        // setMixedContentMode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("OverrideUrlLoading------>" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                // Any resource URL containing coursetabs, subresources included, finishes this
                // activity.
                if (url.contains("coursetabs")) {
                    finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                System.out.println("onPageFinishedUrl-->" + url);

            }

        });
    }

    /**
     * Compares the parsed host with serverName case-insensitively; Uri.getHost returns null for a
     * URL without a host, and that counts as no match.
     */
    private boolean isServerUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(String.valueOf(Store.getInstance().serverName));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation: with an id extra, it reopens CoursePreview and passes through the id,
        // levelName and courseName extras; otherwise it opens TutoringBatchActivity. This activity
        // is not finished here.
        if (item.getItemId() == android.R.id.home) {
            if (getIntent().getStringExtra("id") != null) {
                Intent intent = new Intent(PurchaseActivity.this, CoursePreview.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("levelName", getIntent().getStringExtra("levelName"));
                intent.putExtra("courseName", getIntent().getStringExtra("courseName"));
                startActivity(intent);
            } else {
                Intent intent = new Intent(PurchaseActivity.this, TutoringBatchActivity.class);
                startActivity(intent);
            }
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }


}
