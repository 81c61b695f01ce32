/*
 * Presents the doubt-support menu. One panel opens DoubtThreadActivity, one opens an ask-a-doubt
 * dialog, and a forum panel opens MessageBox when the user's config enables it. The dialog's send
 * icon starts AddDoubtThread on the thread pool; it posts the text with the session id and parses
 * the reply into a DoubtKey. On a positive key the task dismisses the dialog held in doubtDialog,
 * opens DoubtMessageActivity with the thread details and finishes this screen. Back, from the
 * system or from the back icon, goes to CourseTab.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.DoubtKey;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

public class DiscussActivity extends Activity {

    private LinearLayout clarifyYourDoubtsLinearLayout,disscussForumLinearLayout, readYourOlderResponseLinearLayout;
    private ImageView backImageView,newDoubtMessage;
    private int primaryColor;
    private AlertDialog doubtDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The relaxed thread policy is set first, before super.onCreate, so it already holds for
        // the rest of this activity's setup.
        turnStrictModeOn();
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_discuss_activty);
        disscussForumLinearLayout=findViewById(R.id.discussion_forum_linear_layout);
        clarifyYourDoubtsLinearLayout=findViewById(R.id.clarify_your_doubt_linear_layout);
        readYourOlderResponseLinearLayout=findViewById(R.id.read_your_old_responses_linear_layout);
        backImageView=findViewById(R.id.back_image_view);
        newDoubtMessage=findViewById(R.id.newDoubtMessage);
        // resolveAttribute with resolveRefs true follows references, so typedValue.data holds the
        // colour itself. It is read after the Utils theme call and later tints the dialog's Close
        // button.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.primaryColor, typedValue, true);
        primaryColor = typedValue.data;

        // The marker shows only for a string extra equal to "true". A missing extra, a boolean
        // extra or any other text hides it.
        if(getIntent()!=null && getIntent().getStringExtra("newMessage")!=null && getIntent().getStringExtra("newMessage").equals("true")
        ){
            newDoubtMessage.setVisibility(View.VISIBLE);
        }else {
            newDoubtMessage.setVisibility(View.GONE);
        }

        if (getActionBar() != null) {
            getActionBar().hide();
        }
        readYourOlderResponseLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DoubtThreadActivity.class);
                startActivity(intent);
            }
        });
        clarifyYourDoubtsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clarifyDoubt();
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("back pressed");
                onBackPressed();
            }
        });

        // Every link of the chain is checked for null, including the Boolean before it is unboxed.
        // If any is null or false, the forum panel keeps its layout visibility and gets no click
        // listener.
        if(Store.getInstance().user != null && Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.getEnableDiscussionForum() != null && Store.getInstance().user.amphiConfigProperties.getEnableDiscussionForum()) {
            disscussForumLinearLayout.setVisibility(View.VISIBLE);
            disscussForumLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DiscussActivity.this, MessageBox.class);
                    startActivity(intent);
                }
            });
        }
    }

    // Permits all operations, including network I/O, on the main thread.
    private void turnStrictModeOn() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Builds a new dialog on every call and keeps it in doubtDialog so AddDoubtThread can dismiss
     * it after a successful send. A later call replaces the reference.
     */
    private void clarifyDoubt() {
        View promptView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.doubt_clarification_layout, null);
        CardView sendCardView=promptView.findViewById(R.id.card_view_sent);
        CardView receivedCardView=promptView.findViewById(R.id.card_view_received);
        TextView messageTextView=promptView.findViewById(R.id.message_text_view);
        LinearLayout footerLinearLayout=promptView.findViewById(R.id.footer_linear_layout);
        EditText editText=promptView.findViewById(R.id.edit_text);
        ImageView sendImageView=promptView.findViewById(R.id.send_image_view);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogStyle);
        builder.setView(promptView);
        builder.setTitle("Ask your doubt");
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        // The dialog is shown before its window attributes are copied and its button is fetched,
        // since getButton returns null until the dialog has been shown.
        AlertDialog alertDialog = builder.create();
        doubtDialog = alertDialog;
        alertDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        // Width is 60% of the screen in landscape and 95% in portrait, with the division done
        // first. A 1080-pixel portrait width gives 1080 / 100 = 10, then 10 * 95 = 950 pixels
        // rather than 1026.
        if (displaymetrics.heightPixels < displaymetrics.widthPixels)
            lp.width = (displaymetrics.widthPixels / 100) * 60;
        else
            lp.width = (displaymetrics.widthPixels / 100) * 95;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);
        Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setTextColor(primaryColor);
        sendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored. On a send, both cards are shown with the typed text
                // before the reply arrives. A failed post hides them again, while the footer is
                // hidden only on success.
                if(editText.getText()!=null && !editText.getText().toString().equals("")){
                    sendCardView.setVisibility(View.VISIBLE);
                    messageTextView.setText(editText.getText().toString());
                    receivedCardView.setVisibility(View.VISIBLE);
                    // THREAD_POOL_EXECUTOR lets the request run alongside other AsyncTasks instead
                    // of queuing on the serial default. Each tap with non-empty text starts a
                    // separate request.
                    new AddDoubtThread(getApplicationContext(),editText.getText().toString(),sendCardView,receivedCardView,footerLinearLayout).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }
    private class AddDoubtThread extends AsyncTask<String, String, String> {
        private HashMap<String, String> params;
        private String response;
        private Context context;
        private String result,message;
        private CardView cardView,cardView1;
        private LinearLayout footerLinearLayout;
        /**
         * cardView and cardView1 are the dialog's sent and received cards, and footerLinearLayout
         * is its input row, matching the argument order of the call in clarifyDoubt.
         */
        public AddDoubtThread(Context context,String message,CardView cardView,CardView cardView1,LinearLayout footerLinearLayout) {
            this.context = context;
            this.message=message;
            params = new HashMap<>();
            this.cardView=cardView;
            this.cardView1=cardView1;
            this.footerLinearLayout=footerLinearLayout;
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                params.put("message", message);
                params.put("contentFormat", "json");
                // On IOException, response stays null and onPostExecute then reports the failure.
                response = HTTPUtil.post("/doubtThread/addDoubtThread", params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is also kept in the response field, which onPostExecute reads instead of
            // its argument; both hold the same value.
            return response;
        }

        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            try {
                // A null response hides both cards and shows a toast. The footer stays visible, so
                // the user can send again.
                if (response != null) {
                    Gson gson = new Gson();
                    DoubtKey doubtKey = gson.fromJson(response,DoubtKey.class);
                    // Only a key that parses to a positive integer moves on; zero or a negative
                    // key leaves the dialog open with both cards showing. A null or non-numeric
                    // key makes parseInt throw, and the catch below only prints it.
                    if (Integer.parseInt(doubtKey.getKey()) > 0) {
                        cardView1.setVisibility(View.VISIBLE);
                        cardView.setVisibility(View.VISIBLE);
                        footerLinearLayout.setVisibility(View.GONE);
                        Intent intent = new Intent(context, DoubtMessageActivity.class);
                        if (doubtKey.getKey() != null) {
                            intent.putExtra("doubtThreadId", doubtKey.getKey());
                            // "max" is passed as the string "20", not as an int extra.
                            intent.putExtra("max", String.valueOf(20));
                            intent.putExtra("doubtName", doubtKey.getDisplayUserName());
                            intent.putExtra("helpStatus", doubtKey.getHelpStatus());
                            intent.putExtra("profilePicture",doubtKey.getDisplayProfilePicture());
                        }
                        // The dialog is dismissed before this activity finishes, and finish keeps
                        // this screen off the back stack behind the message screen.
                        if (doubtDialog != null) {
                            doubtDialog.dismiss();
                        }
                        startActivity(intent);
                        finish();
                    }
                } else {
                    cardView.setVisibility(View.GONE);
                    cardView1.setVisibility(View.GONE);
                    Toast.makeText(context, "Could not send your doubt. Please try again.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * super.onBackPressed finishes this activity, and CourseTab is then started explicitly, so
     * back lands there, including when reached from the back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, CourseTab.class);
        startActivity(intent);
        finish();
    }
}
