/*
 * Fixed two-tab pager with a requirement page at position 0 and an input page at position 1,
 * titled REQUIREMENT and INPUTS. getItem builds a new fragment on each call, and saveState returns
 * null so the adapter saves no page state. Other positions return null.
 */
package com.ralsaro.mebox_ebox.adapter;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsaro.mebox_ebox.activity.component.InputFragment;
import com.ralsaro.mebox_ebox.activity.component.RequirmentFragment;

public class Type4Adapter extends FragmentStatePagerAdapter {

    public Type4Adapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                System.out.println("ProDes");
                fragment = new RequirmentFragment();
                break;
            case 1:
                System.out.println("input");
                fragment = new InputFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the two cases in getItem and getPageTitle.
        return 2;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Nullable
    @Override
    public String getPageTitle(int position) {
        switch (position) {
            case 0:
                return "REQUIREMENT";
            case 1:
                return "INPUTS";
        }
        return null;
    }
}
