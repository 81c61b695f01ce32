/*
 * Loads a circuit page from the server into a WebView while carrying the app's session with it.
 * The protocol comes from a local string resource when the domain contains "192.168", and from the
 * properties otherwise. JSESSIONID and AWSELB are both set as cookies for protocol plus server
 * name and sent as a Cookie header. The page URL joins protocol, server name, port and circuit
 * path. Links to the same host are reloaded with those headers, and the full-screen label opens
 * OpenCircuitActivity.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.Utils;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.HashMap;
import java.util.Map;

/**
 * To load circuit created by user
 */
public class CircuitFragment extends Fragment {

    /**
     * Set in onCreateView and read by isServerUrl, so link handling depends on onCreateView having
     * run first.
     */
    String protocol;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_circuit, container, false);
        Utils.onActivityCreateSetTheme(getActivity());

        // The domain test picks the protocol that the cookie URL, the page URL and the host check
        // all start with.
        if (Store.getInstance().amphiProperties.getDomain().contains("192.168")) {
            protocol    = getString(R.string.protocol_local);
        } else {
            protocol    = Store.getInstance().amphiProperties.getProtocol();
        }
        WebView circuitWebView = (WebView) view.findViewById(R.id.circuitView);
        TextView fullScreenView      = (TextView) view.findViewById(R.id.fullScreenView);
        fullScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), OpenCircuitActivity.class);
                startActivity(intent);
            }
        });
        // The circuit URL is a path appended after the protocol, the server name and the port.
        String circuitUrl = Store.getInstance().secretCodeResponse.digitalComponent.getCircuitUrl();
        circuitWebView.getSettings().setJavaScriptEnabled(true);
        circuitWebView.getSettings().setLoadsImagesAutomatically(true);
        circuitWebView.getSettings().setDisplayZoomControls(true);
        circuitWebView.getSettings().setBuiltInZoomControls(true);
        circuitWebView.getSettings().setSupportZoom(true);
        circuitWebView.getSettings().setDomStorageEnabled(true);
        circuitWebView.getSettings().setLoadWithOverviewMode(false);
        circuitWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        circuitWebView.getSettings().setAllowFileAccess(true);
        circuitWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        circuitWebView.getSettings().setSupportMultipleWindows(true);
        circuitWebView.setClickable(true);
        // The legacy CookieSyncManager is created before use, and sync is called after the cookies
        // are written.
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().startSync();

        CookieManager cookieManager = CookieManager.getInstance();
        CookieManager.getInstance().setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(circuitWebView, true);
        }

        // Session cookies are cleared before the two below are set.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(protocol + Store.getInstance().serverName, "JSESSIONID="+Store.getInstance().sessionId + ";");
        cookieManager.setCookie(protocol + Store.getInstance().serverName, "AWSELB="+Store.getInstance().AWSELB + ";");
        CookieSyncManager.getInstance().sync();

        final Map<String, String> headers = new HashMap<String, String>();
        // The same two values go in an explicit header, so the first request and each reloaded
        // link carry them whatever the cookie store holds.
        headers.put("Cookie", "JSESSIONID="+Store.getInstance().sessionId + ";AWSELB="+Store.getInstance().AWSELB);

        /**
         * Checking cookie send to server
         */
        if (Store.getInstance().amphiProperties.getTheme().equals("local")) {
            System.out.println("headers ---> " + headers.keySet());
            circuitWebView.loadUrl(protocol + Store.getInstance().serverName+":"+Store.getInstance().serverPort+circuitUrl, headers);
        } else {
            System.out.println("headers ---> " + headers.keySet());
            circuitWebView.loadUrl(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + circuitUrl, headers);
        }
        circuitWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Page console output goes to logcat, and returning true marks the message as
                // handled.
                Log.d("WebView Console Message", cm.message());
                return true;
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        circuitWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load other hosts itself, without the session
                // header.
                if (!isServerUrl(url)) {
                    return false;
                }
                // Same-host links are loaded again with the headers, and true tells the WebView
                // the navigation is handled.
                view.loadUrl(url, headers);
                CookieSyncManager.getInstance().sync();
                return true;
            }
        });

        return view;
    }

    /**
     * Compares only host names, ignoring case and port; a URL with no parsable host gives false.
     */
    private boolean isServerUrl(String url) {
        String serverHost = Uri.parse(protocol + Store.getInstance().serverName).getHost();
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(serverHost);
    }

}
