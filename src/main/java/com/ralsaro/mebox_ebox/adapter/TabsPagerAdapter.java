/*
 * Fixed three-tab course pager: position 0 shows previous courses, 1 current and 2 future, each as
 * a new fragment created on request. Any other position leaves fragment null, and getCount keeps
 * the pager from asking for one.
 */
package com.ralsaro.mebox_ebox.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralsaro.mebox_ebox.activity.framework.CurrentCourseTab;
import com.ralsaro.mebox_ebox.activity.framework.FutureCourseTab;
import com.ralsaro.mebox_ebox.activity.framework.PreviousCourseTab;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        switch (i){
            case 0:
                System.out.println("Previous");
                fragment = new PreviousCourseTab();
                break;
            case 1:
                System.out.println("Current");
                fragment = new CurrentCourseTab();
                break;
            case 2:
                System.out.println("Future");
                fragment = new FutureCourseTab();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the three cases handled in getItem.
        return 3;
    }
}
