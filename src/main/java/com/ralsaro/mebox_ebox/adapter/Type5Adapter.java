/*
 * Builds the tabs for a type 3 or type 4 component from the shared Store's scodhvestComponent.
 * With generatedWorkspace true, the pages are a requirement page, one page per program map, one
 * per constant file, and, in adaptive mode after a wrong answer, a trailing log page titled
 * OBSERVATION. Without a generated workspace the layout is requirement, program and, in some
 * adaptive cases, a log page. The constructor fixes the counts and the fileNameList tab titles,
 * while getItem and getPageTitle reread the Store. All three agree only while the Store holds the
 * same component.
 */
package com.ralsaro.mebox_ebox.adapter;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsaro.mebox_ebox.activity.component.ConstantProgramFragment;
import com.ralsaro.mebox_ebox.activity.component.LogFragment;
import com.ralsaro.mebox_ebox.activity.component.ProgramFragment;
import com.ralsaro.mebox_ebox.activity.component.RequirmentFragment;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class Type5Adapter extends FragmentStatePagerAdapter
{

    /**
     * Built only when generatedWorkspace is true: program map keys first, then constant file keys,
     * in list order.
     */
    List<String> fileNameList;
    /**
     * count defaults to 2 and changes only in the adaptive branches below. A non-adaptive
     * component, or one whose answeredCorrect is null, therefore reports two pages even with a
     * generated workspace.
     */
    int count =2 ,fileCount = 0,constantFileCount = 0, finalCount = 0, type;
    public Type5Adapter(FragmentManager fm) {
        super(fm);

        type = Store.getInstance().secretCodeResponse.scodhvestComponent.type;
        notifyDataSetChanged();
        if(Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace != null &&
                Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace){
        // fileCount counts program maps, while fileNameList takes every key of each map. getItem
        // indexes maps and getPageTitle indexes names by the same position, so they line up when
        // each map holds one key.
        fileCount = Store.getInstance().secretCodeResponse.scodhvestComponent.programMapList.size();
        fileNameList = new ArrayList<>();
            for (HashMap<String,List<String>> file : Store.getInstance().secretCodeResponse.scodhvestComponent.programMapList) {
            for (String key : file.keySet()) {
               fileNameList.add(key);
            }
        }
           // Type 3 appends keys from constantProgramMapList and type 4 from
           // constantProgramStringList. constantFileCount stays 0 for other types or for absent or
           // empty lists.
           if(type == 3){
               if(Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramMapList != null &&
                       Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramMapList.size() > 0){
                    constantFileCount = Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramMapList.size();
                   for (HashMap<String,List<String>> file : Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramMapList) {
                       for (String key : file.keySet()) {
                           fileNameList.add(key);
                       }
                   }
               }
           }else if (type == 4){
               if(Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramStringList != null &&
                       Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramStringList.size()>0){
                   constantFileCount = Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramStringList.size();

                   for (TreeMap<String,String> file : Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramStringList){
                       for(String key : file.keySet()){
                           fileNameList.add(key);
                       }
                   }
               }
           }
        }

        if(Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace != null &&
                Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace){
            // Two program files and one constant file give 1+2+1=4 pages when answered correctly,
            // and 5 otherwise, the extra last page being the log.
            if(Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode && Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect != null){
                if(Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect){
                    count = 1 + fileCount+ constantFileCount;
                }else{
                    count = 1 + fileCount + constantFileCount +1;
                }
            }
        }else{
            if(Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode && Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect != null){
           // For type 4 the log page is added when failedTestCaseList is non-empty; for type 3 it
           // is added after a wrong answer. Other types keep the default of 2.
           if(type == 4){

                   if(Store.getInstance().secretCodeResponse.scodhvestComponent.failedTestCaseList != null &&
                   Store.getInstance().secretCodeResponse.scodhvestComponent.failedTestCaseList.size()>0){
                     count = 3;}else{ count = 2;}
               }else if(type == 3){
                   if(Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect){
                       count = 2;
                   }else{
                       count = 3;
                   }
               }
            }
        }

        if(Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace != null && Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace){
            finalCount = count;
        }else{
            finalCount = count;
        }

        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {

        Fragment fragment = null;
        if(Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace != null &&
                 Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace){
            // The log check must come before the range checks, since its position (one past the
            // last file page, e.g. 4 with two program files and one constant file) would otherwise
            // reach the constant-file branch and index past the end of that list.
            if(i == 0 ){
                return new RequirmentFragment();
            }else if(i == 1+fileCount+constantFileCount){
                return new LogFragment();
            } else if(i > 0 && i<= fileCount){
                if(type == 3){


                        fragment = new ProgramFragment();
                        fragment = ProgramFragment.newInstance(Store.getInstance().secretCodeResponse.scodhvestComponent.programMapList.get(i -1));


                }else if (type == 4){

                        fragment = new ProgramFragment();
                        // Type 4 pages also get the fill-up id and flag maps at the same index, so
                        // fillUpIdsMapList and flagMapList must be at least as long as
                        // programMapList.
                        fragment = ProgramFragment.newInstance(Store.getInstance().secretCodeResponse.scodhvestComponent.programMapList.get(i -1)
                                ,Store.getInstance().secretCodeResponse.scodhvestComponent.fillUpIdsMapList.get(i-1), Store.getInstance().secretCodeResponse.scodhvestComponent.flagMapList.get(i-1));
                }
            }else{
               // Positions after the program files open constant file i-1-fileCount; with two
               // program files, position 3 opens constant file 0. Other types, or an empty list,
               // leave the fragment null.
               if(type == 3){
                   if(Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramMapList != null &&
                           Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramMapList.size()>0){
                           fragment = new ConstantProgramFragment();
                           fragment = ConstantProgramFragment.newInstance(Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramMapList.get(i- 1- fileCount));
                       }


               }else if (type == 4){
                   if(Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramStringList != null
                           &&
                   Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramStringList.size()>0){
                       System.out.println("Called for type 4");
                           fragment = new ConstantProgramFragment();
                           fragment = ConstantProgramFragment.newInstance(Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramStringList.get(i- 1- fileCount));
               }
           }
       }
   }else{
            // Without a generated workspace the pages are fixed as requirement, program and log.
            // Position 2 is only requested when count is 3.
            switch (i) {
                case 0:
                    return new RequirmentFragment();
                case 1:
                    return new ProgramFragment();
                case 2:
                    return new LogFragment();
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return finalCount;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Nullable
    @Override
    public String getPageTitle(int position) {

        // Titles follow the same counts. For example, adaptive with a wrong answer and 2 program
        // plus 1 constant file gives finalCount 5: positions 1 to 3 take fileNameList entries 0 to
        // 2, and position 4 is OBSERVATION.
        if(Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace != null &&
                Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace){
            if(Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode){
                // In adaptive mode with answeredCorrect null, no branch returns, so every title
                // ends at the final null.
                if(Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect != null){
                    if(Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect){
                        if(position == 0){
                            return "REQUIREMENT";
                        }else if (position >0 && position < finalCount){

                            return fileNameList.get(position - 1);
                        }
                    }else{
                        if(position == 0){
                            return "REQUIREMENT";
                        }else if (position >0 && position < finalCount-1){

                            return fileNameList.get(position - 1);
                        }else{
                            return "OBSERVATION";
                        }
                    }
                }
            }else{
                // A non-adaptive generated workspace keeps count at 2, so only position 1 takes a
                // file name, entry 0.
                if(position == 0){
                    return "REQUIREMENT";
                }else if (position >0 && position < finalCount){

                    return fileNameList.get(position - 1);
                }
            }
        }else{
            switch (position){
                case 0: return "REQUIREMENT";
                // unmatched types fall through to the OBSERVATION check
                case 1: if(type == 3
                        || type == 4
                ){
                    return "PROGRAM";
                }else if (type == 11
                        || type == 10){
                    return "QUERY";
                }
                // Types other than 3 and 4 get no title here and end at the final null, whether
                // they reach it at position 2 or by falling through from position 1.
                case 2: if(type == 3
                        || type == 4
                ){
                    return "OBSERVATION";
                }
            }
        }
        return null;
    }

}
