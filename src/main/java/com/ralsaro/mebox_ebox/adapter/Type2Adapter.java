/*
 * Fixed two-tab pager pairing a requirement page at position 0 with an options page at position 1,
 * with matching titles. getItem creates fresh fragments, and saveState returns null so the adapter
 * keeps no saved page state. Any other position yields null for both the fragment and the title.
 */
package com.ralsaro.mebox_ebox.adapter;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsaro.mebox_ebox.activity.component.OptionFragment;
import com.ralsaro.mebox_ebox.activity.component.RequirmentFragment;

public class Type2Adapter extends FragmentStatePagerAdapter
{
    public Type2Adapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        switch (i){
            case 0:
                System.out.println("ProDes");
                fragment = new RequirmentFragment();
                break;
            case 1:
                System.out.println("options");
                fragment = new OptionFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the two positions handled in getItem and getPageTitle.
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
        switch (position){
            case 0: return "REQUIREMENT";
            case 1: return "OPTIONS";
        }
        return null;
    }
}
