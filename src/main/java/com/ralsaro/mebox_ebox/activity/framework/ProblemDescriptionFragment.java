/*
 * Renders the current secret-code response's problem text as HTML in a WebView. The base URL's
 * scheme depends on whether the configured domain looks like a local 192.168 address. Contest and
 * project components load their problem's description. Any other component type loads the
 * scodhvest requirement and shows a hint card that opens a dialog with that component's
 * description. Everything is read from the Store singleton when the view is created, so
 * amphiProperties and secretCodeResponse must already be set.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class ProblemDescriptionFragment extends Fragment {
    String protocol;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

// A domain containing "192.168" takes the protocol_local string resource; any other domain takes
// the protocol from amphiProperties. Both are joined straight onto the server name, so each value
// must carry its own scheme separator.
if(Store.getInstance().amphiProperties.getDomain().contains("192.168"))
{
    protocol=getString(R.string.protocol_local);
}
else
{
    protocol= Store.getInstance().amphiProperties.getProtocol();
}

            View root = LayoutInflater.from(getContext()).inflate(R.layout.problem_description_fragment, container, false);

            final WebView description = (WebView) root.findViewById(R.id.problemDescriptionWebView);
            final CardView hintCardview = (CardView) root.findViewById(R.id.hintCardView);

            // The hint card starts hidden and is made visible only in the fallback branch for
            // components other than contest and project.
            hintCardview.setVisibility(View.GONE);

            description.setScrollbarFadingEnabled(true);
            if (Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {
                // The base URL of protocol, server, port and context path lets relative links and
                // images in the description HTML resolve against the server; no history URL is
                // kept.
                description.loadDataWithBaseURL(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, Store.getInstance().secretCodeResponse.contestComponent.getProblem().getDescription(), "text/html", "UTF-8", null);
            } else if (Store.getInstance().secretCodeResponse.getComponentType().equals("projectComponent")) {

                description.loadDataWithBaseURL(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, Store.getInstance().secretCodeResponse.projectComponent.getProblem().getDescription(), "text/html", "UTF-8", null);
            } else {
                hintCardview.setVisibility(View.VISIBLE);
                hintCardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
                        dialogBuilder.setTitle("Hint")
                                .setMessage(Store.getInstance().secretCodeResponse.scodhvestComponent.description)
                                .setPositiveButton("Ok", null);

                        final AlertDialog alert = dialogBuilder.create();
                        // Width and button colours are applied after show() because an
                        // AlertDialog's buttons and window attributes are set up when it is shown.
                        alert.show();

                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(alert.getWindow().getAttributes());
                        DisplayMetrics metrics = new DisplayMetrics();

                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        // A landscape screen gets 60 percent of the width and a portrait screen 95
                        // percent. Division comes first in integer arithmetic, so a 1080 pixel
                        // wide portrait screen gives 1080 / 100 = 10, then 10 * 95 = 950, not
                        // 1026.
                        if (metrics.heightPixels < metrics.widthPixels) {
                            lp.width = metrics.widthPixels / 100 * 60;
                        } else {
                            lp.width = metrics.widthPixels / 100 * 95;
                        }
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        alert.getWindow().setAttributes(lp);

                        Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton.setTextColor(getResources().
                                getColor(R.color.purpleTextColor));
                        alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                                .setTextColor(getResources().
                                        getColor(R.color.purpleTextColor));

                    }
                });
                // The fallback branch renders the requirement field rather than a problem
                // description, against the same base URL.
                description.loadDataWithBaseURL(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, Store.getInstance().secretCodeResponse.scodhvestComponent.requirement, "text/html", "UTF-8", null);

            }

            System.out.println("ProblemDescriptionFragment");
            return root;
        }
    }
