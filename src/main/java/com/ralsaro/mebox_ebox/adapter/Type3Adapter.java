/*
 * Fixed two-tab pager showing a requirement page and then a program page. The second tab's title
 * depends on the component type read from the shared Store: types 8, 9, 10 and 11 give QUERY, and
 * every other type gives PROGRAM. saveState returns null, so no page state is saved. Positions
 * beyond 1 produce null fragments and titles.
 */
package com.ralsaro.mebox_ebox.adapter;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsaro.mebox_ebox.activity.component.ProgramFragment;
import com.ralsaro.mebox_ebox.activity.component.RequirmentFragment;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class Type3Adapter extends FragmentStatePagerAdapter
{
    public Type3Adapter(FragmentManager fm) {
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
                System.out.println("program");
                fragment = new ProgramFragment();
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the two positions handled in getItem and getPageTitle.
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
        // Read on every call rather than cached, so the title follows whatever component the Store
        // holds at that moment.
        int type = Store.getInstance().secretCodeResponse.scodhvestComponent.type;
        switch (position){
            case 0: return "REQUIREMENT";
            case 1: if(type == 8
                    || type == 9
                    || type == 10
                    || type == 11
                    ) {
                return "QUERY";
            } else {
                return "PROGRAM";
            }
        }
        return null;
    }

}
