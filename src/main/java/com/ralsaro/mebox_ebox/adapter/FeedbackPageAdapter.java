/*
 * Shows a single questionnaire page whose tab title is the questionnaire component's name.
 */
package com.ralsaro.mebox_ebox.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsaro.mebox_ebox.activity.component.FeedbackFragment;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class FeedbackPageAdapter extends FragmentStatePagerAdapter {


    public FeedbackPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }


    @Override
    public Fragment getItem(int i) {
        return new FeedbackFragment() ;
    }

    @Override
    public String getPageTitle(int position) {

        // The name is read from Store each time the title is asked for, so a questionnaire
        // component must be set before the pager shows its tabs.
        return Store.getInstance().secretCodeResponse.getQuestionnaireComponent().getName();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
