/*
 * Collects a username and phone number for a password reset, checks them locally and hands them to
 * ForgotPasswordWithMobile. The layout depends on the configured server name. The logo opens the
 * configured website in WebviewActivity only when the redirect-on-logo-click property is set.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.component.WebviewActivity;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class ForgotPassword extends Activity {

    ImageView backButton;
    Button resetPasswordButton;
    EditText usernameEditText, phoneNumberEditText;
    String[] param;
    ImageView appLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any server name other than "e-box" gets the alternate layout.
        if (Store.getInstance().amphiProperties.getServerName().equals("e-box")) {
            setContentView(R.layout.forgot_password);
        } else {
            setContentView(R.layout.forgot_password_wiley);
        }
        usernameEditText = (EditText) findViewById(R.id.usernameEditText);
        phoneNumberEditText = (EditText) findViewById(R.id.phoneNumberEditText);
        backButton = (ImageView) findViewById(R.id.backButton);
        resetPasswordButton = (Button) findViewById(R.id.resetPasswordButton);
        appLogo = (ImageView) findViewById(R.id.imageView);

        resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameEditText.getText().toString();
                String phoneNumber = phoneNumberEditText.getText().toString();
                // The generic message needs both a blank username and a phone that is blank or
                // contains letters. With a username filled in, letters and length are checked in the
                // phone number branch.
                if (username.trim().equals("") && (phoneNumber.trim().equals("") || phoneNumber.trim().matches(".*[a-zA-Z]+.*"))) {
                    Toast.makeText(v.getContext(),"Enter your details",Toast.LENGTH_SHORT).show();
                }
                else if (username.trim().equals("")) {
                    Toast.makeText(v.getContext(),"Enter a valid username",Toast.LENGTH_SHORT).show();
                }
                else if (phoneNumber.trim().equals("") || phoneNumber.trim().matches(".*[a-zA-Z]+.*") || phoneNumber.trim().length() < 10 || phoneNumber.trim().length() >= 20) {
                    Toast.makeText(v.getContext(),"Enter a valid phone number",Toast.LENGTH_SHORT).show();
                }
                else {
                    param = new String[2];
                    // The values are passed untrimmed, although the checks above used trimmed
                    // copies.
                    param[0] = username;
                    param[1] = phoneNumber;
                    new ForgotPasswordWithMobile(v.getContext()).execute(param,null,null);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // MainActivity is started without finishing this activity, so this screen stays on
                // the back stack.
                Intent intent=new Intent(ForgotPassword.this,MainActivity.class);
                startActivity(intent);

            }
        });

        // The property is checked once in onCreate; when it is false the logo gets no click
        // listener.
        if(Store.getInstance().amphiProperties.getRedirectToSiteOnLogoClick())
        {
            appLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ForgotPassword.this,WebviewActivity.class);
                    System.out.println("Store.getInstance().amphiProperties.getWebsiteUrl().toString()-->"+Store.getInstance().amphiProperties.getWebsiteUrl().toString());
                    intent.putExtra("url",Store.getInstance().amphiProperties.getWebsiteUrl().toString());
                    startActivity(intent);
                }
            });

        }
    }
}
