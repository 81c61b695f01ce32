package com.ralsaro.mebox_ebox.reactive;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that make Retrofit calls through RestClient.
 */
public class BaseFragment extends Fragment {
}
