/*
 * Shows terms-and-conditions HTML from the user's config in a WebView and lets the user continue
 * only once the checkbox is ticked. On continue, it marks the user in Store as having accepted and
 * runs CheckTcconditions. That task's background step posts to the check endpoint with the session
 * id. Its post step opens CourseTab when a reply exists, or shows a network toast when there is
 * none.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;

import java.io.IOException;
import java.util.HashMap;

public class TermsAndCondition extends AppCompatActivity {
    WebView webViewTermsAndCondition;
    CheckBox checkBoxTermsAndCondition ;
    Button buttonTermsAndCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_terms_and_condition);
        // Home and up are turned off here, but the later setDisplayHomeAsUpEnabled(true) overrides
        // the up setting, so the up arrow ends up shown.
        getActionBar().setHomeButtonEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(false);
        // The flag overload of Html.fromHtml exists only from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Terms And Conditions</font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            getActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Terms And Conditions</font>"));
        }
        getActionBar().setDisplayHomeAsUpEnabled(true);

        webViewTermsAndCondition = (WebView) findViewById(R.id.terms_and_condition_webview);
        checkBoxTermsAndCondition = (CheckBox) findViewById(R.id.terms_and_condition_check_box);
        buttonTermsAndCondition = (Button) findViewById(R.id.terms_and_condition_continue);
        // Only the e-box server gets the round primary button background; other servers keep the
        // layout's default.
        if(Store.getInstance().amphiProperties.getServerName().equals("e-box")){
            buttonTermsAndCondition.setBackgroundResource(R.drawable.button_round_primary_bg);
        }
        webViewTermsAndCondition.getSettings().setJavaScriptEnabled(true);
        webViewTermsAndCondition.getSettings().setDefaultFontSize(12);
        // If either the config or its content is null, the WebView stays empty.
        if (Store.getInstance().user.amphiConfigProperties!=null){
            if (Store.getInstance().user.amphiConfigProperties.getTccontent()!=null){

                // A null base URL loads the string directly as UTF-8 HTML.
                webViewTermsAndCondition.loadDataWithBaseURL(null, Store.getInstance().user.amphiConfigProperties.getTccontent(), "text/html", "UTF-8", null);
            }
        }
        // A negative attribute id matches the state where that flag is false, so the first row
        // covers a disabled checkbox. Rows are tested in order and the first match wins.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] { android.R.attr.state_enabled} // enabled
        };
        // Disabled is black; enabled is activeColor, turned into a hex string and parsed back into
        // a color int.
        int[] colors =  new int[] {
                Color.BLACK,
                Color.parseColor("#"+Integer.toHexString(getResources().getColor(R.color.activeColor)))
        };
        ColorStateList myList = new ColorStateList(states,colors);
        checkBoxTermsAndCondition.setButtonTintList(myList);
        buttonTermsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The accepted flag is set in Store before the request runs, whatever the server
                // later answers.
                if (checkBoxTermsAndCondition.isChecked()){
                    Store.getInstance().user.acceptedTC=true;
                    // The task receives the application context, which it uses for its toast and
                    // to build the CourseTab Intent.
                    new CheckTcconditions(getApplicationContext()).execute();
                }else{
                    Toast.makeText(TermsAndCondition.this,"Please accept terms and condition",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Async subclass: background posts the check and stores the reply in response, and postExecute
     * reacts to that stored reply.
     */
    class CheckTcconditions extends Async{

        @Override
        public void preExecute() {

        }

        @Override
        public String postExecute() {

            try {

                    // CourseTab opens only when the server returned a response.
                    // startActivity belongs to the enclosing activity; ctx only builds the
                    // Intent.
                    if (response == null) {
                        Toast.makeText(ctx, "Please check your network connection", Toast.LENGTH_SHORT).show();
                        return null;
                    }
                    Intent i = new Intent(ctx, CourseTab.class);
                    startActivity(i);

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public String background() {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("contentFormat", "json");
            try {
                // Only the reply matters to postExecute; an IOException leaves response null,
                // which triggers the network toast.
                response = HTTPUtil.post("/user/checkTcconditions", map, Store.getInstance().sessionId);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        String response;
        Context ctx;

        CheckTcconditions(Context ctx) {
            super(ctx);
            this.ctx = ctx;
        }
    }
}
