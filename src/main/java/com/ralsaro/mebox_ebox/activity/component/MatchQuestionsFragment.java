package com.ralsaro.mebox_ebox.activity.component;

import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The questions which are present in the match type, ie the values which need to be matched
 * against a particular answer option. The row height is made to adjust to the length of the
 * longest element among the questions and answers
 */
public class MatchQuestionsFragment extends Fragment
{
    List<String> questions; // The list which contains all the array of questions to be displayed
    List<String> answer;
    List<String> list = new ArrayList<>();
    /**
     * The shared row height in pixels, read by MatchQuestionRecycler and MatchAnswersFragment. It
     * is 0 until onCreateView runs.
     */
    public static Integer size = 0;

    /**
     * The length of the longest question or answer, counted in characters, not pixels.
     */
    public Integer height = 0;

    /**
     * Creates a new instance of the fragment which encloses the questions part of a match type.
     * @param questions The list of question options
     * @param answers The list of answer options
     * @return The MatchQuestionsFragment that was created
     */
       public static MatchQuestionsFragment newInstance(ArrayList<String> questions , ArrayList<String> answers)
    {
        System.out.println("hello question");
        MatchQuestionsFragment fragment = new MatchQuestionsFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("Questions" , questions);
           args.putStringArrayList("Answer",answers);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) // Method is called whenever any view is created
    {
        // The layout's root element must itself be a RecyclerView for this cast to succeed.
        final RecyclerView rootView = (RecyclerView) inflater.inflate(R.layout.match_question_recycler, container, false); // Getting the rootView on which the layout is set
        questions = getArguments().getStringArrayList("Questions");
        answer = getArguments().getStringArrayList("Answer");
        // list is a field, so a recreated view appends the same strings again. The maximum length
        // is unchanged by this.
        list.addAll(answer);
        list.addAll(questions);
        // size below is (longest / 18 + 1) times 45 dp in pixels, with integer division. For
        // example, 40 characters at density 2.0 gives (2 + 1) * 90 = 270 px, while 17 characters
        // gives one 45 dp unit.
        Iterator<String> iterator = list.iterator();
        while(iterator.hasNext()){
            String s = iterator.next();
            int len = s.length();
            if(len>height)
                height = len;
        }

        //To manage fixed height of cardviews
        size = (height/18 + 1) * Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()));


        // Only the questions are listed here. The answers only affect the row height.
        MatchQuestionRecycler matchQuestionRecycler = new MatchQuestionRecycler(questions);
        rootView.setAdapter(matchQuestionRecycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        rootView.setLayoutManager(layoutManager);
        return rootView; // The manipulated root view is sent to be displayed as part of the MatchQuestionFragment
    }
}
