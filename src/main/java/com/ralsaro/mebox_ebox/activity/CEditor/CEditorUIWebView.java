/*
 * Shows a full-screen WebView and loads whatever string arrives in the "htmlContent" intent extra.
 */
package com.ralsaro.mebox_ebox.activity.CEditor;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsaro.mebox_ebox.R;

public class CEditorUIWebView extends AppCompatActivity {
    WebView htmlWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceditor_uiweb_view);
        htmlWeb = findViewById(R.id.ceditor_uiweb);
        String htmlContent = getIntent().getStringExtra("htmlContent");
        // loadUrl treats the extra as a URL, so it must hold an address and not raw HTML markup.
        htmlWeb.loadUrl(htmlContent);
    }
}
