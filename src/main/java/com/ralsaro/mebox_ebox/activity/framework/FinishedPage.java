/*
 * Shows the result of a finished quiz session. Its parts are a circular progress bar and a
 * percentage taken from Store.finishSession, and a collapsing toolbar that moves the score into
 * its title when fully collapsed. It can also show a per-question list and a list of quiz
 * categories and subcategories with attempt counts and colours. onCreate creates mAdapter first.
 * When the selected session has dynamic category selection, ChooseCategory posts to the
 * chooseCategory endpoint, parses the reply into Store.iQuiz, feeds headers and rows into mAdapter
 * and attaches a fresh IQuizAdapter that reads mAdapter's data. The button and Back each clear the
 * task and open SessionTab or ModuleTab.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.IQuiz;
import com.ralsaro.mebox_ebox.dataobject.IQuizCategory;
import com.ralsaro.mebox_ebox.dataobject.IQuizSubCategory;
import com.ralsaro.mebox_ebox.dataobject.QuizQuestionAttemptList;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.VariableStore;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class FinishedPage extends Activity {
    ListView listView;
    ListView listView2;
    Button gotoCourse;
    LinearLayout.LayoutParams layoutParams3;
    int screenWidth, screenHeight;
    DisplayMetrics displaymetrics;
    /**
     * Copied from the Store when the activity object is constructed; ChooseCategory later assigns
     * Store.iQuiz without updating this field.
     */
    List<IQuiz> iQuiz = Store.getInstance().iQuiz;
    float score = 0;
    /**
     * Next key for mAdapter.attemptCount; ChooseCategory advances it once per subcategory and once
     * more after each category.
     */
    int attemptCount = 0;
    ListView dynamicChooseCategory;
    RelativeLayout layout;
    TextView text;
    CollapsingToolbarLayout collapsingToolbar;
    RecyclerView finishPageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.finishedpage);
        // Pattern "#" with at least two fraction digits: 75.0 shows as "75.00" and 66.666 as
        // "66.67".
        DecimalFormat format = new DecimalFormat("#");
        format.setMinimumFractionDigits(2);

        // The score is multiplied by 100 for display, e.g. 0.75 becomes 75.0 and shows as "75.00%".
        score = (float) (Store.getInstance().finishSession.getQuizResult().getScore() * 100.0);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        final CircularProgressBar circularProgressBar = (CircularProgressBar) findViewById(R.id.progress_bar);
        // The progress bar gets the same percentage that the text below shows.
        circularProgressBar.setProgress(score);


        final TextView endText = (TextView) findViewById(R.id.finishscore);
        endText.setText(format.format(score) + "%");
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));

        appBarLayout.addOnOffsetChangedListener(new  AppBarLayout.OnOffsetChangedListener() {

            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // The total scroll range is read on the first callback and reused after that.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is 0 when fully expanded and reaches minus the range when
                // collapsed, e.g. range 300 and offset -300 sum to 0.
                if (scrollRange + verticalOffset == 0) {
                    // fully collapsed: show the score in the title instead of the progress bar
                    collapsingToolbar.setTitle("Your Score is " + Store.getInstance().finishSession.getQuizResult().getScore() * 100.0 + "%");
                    collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
                    circularProgressBar.setVisibility(View.GONE);
                    isShow = true;
                } else if (isShow) {

                    collapsingToolbar.setTitle(" ");
                    circularProgressBar.setVisibility(View.VISIBLE);
                    isShow = false;

                }


            }
        });

        gotoCourse = (Button) findViewById(R.id.button);
        gotoCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(FinishedPage.this, SessionTab.class);
                // The flags clear the existing task, so SessionTab becomes the only activity and
                // Back cannot return to this result page.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
            }
        });

        // mAdapter must exist before ChooseCategory runs, since its postExecute and every
        // IQuizAdapter instance go through it.
        mAdapter = new IQuizAdapter(this);

        // Without this setting the per-question RecyclerView gets no adapter.
        if(VariableStore.getInstance().isShowDetailsInResult)
        {
            System.out.println("&&&&&&&&&&");
            finishPageView = (RecyclerView)findViewById(R.id.listview);
            RecyclerAdapter finishPageAdapterView = new RecyclerAdapter(FinishedPage.this);
            finishPageView.setAdapter(finishPageAdapterView);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getParent());
            finishPageView.setLayoutManager(linearLayoutManager);

            DividerItemDecoration itemDecoration = new DividerItemDecoration(finishPageView.getContext(), linearLayoutManager.getOrientation());
            itemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_view_seperator));

            finishPageView.addItemDecoration(itemDecoration);
        }
        // sessionList is read with selectedPositionId, while ChooseCategory reads
        // testingsessionList with the same index.
        boolean flag = Store.getInstance().sessionList.get(Store.getInstance().selectedPositionId).getDynamicCategorySelection();
        if (flag) {
            new ChooseCategory(FinishedPage.this).execute();
        }

    }


    /**
     * One row per entry of the finish session's quizQuestionAttemptList, which is read from the
     * Store on each call.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
        public Context context;

        public RecyclerAdapter(Context context) {
            System.out.println("&&&&&&&&&&++++++++++");
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            System.out.println("%%%%$$$$$$$$");

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.finishsinglepage, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            QuizQuestionAttemptList quizQuestionAttemptList = Store.getInstance().finishSession.getQuizResult().getQuizQuestionAttemptList().get(position);
            System.out.println("Store.getInstance().finishSession.getQuizResult().getQuizQuestionAttemptList().get(position)+++++++" +String.valueOf(Store.getInstance().finishSession.getQuizResult().getQuizQuestionAttemptList().get(position)));
            if (quizQuestionAttemptList != null) {
                // long descriptions are cut to 50 characters
                if (String.valueOf(quizQuestionAttemptList.getDescription()).length()>50) {
                    holder.question.setText(String.valueOf(quizQuestionAttemptList.getDescription()).substring(0,50)+"...");

                }
                else {
                    holder.question.setText(String.valueOf(quizQuestionAttemptList.getDescription()));

                }


                System.out.println("String.valueOf(quizQuestionAttemptList.getDescription())------>>>" +quizQuestionAttemptList.getDescription());
                score += quizQuestionAttemptList.getGrade();

                // Only a grade of exactly 1.00 gets the correct icon; a partial grade such as 0.5
                // gets the wrong icon.
                if(quizQuestionAttemptList.getGrade() == 1.00) {
                    holder.image.setImageResource(R.drawable.ic_correct);
                }
                else{
                    holder.image.setImageResource(R.drawable.ic_wrong);
                }
            }

        }
        @Override
        public int getItemCount() {

            System.out.println("Store.getInstance().finishSession.getQuizResult().getQuizQuestionAttemptList().size()======="+Store.getInstance().finishSession.getQuizResult().getQuizQuestionAttemptList().size());
            return Store.getInstance().finishSession.getQuizResult().getQuizQuestionAttemptList().size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView header;
            TextView question;
         TextView grade;
            ImageView image;

            /**
             * Looks up the row's views once per created row; bind calls reuse them.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                System.out.println("&&&&&&&&&&++++++++++----------");
                question = (TextView) itemView.findViewById(R.id.textView3);
                grade = (TextView) itemView.findViewById(R.id.textView2);
                image = (ImageView) itemView.findViewById(R.id.imageView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so instead of the default finish Back opens ModuleTab in a fresh
        // task.
        Intent in = new Intent(FinishedPage.this, ModuleTab.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
    }

    IQuizAdapter mAdapter;

    /**
     * One flat list in which category headers and subcategory rows share iQuizSubCategoryName.
     * sectionHeader holds the header positions, the colour list holds rows only, and the
     * attemptCount map holds row counts keyed one behind the list position.
     */
    class IQuizAdapter extends BaseAdapter {

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;

        private ArrayList<String> iQuizSubCategoryName;
        private ArrayList<String> iQuizSubCategoryAttemptCount;
        private ArrayList<String> iQuizSubCategoryColour;
        private TreeSet<Integer> sectionHeader;
        /**
         * Keys come from the activity's counter, one per row plus a "dummy" after each category.
         */
        public HashMap<Integer, String> attemptCount;

        private LayoutInflater mInflater;
        private Context context;
        int subItemPosition = 0;

        public IQuizAdapter(Context context) {
            {
                iQuizSubCategoryName = new ArrayList<String>();
                iQuizSubCategoryAttemptCount = new ArrayList<String>();
                iQuizSubCategoryColour = new ArrayList<String>();
                sectionHeader = new TreeSet<Integer>();
                attemptCount = new HashMap<Integer, String>();

            }
            System.out.println("called quiz adapter" + iQuizSubCategoryName.size());

            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        // all adapter instances share the data held by mAdapter
        public void addItem(final String item) {
            iQuizSubCategoryName.add(item);
            iQuizSubCategoryName = mAdapter.iQuizSubCategoryName;
            notifyDataSetChanged();
        }

        public void addItem1(final String item) {
            iQuizSubCategoryAttemptCount.add(item);
            iQuizSubCategoryAttemptCount = mAdapter.iQuizSubCategoryAttemptCount;
            notifyDataSetChanged();
        }

        public void addItem2(final String item) {
            iQuizSubCategoryColour.add(item);
            iQuizSubCategoryColour = mAdapter.iQuizSubCategoryColour;
            notifyDataSetChanged();
        }

        public void addSectionHeaderItem(final String item) {
            iQuizSubCategoryName.add(item);
            iQuizSubCategoryName = mAdapter.iQuizSubCategoryName;
            // The header's position is the index just added: the first header gets 0, and a second
            // header after two rows gets 3.
            sectionHeader.add(iQuizSubCategoryName.size() - 1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Reads mAdapter's set, so every instance classifies a position the same way.
            return mAdapter.sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // The two types are TYPE_ITEM and TYPE_SEPARATOR. ListView recycles a view only into a
            // row of the same type, so the tag cast returns a holder with the fields that type
            // filled in.
            return 2;
        }

        @Override
        public int getCount() {
                return mAdapter.iQuizSubCategoryName.size();
        }

        @Override
        public String getItem(int i) {
            System.out.println(mAdapter.iQuizSubCategoryName.get(i));
            return mAdapter.iQuizSubCategoryName.get(i);
        }

        @Override
        public long getItemId(int i) {
            System.out.println(i);
                return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            int type = getItemViewType(i);
            if (view == null) {
                holder = new ViewHolder();
                switch (type) {
                    case TYPE_ITEM:
                        System.out.println("calling type sub ques");
                        view = mInflater.inflate(R.layout.iquizsubcategory, null);
                        holder.textView = (TextView) view.findViewById(R.id.text);
                        holder.textView1 = (TextView) view.findViewById(R.id.attempts);

                        break;
                    case TYPE_SEPARATOR:
                        view = mInflater.inflate(R.layout.iquizroot, null);
                        holder.textView = (TextView) view.findViewById(R.id.textSeparator);
                        break;
                }
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Only item rows have textView1; separator rows set just the name below.
            if (type == TYPE_ITEM) {
                // Colour is set by position i on every bind; headers above i have no colour entry.
                String fill = mAdapter.iQuizSubCategoryColour.get(i - mAdapter.sectionHeader.headSet(i).size());
                holder.textView1.setBackgroundColor(Color.parseColor(fill));
                // With that layout the counter keys are 0 and 1 for the first two rows, 2 for
                // "dummy" and 3 for the third row, so key i-1 gives positions 1, 2 and 4 their own
                // counts.
                holder.textView1.setText(mAdapter.attemptCount.get((i - 1)));
            }
            holder.textView.setText(mAdapter.iQuizSubCategoryName.get(i));
            return view;
        }

        public class ViewHolder {
            public TextView textView;
            public TextView textView1;
        }

    }

    class ChooseCategory extends Async {
        String response = null;

        public ChooseCategory(final Context context) {
            super(context);
        }

        @Override
        public String background() {

            HashMap<String, Object> dict = new HashMap<String, Object>();
            dict.put("contentFormat", "json");
            Session session = Store.getInstance().testingsessionList.get(Store.getInstance().selectedPositionId);
            try {
                response = HTTPUtil.post("/amphiSession/chooseCategory/" + session.getId(), dict, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        public String postExecute() {
            try {
                Gson gson = new Gson();
                // The TypeToken keeps the List<IQuiz> element type that erasure would otherwise
                // lose.
                Type userType = new TypeToken<List<IQuiz>>() {}.getType();
                List<IQuiz> iQuiz = gson.fromJson(response, userType);
                Store.getInstance().iQuiz = iQuiz;
                for (int i = 0; i < iQuiz.size(); i++) {
                    List<IQuizCategory> iQuizCategoryList = Store.getInstance().iQuiz.get(i).getiQuizCategoryList();
                    for (int j = 0; j < iQuizCategoryList.size(); j++) {
                        // Each header is added before its rows, so positions follow the order that
                        // getView's colour and count lookups depend on.
                        mAdapter.addSectionHeaderItem(iQuizCategoryList.get(j).getName());
                        List<IQuizSubCategory> iQuizSubCategoryList = iQuizCategoryList.get(j).getiQuizSubCategoryList();
                        for (int k = 0; k < iQuizSubCategoryList.size(); k++) {
                            mAdapter.addItem(iQuizSubCategoryList.get(k).getName());
                            mAdapter.addItem1(String.valueOf(iQuizSubCategoryList.get(k).getAttemptCount()));
                            mAdapter.addItem2(iQuizSubCategoryList.get(k).getColour());
                            mAdapter.attemptCount.put(attemptCount, String.valueOf(iQuizSubCategoryList.get(k).getAttemptCount()));
                            attemptCount++;
                        }
                        // This entry fills the key that lines up with the next header position.
                        mAdapter.attemptCount.put(attemptCount, "dummy");
                        attemptCount++;
                    }
                }
                dynamicChooseCategory = (ListView) findViewById(R.id.listview2);
                // This new instance has empty lists of its own but reads mAdapter's lists, so it
                // shows the data added above.
                dynamicChooseCategory.setAdapter(new IQuizAdapter(FinishedPage.this));
            } catch (Exception e) {
                e.printStackTrace();
                Intent in = new Intent(getApplicationContext(), TechDef.class);
                // NEW_TASK is required when an activity is started from the application context
                // rather than from an Activity.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(in);
            }
            return null;
        }

        @Override
        public void preExecute() {

        }
    }
}
