/*
 * Supplies a one-page pager whose only page is an audio or a video quiz screen. The constructor
 * picks it once from the question type of the first question in the shared Store's
 * secretCodeResponse quiz. The chosen type is kept in a field so that getItem and getPageTitle
 * agree. "Audio" gives the audio fragment and title, "Video" or a missing type gives the video
 * ones, and any other value makes both methods return null.
 */
package com.ralsaro.mebox_ebox.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsaro.mebox_ebox.activity.component.AudioQuizFragment;
import com.ralsaro.mebox_ebox.activity.component.VideoQuizFragment;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class MediaQuizAdapter extends FragmentStatePagerAdapter {

    String type;

    public MediaQuizAdapter(FragmentManager fm) {
        super(fm);

        // Each call in the chain is null-checked before the next one, so an absent quiz, an absent
        // or empty question list, or a null type on question 0 leaves type null instead of
        // throwing.
        if(Store.getInstance().secretCodeResponse.getQuiz() != null &&
                Store.getInstance().secretCodeResponse.getQuiz().getQuestionList() != null &&
                Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().size()>0 &&
                Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getQuestionType()!=null
        ){
            type = Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getQuestionType();
        }else{
            type = null;
        }
    }

    @Override
    public Fragment getItem(int i) {

        // The position i is not consulted because getCount always reports one page.
        if(type != null){
            if(type.equals("Audio")){
                return new AudioQuizFragment();
            }else if(type.equals("Video")){
                return new VideoQuizFragment();
            }else{
                return null;
            }
        }else{
            return new VideoQuizFragment();
        }
    }


    @Override
    public int getCount() {
        return 1;
    }


    @Override
    public CharSequence getPageTitle(int position) {

        if(type != null){
            if(type.equals("Audio")){
                return "Audio Quiz";
            }else if(type.equals("Video")){
                return "Video Quiz";
            }else{
                return null;
            }

        }else {
            return "Video Quiz";
        }
    }
}
