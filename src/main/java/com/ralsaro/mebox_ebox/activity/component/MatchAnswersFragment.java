package com.ralsaro.mebox_ebox.activity.component;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleFloatViewManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment to show the drag and drop of answer options of a match type question. The user will arrange
 * the answers, then at the time of evaluation the final positions of the dragged options are considered
 * for any check
 */
public class MatchAnswersFragment extends Fragment
{
    int id;
    /**
     * These static arrays are shared by every instance. Each newInstance call and each view creation
     * replaces them, so they reflect the most recently created fragment or view.
     */
    public static String[] finalAnswers; // Final list of the answer responses
    /**
     * Allocated only by the three-argument newInstance, or when a view with answer ids is created.
     * The two-argument one leaves any earlier array in place.
     */
    public static String[] finalAnswersId;
    ArrayAdapter<String> arrayAdapter; // Adapted to contain the list of answers
    List<String> answers = null; // The list of Strings which contain the answers
    List<Map<String , String>> answersId = null;
    Map<String , String> answerId = null;
    DragSortListView listView; // The List view to display the options which can be dragged
    Boolean colorFlag = false;
    /**
     * The drop listener attached to the list view, which is executed as soon as a particular item is dropped
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
    {
        @Override
        public void drop(int from, int to)
        {
            // Even when nothing moves, the arrays below are still rebuilt.
            if (from != to)
            {
                // remove(item) drops the first equal string, so with duplicate answer texts the
                // first copy is removed.
                String item = arrayAdapter.getItem(from); // Swapping the option at position 'from' to that specified by 'to'
                arrayAdapter.remove(item);
                arrayAdapter.insert(item, to);
            }
            // This relies on the adapter count equalling answers.size(), the length the arrays
            // were given in newInstance.
            for(int i = 0; i < arrayAdapter.getCount(); i++)
            {
                finalAnswers[i] = arrayAdapter.getItem(i); // The final options are set as per the new arrangement
                if((List<Map<String , String>>)getArguments().getSerializable("mapAnswer")!=null) {
                    answersId = (List<Map<String, String>>) getArguments().getSerializable("mapAnswer");
                if(answersId != null){

                        for (int j=0 ; j < answersId.size() ; j++ ){
                            answerId = answersId.get(j);
                            // Each map holds one id-to-text entry, and only its first entry is
                            // read. If several maps share a text, the last one's id is kept.
                            if(answerId.entrySet().iterator().next().getValue().equals(finalAnswers[i])) {
                                finalAnswersId[i] = answerId.entrySet().iterator().next().getKey();
                            }
                        }
                    }
                }
            }

            // ArrayAdapter already notifies on remove and insert. This extra call redraws the rows
            // so their colours follow the new finalAnswersId.
            if(answersId != null)
                arrayAdapter.notifyDataSetChanged(); // Notifying the adapter to reset to the new final list of answers
        }
    };

    /**
     * Creates a new instance of the fragment which encloses the list of answers to be matched in a match type
     * question, sent as the list of strings
     * @param answers The list of strings to be displayed as the options in the drag and drop
     * @return The MatchAnswersFragment that was created
     */
    public static MatchAnswersFragment newInstance(ArrayList<String> answers , int id)
    {

        MatchAnswersFragment fragment = new MatchAnswersFragment();
        finalAnswers = new String[answers.size()];
        Bundle args = new Bundle();
        args.putStringArrayList("Answers", answers);
        args.putInt("id",id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each map must hold one entry of answer id to answer text, in the same order as answers.
     * onCreateView reads map i for answer i.
     */
    public static MatchAnswersFragment newInstance(ArrayList<String> answers,  int id , List<HashMap<String , String >> answersId)
    {
        MatchAnswersFragment fragment = new MatchAnswersFragment();
        //For adaptive questions
        finalAnswers = new String[answers.size()];
        finalAnswersId = new String[answers.size()];
        Bundle args = new Bundle();
        args.putStringArrayList("Answers" , answers);
        args.putInt("id",id);
        args.putSerializable("mapAnswer", (Serializable) answersId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        System.out.println("inside match answer fragment");
        View rootView = inflater.inflate(R.layout.fragment_match_answers, container, false); // Getting the rootView on which the layout is set
        answers = new ArrayList<String>(getArguments().getStringArrayList("Answers"));
        if((List<Map<String , String>>)getArguments().getSerializable("mapAnswer")!=null) {
            answersId = (List<Map<String, String>>) getArguments().getSerializable("mapAnswer");
        }
        finalAnswers = new String[answers.size()];
        if(answersId != null)
            finalAnswersId = new String[answers.size()];
        // The arrays are reset to the initial order every time the view is created, which discards
        // earlier drags.
        for (int i = 0 ; i < answers.size() ; i++)
        {
            finalAnswers[i] = answers.get(i);
            if(answersId != null){
                answerId = answersId.get(i);
                finalAnswersId[i] = answerId.entrySet().iterator().next().getKey();
            }
        }
        listView = (DragSortListView) rootView.findViewById(R.id.answers); //The DragAndDrop element is found from the layout
        id=getArguments().getInt("id");



        // Right and wrong colours are shown only when ids exist, the submission is not new and
        // adaptive mode is on.
        if(answersId != null && !Store.getInstance().secretCodeResponse.scodhvestComponent.newSub && Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode) {
            List<? extends Map<String, String>> list= Store.getInstance().secretCodeResponse.scodhvestComponent.testCaseMapList;
            List<? extends Map<String , String>> answerslist= Store.getInstance().secretCodeResponse.scodhvestComponent.answerMapList;
            List<String> listTestCaseId = new ArrayList<String>();
            List<String> listAnswerId = new ArrayList<String>();

            // The two lists are read pairwise by index, so answerMapList must be at least as long
            // as testCaseMapList.
            for(int i=0;i<list.size();i++) {
                listTestCaseId.add(list.get(i).entrySet().iterator().next().getKey());
                listAnswerId.add(answerslist.get(i).entrySet().iterator().next().getKey());
            }

            Display display = ((WindowManager) getActivity().getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            // Half the screen width in pixels. For example, 1080 px gives 540, and the text gets
            // 540 - 50 = 490 px.
            final int width = outMetrics.widthPixels/2;

            arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, answers) {
                @Override
                public View getView(final int position, final View convertView, final ViewGroup parent) {
                    final View view = super.getView(position, convertView, parent);
                    // Using MatchQuestionsFragment.size keeps each answer row level with its
                    // question card. That value stays 0 until the questions fragment has created
                    // its view.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MatchQuestionsFragment.size, 1);
                    params.setMargins(0, 0, 0, 0);
                    view.setLayoutParams(params);
                    //Getting TextView
                    TextView tx = (TextView) view;
                    tx.setLayoutParams(new LinearLayout.LayoutParams(width-50, MatchQuestionsFragment.size, 1));
                    tx.setSingleLine(false);
                    tx.setEllipsize(TextUtils.TruncateAt.END);

                    // A row turns green when the answer id now at this position equals the test
                    // case id for the same position.
                    if(listTestCaseId.get(position).equals(finalAnswersId[position])){
                        view.setBackgroundColor(getActivity().getResources().getColor(R.color.rightAnswer));
                    }
                    else{
                        view.setBackgroundColor(getActivity().getResources().getColor(R.color.wrongAnswer));
                    }
                    return view;
                }
            };
        }


        else {
            // Plain adapter when no answer ids are given or the answers are not being reviewed in adaptive mode
            arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, answers);
        }

        listView.setAdapter(arrayAdapter); // The adapter is set for the DropAndDrop list view
        listView.requestDisallowInterceptTouchEvent(false);
        listView.setOnItemClickListener(null); // Setting the click listener to null so that the drag and drop can be adapted.
        listView.setDropListener(onDrop); // The drop listener is set

        //Customize the movement aspects of the listview

        DragSortController controller = new DragSortController(listView);
        controller.setSortEnabled(true);
        controller.setDragInitMode(DragSortController.ON_LONG_PRESS);

        listView.setDragEnabled(true);

        SimpleFloatViewManager dragDropManager = new SimpleFloatViewManager(listView);
        dragDropManager.setBackgroundColor(getResources().getColor(R.color.activeColor));
        listView.setFloatViewManager(dragDropManager);

        return rootView;
    }
}
