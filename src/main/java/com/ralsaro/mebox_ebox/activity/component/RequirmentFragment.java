/*
 * Fills the screen with a white ScrollView holding a JavaScript-enabled WebView that shows the
 * HTML requirement text of the current component from Store's secretCodeResponse. componentType
 * chooses the source: the scodhvest component's requirement, the digital component's requirements,
 * or the first problem description of the writing component. Any other componentType returns the
 * ScrollView empty. Only the scodhvest branch uses the computed protocol and the configured server
 * as base URL; the other two use the domain_server string resource.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class RequirmentFragment extends Fragment {

	String protocol;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A domain containing "192.168", a private-network address range, takes the local protocol
		// string resource; any other domain uses the configured protocol.
		if (Store.getInstance().amphiProperties.getDomain().contains("192.168")) {
			protocol = getString(R.string.protocol_local);
		} else {
			protocol = Store.getInstance().amphiProperties.getProtocol();
		}
		ScrollView scrollView = new ScrollView(getActivity());
		scrollView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
		// The branches compare componentType with equals on that field, so componentType must not
		// be null.
		if(Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
			String resourceUrl = Store.getInstance().secretCodeResponse.scodhvestComponent.requirement;

			LinearLayout linearLayout = new LinearLayout(getActivity());

			int type = Store.getInstance().secretCodeResponse.scodhvestComponent.type;
			String problemDescription = Store.getInstance().secretCodeResponse.scodhvestComponent.problemDescription;

			new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			WebView scWebView = new WebView(getActivity());
			scWebView.getSettings().setLoadsImagesAutomatically(true);
			scWebView.getSettings().setJavaScriptEnabled(true);
			scWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			scWebView.clearCache(true);
			// Links clicked in the page load in this same WebView rather than opening another app.
			scWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
			// For types 8 to 11 that have a problem description, that description is prepended to
			// the requirement HTML; both branches load with the same base URL, so only the content
			// differs.
			if ((type == 8 || type == 9 || type == 10 || type == 11) && problemDescription != null) {
				resourceUrl = problemDescription + resourceUrl;
				// Relative links in the HTML resolve against protocol + serverName + ":" +
				// serverPort + contextPath; for example, server h, port 8080 and context path /x
				// give the protocol followed by h:8080/x.
				scWebView.loadDataWithBaseURL(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, resourceUrl, "text/html", "UTF-8", null);
			} else {
				scWebView.loadDataWithBaseURL(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, resourceUrl, "text/html", "UTF-8", null);
			}
			linearLayout.addView(scWebView);

			scrollView.addView(linearLayout);
		}
		else if(Store.getInstance().secretCodeResponse.componentType.equals("digitalComponent")) {
			String requirement = Store.getInstance().secretCodeResponse.digitalComponent.requirements;

			LinearLayout linearLayout = new LinearLayout(getActivity());
			new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			WebView dcWebView = new WebView(getActivity());
			dcWebView.getSettings().setLoadsImagesAutomatically(true);
			dcWebView.getSettings().setJavaScriptEnabled(true);
			dcWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// clearCache(true) also removes disk-cached files, so resources referenced by the HTML
			// are fetched again.
			dcWebView.clearCache(true);
			dcWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
			dcWebView.loadDataWithBaseURL(getString(R.string.domain_server), requirement, "text/html", "UTF-8", null);

			linearLayout.addView(dcWebView);

			scrollView.addView(linearLayout);
		}
		else if(Store.getInstance().secretCodeResponse.componentType.equals("writingComponent")) {

			// Expects at least one problem in the list; only the first one's description is shown.
			String description = Store.getInstance().secretCodeResponse.writingComponent.getProblemList().get(0).getDescription();

			LinearLayout linearLayout = new LinearLayout(getActivity());
			new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			WebView writingComponentWebView = new WebView(getActivity());
			writingComponentWebView.getSettings().setLoadsImagesAutomatically(true);
			writingComponentWebView.getSettings().setJavaScriptEnabled(true);
			writingComponentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			writingComponentWebView.clearCache(true);
			writingComponentWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
			writingComponentWebView.loadDataWithBaseURL(getString(R.string.domain_server), description, "text/html", "UTF-8", null);

			linearLayout.addView(writingComponentWebView);

			scrollView.addView(linearLayout);
		}

		return scrollView;
	}
}
