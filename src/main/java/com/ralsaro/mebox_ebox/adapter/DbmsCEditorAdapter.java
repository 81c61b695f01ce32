/*
 * Builds the tabs for a database question: Description, Questions and, when the component's
 * showSubTab flag is true, a Submission Stack page.
 */
package com.ralsaro.mebox_ebox.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsaro.mebox_ebox.activity.component.DBMSQuestionFragment;
import com.ralsaro.mebox_ebox.activity.component.DescriptionFragment;
import com.ralsaro.mebox_ebox.activity.framework.SubmissionStackFragment;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class DbmsCEditorAdapter extends FragmentStatePagerAdapter {
    public DbmsCEditorAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

        // Moves the count from 2 to 3 only when showSubTab is explicitly true; a null or false
        // flag leaves two pages.
        if (Store.getInstance().secretCodeResponse.dbmsComponent!=null){
            if (Store.getInstance().secretCodeResponse.getDbmsComponent().getShowSubTab()!=null){
                if (Store.getInstance().secretCodeResponse.getDbmsComponent().getShowSubTab()){
                    count++;
                }
            }
        }
    }

    /**
     * Instance initializers run before the constructor body, so count is already 2 when the
     * constructor adds to it, even though the field is declared below. getCount unboxes this
     * Integer.
     */
    Integer count = 2;
    @Override
    public Fragment getItem(int i) {
        switch (i){
            case 0: {
                return new DescriptionFragment();
            }
            case 1: {
                return new DBMSQuestionFragment();
            }
            case 2: {
                return new SubmissionStackFragment();
            }
        }
        // Only positions 0 to 2 have a page; any other position returns null.
        return null;
    }

    /**
     * Returning null gives the pager no adapter state to save, so the page fragments' saved states
     * are not kept across a state save.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }
    @Override
    public String getPageTitle(int position) {
        switch (position){
            case 0:return "DESCRIPTION";
            case 1:return "QUESTIONS";
            case 2:return "Submission Stack";
        }
        return null;
    }

}
