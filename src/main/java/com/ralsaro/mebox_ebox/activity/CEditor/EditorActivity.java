package com.ralsaro.mebox_ebox.activity.CEditor;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The code editor of the current component (Store.secretCodeResponse) on a screen of its own.
 */
public class EditorActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ScodhvestEditorFragment())
                    .commit();
        }
    }
}
