/*
 * Supplies the pages of a ViewPager, one per K-map of the stored design. Each page shows a table
 * of K-map values whose cells the user taps to select, a switch between that normal table and a
 * transposed reverse table, a grouping button and an expression field. Each grouping copies the
 * current selection into a new colored group table with an Ungroup button, and records the
 * selected cells' kMapTable values in selectedList under the page's position. Submitting reads
 * every page's expression and every recorded group, posts them from a KMapSubmission task, stores
 * the returned Design in Store and asks the AttemptPage to redraw. Sizes and labels all come from
 * Store's current design, which field initializers read, so it must be loaded before the adapter
 * is built.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.DescriptiveQuestionList;
import com.ralsaro.mebox_ebox.dataobject.Design;
import com.ralsaro.mebox_ebox.dataobject.KMapList;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.github.angads25.toggle.LabeledSwitch;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds every page view from Store data; questionList only sets the page count. Built pages are
 * kept in pageViews for the adapter's lifetime, so their selections and groups survive the pager
 * detaching them.
 */
class KMapSliderAdapter extends PagerAdapter {
    private List<KMapList> questionList;
    private DescriptiveQuestionList quizDescriptiveQuestion;
    private Context context;
    private LayoutInflater layoutInflater;
     /**
      * Set by the grouping button on any page and never reset. The submit dialog checks it, so one
      * group made on any page lets every page submit.
      */
     public Boolean groupedOnce = false;
       /**
        * One entry per truth-table output, indexed by page position. Each entry holds the groups
        * made on that page, and each group is the list of kMapTable index values of its cells, in
        * table scan order. Ungroup removes a group from here, and the submission task serializes
        * whatever remains.
        */
       ArrayList<ArrayList<Integer>> [] selectedList;
    /**
     * Filled by onSubmit from the EditTexts just before the submission task starts. It is sized by
     * the output count, like selectedList.
     */
    String [] expression = new String[(Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size())];
    /**
     * Filled when a page is built, so a slot stays null until the pager has instantiated that
     * page. Page positions are used as indexes, so each position must be below the output count.
     */
    EditText [] expressionEditText = new EditText[(Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size())];
    /**
     * True while the reverse table is shown and false while the normal one is shown; written by
     * the switch listener.
     */
    private Boolean reverse = false;
    /**
     * Pages already built, by position, so a page the pager detaches and asks for again keeps its
     * group tables and Ungroup buttons.
     */
    private Map<Integer, View> pageViews = new HashMap<>();
    /**
     * Five background colors for selected cells and group tables. Both color indexes wrap back to
     * 0 after index 4.
     */
    String color[] = new String[]{"#f9d3ca","#f2e4c6","#e1eac0","#c1f2eb","#eac5f9"};

    /**
     * Color for cells tapped from now on, shared by all pages. The grouping button advances it
     * after each group, so the next selection gets the next color.
     */
    int groupingColorIndex = 0;
    /**
     * Color for the next group table, advanced by kmapGroupingNormal and kmapGroupingReverse. Both
     * indexes start at 0 and each moves once per grouping, so a group table gets the same color
     * its cells were selected with.
     */
    int groupingTableColorIndex = 0;
    /**
     * Constructor
     * @param context
     * @param questionList
     */
    public KMapSliderAdapter(Context context, List<KMapList> questionList) {
        this.context = context;
        this.questionList = questionList;
        // Gives every output its own empty group list up front. This lets grouping and submission
        // index selectedList[position] or selectedList[i] without null checks.
        selectedList = new ArrayList[Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size()];
        for(int i=0;i<Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size();i++){
            selectedList[i] = new ArrayList<>();

        }
    }

    /**
     * One page per entry of questionList. Page positions also index the per-output arrays, so the
     * list is expected to be no longer than the output list.
     */
    @Override
    public int getCount() {
        return questionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page roots are RelativeLayouts, and instantiateItem returns the page view itself as the
        // key object, so an identity comparison is enough.
        return view == ((RelativeLayout) object);
    }

    /**
     * Builds or reuses the page for one K-map. A page has a normal value table with tap selection,
     * a switch that builds and shows a reverse table, a grouping button, a submit button with a
     * confirm dialog, and an expression field.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reusing a cached page keeps its marked cells, group tables, Ungroup buttons and switch
        // state, since all of them live in the view and in listeners bound to it. destroyItem only
        // detaches the view, so the same instance can be added back here.
        View cachedPage = pageViews.get(position);
        if (cachedPage != null) {
            container.addView(cachedPage);
            return cachedPage;
        }
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching because the page is added to the container at the end, after
        // every listener is wired and the page is cached.
        View pageView = layoutInflater.inflate(R.layout.fragment_kmap,container,false);

        LabeledSwitch labeledSwitch = (LabeledSwitch)pageView.findViewById(R.id.toggleId);

        CardView cardView = (CardView)pageView.findViewById(R.id.kmapscardView);
        cardView.setPadding(20,20,20,20);

        // Flat selection lists for this page. Each selected cell adds two strings, its row and
        // then its column, counted from 0 within the value cells. One list serves the normal table
        // and the other the reverse table, since their coordinates differ.
        ArrayList<String> selectedGroupItemSingleTable = new ArrayList<>();
        ArrayList<String> selectedGroupItemSingleTableReverse = new ArrayList<>();

        labeledSwitch.setLabelOff("Normal");
        labeledSwitch.setLabelOn("Reverse");

        // One-element arrays so the anonymous listeners below can change these flags. grouped and
        // groupedReverse turn true after the first group in that mode; reverseToggle is true while
        // the reverse table is showing.
        final boolean[] grouped = {false};
        final boolean[] groupedReverse = {false};
        final boolean[] reverseToggle = {false};
        FloatingActionButton floatingActionButton = (FloatingActionButton)pageView.findViewById(R.id.kmapSubmission);

        // Asks for confirmation before submitting, then sizes the dialog window to the screen.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,R.style.AlertDialogStyle);
                alertDialog.setTitle("Submit")
                        .setMessage("Do you want to submit your kmap expression and kmap grouping?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Submits only when some page has grouped and this page's
                                // expression field has been registered;
                                // expressionEditText[position] is set when the page is built. The
                                // text of the expression is not checked here.
                                if(groupedOnce && (expressionEditText[position] != null)){
                                    onSubmit(position);
                                }
                                else{
                                    Toast.makeText(context, "You have to fill expression and group tables before submiting", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton("No", null);

                AlertDialog alertD = alertDialog.create();
                alertD.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(alertD.getWindow().getAttributes());
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int deviceWidth = displayMetrics.widthPixels;
                int deviceHeight = displayMetrics.heightPixels;
                if(deviceHeight < deviceWidth){
                    // Width is a share of the screen: 60% in landscape and 95% in portrait. The
                    // int division happens first, so a 1080-pixel portrait width gives 1080/100 =
                    // 10, times 95 = 950 pixels.
                    lp.width = (deviceWidth/100)*60;
                }else{
                    lp.width = (deviceWidth /100) * 95;
                }

                // Height follows the content. The attributes are set on the window after show(),
                // so they apply to the dialog already on screen.
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                alertD.getWindow().setAttributes(lp);
            }
        });

        //Show Input-Output and Labels in Normal Table
        TextView tableName = (TextView) pageView.findViewById(R.id.kmapTableName);
        // The title comes from the K-map at this position in Store, not from questionList.
        tableName.setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).kmapDescription);

        //For K-map Table
        TableLayout tbl  = (TableLayout) pageView.findViewById(R.id.kmaptablenormal);
        tbl.setBackgroundResource(R.drawable.kmap_table_border);
        // The header row holds the rowHead labels across, so the table has rowHead.size() value
        // columns. The side column holds the columHead labels, one per value row.
        int tableWidth = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rowHead.size();
        int tableHeight = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columHead.size();
        // Copies kMapTable into a rows x columns grid, skipping empty inner lists so they do not
        // take a grid row. Each non-empty list must fit in columns entries, and there can be at
        // most rows of them. Each entry is an index into kMapValues.
        Integer[][] normalTableForLabels = new Integer[Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rows][Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columns];
        int k=0;
        int i=0,j=0;
        int row=0;
        for(List<Integer> tableRow : Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).kMapTable){

            if(!tableRow.isEmpty()) {
                i=0;
                j=0;
                for(k=0; k<tableRow.size(); k++){
                    normalTableForLabels[row][i++] =  tableRow.get(k);
                }

                row++;
            }

        }

        List<String> kmapTableKmapValuesFetch = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).kMapValues;
        // Transposes the grid, so a 2 x 4 kMapTable becomes a 4 x 2 array with entry [c][r] equal
        // to [r][c]. The normal table displays this transposed grid, so its value rows follow
        // kMapTable columns.
        Integer[][] normalTableForReverse = new Integer[Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columns][Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rows];
        for (i=0;i<Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rows;i++){
            for (j=0;j<Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columns;j++){
                normalTableForReverse[j][i] = normalTableForLabels[i][j];
            }
        }

        // Build the selectable normal table
        TextView[][] tv = new TextView[tableHeight + 1][tableWidth + 1];
        // Index of the next columHead label, advanced once per value row.
        int m = 0;
        // Row 0 is the header and rows 1..tableHeight are value rows. For 4 columHead and 2
        // rowHead labels this makes 5 table rows of 3 cells each.
        for (i = 0; i < tableHeight + 1; i++) {
            TableRow tableRow = new TableRow(context);
            tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
            j = 0;
            // The top-left cell shows the K-map's inputs text.
            if (i == 0) {
                System.out.println("Inside Table Creation    ---->  1");
                tv[i][j] = new TextView(context);
                tv[i][j].setPadding(60, 30, 60, 30);
                tv[i][j].setTypeface(null, Typeface.BOLD);
                tv[i][j].setBackgroundResource(R.color.lightGreyBgColor);
                tv[i][j].setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).inputs);
                tableRow.setLayoutParams(getLayoutParams());
                tableRow.addView(tv[i][j]);
            }
            // Runs only for the header row and adds one bold label per rowHead entry. It reuses
            // array slots tv[0][0..], but the views already added to the row stay in it.
            for (j = 0; j < tableWidth && i == 0; j++) {
                System.out.println("Inside Table Creation    ----> 2");
                tv[i][j] = new TextView(context);
                tv[i][j].setPadding(60, 30, 60, 30);
                tv[i][j].setTypeface(null, Typeface.BOLD);
                tv[i][j].setBackgroundResource(R.color.lightGreyBgColor);
                tv[i][j].setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rowHead.get(j));
                System.out.println("Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(0).columHead.get(j)-->" + Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(0).columHead.get(j));
                tableRow.setLayoutParams(getLayoutParams());
                tableRow.addView(tv[i][j]);
            }
            System.out.println("i---->" + i + "j---->" + j);
            j = 0;
            // l counts value columns from 0, while j counts displayed columns including the label,
            // so inside the value loop l is always j - 1.
            int l = 0;
            // For a value row this body runs once: the label fills column 0, then the inner loop
            // fills columns 1..tableWidth. That leaves j at tableWidth + 1 and ends the while.
            // With tableWidth 0, value rows get no cells at all.
            while (j < tableWidth && i > 0) {
                System.out.println("Inside Table Creation    ----> 3 --->" + j);
                if (j == 0) {
                    tv[i][j] = new TextView(context);
                    tv[i][j].setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columHead.get(m));
                    System.out.println("Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(0).columHead.get(j)-->" + Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(0).columHead.get(m));
                    m++;
                    tv[i][j].setTypeface(null, Typeface.BOLD);
                    tv[i][j].setBackgroundResource(R.color.lightGreyBgColor);
                    tv[i][j].setPadding(80, 30, 60, 30);
                    tableRow.setLayoutParams(getLayoutParams());
                    tableRow.addView(tv[i][j]);
                    j++;
                }
                for (int t = j; t < tableWidth + 1; t++) {
                    System.out.println("i-->" + i + "l-->" + j + "k-->" + 0);
                    tv[i][j] = new TextView(context);
                    // The cell text is the kMapValues entry at the index held in the transposed
                    // grid. For example, with tableWidth 4 on row i = 2, the cells read
                    // normalTableForReverse[1][0..3].
                    tv[i][j].setText(kmapTableKmapValuesFetch.get(normalTableForReverse[i - 1][l]));
                    tv[i][j].setPadding(60, 30, 60, 30);
                    // Per-cell mark flag, held in an array so the listener can toggle it; false
                    // means the cell is not currently marked.
                    boolean[] flag1 = {false};
                    // The cell is recorded as (finalI - 1, finalL), the same zero-based value row
                    // and value column that kmapGroupingNormal matches against.
                    int finalI = i;
                    int finalL = l;
                    // A tap on an unmarked cell appends its pair and paints it; a second tap
                    // removes the pair and clears the color. Once grouped[0] is true the removal
                    // branch is no longer taken, so each tap appends the pair again.
                    tv[i][j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // UI Updates
                            if ((flag1[0]) && !grouped[0]) {
                                // Removes only the first matching pair, so a cell appended twice
                                // still has one pair left after a single removal.
                                removeSelectedPair(selectedGroupItemSingleTable, finalI - 1, finalL);
                                System.out.println("Removed Selected ----> i = " + (finalI - 1) + " j = " + finalL);
                                v.setBackgroundResource(R.color.transparent);

                            } else {
                                // Row first, then column, as strings. The grouping methods read
                                // the list two entries at a time and parse them back with
                                // Integer.parseInt.
                                selectedGroupItemSingleTable.add(String.valueOf(finalI - 1));
                                selectedGroupItemSingleTable.add(String.valueOf(finalL));
                                System.out.println("Added Selected ----> i = " + (finalI - 1) + " j = " + finalL);
                                // Uses the color the next group table will get, so the selection
                                // previews that table's color.
                                v.setBackgroundColor(Color.parseColor(color[groupingColorIndex]));
                            }
                            // Flipped on every tap, in both branches.
                            flag1[0] = !flag1[0];
                        }
                    });
                    // Each call builds new params, so no two rows share one instance.
                    tableRow.setLayoutParams(getLayoutParams());
                    tableRow.addView(tv[i][j]);
                    j++;
                    l++;
                }
            }
            tbl.addView(tableRow);
        }

        View innerView = pageView;

        // Switch listener: one tap shows the reverse table and the next shows the normal table
        // again. The reverse table is built only the first time it is shown. The fields below
        // belong to this single listener object, so they persist across taps.
        View.OnClickListener clickListener = new View.OnClickListener(){

            TableLayout normalTable = (TableLayout) pageView.findViewById(R.id.kmaptablenormal);
            TableLayout reverseTable = (TableLayout) pageView.findViewById(R.id.kmaptablereverse);
            Boolean flagReverse = true;
            Boolean flagNormal = false;


            @Override
            public void onClick(View v) {
                // reverseToggle true means the reverse table is on screen, so this tap goes back
                // to the normal table.
                if (reverseToggle[0]) {
                    normalTable.setVisibility(v.VISIBLE);
                    reverseTable.setVisibility(v.GONE);
                    reverse = false;

                } else {
                    // Builds the reverse table only once; later taps only switch visibility, so
                    // cells marked there stay marked.
                    if (!flagNormal) {

                        flagNormal = true;
                        TableLayout tbl2 = (TableLayout) pageView.findViewById(R.id.kmaptablereverse);
                        tbl2.setBackgroundResource(R.drawable.kmap_table_border);
                        int rowHeadCount = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rowHead.size();
                        int temp1 = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columHead.size();

                        // The same untransposed rows x columns grid as in the normal build. The
                        // reverse table reads it directly, so its value rows follow kMapTable
                        // rows.
                        Integer[][] temp = new Integer[Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rows][Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columns];
                        int k = 0;
                        int i1 = 0, j = 0;
                        int row = 0;
                        for (List<Integer> tableRow : Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).kMapTable) {

                            if (!tableRow.isEmpty()) {
                                i1 = 0;
                                j = 0;
                                for (k = 0; k < tableRow.size(); k++) {
                                    temp[row][i1++] = tableRow.get(k);
                                }
                                row++;
                            }

                        }
                        List<String> kmapTableKmapValuesFetch1 = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).kMapValues;

                        // Splits inputs on one literal backslash; the source regex has four
                        // backslashes because of string and regex escaping. The text needs at
                        // least one backslash, otherwise index 1 is missing. For a made-up value
                        // x\yz the header becomes zy\x: the second part reversed, a backslash,
                        // then the first part.
                        String[] inputsReverse = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).inputs.split("\\\\");

                        StringBuilder sb = new StringBuilder("");
                        sb.append(inputsReverse[1]);
                        sb.reverse();
                        sb.append("\\").append(inputsReverse[0]);

                        // Axes are swapped relative to the normal table. There are rowHead.size()
                        // value rows, each labelled by a rowHead entry, and columHead.size() value
                        // columns under columHead headers.
                        TextView[][] tv = new TextView[rowHeadCount + 1][temp1 + 1];
                        int m = 0;
                        for (int i = 0; i < rowHeadCount + 1; i++) {
                            TableRow tableRow = new TableRow(context);
                            tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
                            j = 0;
                            if (i == 0) {
                                System.out.println("Inside Table Creation    ---->  1");
                                tv[i][j] = new TextView(context);
                                tv[i][j].setPadding(60, 30, 60, 30);
                                tv[i][j].setTypeface(null, Typeface.BOLD);
                                tv[i][j].setBackgroundResource(R.color.lightGreyBgColor);
                                tv[i][j].setText(sb);
                                TableRow.LayoutParams tv1Params
                                        = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        TableRow.LayoutParams.WRAP_CONTENT);

                                tv1Params.setMargins(5, 5, 5, 5);
                                tableRow.setLayoutParams(tv1Params);
                                tableRow.addView(tv[i][j]);
                            }
                            // Header row only: one label per columHead entry.
                            for (j = 0; j < temp1 && i == 0; j++) {
                                System.out.println("Inside Table Creation    ----> 2");
                                tv[i][j] = new TextView(context);
                                tv[i][j].setPadding(60, 30, 60, 30);
                                tv[i][j].setTypeface(null, Typeface.BOLD);
                                tv[i][j].setBackgroundResource(R.color.lightGreyBgColor);
                                tv[i][j].setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columHead.get(j));
                                System.out.println("Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(0).columHead.get(j)-->" + Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columHead.get(j));
                                TableRow.LayoutParams tv1Params
                                        = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        TableRow.LayoutParams.WRAP_CONTENT);

                                tv1Params.setMargins(5, 5, 5, 5);
                                tableRow.setLayoutParams(tv1Params);
                                tableRow.addView(tv[i][j]);
                            }
                            System.out.println("i---->" + i + "j---->" + j);
                            j = 0;
                            int l = 0;
                            // As in the normal table, this body runs once per value row.
                            while (j < temp1 && i > 0) {
                                System.out.println("Inside Table Creation    ----> 3 --->" + j);
                                if (j == 0) {
                                    tv[i][j] = new TextView(context);
                                    tv[i][j].setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rowHead.get(m));
                                    System.out.println("Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(0).columHead.get(j)-->" + Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columHead.get(m));
                                    m++;
                                    tv[i][j].setTypeface(null, Typeface.BOLD);
                                    tv[i][j].setBackgroundResource(R.color.lightGreyBgColor);
                                    tv[i][j].setPadding(80, 30, 60, 30);


                                    TableRow.LayoutParams tv1Params
                                            = new TableRow.LayoutParams(
                                            TableRow.LayoutParams.MATCH_PARENT,
                                            TableRow.LayoutParams.WRAP_CONTENT);

                                    tv1Params.setMargins(5, 5, 5, 5);
                                    tableRow.setLayoutParams(tv1Params);
                                    tableRow.addView(tv[i][j]);
                                    j++;

                                }
                                for (int t = j; t < temp1 + 1;t++) {
                                    System.out.println("i-->" + i + "l-->" + j + "k-->" + 0);
                                    tv[i][j] = new TextView(context);
                                    // Reads the untransposed grid: row i - 1, column l of
                                    // kMapTable, mapped through kMapValues.
                                    tv[i][j].setText(kmapTableKmapValuesFetch1.get(temp[i - 1][l]));
                                    tv[i][j].setPadding(60, 30, 60, 30);
                                    boolean[] flag1 = {false};
                                    int finalI = i;
                                    int finalL = l;
                                    // Same marking rules as the normal table, but the pairs go to
                                    // the reverse list, and removal stops once groupedReverse[0]
                                    // is true.
                                    tv[i][j].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // UI Updates
                                            if ((flag1[0]) && !groupedReverse[0]) {
                                                removeSelectedPair(selectedGroupItemSingleTableReverse, finalI - 1, finalL);
                                                System.out.println("Removed Selected ----> i = " + (finalI - 1) + " j = " + finalL);
                                                v.setBackgroundResource(R.color.transparent);

                                            } else {
                                                selectedGroupItemSingleTableReverse.add(String.valueOf(finalI - 1));
                                                selectedGroupItemSingleTableReverse.add(String.valueOf(finalL));
                                                System.out.println("Added Selected ----> i = " + (finalI - 1) + " j = " + finalL);
                                                v.setBackgroundColor(Color.parseColor(color[groupingColorIndex]));
                                            }
                                            flag1[0] = !flag1[0];
                                        }
                                    });
                                    flag1[0] = false;
                                    TableRow.LayoutParams tv1Params
                                            = new TableRow.LayoutParams(
                                            TableRow.LayoutParams.MATCH_PARENT,
                                            TableRow.LayoutParams.WRAP_CONTENT);

                                    tv1Params.setMargins(5, 5, 5, 5);
                                    tableRow.setLayoutParams(tv1Params);
                                    tableRow.addView(tv[i][j]);
                                    j++;
                                    l++;
                                }

                            }
                            tbl2.addView(tableRow);
                        }

                        String[] colour = new String[]{"#f9d3ca", "#f2e4c6", "#e1eac0", "#c1f2eb", "#eac5f9"};

                    }
                    // Runs on every tap that shows the reverse table, whether or not it was just
                    // built.
                    normalTable.setVisibility(v.GONE);

                    reverseTable.setVisibility(v.VISIBLE);
                    reverse = true;
                }
                // Flipped after either branch, so the flag matches the table now visible.
                reverseToggle[0] = !reverseToggle[0];
            }
        };
        labeledSwitch.setOnClickListener(clickListener);
        // Group tables from both modes are appended to this one container, stacked in the order
        // they were made.
        LinearLayout layoutKmapNormal = (LinearLayout) innerView.findViewById(R.id.kmapGrouping);


        Button btnWrite = (Button) pageView.findViewById(R.id.kmapSubmitButton);
        View finalInnerView = innerView;
        // Grouping button: turns the current selection of the visible mode into a group table,
        // then empties that selection list so the next group starts fresh. Cell colors and
        // per-cell flags in the source table are not reset, so earlier cells stay painted.
        btnWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the switch after the first group fixes the page's mode. All later groups
                // then come from the same table and use the same coordinate system.
                labeledSwitch.setVisibility(View.INVISIBLE);
                // reverseToggle false means the normal table is showing.
                if(!reverseToggle[0]) {
                    System.out.println("--------------->onClick ->kmapGroupingNormal*******");
                    kmapGroupingNormal(container, position, finalInnerView, layoutKmapNormal,selectedGroupItemSingleTable);
                    // Advances the selection color after the group table has used the current one,
                    // wrapping from 4 back to 0 over the five palette entries.
                    groupingColorIndex++;
                    if(groupingColorIndex>=5){
                        groupingColorIndex = 0;
                    }
                    // From now on, taps in the normal table no longer remove pairs.
                    grouped[0] = true;
                    // Calling removeAll with the list itself empties it. The group has already
                    // stored the kMapTable values it needs in selectedList.
                    selectedGroupItemSingleTable.removeAll(selectedGroupItemSingleTable);
                    System.out.println("**************Removed from selectedGroupItemSingleTable*****************");
                }
                else{
                    System.out.println("--------------->onClick ->kmapGroupingReverse*******");
                    kmapGroupingReverse(container, position,finalInnerView, layoutKmapNormal,selectedGroupItemSingleTableReverse);
                    groupingColorIndex++;
                    if(groupingColorIndex>=5){
                        groupingColorIndex = 0;
                    }
                    groupedReverse[0] = true;
                    selectedGroupItemSingleTableReverse.removeAll(selectedGroupItemSingleTableReverse);
                }
                // Shared by all pages, so it enables submission from any page.
                groupedOnce = true;
            }
        });
        // Registered here so onSubmit can read this page's expression even after the pager
        // detaches the page.
        expressionEditText[position] = (EditText)pageView.findViewById(R.id.expressionText);
        pageViews.put(position, pageView);
        container.addView(pageView);
        return pageView;
    }
    /**
     * Has the running AttemptPage show the stored design again. It is called after a submission
     * response is stored.
     */
    public void refreshFragment(){
        // The cast requires the adapter to have been created with an AttemptPage as its context.
        System.out.println("+++++REFRESHING+++++");
        ((AttemptPage) context).execute();

    }

    /**
     * Destroy item in viewGroup
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. pageViews still holds it, and instantiateItem re-adds that same
        // instance, so nothing on the page is rebuilt.
        container.removeView((RelativeLayout) object);
    }

    /**
     * Reads the EditText of every output; an output whose page was never instantiated is sent
     * as an empty expression. position is not used when the text is copied.
     */
    public void onSubmit(int position){
        // Copies every output's text, not only this page's, because the request sends one
        // expression per output.
        for(int i=0;i<Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size();i++){
            expression[i] = expressionEditText[i] != null ? expressionEditText[i].getText().toString() : "";
        }

        // A new task object per confirmed submit. It reads this adapter's expression array and
        // selectedList fields instead of receiving copies of them.
        KMapSubmission kMapSubmissionObj = new KMapSubmission(context);
        kMapSubmissionObj.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
        System.out.print("**********kmapExpression--->" + expression);
    }
    /**
     * Posts the collected expressions and groups, then replaces the stored Design with the
     * server's answer and refreshes the attempt page. background stores the raw body in response,
     * and postExecute parses that field.
     */
    class KMapSubmission extends Async {
        /**
         * Null until the post returns, and still null if the post throws.
         */
        String response = null;
        Context mContext;
        /**
         * Not assigned in this class, so it keeps the int default 0; only the group logging in
         * background reads it.
         */
        int position;
        public KMapSubmission(Context context) {
            super(context);
            this.mContext = context;
        }
        @Override
        public void preExecute() {
        }
        @Override
        public String background() {
            System.out.println("*Refresh*********************");
        // One buffer per output, holding that output's groups as text.
        StringBuffer selected [] = new StringBuffer[Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size()];

            for(int i=0;i<Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size();i++) {
                selected[i] = new StringBuffer();
                // Each group becomes its values, each followed by a comma, and then '|'. For
                // example, groups [3, 7] and [5] give 3,7,|5,|.
                for (ArrayList<Integer> list : selectedList[i]) {
                    for (Integer listitems : list) {
                        selected[i].append(listitems).append(',');
                    }
                    selected[i].append('|');
                }
            }
                for(int i=0;i<Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size();i++){
                    // Logging only. Dropping the last character and replacing ,| turns 3,7,|5,|
                    // into 3,7|5, here.
                    System.out.println("selected[i]---------->" +selected[i].substring(0,Math.max(0, selected[i].length() - 1)).replace(",|","|"));
                }

          // position is 0 here, so this logs output 0's groups.
          for (ArrayList<Integer> list : selectedList[position]) {
                System.out.println("list--------->" + list+selectedList[position].size()+list.size());

          }

            Map<String, String> map = new HashMap<String, String>();
            for(int i=0;i<Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size();i++){
                // Each key embeds the design's problem id and the output index, one expression per
                // output.
                map.put("expression-p-"+Store.getInstance().secretCodeResponse.digitalComponent.design.getProblemId() +"-kmap-"+i,expression[i]);
            }
        for(int i=0;i<Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size();i++){
            // Always true after the constructor, so every output gets a group entry, possibly
            // empty.
            if(selectedList[i]!=null){
            // Cuts the trailing ,| and turns each remaining ,| into |, so 3,7,|5,| becomes 3,7|5.
            // With no groups the buffer is empty, Math.max keeps the end at 0, and the value is an
            // empty string.
            map.put("group-p-"+Store.getInstance().secretCodeResponse.digitalComponent.design.getProblemId() +"-kmap-"+i,selected[i].substring(0,Math.max(0, selected[i].length() - 2)).replace(",|","|"));}
        }
            // Sends back the latest truth-table and state-table submission values held in the
            // design's variable assignment.
            map.put("latestTruthTableSubmission",Store.getInstance().secretCodeResponse.digitalComponent.design.getKmapVariablesAssignment().latestTruthTableSubmission);
            map.put("latestStateTableSubmission",Store.getInstance().secretCodeResponse.digitalComponent.design.getKmapVariablesAssignment().latestStateTableSubmission);
            // Fixed request fields naming the controller and action, and asking for a JSON body.
            map.put("controller","digitalComponent");
            // Identifies the K-map submission that came with the current design.
            map.put("kmapSubmission",Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapSubmissionId);

            map.put("action", "kMapsSubmission");
            map.put("contentFormat","json");
            try {
                // Posts to the kMapsSubmission endpoint with the session id from Store. The raw
                // body is kept for postExecute.
                response = HTTPUtil.post("/digitalComponent/kMapsSubmission",map, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                // On an IO failure the TechDef screen opens, with response still null.
                Intent TechDefIntent = new Intent(mContext, TechDef.class).putExtra("response",response);
                mContext.startActivity(TechDefIntent);
            }
        for(Map.Entry<String, String> entry : map.entrySet()){
            System.out.println("map------>" + entry.getKey() + " : " + entry.getValue());
        }
            return null;
        }

        @Override
        public String postExecute() {
            System.out.println("res = " + response);

            //switching to response phase
            try {
                Gson gson = new Gson();
               // Gson returns null for a null or empty body. The throw sends that case down the
               // same TechDef path as a parse error.
               Design design=gson.fromJson(response,Design.class);
               if (design == null) throw new IllegalStateException("No design in response");
                // Replaces the whole stored design, so everything later read from Store, including
                // kMaps and the output count, comes from this response.
                Store.getInstance().secretCodeResponse.digitalComponent.design =design;
                if (design.getSubmissionResult()!=null){
                    System.out.println("Inside if   --->Attempt Code response = " + design.toString());
                    Store.getInstance().secretCodeResponse.digitalComponent.design.setSubmissionResult(design.getSubmissionResult());
                    System.out.println("--->>>>>Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult-->"+Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult());

                }

                System.out.println("--------------->>callig refresh ");
                // Redraws only after the new design is stored, so the rebuilt pages use the
                // response.
                refreshFragment();
            }
            catch (Exception e) {
                // Any failure, including a malformed body or the null check above, opens TechDef
                // with the raw response.
                Intent TechDefIntent = new Intent(mContext, TechDef.class).putExtra("response",response);
                mContext.startActivity(TechDefIntent);
                System.out.println("Technical Difficulties");
                e.printStackTrace();
            }

            return null;
        }
    }


    /**
     * Fresh params on each call: parent width, wrapped height, and 5-pixel margins on every side.
     */
    private TableRow.LayoutParams getLayoutParams(){
        TableRow.LayoutParams tv1Params
                = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        tv1Params.setMargins(5, 5, 5, 5);
        return tv1Params;
    }

    /**
     * Removes the first (row, column) pair equal to the given cell from a flat selection list.
     */
    private void removeSelectedPair(ArrayList<String> list, int row, int col) {
        // Walks the pairs at even indexes; the p + 1 < size check keeps a trailing unpaired entry
        // from being read. Example: in [0, 1, 2, 3], the pair (2, 3) matches at p = 2.
        for (int p = 0; p + 1 < list.size(); p += 2) {
            if (list.get(p).equals(String.valueOf(row)) && list.get(p + 1).equals(String.valueOf(col))) {
                // Removes the column first so index p still points at the row; removing p first
                // would shift the column down to p. The example list ends as [0, 1].
                list.remove(p + 1);
                list.remove(p);
                // Stops after the first match. With no match, the list is left unchanged.
                return;
            }
        }
    }

    /**
     * Builds a read-only copy of the normal table with the selected cells painted in the current
     * group color. It collects those cells' kMapTable values into a new group, records the group
     * in selectedList[position], and appends the table plus an Ungroup button to layoutkMapNormal.
     * selectedGroupItem holds (row, column) pairs in the normal table's value coordinates.
     */
    public void kmapGroupingNormal(ViewGroup container, int position, View view, LinearLayout layoutkMapNormal, ArrayList<String> selectedGroupItem)
    {
        ArrayList<Integer> selected = new ArrayList<>();
        selected.removeAll(selected);
        for (String listitems : selectedGroupItem) {
            System.out.println("Selected list--> " + listitems);
        }
        System.out.print("**********kmapExpression--->" + expression);

        TableLayout tableK = new TableLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, // width
                LinearLayout.LayoutParams.WRAP_CONTENT  // height
        );

        // Apply the layout parameters to TableLayout
        layoutParams.setMargins(0, 10, 0,10);
        tableK.setLayoutParams(layoutParams);

        //Set the TableLayout gravity to center
        layoutkMapNormal.setHorizontalGravity(Gravity.CENTER);

        //For K-map Table
        //Show Input-Output and Labels in Normal Table
        int tableWidth = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rowHead.size();
        int tableHeight = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columHead.size();
        // The same rows x columns copy of kMapTable as in instantiateItem, transposed below. This
        // makes the cell coordinates here match the normal table the pairs came from.
        Integer[][] grouping = new Integer[Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rows][Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columns];
        int k=0;
        int i=0,j=0;
        int row=0;
        for(List<Integer> tableRow : Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).kMapTable){
            if(!tableRow.isEmpty()) {
                i=0;
                j=0;
                for(k=0; k<tableRow.size(); k++){
                    grouping[row][i++] =  tableRow.get(k);
                }
                row++;
            }
        }
        List<String> kmapTableKmapValuesFetch = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).kMapValues;
        String [] colour = new String[]{"#f9d3ca","#f2e4c6","#e1eac0","#c1f2eb","#eac5f9"};
        Integer[][] normalTableForReverse = new Integer[Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columns][Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rows];
        for (i=0;i<Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rows;i++){
            for (j=0;j<Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columns;j++){
                normalTableForReverse[j][i] = grouping[i][j];
            }
        }

        TextView[][] tv = new TextView[tableHeight + 1][tableWidth + 1];
        int m = 0;

        for (i=0; i < tableHeight + 1; i++) {
            TableRow tableRow = new TableRow(context);
            tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
            j = 0;
            if (i == 0) {
                System.out.println("Inside Table Creation    ---->  1");
                tv[i][j] = new TextView(context);
                tv[i][j].setPadding(60,30,60,30);
                tv[i][j].setTypeface(null, Typeface.BOLD);
                tv[i][j].setBackgroundResource(R.color.lightGreyBgColor);
                tv[i][j].setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).inputs);
                TableRow.LayoutParams tv1Params
                        = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);

                tv1Params.setMargins(5, 5, 5, 5);
                tableRow.setLayoutParams(tv1Params);
                tableRow.addView(tv[i][j]);
            }
            for (j=0; j < tableWidth && i == 0; j++) {
                System.out.println("Inside Table Creation    ----> 2");
                tv[i][j] = new TextView(context);
                tv[i][j].setPadding(60,30,60,30);
                tv[i][j].setTypeface(null, Typeface.BOLD);
                tv[i][j].setBackgroundResource(R.color.lightGreyBgColor);
                tv[i][j].setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rowHead.get(j));
                System.out.println("Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(0).columHead.get(j)-->" + Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(0).columHead.get(j));
                TableRow.LayoutParams tv1Params
                        = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);

                tv1Params.setMargins(5, 5, 5, 5);
                tableRow.setLayoutParams(tv1Params);
                tableRow.addView(tv[i][j]);
            }
            System.out.println("i---->"+i+"j---->"+j);
            j = 0;
            int l = 0;
            while (j < tableWidth && i > 0) {
                System.out.println("Inside Table Creation    ----> 3 --->" + j);
                if (j == 0) {
                    tv[i][j] = new TextView(context);
                    tv[i][j].setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columHead.get(m));
                    System.out.println("Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(0).columHead.get(j)-->" + Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(0).columHead.get(m));
                    m++;
                    tv[i][j].setTypeface(null, Typeface.BOLD);
                    tv[i][j].setBackgroundResource(R.color.lightGreyBgColor);
                    tv[i][j].setPadding(80,30,60,30);


                    TableRow.LayoutParams tv1Params
                            = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);

                    tv1Params.setMargins(5, 5, 5, 5);
                    tableRow.setLayoutParams(tv1Params);
                    tableRow.addView(tv[i][j]);
                    j++;

                }

                for (int t = j; t < tableWidth + 1; t++) {
                    System.out.println("i-->" + i + "l-->" + j + "k-->" + 0);
                    tv[i][j] = new TextView(context);
                    tv[i][j].setText(kmapTableKmapValuesFetch.get(normalTableForReverse[i - 1][l]));
                    tv[i][j].setPadding(60, 30, 60, 30);
                    TableRow.LayoutParams tv1Params
                            = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);

                    tv1Params.setMargins(5, 5, 5, 5);
                    tableRow.setLayoutParams(tv1Params);

                    // Checks every selected pair for each cell. A pair listed twice matches twice
                    // and adds the value twice.
                    for (int p = 0; p < selectedGroupItem.size(); p = p + 2) {
                        System.out.println("selectedGroupItem.get()----> " + selectedGroupItem.get(p));
                        // (i - 1, j - 1) is this cell's value-row and value-column index, the same
                        // form the tap listener stored.
                        if ((i - 1) == Integer.parseInt(selectedGroupItem.get(p))) {
                            if ((j - 1) == Integer.parseInt(selectedGroupItem.get(p + 1))) {
                                tv[i][j].setBackgroundColor(Color.parseColor(colour[groupingTableColorIndex]));
                                System.out.println("p --> " + p);
                                int row1 = i-1;
                                int col = j-1;
                                // Stores the kMapTable index at that cell, not the displayed text;
                                // these indexes are what the submission sends. Values are added in
                                // scan order, row by row.
                                selected.add(normalTableForReverse[row1][col]);
                            }
                        }
                    }
                    tableRow.addView(tv[i][j]);
                    j++;
                    l++;
                }
            }
            tableK.addView(tableRow);
        }

        //Button for ungrouping
        selectedList[position].add(selected);
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,      ViewGroup.LayoutParams.WRAP_CONTENT);

        // Apply the layout parameters to button
        buttonLayout.setMargins(0, 40, 0, 40);
        Button button_ungrouping = new Button(context);
        button_ungrouping.setBackgroundResource(R.drawable.variabledesign);
        button_ungrouping.setText("Ungroup");
        button_ungrouping.setTypeface(Typeface.DEFAULT_BOLD);
        button_ungrouping.setPadding(40,30,40,30);
        button_ungrouping.setTextColor(context.getResources().getColor(R.color.white));
        button_ungrouping.setLayoutParams(buttonLayout);
        // Moves to the next table color after this table has used the current one. The grouping
        // button advances groupingColorIndex in the same step, which keeps the two indexes equal.
        groupingTableColorIndex++;
        if(groupingTableColorIndex==5)
            groupingTableColorIndex = 0;

        tableK.setBackgroundResource(R.drawable.kmap_table_border);
        layoutkMapNormal.addView(tableK);
        layoutkMapNormal.addView(button_ungrouping);
        // Ungroup removes this table, its button and the group from selectedList.
        // ArrayList.remove(Object) drops the first list equal in content, either this group or an
        // identical one, so the submitted data is the same either way. Cell colors in the source
        // table are not cleared.
        button_ungrouping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutkMapNormal.removeView(tableK);
                layoutkMapNormal.removeView(button_ungrouping);
                selectedList[position].remove(selected);
            }
        });
        for (ArrayList<Integer> list : selectedList[position]) {
            System.out.println("list--------->" + String.valueOf(list));
        }
    }

        /**
         * Reverse-mode twin of kmapGroupingNormal. Its copy has rowHead.size() value rows and
         * columHead.size() value columns and reads kMapTable untransposed, matching the reverse
         * table the pairs came from. The group and its Ungroup button go into the same container
         * as normal groups.
         */
        public void kmapGroupingReverse(ViewGroup container, int position,View view,LinearLayout layoutkMapreverse, ArrayList<String> selectedReverseGroupItem)
    {
        for (String listitems : selectedReverseGroupItem) {
            System.out.println("Selected list--> " + listitems);
        }
        ArrayList<Integer> selected = new ArrayList<>();
        selected.removeAll(selected);
        TableLayout tableR = new TableLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, // width
                LinearLayout.LayoutParams.WRAP_CONTENT  // height
        );

        // Apply the layout parameters to TableLayout
        layoutParams.setMargins(0, 10, 0,10);
        tableR.setLayoutParams(layoutParams);

        //Set the TableLayout gravity to center
        layoutkMapreverse.setHorizontalGravity(Gravity.CENTER);
        //Show Input-Output and Labels in Reverse Table
        int tableWidth = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rowHead.size();
        int tableHeight = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columHead.size();
        Integer[][] grouping = new Integer[Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rows][Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columns];
        int k=0;
        int i=0,j=0;
        int row=0;
        for(List<Integer> tableRow : Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).kMapTable){
            if(!tableRow.isEmpty()) {
                i=0;
                j=0;
                for(k=0; k<tableRow.size(); k++){
                    grouping[row][i++] =  tableRow.get(k);
                }
                row++;
            }
        }
        List<String> kmapTableKmapValuesFetch = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).kMapValues;

            // Same header text as the reverse table: the part after the backslash reversed, a
            // backslash, then the part before. inputs must contain a backslash.
            String[] inputsReverse = Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).inputs.split("\\\\");

            StringBuilder sb = new StringBuilder("");
            sb.append(inputsReverse[1]);
            sb.reverse();
            sb.append("\\").append(inputsReverse[0]);
        String [] colour = new String[]{"#f9d3ca","#f2e4c6","#e1eac0","#c1f2eb","#eac5f9"};
        // Axes are swapped compared with the normal copy: tableWidth + 1 rows and tableHeight + 1
        // columns.
        TextView[][] tv1 = new TextView[tableWidth + 1][tableHeight + 1];
        int m = 0;

            for (i = 0; i < tableWidth + 1; i++) {

                TableRow tableRow1 = new TableRow(context);
                tableRow1.setGravity(Gravity.CENTER_HORIZONTAL);
                j = 0;
                if (i == 0) {
                    System.out.println("Inside Table Creation    ---->  1");
                    tv1[i][j] = new TextView(context);
                    tv1[i][j].setPadding(60, 30, 60, 30);
                    tv1[i][j].setTypeface(null, Typeface.BOLD);
                    tv1[i][j].setBackgroundResource(R.color.lightGreyBgColor);
                    tv1[i][j].setText(sb);

                    TableRow.LayoutParams tv1Params
                            = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);

                    tv1Params.setMargins(5, 5, 5, 5);
                    tableRow1.setLayoutParams(tv1Params);
                    tableRow1.addView(tv1[i][j]);
                }
                for (j = 0; j < tableHeight && i == 0; j++) {
                    System.out.println("Inside Table Creation    ----> 2");
                    tv1[i][j] = new TextView(context);
                    tv1[i][j].setPadding(60, 30, 60, 30);
                    tv1[i][j].setTypeface(null, Typeface.BOLD);
                    tv1[i][j].setBackgroundResource(R.color.lightGreyBgColor);
                    tv1[i][j].setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columHead.get(j));
                    System.out.println("Store.get Instance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(0).columHead.get(j)-->" + Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columHead.get(j));
                    TableRow.LayoutParams tv1Params
                            = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);

                    tv1Params.setMargins(5, 5, 5, 5);
                    tableRow1.setLayoutParams(tv1Params);
                    tableRow1.addView(tv1[i][j]);
                }
                System.out.println("i---->" + i + "j---->" + j);
                j = 0;
                int l = 0;
                // Runs once per value row, as in the other table builders.
                while (j < tableHeight && i > 0) {
                    System.out.println("Inside Table Creation    ----> 3 --->" + j);
                    if (j == 0) {
                        tv1[i][j] = new TextView(context);
                        tv1[i][j].setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).rowHead.get(m));
                        System.out.println("Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(0).columHead.get(j)-->" + Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.get(position).columHead.get(m));
                        m++;
                        tv1[i][j].setTypeface(null, Typeface.BOLD);
                        tv1[i][j].setBackgroundResource(R.color.lightGreyBgColor);
                        tv1[i][j].setPadding(80, 30, 60, 30);


                        TableRow.LayoutParams tv1Params
                                = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT);

                        tv1Params.setMargins(5, 5, 5, 5);
                        tableRow1.setLayoutParams(tv1Params);
                        tableRow1.addView(tv1[i][j]);
                        j++;

                    }
                    for (int t = j; t < tableHeight + 1; t++) {
                        System.out.println("i-->" + i + "l-->" + j + "k-->" + 0);
                        tv1[i][j] = new TextView(context);
                        // Untransposed read: row i - 1, column l of kMapTable, mapped through
                        // kMapValues.
                        tv1[i][j].setText(kmapTableKmapValuesFetch.get(grouping[i-1][l]));
                        tv1[i][j].setPadding(60, 30, 60, 30);
                        TableRow.LayoutParams tv1Params
                                = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT);

                        tv1Params.setMargins(5, 5, 5, 5);
                        tableRow1.setLayoutParams(tv1Params);

                        // Same pair matching as the normal copy. Here the pairs come from the
                        // reverse table, so (i - 1, j - 1) indexes kMapTable directly.
                        for (int p = 0; p < selectedReverseGroupItem.size(); p = p + 2) {
                            System.out.println("selectedGroupItem.get()----> " + selectedReverseGroupItem.get(p) + " " + selectedReverseGroupItem.get(p + 1));
                            if ((i - 1) == Integer.parseInt(selectedReverseGroupItem.get(p))) {
                                if ((j - 1) == Integer.parseInt(selectedReverseGroupItem.get(p + 1))) {
                                    tv1[i][j].setBackgroundColor(Color.parseColor(colour[groupingTableColorIndex]));
                                    System.out.println("p --> " + p);
                                    int col = j - 1;
                                    int row1 = i - 1;
                                    // Reads the grid untransposed, so the stored value is the same
                                    // kMapTable index the normal path stores for that cell.
                                    selected.add(grouping[row1][col]);

                                }
                            }
                        }
                        tableRow1.addView(tv1[i][j]);
                        j++;
                        l++;

                    }
                }
                tableR.addView(tableRow1);
            }

        // The group counts toward submission from here until its Ungroup button removes it.
        selectedList[position].add(selected);
        // Advances the table color in step with the grouping button's selection color, as in the
        // normal path.
        groupingTableColorIndex++;
        if(groupingTableColorIndex==5)
            groupingTableColorIndex = 0;

        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,      ViewGroup.LayoutParams.WRAP_CONTENT);

        // Apply the layout parameters to button
        buttonLayout.setMargins(0, 40, 0, 40);
        Button button_ungrouping = new Button(context);
        button_ungrouping.setBackgroundResource(R.drawable.variabledesign);
        button_ungrouping.setText("Ungroup");
        button_ungrouping.setTypeface(Typeface.DEFAULT_BOLD);
        button_ungrouping.setPadding(40,30,40,30);
        button_ungrouping.setTextColor(context.getResources().getColor(R.color.white));
        button_ungrouping.setLayoutParams(buttonLayout);
        tableR.setBackgroundResource(R.drawable.kmap_table_border);
        layoutkMapreverse.addView(tableR);
        layoutkMapreverse.addView(button_ungrouping);
        // Same Ungroup behavior as the normal path: only the table, the button and the group entry
        // are removed.
        button_ungrouping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutkMapreverse.removeView(tableR);
                layoutkMapreverse.removeView(button_ungrouping);
                selectedList[position].remove(selected);

            }
        });
        for (ArrayList<Integer> list : selectedList[position]) {
            System.out.println("list--------->" + String.valueOf(list));
        }

    }
}
