/*
 * Opens the circuit page named by the stored digital component in a landscape, title-less WebView,
 * signed in through the app's existing server session. The session id and the AWSELB value from
 * Store are written into the WebView cookie store for the server host. They are also sent as an
 * explicit Cookie header. Links whose host matches the server are reloaded with that header, while
 * any other link loads without it.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.Utils;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.HashMap;
import java.util.Map;

public class OpenCircuitActivity extends Activity {

    /**
     * Scheme prefix placed directly in front of serverName when building both the cookie target
     * and the page address.
     */
    String protocol;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        Utils.onActivityCreateSetTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.open_circuit_actvity);
        // A domain containing "192.168" takes the protocol from string resources; any other domain
        // uses the protocol from the stored properties.
        if (Store.getInstance().amphiProperties.getDomain().contains("192.168"))
            protocol = getString(R.string.protocol_local);
        else
            protocol = Store.getInstance().amphiProperties.getProtocol();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        webView = findViewById(R.id.createCircuit);
        String url = Store.getInstance().secretCodeResponse.digitalComponent.getCircuitUrl();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setClickable(true);
        CookieSyncManager.createInstance(getApplicationContext());
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        CookieManager.getInstance().setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Earlier session cookies are cleared before the current JSESSIONID and AWSELB values are
        // set for protocol plus serverName.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(protocol + Store.getInstance().serverName, "JSESSIONID=" + Store.getInstance().sessionId + ";");
        cookieManager.setCookie(protocol + Store.getInstance().serverName, "AWSELB=" + Store.getInstance().AWSELB + ";");
        CookieSyncManager.getInstance().sync();
        // The same two cookies also go into a header map, sent with the first load and captured by
        // the WebViewClient below for later same-host loads.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "JSESSIONID=" + Store.getInstance().sessionId + ";" + "AWSELB=" + Store.getInstance().AWSELB);
        if (Store.getInstance().amphiProperties.getTheme().equals("local")) {
            webView.loadUrl(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + url, headers);
        } else {
            webView.loadUrl(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + url, headers);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            // Page console output is logged at debug level under this tag; returning true marks
            // the message as handled.
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("WebView Console Message", cm.message());
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Every navigation is loaded here and true is returned, so the WebView does not load
            // the URL again itself. The session header is attached only when isServerUrl matches.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isServerUrl(url)) {
                    view.loadUrl(url, headers);
                } else {
                    view.loadUrl(url);
                }
                CookieSyncManager.getInstance().sync();
                return true;
            }
        });
    }

    private boolean isServerUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String serverName = Store.getInstance().serverName;
        return host != null && serverName != null && host.equalsIgnoreCase(serverName);
    }
}
