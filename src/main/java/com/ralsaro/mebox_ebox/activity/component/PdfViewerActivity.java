/*
 * Shows a PDF, whose address comes from the intent extra "value", inside a WebView through the
 * Google Docs embedded viewer, with the action bar titled by the resource name held in the shared
 * Store. The progress bar is hidden once the viewer page finishes, and each resource load injects
 * script that removes the viewer's toolbar. Back and the Up button both lead to one confirmation
 * dialog. Confirming tears down the WebView and opens the course tab or the session tab, chosen by
 * Store.calledFrom.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.CourseTab;
import com.ralsaro.mebox_ebox.activity.framework.SessionTab;
import com.ralsaro.mebox_ebox.activity.framework.Utils;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class PdfViewerActivity extends Activity {

    WebView webView;
    ProgressBar progressBar;
    String pdfUrl;
    int primaryColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout is inflated with it;
        // primaryColor below is also resolved from this theme.
        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_pdf_viewer);
        webView = (WebView) findViewById(R.id.pdf_web);
        progressBar = (ProgressBar) findViewById(R.id.pdf_prog);
        pdfUrl = getIntent().getStringExtra("value");
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.primaryColor, typedValue, true);
        // typedValue.data holds the resolved colour int, which later tints both dialog buttons in
        // onBackPressed.
        primaryColor = typedValue.data;
        // JavaScript must be on for the toolbar-removal script injected in onLoadResource to run.
        webView.getSettings().setJavaScriptEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        // The two-argument Html.fromHtml only exists from API 24 (N), so older releases fall back
        // to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The name is wrapped in a font tag so the title renders white; Store's
            // secretCodeResponse and its amphiResource must already be set.
            getActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + Store.getInstance().secretCodeResponse.amphiResource.getName() + "</font>",Html.FROM_HTML_MODE_LEGACY));
        } else {
            getActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + Store.getInstance().secretCodeResponse.amphiResource.getName() + "</font>"));
        }
        // Uri.encode escapes the PDF address so it travels as a single query parameter; an '&'
        // inside it would otherwise split the viewer's query.
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdfUrl));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The spinner stays visible until the viewer page reports it has finished.
                progressBar.setVisibility(View.GONE);
            }
            // Runs for every resource the page loads, not once, so the toolbar removal is retried
            // as the viewer builds its page.
            @Override
            public void onLoadResource (WebView view, String url) {
                // Hide the viewer's toolbar
                webView.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
            }
        });
    }

    /**
     * Up/Home is routed to onBackPressed so both paths share the same confirmation; true is
     * returned for any item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PdfViewerActivity.this, R.style.AlertDialogStyle);
        // The "No" button has a null listener, so it only dismisses the dialog and the viewer
        // stays open.
        builder
                .setTitle("Exit")
                .setMessage("Are you sure you want to leave the session?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Loading is stopped and the WebView destroyed before leaving.
                        webView.stopLoading();
                        webView.destroy();
                        Intent intent;
                        if(Store.getInstance().calledFrom.equals("course")) {
                            intent = new Intent(PdfViewerActivity.this, CourseTab.class);
                        }
                        else {
                            // Any calledFrom other than "course" opens SessionTab in a fresh task,
                            // clearing the existing back stack.
                            intent = new Intent(PdfViewerActivity.this, SessionTab.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        startActivity(intent);
                        PdfViewerActivity.this.finish();
                    }
                })
                .setNegativeButton("No", null);
        AlertDialog alert = builder.create();
        // The window size and button colours are adjusted only after show(), once the dialog
        // window and its buttons exist.
        alert.show();
        android.view.WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alert.getWindow().getAttributes());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if(height<width) {
            // Integer division truncates before scaling: a 1920-pixel-wide landscape screen gives
            // 19 * 60 = 1140; a 1080-wide portrait screen gives 10 * 95 = 950.
            layoutParams.width = (dm.widthPixels / 100) * 60;
        }
        else {
            layoutParams.width = (dm.widthPixels / 100) * 95;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alert.getWindow().setAttributes(layoutParams);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(primaryColor);
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(primaryColor);
    }
}
