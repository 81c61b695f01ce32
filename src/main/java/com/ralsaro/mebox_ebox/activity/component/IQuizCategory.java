/*
 * Builds the "Choose Category" list screen from the quizzes held in Store. For every category of
 * every quiz it adds a section header, then each subcategory's name, attempt count, colour and id
 * to the adapter. Alongside, it fills the adapter's AttemptCount map with a running key that lags
 * the adapter position by one.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.IQuiz;
import com.ralsaro.mebox_ebox.dataobject.IQuizSubCategory;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.List;

public class IQuizCategory extends ListActivity{

    private IQuizAdapter mAdapter;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setTitle("Choose Category");
        // Looks up the platform's action bar title view by name; the null check covers layouts
        // where that view is not found.
        int titleId = getResources().getIdentifier("action_bar_title", "id","android");
        TextView  tv = (TextView)findViewById(titleId);
        if (tv != null)
        tv.setTextColor(getResources().getColor(R.color.white));
        getActionBar();
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue_button)));
      
        
        List<IQuiz> iQuiz = Store.getInstance().iQuiz;
                
        mAdapter = new IQuizAdapter(IQuizCategory.this);
        
        // Starts at 0 while the first header takes adapter position 0, so each key equals the
        // subcategory row's position minus one.
        int key=0;
        
        for( int i=0;i<iQuiz.size();i++){
           List<com.ralsaro.mebox_ebox.dataobject.IQuizCategory> iQuizCategories = Store.getInstance().iQuiz.get(i).getiQuizCategoryList();
           for( int sec=0 ; sec<iQuizCategories.size() ;sec++){
               mAdapter.addSectionHeaderItem(iQuizCategories.get(sec).getName());
               List<IQuizSubCategory> iQuizSubCategories = iQuizCategories.get(sec).getiQuizSubCategoryList();
               for( int ss=0 ; ss<iQuizSubCategories.size(); ss++){
                   mAdapter.addItem(iQuizSubCategories.get(ss).getName());
                   mAdapter.addItem1(String.valueOf(iQuizSubCategories.get(ss).getAttemptCount()));
                   mAdapter.addItem2(iQuizSubCategories.get(ss).getColour());
                   mAdapter.addItem3(String.valueOf(iQuizSubCategories.get(ss).getId()));
                   mAdapter.AttemptCount.put(key,String.valueOf(iQuizSubCategories.get(ss).getId()));
                   key = key + 1;
                  System.out.println("attempt count inside "+key);
               }
                
               // A section with two items uses keys 0 and 1 and then stores "header" at 2, which
               // keeps the next section's items, at positions 4 and 5, on keys 3 and 4.
               mAdapter.AttemptCount.put(key,"header");
               key = key + 1;
               
               System.out.println("attempt count outside loop "+key);
           } 
       }
        
       setListAdapter(mAdapter);
    }    
}
