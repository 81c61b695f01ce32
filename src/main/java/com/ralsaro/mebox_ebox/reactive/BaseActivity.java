package com.ralsaro.mebox_ebox.reactive;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the screens that make Retrofit calls through RestClient. A FragmentActivity, not an
 * AppCompat one, so the screens keep the platform action bar (getActionBar(), action-bar tabs).
 */
public class BaseActivity extends FragmentActivity {
}
