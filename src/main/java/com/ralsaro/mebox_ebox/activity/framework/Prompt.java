/*
 * Activity whose onCreate only calls the superclass and inflates the prompts layout; it also holds
 * fields for a text view, an edit text, a Gson parser, a response string and a progress dialog.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.R;
import com.google.gson.Gson;

public class Prompt extends Activity {
    TextView textView;
    EditText editText;
    Gson gson = new Gson();
    String response;
    ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.prompts);
    }
}
