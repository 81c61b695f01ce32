/*
 * Builds a fixed two-tab pager for descriptive questions: a description page, then a questions
 * page.
 */
package com.ralsaro.mebox_ebox.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsaro.mebox_ebox.activity.component.DescriptionFragment;
import com.ralsaro.mebox_ebox.activity.component.DescriptiveQuestionsFragment;

public class DescriptivePageAdapter extends FragmentStatePagerAdapter {

    public DescriptivePageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i){
            case 0 : {
                return new DescriptionFragment();
            }
            case 1 : {
                return new DescriptiveQuestionsFragment();
            }
        }
        // Any position other than 0 or 1 returns null; getCount never goes past 2.
        return null;
    }

    /**
     * Returning null hands the pager no saved state, so these pages are rebuilt from scratch
     * rather than restored.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public String getPageTitle(int position) {
        switch (position){
            case 0 : return "DESCRIPTION";
            case 1: return "QUESTIONS";
        }
        return null;
    }

}
