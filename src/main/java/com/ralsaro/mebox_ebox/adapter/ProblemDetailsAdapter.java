/*
 * Supplies the problem pager's pages by position, making a new fragment each time getItem is
 * asked. getCount takes the page count from Store.fragmentCount. getItem and getPageTitle must
 * keep the same order so that each tab's title matches its page.
 */
package com.ralsaro.mebox_ebox.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsaro.mebox_ebox.activity.component.DescriptionFragment;
import com.ralsaro.mebox_ebox.activity.framework.JunitTestCaseFragment;
import com.ralsaro.mebox_ebox.activity.framework.ProblemSubmissionFragment;
import com.ralsaro.mebox_ebox.activity.framework.TestCaseFragment;
import com.ralsaro.mebox_ebox.dataobject.Store;

/**
 * The pages of one problem's details: description, test cases, submissions and, when
 * Store.fragmentCount is 4 (the problem has JUnit test suites), JUnit test cases.
 */
public class ProblemDetailsAdapter extends FragmentStatePagerAdapter {

    public ProblemDetailsAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        // Index 3, and any index past it, falls to the JUnit page.
        switch (i) {
            case 0:
                return new DescriptionFragment();
            case 1:
                return new TestCaseFragment();
            case 2:
                return new ProblemSubmissionFragment();
            default:
                return new JunitTestCaseFragment();
        }
    }

    @Override
    public int getCount() {
        // A null count gives 3 pages; a count of 4 adds the JUnit page at index 3.
        Integer fragmentCount = Store.getInstance().fragmentCount;
        return fragmentCount != null ? fragmentCount : 3;
    }

    @Override
    public String getPageTitle(int position) {
        // Same order as getItem; any position from 3 up gets the JUnit title.
        switch (position) {
            case 0:
                return "DESCRIPTION";
            case 1:
                return "TEST CASES";
            case 2:
                return "SUBMISSIONS";
            default:
                return "JUNIT TEST CASES";
        }
    }
}
