/*
 * Builds the tabs of the code editor screen from the shared Store singleton. The constructor
 * counts pages once, from the project, contest or other component settings, the selected file name
 * and whether an editor process exists. getItem and getPageTitle re-read the same Store fields on
 * every call, so the fragment and the title at each position come from matching branches.
 * Returning POSITION_NONE makes the pager rebuild every page whenever the adapter is notified of a
 * change.
 */
package com.ralsaro.mebox_ebox.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsaro.mebox_ebox.activity.CEditor.FileTreeFragment;
import com.ralsaro.mebox_ebox.activity.CEditor.ScodhvestEditorFragment;
import com.ralsaro.mebox_ebox.activity.CEditor.TerminalFragment;
import com.ralsaro.mebox_ebox.activity.framework.ProblemDescriptionFragment;
import com.ralsaro.mebox_ebox.activity.framework.SubmissionStackFragment;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class CeditorAdapter extends FragmentStatePagerAdapter {
    /**
     * Starts at 1 for the Problem page that every layout has. The count is fixed when the adapter
     * is built, while getItem and getPageTitle read Store afresh, so the tab count reflects Store
     * as it was at construction.
     */
    int count =1;
    public CeditorAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        System.out.println("project Component = " +Store.getInstance().ceditorSelectedFileName);
        // Project layout. For example, with the sub-tab on, a file selected and an editor process
        // running, the count is 1+1+3=5: Problem, Program Files, Program, Terminal, Submission
        // Stack.
        if(Store.getInstance().secretCodeResponse.projectComponent!=null) {

            if (Store.getInstance().secretCodeResponse.projectComponent.getShowSubTab() != null) {
                // A null showSubTab counts as off, so the Submission Stack page is added only when
                // it is explicitly true.
                if (Store.getInstance().secretCodeResponse.projectComponent.getShowSubTab()) {
                    count++;
                }
            }
            // With no file selected, only the Program Files page is added, because there is
            // nothing to edit or run.
            if (Store.getInstance().ceditorSelectedFileName.equals("")) {
                count++;
            }else{
                if (Store.getInstance().ceditorEditorProcess!=null){
                    count+=3;
                }else {
                    // A selected file adds the file tree and the editor, and a running process
                    // adds the Terminal page as well.
                    count+=2;
                }

            }
            }else {
                // Contest layout, which has no file tree. With the sub-tab on and no process, the
                // count is 1+1+1=3: Problem, Program, Submission Stack.
                if (Store.getInstance().secretCodeResponse.contestComponent!=null) {
                    if (Store.getInstance().secretCodeResponse.contestComponent.getShowSubTab() != null) {
                        if (Store.getInstance().secretCodeResponse.contestComponent.getShowSubTab()) {
                            count++;
                        }
                    }
                        if (Store.getInstance().ceditorEditorProcess != null) {
                            count += 2;
                        }else {
                            count++;
                        }
                }else {
                    // component types 13 and 14 are the editor contexts
                    if (Store.getInstance().secretCodeResponse.scodhvestComponent.type == 13 ||Store.getInstance().secretCodeResponse.scodhvestComponent.type == 14) {
                        // This layout has no sub-tab, so it shows at most Problem, Program and
                        // Terminal. Any other component type leaves the count at 1, which shows
                        // only the Problem page.
                        if (Store.getInstance().ceditorEditorProcess != null) {
                            count += 2;
                        }else {
                            count++;
                        }
                    }
                }
            }
    }

    /**
     * Positions follow the order that the constructor counted. Any position outside the cases
     * below returns null.
     */
    @Override
    public Fragment getItem(int position) {
        if(Store.getInstance().secretCodeResponse.projectComponent!=null) {
            if (position==0){
                return new ProblemDescriptionFragment();
            }else if(position==1){
                return new FileTreeFragment();
            }else if(position ==2) {
                // When no file is selected there is no editor page, so the submission stack moves
                // up into slot 2.
                if (Store.getInstance().ceditorSelectedFileName.equals("")) {
                    return new SubmissionStackFragment();
                } else {
                    return new ScodhvestEditorFragment();
                }
            }else if (position==3){
                // Slot 3 holds the Terminal only while a process exists; otherwise the submission
                // stack takes it.
                if (Store.getInstance().ceditorEditorProcess!=null){
                    return new TerminalFragment();
                }else {
                    return new SubmissionStackFragment();
                }
            }else if (position==4){
                return new SubmissionStackFragment();
            }
        }else {
            if (position==0){
                return new ProblemDescriptionFragment();
            }else if(position==1){
                return new ScodhvestEditorFragment();
            }else if (position==2){
                // Contest layouts show the Terminal here only while a process runs. Other layouts
                // reach slot 2 only when the count allowed a Terminal page.
                if (Store.getInstance().secretCodeResponse.contestComponent != null) {
                    if (Store.getInstance().ceditorEditorProcess != null) {
                        return new TerminalFragment();
                    }else {
                        return new SubmissionStackFragment();
                    }
                }
                else {
                    return new TerminalFragment();
                }
            }else if (position==3){
                return new SubmissionStackFragment();
            }
        }
        return null;
    }

    /**
     * Mirrors getItem branch by branch, so each tab title matches its fragment; a change to one
     * method must be copied into the other.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if(Store.getInstance().secretCodeResponse.projectComponent!=null) {
            if (position==0){
                return "Problem";
            }else if(position==1){
                return "Program Files";
            }else if (position == 2){
                if (!Store.getInstance().ceditorSelectedFileName.equals("")) {
                    return "Program";
                }
                else {
                    return "Submission Stack";
                }
            }else if (position==3){
                if (Store.getInstance().ceditorEditorProcess!=null){
                    return "Terminal";
                }else {
                    return "Submission Stack";
                }
            }else if (position==4){
                return "Submission Stack";
            }
        }else {
            if (position==0){
                return "Problem";
            }else if(position==1){
                return "Program";
            }else if(position==2){
                if (Store.getInstance().secretCodeResponse.contestComponent != null) {
                    if (Store.getInstance().ceditorEditorProcess != null) {
                        return "Terminal";
                    }
                    else {
                        return "Submission Stack";
                    }
                }
                else {
                    return "Terminal";
                }
            }else if(position==3){
                return "Submission Stack";
            }
        }
        // Positions that match no case get the base pager's default title.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and recreate every page on notifyDataSetChanged,
     * so the pages pick up the current Store state.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
