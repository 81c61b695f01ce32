/*
 * Feeds a sectioned list of quiz categories and subcategories to a ListView, and runs the chain of
 * server calls that starts when a subcategory is tapped. Rows come from one name list that holds
 * both headers and items. Separate colour, attempt-count and id lists hold items only, and a map
 * keyed by position minus one holds subcategory ids. A tap runs SpecificChooseCategory, whose
 * postExecute starts CheckSecretCode. That either calls invokeComponent directly or prompts for a
 * secret code and runs VerifySecretCode, which calls invokeComponent on success. The tasks share
 * state through the Store singleton: each writes secretCodeResponse, and invokeComponent reads it
 * to choose the screen to open.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

class IQuizAdapter extends BaseAdapter {
    /**
     * Counts separator views inflated so far; a reused convertView does not add to it.
     */
    public int headerCount = 0;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    /**
     * Number of item views inflated so far.
     */
    int count = 0;
    private ArrayList<String> iQuizSubCategoriesName = new ArrayList<String>();
    private ArrayList<String> iQuizSubCategoriesAttemptCount = new ArrayList<String>();
    private ArrayList<String> iQuizSubCategoriesColour = new ArrayList<String>();
    private ArrayList<String> iQuizSubCategoriesId = new ArrayList<String>();
    /**
     * Filled by the caller, not by the addItem methods; getView reads it with position - 1 to get
     * the category id passed to SpecificChooseCategory.
     */
    public HashMap<Integer , String> AttemptCount = new HashMap<Integer,String>();

    /**
     * Adapter positions that are headers; being a sorted set lets headSet(position) count the
     * headers that come before any row.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
    private LayoutInflater mInflater;

    private Context context;

    public IQuizAdapter(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Appends to the name list only; for each subcategory the caller must also call addItem1,
     * addItem2 and addItem3 once, in the same order, so index i in those three lists names the
     * same subcategory.
     */
    public void addItem(final String name1) {
        iQuizSubCategoriesName.add(name1);
        notifyDataSetChanged();
    }
    public void addItem1(final String attemptCount) {
        iQuizSubCategoriesAttemptCount.add(attemptCount);
        notifyDataSetChanged();
    }
    public void addItem2(final String colour) {
        iQuizSubCategoriesColour.add(colour);
        notifyDataSetChanged();
    }
    public void addItem3(final String id) {
        iQuizSubCategoriesId.add(id);
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(final String name1) {
        iQuizSubCategoriesName.add(name1);
        // Right after the add, size - 1 is the header's own index in the name list, which is also
        // its adapter position.
        sectionHeader.add(iQuizSubCategoriesName.size()-1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // With two view types ListView only passes back a convertView built for the same type, so
        // the ViewHolder cast always finds the fields that the row type set.
        return 2;
    }

    @Override
    public int getCount() {
        return iQuizSubCategoriesName.size();
    }

    @Override
    public String getItem(int position) {
        return iQuizSubCategoriesName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        int rowType = getItemViewType(position);

        // Colour, attempt count and the click listener are set below for new and reused item
        // views alike.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (rowType) {
                case TYPE_ITEM:
                    // Item rows fill both holder fields; separator rows fill only name, so
                    // attemptCount stays null for headers.
                    convertView = mInflater.inflate(R.layout.iquizsubcategory, null);
                    holder.name = (TextView) convertView.findViewById(R.id.text);
                    holder.attemptCount = (TextView)convertView.findViewById(R.id.attempts);
                    count++;
                    break;
                case TYPE_SEPARATOR:
                    headerCount++;
                    convertView = mInflater.inflate(R.layout.iquizroot, null);
                    holder.name = (TextView) convertView.findViewById(R.id.textSeparator);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (rowType == TYPE_ITEM) {
            // These lists have no header entries, so the index skips the headers before position.
            // Color.parseColor throws IllegalArgumentException on an unrecognised colour string.
            final int itemIndex = position - sectionHeader.headSet(position).size();
            // With headers at positions 0 and 3, position 4 gives headSet {0, 3} of size 2, so
            // itemIndex is 2, the third subcategory.
            final String colourText = iQuizSubCategoriesColour.get(itemIndex);
            holder.attemptCount.setBackgroundColor(Color.parseColor(colourText));
            holder.attemptCount.setText(iQuizSubCategoriesAttemptCount.get(itemIndex));

            // The listener is set again on every bind because a recycled view may now show a
            // different position.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AttemptCount keys run one behind the adapter positions
                    SpecificChooseCategory specificChooseCategory = new SpecificChooseCategory(context,AttemptCount.get(position-1));
                    specificChooseCategory.execute();
                }
            });
        }
        // Runs for both row types; a header row only gets its text.
        holder.name.setText(iQuizSubCategoriesName.get(position));
        return convertView;
    }
    public static class ViewHolder {
        public TextView name,attemptCount;
    }

    /**
     * Picks a screen from Store's secretCodeResponse: componentType "amphiResource" splits on
     * resource type and link type, while "quiz" and "scodhvestComponent" open AttemptPage with the
     * position. Any exception, including a null response or null field, falls through to the
     * TechDef screen.
     */
    public void invokeComponent(Context context,int position){
        try {
            AttemptCodeResponse secretCodeResponse = Store.getInstance().secretCodeResponse;
            if(secretCodeResponse.getComponentType().equals("amphiResource")){
                // "UR" resources are downloaded first by WriteSwf, whose postExecute opens the
                // viewer.
                if(secretCodeResponse.getAmphiResource().getType().equals("UR")){
                    WriteSwf writeSwf = new WriteSwf(context,position);
                    writeSwf.execute();
                }
                else if((Store.getInstance().secretCodeResponse.getAmphiResource().getType().equals("LR")) && (Store.getInstance().secretCodeResponse.getAmphiResource().getLinkType().equals("VL"))){
                    System.out.println("Inside RTMP Stream");
                    try {
                        Intent i = new Intent(context, VideoResourcePlayer.class); 
                        i.putExtra("link",Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink());
                        i.putExtra("title",Store.getInstance().secretCodeResponse.getAmphiResource().getName());
                        context.startActivity(i);
                    }
                    catch (ActivityNotFoundException e) { 
                        Toast.makeText(context, "No Suitable player found", Toast.LENGTH_LONG).show(); 
                    }
                }
                else if(Store.getInstance().secretCodeResponse.getAmphiResource().getType().equals("LR")){
                    Intent i = new Intent(context, VideoResource.class); 
                    i.putExtra("link",Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink());
                    i.putExtra("title",Store.getInstance().secretCodeResponse.getAmphiResource().getName());
                    context.startActivity(i);
                }
                else{
                    try { 
                        // Opens whatever file is already at this path (the one WriteSwf writes)
                        // without downloading it.
                        File path = new File(Environment.getExternalStorageDirectory()+"/myresource.pdf");
                        System.out.println("File Path "+path.getAbsolutePath());
                        Uri uri = Uri.fromFile(path); 


                        Intent intent = new Intent(context, WebResourceActivity.class); 
                        intent.setDataAndType(uri, "application/pdf"); 
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent); 
                    } 
                    catch (ActivityNotFoundException e) { 
                        Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show(); 
                    }
                }
            }
            else if(secretCodeResponse.getComponentType().equals("quiz")){
                System.out.println("Inside the Quiz Session");
                // The question list and adaptive mode are copied into Store before AttemptPage
                // starts, and only when no key is required.
                if(secretCodeResponse.getKeyRequired() == null){
                    Store.getInstance().questionList = secretCodeResponse.getQuiz().questionList;
                    Store.getInstance().adaptiveMode = secretCodeResponse.getQuiz().getAdaptiveMode();
                    Intent intent = new Intent(context, AttemptPage.class); 
                    intent.putExtra("position",position);
                    context.startActivity(intent);
                }                            
            }
            else if(secretCodeResponse.getComponentType().equals("scodhvestComponent")){
                System.out.println("Inside the scodhvestComponent");                
                Intent intent = new Intent(context, AttemptPage.class); 
                intent.putExtra("position",position);
                context.startActivity(intent);
            }
        }catch (Exception  e){
            // The application context is used here, so this launch does not depend on the
            // adapter's context.
            Intent intent = new Intent(context.getApplicationContext(), TechDef.class); 
            context.startActivity(intent);
            System.out.println("Technical Difficulties");
        }
    }
    /**
     * Sends the secret code typed into the CheckSecretCode prompt. On a "success" result it calls
     * invokeComponent, otherwise it shows the server's message in a dialog.
     */
    public class VerifySecretCode extends Async {
        String response = null;
        Context context;
        String keyType;
        int position;
        public VerifySecretCode(Context context, int position ,String keyType) {
            super(context);
            this.context = context;
            this.position = position;
            this.keyType = keyType; 
        }
        @Override
        public void preExecute() {

        }
        @Override
        public String background() {
            // Always reads the testing session list, whatever Store.calledFrom holds.
            Session session = Store.getInstance().testingsessionList.get(position);
            HashMap<String, String> param = new HashMap<String, String>();
            // The extra "a" parameter is sent only when keyType equals "inital".
            if(keyType.equals("inital")){
                param.put("a", "1");
            }
            param.put("id", session.getId());
            param.put("secretCode", Store.getInstance().secretCode);
            param.put("contentFormat", "json");
            try {
                // On IOException the response field stays null and background still returns
                // normally.
                response = HTTPUtil.post("/amphiSession/checkSecretCode/", param,Store.getInstance().sessionId);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String postExecute() {

            try {
                Gson gson = new Gson();
                // This local shadows the response field. If the request failed, fromJson on a null
                // string returns null, getResult then throws, and the catch below opens TechDef.
                AttemptCodeResponse response = gson.fromJson(this.response, AttemptCodeResponse.class);
                Store.getInstance().secretCodeResponse = response;
                if (response.getResult().equals("success")) {
                    invokeComponent(context, position);
                    System.out.println(" secret code Success");
                } else {
                    final AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
                            context);
                    alertDialog1.setTitle("Error");
                    alertDialog1.setMessage(
                            response.getMessage()
                    );
                    alertDialog1.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                  alertDialog1.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog1.show();
                }
            }catch (Exception  e){
                Intent intent = new Intent(context.getApplicationContext(), TechDef.class); 
                // The try-block local is out of scope here, so the raw response string from the
                // field is attached.
                intent.putExtra("response",response);
                context.startActivity(intent);
                System.out.println("Technical Difficulties");
            }
            return null;
        }
    }

    /**
     * Posts the chosen session and category to processSession. Then it either calls
     * invokeComponent at once, or asks for a secret code when the server says a key is required.
     */
    public class CheckSecretCode extends Async { 
        String response = null;
        Context context;
        String catId;
        int position;
        public CheckSecretCode(Context context, int position,String catId) {
            super(context);
            this.context = context;
            this.position = position;
            this.catId = catId;
        }
        @Override
        public void preExecute() {

        }
        @Override
        public String background() {

            HashMap<String, String> param = new HashMap<String, String>();
            param.put("contentFormat", "json");
            // "Learning" reads learningsessionList at position, "titBitNotification" always takes
            // sessionList entry 0 and ignores position, and anything else reads testingsessionList
            // at position.
            Session session = Store.getInstance().calledFrom.equals("Learning") ? Store.getInstance().learningsessionList.get(position): Store.getInstance().calledFrom.equals("titBitNotification") ? Store.getInstance().sessionList.get(0) : Store.getInstance().testingsessionList.get(position);
            System.out.println("");
            try {

                // The category id goes into the query string, while contentFormat goes in the form
                // parameters.
                response = HTTPUtil.post("/amphiSession/processSession/" + session.getId() + "?categoryId="+catId,
                        param,Store.getInstance().sessionId);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String postExecute() {
            try{
                Gson gson = new Gson();
                final AttemptCodeResponse secretCodeResponse = gson.fromJson(response, AttemptCodeResponse.class);
                Store.getInstance().secretCodeResponse = secretCodeResponse;
                // A null keyRequired means no code prompt. For a controlled session nothing is
                // opened, and only a log line is printed.
                if (secretCodeResponse.getKeyRequired() == null) {
                    if(secretCodeResponse.controlledSession){
                        System.out.println("checkSessionPageEnabled is invoked");
                    }
                    else{
                        invokeComponent(context, position);
                    }
                } else {
                    LayoutInflater li = LayoutInflater.from(context);
                    View promptsView = li.inflate(R.layout.prompts, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.AlertDialogStyle);
                    // The key type decides the title here and is also handed on to
                    // VerifySecretCode, where "inital" adds the extra parameter.
                    if(secretCodeResponse.getKeyType().equals("inital")){
                        alertDialogBuilder.setTitle("Type Initial Secret Code");
                    }
                    else{
                        alertDialogBuilder.setTitle("Type Intermediate Secret Code");
                    }
                    
                    alertDialogBuilder.setView(promptsView);

                    final EditText input = (EditText) promptsView.findViewById(R.id.userInput);



                    // Not cancelable, so only the two buttons close the prompt.
                    alertDialogBuilder.setCancelable(false)
                    .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {

                                String value = input.getText().toString();

                                // The typed text goes through Store, because VerifySecretCode
                                // reads Store.secretCode and not a constructor argument.
                                Store.getInstance().secretCode = value;
                                VerifySecretCode verifySecretCode = new VerifySecretCode(CheckSecretCode.this.context,CheckSecretCode.this.position,secretCodeResponse.getKeyType());
                                verifySecretCode.execute();
                            }

                        })

        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

                    final AlertDialog alertD = alertDialogBuilder.create();
                    alertD.show();   
                    // The window size and the button colours are changed after show(), because the
                    // dialog's buttons are only available once it has been shown.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(alertD.getWindow().getAttributes());
                    DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
                    // wider share of the screen in portrait than in landscape
                    if(displaymetrics.heightPixels < displaymetrics.widthPixels)
                    {
                        // The division happens first, so 1920 px wide in landscape gives 19 * 60 =
                        // 1140. In portrait, 1080 px gives 10 * 95 = 950.
                        lp.width = ((displaymetrics.widthPixels/100)*60);
                    }
                    else
                    {               
                        lp.width = ((displaymetrics.widthPixels/100)*95);
                    }
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    alertD.getWindow().setAttributes(lp);
                    alertD.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.purpleTextColor));

                    alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.purpleTextColor));
                }

            }catch (Exception  e){
                Intent intent = new Intent(context.getApplicationContext(), TechDef.class); 
                intent.putExtra("response",response);
                context.startActivity(intent);
                System.out.println("Technical Difficulties");
            }

            return null;
        }
    }
    /**
     * Downloads the resource link into myresource.pdf on external storage; postExecute then opens
     * the viewer on it, or reports a failed download.
     */
    public class WriteSwf extends Async { 
        String response = null;
        boolean failed = false;
        Context context;
        int position;
        public WriteSwf(Context context, int position) {
            super(context);
            this.context = context;
            this.position = position;
        }
        @Override
        public void preExecute() {
          System.out.println("swf-->");
        }
        @Override
        public String background() {
          BufferedOutputStream os = null;
          HashMap<String, String> param = new HashMap<String, String>();
          String url1 ="";
          try {
           // The output file is opened, and any earlier copy truncated, before the link is read,
           // so a failed download leaves a partial or empty file.
           os = new BufferedOutputStream(new FileOutputStream(Environment.getExternalStorageDirectory()+"/myresource.pdf"));
           String url = Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink();
           int x = url.length();
           // drop the first five characters of the resource link
           url1 = url.substring(5 , x);
                System.out.println("URL-->>"+url1);
                // param is empty; only the session id and the trimmed link go with the request.
                HTTPUtil.getWriteToStream(url1, param,Store.getInstance().sessionId,os);
                os.flush();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Each caught failure sets this flag so postExecute shows a toast instead of
                // opening the file.
                failed = true;
            } catch (URISyntaxException e ){
                e.printStackTrace();
                failed = true;
            } finally {
                // Also runs after the close inside the try, so the stream is closed even when the
                // download threw.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        public String postExecute() {
            // Only the two caught exception types set failed. Any other exception from background
            // leaves it false.
            if (failed) {
                Toast.makeText(context, "Unable to download the resource", Toast.LENGTH_LONG).show();
                return null;
            }
            try {
                File path = new File(Environment.getExternalStorageDirectory()+"/myresource.pdf");
                System.out.println("File Path "+path.getAbsolutePath());
                Uri uri = Uri.fromFile(path); 


                Intent intent = new Intent(context, WebResourceActivity.class); 
                intent.setDataAndType(uri, "application/pdf"); 
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent); 
            } 
            catch (ActivityNotFoundException e) { 
                Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show(); 
            }
            return null;
        }
    }
    /**
     * Posts the chosen category for the first quiz in Store, then hands the same category id on to
     * CheckSecretCode.
     */
    public class SpecificChooseCategory extends Async { 
        String response;
        Context context;
        String catId;
        public SpecificChooseCategory(Context context,String catId) {
            super(context);
            this.context = context;
            this.catId = catId;
        }
        @Override
        public void preExecute() {

        }
        @Override
        public String background() {

            HashMap<String, String> param = new HashMap<String, String>();
            param.put("contentFormat", "json");
            System.out.println("category id="+catId);
            System.out.println("quiz id="+Store.getInstance().iQuiz.get(0).getId());
            try {

                // Only iQuiz entry 0 supplies the quiz id, whichever quiz the tapped category came
                // from.
                response = HTTPUtil.post("/quiz/specificCategoryTest/" +Store.getInstance().iQuiz.get(0).getId() + "?categoryId="+catId,
                        param,Store.getInstance().sessionId);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        public String postExecute() {
            try{
                // The reply is not parsed here. The next step uses Store.selectedPositionId as its
                // session position, not the tapped row.
                CheckSecretCode checkSecretCode = new CheckSecretCode(context,Store.getInstance().selectedPositionId,catId);
                checkSecretCode.execute();
            }catch (Exception  e){
                Intent intent = new Intent(context.getApplicationContext(), TechDef.class); 
                intent.putExtra("response",response);
                context.startActivity(intent);
                System.out.println("Technical Difficulties");
            }
            return null;
        }
    }
}
