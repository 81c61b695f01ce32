/*
 * Opens the page given by the intent's "url" extra in a WebView with JavaScript enabled.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsaro.mebox_ebox.R;

public class WebviewActivity extends AppCompatActivity {

    public WebView newsWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);
        newsWebView = findViewById(R.id.news_web_view);

        // getExtras() is null when the intent carries no extras, so the launching intent must
        // include "url".
        String url = getIntent().getExtras().getString("url");
        newsWebView.loadUrl(url);
        newsWebView.getSettings().setJavaScriptEnabled(true);

    }
}
