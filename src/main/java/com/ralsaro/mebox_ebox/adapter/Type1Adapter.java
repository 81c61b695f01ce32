/*
 * Builds the tab pager for the component held in the shared Store's scodhvestComponent. When
 * generatedWorkspace is true and type is 1, the tabs are a requirement page, one page per constant
 * program map, and then an options page, with titles taken from the map keys. Otherwise it is a
 * fixed three-tab requirement, program/query and options layout. The constructor caches the type,
 * constant file count and title list, while getItem and getPageTitle reread the Store on each
 * call. Counts and pages therefore agree only while the Store holds the same component. saveState
 * returns null, so the adapter saves no page state.
 */
package com.ralsaro.mebox_ebox.adapter;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsaro.mebox_ebox.activity.component.ConstantProgramFragment;
import com.ralsaro.mebox_ebox.activity.component.DragFragment;
import com.ralsaro.mebox_ebox.activity.component.OptionFragment;
import com.ralsaro.mebox_ebox.activity.component.ProgramFragment;
import com.ralsaro.mebox_ebox.activity.component.RequirmentFragment;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Type1Adapter extends FragmentStatePagerAdapter {

   /**
    * Static, so every instance shares it and the most recently constructed adapter sets the count
    * all of them report.
    */
   static int finalCount;
   int type;
    /**
     * Stays null unless generatedWorkspace is true and type is 1.
     */
    Integer constantFileCount ;
    /**
     * Gets every key of every constant map in list order; maps {A, B} and {C} give A, B, C.
     * getPageTitle reads it at position minus 1.
     */
    List<String> titleList = new ArrayList<>();
    List<TreeMap<String,String>> constantProgramStringList;
    public Type1Adapter(FragmentManager fm) {
        super(fm);

        type = Store.getInstance().secretCodeResponse.scodhvestComponent.type;
        if(Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace != null &&
                Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace && type == 1){
            constantProgramStringList = Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramStringList;
             constantFileCount = constantProgramStringList.size();
             for(TreeMap<String,String> ConstantFile : constantProgramStringList){
                 for (Map.Entry<String,String> mapElement : ConstantFile.entrySet()){
                     titleList.add(mapElement.getKey());

                 }
             }

        }


        // With generatedWorkspace true, constantFileCount must have been set above (type 1),
        // because the Integer is unboxed here. Two constant files give 2+2=4 pages: requirement,
        // two files and options.
        if(Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace != null &&
                Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace){
            finalCount = constantFileCount+2;

        }else{
            finalCount = 3;
        }
    }

    @Override
    public Fragment getItem(int i) {

        Fragment fragment = null;
        // This branch is chosen by a non-empty constantProgramStringList rather than by
        // generatedWorkspace; if it is taken with a type other than 1, null is returned.
        if(Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramStringList != null &&
                Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramStringList.size()>0 ){
            if(type == 1){
                if(i == 0){
                    fragment = new RequirmentFragment();
                }else if(i > 0 && i <= constantFileCount){

                    fragment = new ConstantProgramFragment();
                    // Position i opens constant file i-1. With two files, positions 1 and 2 show
                    // files 0 and 1, and position 3 falls to options.
                    fragment = ConstantProgramFragment.newInstance(Store.getInstance().secretCodeResponse.scodhvestComponent.constantProgramStringList.get(i- 1));

                }else{
                    fragment = new OptionFragment();
                }
            }

        }else{
            switch (i){
                case 0:
                    fragment = new RequirmentFragment();
                    break;
                case 1:
                    fragment = new ProgramFragment();
                    break;
                case 2:
                    // Third fixed page: a subtype of "CCC3" shows the drag fragment, while any
                    // other or a null subtype shows options. The null check guards the equals call
                    // on subtype.
                    String subtype = Store.getInstance().secretCodeResponse.scodhvestComponent.subType;
                    System.out.println("my check"+ Store.getInstance().secretCodeResponse.scodhvestComponent.subType);
                    if(Store.getInstance().secretCodeResponse.scodhvestComponent.subType != null){
                        if(subtype.equals("CCC3")){
                            System.out.println("my check"+ Store.getInstance().secretCodeResponse.scodhvestComponent.subType);
                            fragment = new DragFragment();
                        }else{
                            fragment = new OptionFragment();
                        }

                    }else{
                        fragment = new OptionFragment();
                    }
                    break;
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

        // This local type shadows the field and is reread from the Store on every call.
        int type = Store.getInstance().secretCodeResponse.scodhvestComponent.type;
        if(Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace != null &&
                Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace) {
            if (type == 1) {
                if(position == 0){
                    return "REQUIREMENT";
                }else if (position > 0 && position <= constantFileCount){
                     return titleList.get(position -1).toString();
                }else {
                    System.out.println("done");
                    return "OPTIONS";}
            }
        }else{
            switch (position){
                case 0: return "REQUIREMENT";
                // Types 8, 9, 10 and 11 label the second tab QUERY, and every other type labels it
                // PROGRAM.
                case 1: if(type == 8
                        || type == 9
                        || type == 10
                        || type == 11
                        ) {
                    return "QUERY";
                } else {
                    return "PROGRAM";
                }
                case 2: return "OPTIONS";
            }
        }
        // Reached when generatedWorkspace is true with a type other than 1, and for positions past
        // 2 in the fixed layout.
        return null;
    }
}
