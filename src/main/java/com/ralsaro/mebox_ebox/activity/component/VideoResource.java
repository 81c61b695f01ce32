package com.ralsaro.mebox_ebox.activity.component;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.Utils;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a link resource (a page holding a video, for example) in a WebView. Extras: "link" (a full
 * URL, or a path on the configured server) and "title" (shown in the action bar).
 */
public class VideoResource extends Activity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        webView = new WebView(this);
        setContentView(webView);
        if (getActionBar() != null) {
            getActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());

        String link = getIntent().getStringExtra("link");
        if (link == null) {
            return;
        }
        // A server path is loaded from the configured server, with the session cookie; a full URL
        // goes to its own host without it.
        Map<String, String> headers = new HashMap<>();
        if (link.startsWith("/")) {
            String protocol = Store.getInstance().amphiProperties.getDomain().contains("192.168") ? getString(R.string.protocol_local) : Store.getInstance().amphiProperties.getProtocol();
            link = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + link;
            headers.put("Cookie", "JSESSIONID=" + Store.getInstance().sessionId);
        }
        webView.loadUrl(link, headers);
    }

}
