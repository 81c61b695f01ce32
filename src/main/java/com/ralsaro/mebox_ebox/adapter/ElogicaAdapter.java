/*
 * Builds the tabs for a digital logic design question. The constructor sets the page count from
 * which parts of the stored design exist, and whether a circuit exists. getItem and getPageTitle
 * then map positions 0 to 5 to fixed pages in a fixed order. The count only cuts that order off at
 * the end, so the pages stay in order and are never reordered.
 */
package com.ralsaro.mebox_ebox.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsaro.mebox_ebox.activity.component.CircuitFragment;
import com.ralsaro.mebox_ebox.activity.component.KMapFragment;
import com.ralsaro.mebox_ebox.activity.component.RequirmentFragment;
import com.ralsaro.mebox_ebox.activity.component.TruthTableFragment;
import com.ralsaro.mebox_ebox.activity.component.VariableAssignmentFragment;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class ElogicaAdapter extends FragmentStatePagerAdapter {
    public ElogicaAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        System.out.println("*****new Elogica adapter*******");
        // Resets the count to the two base pages, Requirement and Assignment, before the design
        // checks raise it.
        count =2;
       // The checks below each overwrite the count, so the last non-null part decides it. For
       // example, a circuit design with a truth table and K-maps but no variable assignment gets 6
       // pages.
       if(Store.getInstance().secretCodeResponse.digitalComponent.circuitExists){
           if (Store.getInstance().secretCodeResponse.digitalComponent.design!=null) {
               if (Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable() != null) {
                   count = 3;
               }
               if (Store.getInstance().secretCodeResponse.digitalComponent.design.getKmapVariablesAssignment() != null) {
                   count = 4;
               }
               if (Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps() != null) {
                   count = 6;
               }
           }
        }else{

           // Without a circuit, design is read without a null check, so it must be present here.
           // K-maps give 5 pages, which stops before the Circuit page.
           if (Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable()!=null){
               count = 3;
           }
           if (Store.getInstance().secretCodeResponse.digitalComponent.design.getKmapVariablesAssignment()!=null){
               count = 4;
           }
           if (Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps()!=null){
               count = 5;
           }

       }
    }

    /**
     * This initial value is overwritten by the constructor, which sets the count again.
     */
    int count = 2;
    @Override
    public Fragment getItem(int i) {
        System.out.println("Position----->>>"+i+"Count--->>>"+count);
        switch (i){
            case 0 : {
                System.out.println("ProDes");
                return new RequirmentFragment();
            }
           case 1:{
               System.out.println("VariableAssignment");
               return new VariableAssignmentFragment();
           }
           case 2:{
               System.out.println("TruthTable");
               return new TruthTableFragment();
           }
            case 3:{
                // Slot 3 is a second variable-assignment page, titled "KMAP VARIABLES", and it is
                // built through the factory method instead of the constructor.
                System.out.println("VariableAssignment");
                return VariableAssignmentFragment.newInstance();
            }
            case 4:{
                System.out.println("KMap");
                return new KMapFragment();
            }
            case 5:{
                System.out.println("Circut");
                return new CircuitFragment();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }
    /**
     * The titles follow the same position order as getItem.
     */
    @Override
    public String getPageTitle(int position) {
        switch (position){
            case 0 : return "REQUIREMENT";
            case 1 : return "ASSIGNMENT";
            case 2 : return "TRUTH TABLE" ;
            case 3 : return "KMAP VARIABLES";
            case 4 : return "K-MAP";
            case 5 : return "CIRCUIT";
        }
        return null;
    }

}
