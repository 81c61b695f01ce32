/*
 * Picks one of two displays in onCreate. An intent carrying data of type application/pdf is
 * rendered locally with PdfRenderer into a stack of full-width page images inside a ScrollView.
 * Anything else loads the current component's resource link in a WebView. The title and the link
 * both come from Store.secretCodeResponse, so it must be set before this activity starts, and a
 * missing link or an unreadable PDF ends in a toast.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.Utils;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the resource of the current component: a PDF file given as the intent's data (type
 * application/pdf), page by page, or else the page at the component's resource link
 * (Store.secretCodeResponse.amphiResource.resourceLink: a full URL, or a path on the configured
 * server) in a WebView.
 */
public class WebResourceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        if (getActionBar() != null && Store.getInstance().secretCodeResponse != null && Store.getInstance().secretCodeResponse.amphiResource != null) {
            getActionBar().setTitle(Store.getInstance().secretCodeResponse.amphiResource.getName());
        }
        Uri data = getIntent().getData();
        // Both the data and the exact type are needed; a PDF sent with any other type falls
        // through to the web link.
        if (data != null && "application/pdf".equals(getIntent().getType())) {
            showPdf(new File(data.getPath()));
        } else {
            showLink();
        }
    }

    private void showPdf(File file) {
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(pages);
        setContentView(scrollView);
        // These are held outside the try so the finally block can close whichever of the three was
        // opened before a failure.
        ParcelFileDescriptor descriptor = null;
        PdfRenderer renderer = null;
        PdfRenderer.Page page = null;
        try {
            // The renderer closes the file when it is closed.
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                page = renderer.openPage(i);
                // Each page is scaled to the screen width with its aspect kept by integer
                // division: a 612 by 792 page on a 1080-pixel screen gives 1080 * 792 / 612 = 1397
                // pixels of height.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // Rendering draws only the page's content onto the bitmap, so it is cleared to
                // white first and transparent areas do not show through.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // A PdfRenderer allows only one open page at a time, so each page is closed, and
                // its variable cleared, before the next one is opened.
                page.close();
                page = null;
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                pages.addView(imageView);
            }
            renderer.close();
            renderer = null;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to open this document", Toast.LENGTH_LONG).show();
        } finally {
            if (page != null) {
                page.close();
            }
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void showLink() {
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A missing component or resource gives a null link, which ends in a toast over a blank
        // WebView.
        String link = Store.getInstance().secretCodeResponse == null || Store.getInstance().secretCodeResponse.amphiResource == null
                ? null : Store.getInstance().secretCodeResponse.amphiResource.getResourceLink();
        if (link == null) {
            Toast.makeText(this, "No resource to show", Toast.LENGTH_LONG).show();
            return;
        }
        // A server path is loaded from the configured server, with the session cookie.
        if (link.startsWith("/")) {
            String protocol = Store.getInstance().amphiProperties.getDomain().contains("192.168") ? getString(R.string.protocol_local) : Store.getInstance().amphiProperties.getProtocol();
            link = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + link;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + Store.getInstance().sessionId);
        webView.loadUrl(link, headers);
    }
}
