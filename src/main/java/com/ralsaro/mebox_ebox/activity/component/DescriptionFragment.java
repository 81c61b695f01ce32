/*
 * Shows a problem's HTML description in a WebView inside a scroll view. onCreateView picks the URL
 * scheme and fills the shared CookieManager with the session and AWSELB values held in the Store
 * singleton. It then either loads a server path taken from the hosting CMDashboardActivity's
 * problemDetail or renders HTML strings held in Store. An exception while building the view opens
 * the TechDef activity and returns the empty scroll view.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.CMDashboardActivity;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.dataobject.ProblemDetail;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class DescriptionFragment extends Fragment {
    /**
     * Hosting activity when it is a CMDashboardActivity; null selects the Store-based branches in
     * onCreateView.
     */
    CMDashboardActivity mCMDashboardActivity;
    ProblemDetail problemDetail;
    String protocol;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ScrollView scrollView = new ScrollView(getActivity());
        // Domains containing "192.168" take the scheme from the protocol_local string resource;
        // others use amphiProperties. The value is joined straight to serverName with no separator
        // added.
        if (Store.getInstance().amphiProperties.getDomain().contains("192.168")) {
            this.protocol = getString(R.string.protocol_local);
        } else {
            this.protocol = Store.getInstance().amphiProperties.getProtocol();
        }
        try {
            // If the host is another activity type, the cast throws, the trace is printed and the
            // field stays unset, so loading falls back to Store data.
            this.mCMDashboardActivity = (CMDashboardActivity) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setBackgroundColor(getResources().getColor(R.color.lightGreyBgColor));
            WebView webView = new WebView(getActivity());
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            CookieSyncManager.createInstance(getContext());
            CookieSyncManager.getInstance().startSync();
            CookieManager instance = CookieManager.getInstance();
            CookieManager.getInstance().setAcceptCookie(true);
            // Session cookies are dropped before the two cookies below are set, so pages get the
            // current Store values. Both are set for the scheme plus serverName, without the port.
            instance.removeSessionCookie();
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            instance.setCookie(this.protocol + Store.getInstance().serverName, "JSESSIONID=" + Store.getInstance().sessionId + "; HttpOnly");
            instance.setCookie(this.protocol + Store.getInstance().serverName, "AWSELB=" + Store.getInstance().AWSELB + "; HttpOnly");
            CookieSyncManager.getInstance().sync();
            webView.setWebViewClient(new WebViewClient() {
                // Each link is loaded in this same WebView and true is returned, so navigation
                // stays in the fragment.
                public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                    webView.loadUrl(str);
                    return true;
                }
            });
            if (this.mCMDashboardActivity != null) {
                this.problemDetail = this.mCMDashboardActivity.problemDetail;
                webView.loadUrl(this.protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + this.problemDetail.problem.description);
            } else if (Store.getInstance().secretCodeResponse.getComponentType().equals("dbmsComponent")) {
                System.out.println("des >>" + Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDescription());
                webView.loadDataWithBaseURL(this.protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDescription(), "text/html", "UTF-8", null);
            } else {
                webView.loadDataWithBaseURL(this.protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, Store.getInstance().questionList.get(0).description, "text/html", "UTF-8", null);
            }
            linearLayout.addView(webView);
            scrollView.setBackgroundResource(R.color.white);
            scrollView.addView(linearLayout);
            return scrollView;
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(getActivity(), TechDef.class));
            System.out.println("Technical Difficulties");
            return scrollView;
        }
    }
}
