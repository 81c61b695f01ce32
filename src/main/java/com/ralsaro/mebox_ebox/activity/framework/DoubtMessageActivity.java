/*
 * Shows one doubt thread as a chat screen. onCreate reads the thread id, page size, name, picture
 * and help status from the launching intent, wires the views, and starts background requests for
 * the messages and for the problem HTML. The message list lives in
 * UIStore.getInstance().doubtMessageArrayList, which the adapter, the scroll listener, the refresh
 * receiver and the AsyncTasks all read or change; Store.getInstance().readCount marks how many of
 * those messages count as read. The initial ObtainMessageAsJsonAsync load has to finish before
 * paging or sending can update the list on screen, because only that load attaches the layout
 * manager and adapter. A status change through MarkDoubtThreadStatus leads to a rating dialog,
 * whose value UpdateRating posts back.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.DoubtMessage;
import com.ralsaro.mebox_ebox.dataobject.ResponseHeader;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.UIStore;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.ralsaro.mebox_ebox.util.NotificationAcknowledgement;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoubtMessageActivity extends AppCompatActivity {

    /**
     * Set only when the screen is opened from a notification whose intent carries both
     * notificationId and notificationDeliveredTime; otherwise it stays null when passed to
     * NotificationAcknowledgement.
     */
    String deliveredTime;
    /**
     * Guards against starting a second older-page request while one is pending; set to true right
     * after loadMore and cleared by ObtainMessageAsJsonAsync.
     */
    private Boolean isLoading = false;
    /**
     * Offset used for the initial request (0) and updated by loadMore to the list size including
     * the loading row.
     */
    private Integer offset = 0;
    private RecyclerView recyclerView;
    private ImageView backImageView;
    private ImageView profilePictureImageView;
    private ImageView sendImageView;
    private CardView reopenCardView;
    private CardView problemCardView;
    private TextView doubtNameTextView;
    private EditText messageEditText;
    private ArrayList<DoubtMessage> doubtMessageArrayList;
    private String doubtThreadId;
    /**
     * Page size sent as the "max" request parameter; it comes from the intent or defaults to "20".
     */
    private String max;
    private String name;
    /**
     * Drives the initial state: "Resolved" shows the review Snackbar and "Closed" hides the footer
     * so no message can be typed.
     */
    private String helpStatus;
    /**
     * Color int resolved from the theme attribute doubtThreadColor and used to tint the dialog
     * buttons.
     */
    private int doubtThreadColor;
    private RecyclerViewAdapter recyclerViewAdapter;
    private RefreshReceiver mReceiver;
    /**
     * HTML body returned by obtainMessagesForDoubt; it stays null until that request returns a
     * non-empty body, and the problem card passes it to showDoubtProblem.
     */
    private String problemHtmlResponseString;
    private CardView progressBarCardView;
    LinearLayout footerLinearLayout;
    /**
     * First child of the content root, used as the anchor view for the Snackbar in reoOpenQuery.
     */
    ViewGroup viewGroup;
    private String profilePicture;
    /**
     * Scheme prefix of the WebView base URL in showDoubtProblem, chosen in onCreate from the
     * configured domain.
     */
    private String protocol;
    private WebView webView;

    /**
     * Public so that RefreshReceiver and the scroll listener can show or hide the unread indicator
     * together with the two fields below.
     */
    public FloatingActionButton updateButton;
    public CardView unreadMessageCardView;
    public TextView messageUnreadCountTextView;


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so chat refresh broadcasts reach this screen
        // only while it is in the foreground.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is created in onCreate, which always runs before the first onResume, so
        // mReceiver is set by the time it is registered here.
        registerReceiver(mReceiver, new IntentFilter("chat_refresh"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before any other setup, so the relaxed thread policy is in place for everything
        // that follows.
        turnStrictModeOn();
        // A domain containing "192.168" uses the local protocol string resource; any other domain
        // uses the protocol from amphiProperties.
        if (Store.getInstance().amphiProperties.getDomain().contains("192.168")) {
            protocol = getString(R.string.protocol_local);
        } else {
            protocol = Store.getInstance().amphiProperties.getProtocol();
        }
        super.onCreate(savedInstanceState);
        // Called before setContentView, so any theme it applies is in effect when the layout is
        // inflated.
        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_doubt_message);
        viewGroup = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        backImageView = (ImageView) findViewById(R.id.back_button_image_view);
        profilePictureImageView = (ImageView) findViewById(R.id.profile_picture_image_view);
        doubtNameTextView = (TextView) findViewById(R.id.doubt_name_text_view);
        messageEditText = (EditText) findViewById(R.id.edit_text);
        sendImageView = (ImageView) findViewById(R.id.send_image_view);
        progressBarCardView = (CardView) findViewById(R.id.card_view_progress_bar);
        reopenCardView = (CardView) findViewById(R.id.reopen_card_view);
        problemCardView = (CardView) findViewById(R.id.problem_card_view);
        footerLinearLayout = (LinearLayout) findViewById(R.id.footer_linear_layout);
        updateButton = findViewById(R.id.refresh_chat_button);
        unreadMessageCardView = findViewById(R.id.unread_message_card_view);
        messageUnreadCountTextView = findViewById(R.id.message_unread_count_text_view);
        // The notification is acknowledged only when calledFrom equals "notfication", ignoring
        // case; the acknowledgement uses SERIAL_EXECUTOR, so these tasks run one at a time.
        if (getIntent() != null && getIntent().getStringExtra("calledFrom") != null && getIntent().getStringExtra("calledFrom").equalsIgnoreCase("notfication")) {
            if (getIntent().getStringExtra("notificationId") != null && getIntent().getStringExtra("notificationDeliveredTime") != null) {
                deliveredTime = getIntent().getStringExtra("notificationDeliveredTime");
            }
            new NotificationAcknowledgement("true", "true", getIntent().getStringExtra("notificationId"), deliveredTime).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
        // The receiver is created here but registered only in onResume.
        mReceiver = new RefreshReceiver();
        doubtMessageArrayList = new ArrayList<>();
        // Replaces the shared list with an empty one, so messages left over from a previously
        // opened thread are not shown.
        UIStore.getInstance().doubtMessageArrayList = new ArrayList<>();
        recyclerViewAdapter = new RecyclerViewAdapter();
        // Publishing the activity and its RecyclerView in UIStore lets the tasks and the scroll
        // listener reach them through the singleton.
        UIStore.getInstance().doubtMessageCurrentActivity = this;
        UIStore.getInstance().doubtMessageRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // With resolveRefs set to true, typedValue.data holds the final color int rather than a
        // reference to it.
        theme.resolveAttribute(R.attr.doubtThreadColor, typedValue, true);
        doubtThreadColor = typedValue.data;
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        if (getIntent() != null) {
            doubtThreadId = getIntent().getStringExtra("doubtThreadId");
            // Stored globally so that RefreshReceiver can relaunch the same thread after a
            // "NotificationResolved" broadcast.
            Store.getInstance().currentDoubtThreadID = doubtThreadId;
            if (getIntent().getStringExtra("max") != null) {
                max = getIntent().getStringExtra("max");
            } else {
                max = "20";
            }
            name = getIntent().getStringExtra("doubtName");
            // A picture passed as bytes takes precedence over a picture URL; the URL is loaded
            // with Picasso, skipping its memory cache so a changed picture at the same URL is
            // shown.
            if (getIntent().getByteArrayExtra("profilePicture") != null) {
                byte[] profilePictureByteArray = getIntent().getByteArrayExtra("profilePicture");
                Bitmap bitmap = BitmapFactory.decodeByteArray(profilePictureByteArray, 0, profilePictureByteArray.length);
                profilePictureImageView.setImageBitmap(bitmap);
            } else if (getIntent().getStringExtra("doubtDisplayProfilePicture") != null && !getIntent().getStringExtra("doubtDisplayProfilePicture").equals("")) {
                profilePicture = getIntent().getStringExtra("doubtDisplayProfilePicture");
                Picasso.with(this.getApplicationContext())
                        .load(profilePicture)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .fit()
                        .centerInside()
                        .into(profilePictureImageView);
            }
            helpStatus = getIntent().getStringExtra("helpStatus");
        }
        // Both checks compare with exact case, so a null or any other status leaves the footer
        // visible and shows no Snackbar.
        if (helpStatus != null && helpStatus.equals("Resolved")) {
            reoOpenQuery();
        }
        if (helpStatus != null && helpStatus.equals("Closed")) {
            footerLinearLayout.setVisibility(View.GONE);
        }
        doubtNameTextView.setText(name);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back always goes explicitly to DoubtThreadActivity and finishes this screen,
                // instead of relying on the back stack.
                Intent intent = new Intent(view.getContext(), DoubtThreadActivity.class);
                startActivity(intent);
                finish();
            }
        });
        sendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is ignored. The box is cleared at once, but the message joins the
                // list only after AddDoubtMessage gets a "success" status from the server.
                if (messageEditText.getText() != null && messageEditText.getText().toString().length() > 0) {
                    new DoubtMessageActivity.AddDoubtMessage(getApplicationContext(), messageEditText.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    messageEditText.setText("");
                }
            }
        });
        // Initial load with first set to false and offset 0; this call attaches the adapter, so
        // paging can only start after it completes.
        new ObtainMessageAsJsonAsync(getApplicationContext(), doubtThreadId, max, offset, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        initScrollListener();
        reopenCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MarkDoubtThreadStatus hides the reopen card in its own constructor, before the
                // request is sent.
                new MarkDoubtThreadStatus("Re-opened", progressBarCardView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // Fetches the problem HTML at the same time as the messages; the problem card shows it
        // only after this request returns a non-empty body.
        new ObtainMessagesForDoubtAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        problemCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDoubtProblem(problemHtmlResponseString);
            }
        });


        /**
         * Tapping the update button scrolls to the last read position (Store.getInstance().readCount),
         * marks all current messages as read and hides the unread indicator.
         * */
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIStore.getInstance().doubtMessageRecyclerView.smoothScrollToPosition(Store.getInstance().readCount);
                Store.getInstance().readCount = UIStore.getInstance().doubtMessageArrayList.size();
                updateButton.setVisibility(View.GONE);
                unreadMessageCardView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Installs a thread policy that permits all operations, so StrictMode reports nothing for work
     * done on the main thread.
     */
    private void turnStrictModeOn() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Shows an indefinite Snackbar whose REVIEW action opens a yes/no dialog: yes marks the thread
     * "Closed" and no marks it "Re-opened". Either request, on success, goes on to the rating
     * dialog.
     */
    private void reoOpenQuery() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        alert.setMessage("Do you want to Close the doubt ?");
        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new MarkDoubtThreadStatus("Closed", progressBarCardView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        alert.setNegativeButton("no", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new MarkDoubtThreadStatus("Re-opened", progressBarCardView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // The dialog is built once here and shown again each time the Snackbar action is tapped.
        AlertDialog alertDialog = alert.create();
        Snackbar snackbar = Snackbar.make(viewGroup, "Mentor marked this doubt as Resolved.", Snackbar.LENGTH_INDEFINITE)
                .setAction("REVIEW", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.show();
                        // The window is resized after show(), once the dialog window exists. The
                        // width is 90% of the screen width in integer math; for example, 1080 px
                        // gives 1080 / 100 * 90 = 10 * 90 = 900 px.
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
                        DisplayMetrics displayMetrics = new DisplayMetrics();

                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int displayHeight = displayMetrics.heightPixels;
                        int displayWidth = displayMetrics.widthPixels;
                        if (displayHeight < displayWidth) {
                            layoutParams.width = displayMetrics.widthPixels / 100 * 90;
                        } else {
                            layoutParams.width = displayMetrics.widthPixels / 100 * 90;
                        }
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        alertDialog.getWindow().setAttributes(layoutParams);
                        // Tinting happens after show() because AlertDialog creates its buttons
                        // when it is shown.
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(doubtThreadColor);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(doubtThreadColor);
                    }
                });
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(DoubtMessageActivity.this, R.color.primaryColor));
        snackbar.setActionTextColor(ContextCompat.getColor(DoubtMessageActivity.this, R.color.white));
        // The Snackbar's message view is looked up by id so its text can be set to white against
        // the primary-colored background.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(DoubtMessageActivity.this, android.R.color.white));
        snackbar.show();
    }

    /**
     * Opens a dialog whose WebView renders the problem HTML with JavaScript enabled. The base URL
     * is built from protocol, server name, port and context path, so relative links and resources
     * in the HTML resolve against the server.
     */
    private void showDoubtProblem(String problemHtmlResponseString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(this.getApplicationContext());
        View dialogView = layoutInflater.inflate(R.layout.doubt_problem_view, null);
        builder.setView(dialogView);
        builder.setTitle("Problem");
        webView = dialogView.findViewById(R.id.webView);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        System.out.println(problemHtmlResponseString);
        webView.loadDataWithBaseURL(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, problemHtmlResponseString, "text/html", "UTF-8", "");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        if (displayHeight < displayWidth) {
            layoutParams.width = displayMetrics.widthPixels / 100 * 90;
        } else {
            layoutParams.width = displayMetrics.widthPixels / 100 * 90;
        }
        // A fixed height of 1000 pixels, rather than WRAP_CONTENT, gives the WebView a set area
        // inside the dialog.
        layoutParams.height = 1000;
        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(doubtThreadColor);
    }

    /**
     * -------------------- Recyclerview Scroll Listener ---------------------
     * When the first item is fully visible and enough messages are loaded, older messages are loaded.
     * When the bottom of the list is reached, all messages are marked as read and the unread indicator is hidden.
     * -----------------------------------------------------------------------
     */
    private void initScrollListener() {
        UIStore.getInstance().doubtMessageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // We use the Linearlayout manager type cast for our recycler view
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Older messages are only requested once more than 15 messages are loaded and the
                // first item is fully visible. isLoading blocks repeated requests and is cleared
                // when a paginated page returns at least one message or fails.
                if (!isLoading && UIStore.getInstance().doubtMessageArrayList.size() > 15) {
                    // Only when layout manager is not null
                    if (null != layoutManager && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        // Both the call and the flag run on the main thread, so another scroll
                        // event cannot run between them.
                        loadMore();
                        isLoading = true;
                    }
                }
                System.out.println("Called else in recycler scroll");
                // The read check runs on every scroll event, whether or not a page load was
                // started above.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                System.out.println("**---visibleItemCount--->" + visibleItemCount);
                System.out.println("**---totalItemCount--->" + totalItemCount);
                System.out.println("**---firstVisibleItemPosition--->" + firstVisibleItemPosition);

                // The bottom is reached when the first visible index plus the visible count covers
                // every item. For example, 20 items with first visible 14 and 6 visible gives 14 +
                // 6 >= 20. Lists with fewer than 4 items are never marked read this way.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 4) {
                    Store.getInstance().readCount = UIStore.getInstance().doubtMessageArrayList.size();
                    updateButton.setVisibility(View.GONE);
                    unreadMessageCardView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * -------------- Loadmore Function is Defined Here -------------------
     * Inserts a null item at the top of the list, which the adapter shows as a loading row.
     * After a short delay the loading row is removed and the previous page of messages is requested.
     * --------------------------------------------------------------------
     */
    private void loadMore() {
        // Works on the UIStore list, which is the one the adapter reads.
        final ArrayList<DoubtMessage> doubtMessageArrayList = UIStore.getInstance().doubtMessageArrayList;
        // A null item at index 0 makes getItemViewType return VIEW_TYPE_LOADING, so a progress row
        // appears at the top.
        doubtMessageArrayList.add(0, null);
        offset = doubtMessageArrayList.size();
        recyclerViewAdapter.notifyItemInserted(0);

        // The Handler is created on the main thread, so the delayed runnable also changes the list
        // and adapter there, 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The loading row is removed before the request, so the offset sent equals the
                // number of real messages; for example, 20 loaded messages send offset 20.
                doubtMessageArrayList.remove(0);
                recyclerViewAdapter.notifyItemRemoved(0);
                new ObtainMessageAsJsonAsync(getApplicationContext(), doubtThreadId, max, doubtMessageArrayList.size(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }, 2000);
    }

    /**
     * Besides the default back handling, this always opens DoubtThreadActivity. UpdateRating also
     * calls this method after a successful rating, which returns the user to the thread list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, DoubtThreadActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shown after a status change succeeds; the Rate button posts the last value reported by the
     * RatingBar through UpdateRating.
     */
    private void getUserExperienceRating() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getApplicationContext());
        View dialogView = layoutInflater.inflate(R.layout.star_rating_view, null);

        // A one-element array lets the anonymous listener write the rating while the variable
        // stays effectively final. It stays 0 if the user never touches the bar.
        final float[] rate = {0};
        RatingBar ratingBar = dialogView.findViewById(R.id.rating_bar);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setView(dialogView);
        builder.setTitle("Rate your experience");
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rate[0] = rating;
            }
        });
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new UpdateRating(rate[0]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // Landscape uses 90% and portrait 70% of the screen width; for example, a portrait width
        // of 1080 px gives 10 * 70 = 700 px.
        if (displayHeight < displayWidth) {
            layoutParams.width = displayMetrics.widthPixels / 100 * 90;
        } else {
            layoutParams.width = displayMetrics.widthPixels / 100 * 70;
        }
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(doubtThreadColor);
    }

    /**
     * Renders UIStore's list with three row types chosen per item: a null item is a loading row,
     * an item whose posted flag is true is a sent message, and every other item is a received
     * message.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * These constants are the only values getItemViewType returns, and onCreateViewHolder maps
         * each one to a layout.
         */
        private static final int VIEW_TYPE_MESSAGE_SENT = 1;
        private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;
        private static final int VIEW_TYPE_LOADING = 0;

        public RecyclerViewAdapter() {

        }

        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public LoadingViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            }
        }

        private class SentMessageHolder extends RecyclerView.ViewHolder {
            TextView messageText, timeTextView;
            ImageView seenImageView;

            SentMessageHolder(View itemView) {
                super(itemView);

                messageText = (TextView) itemView.findViewById(R.id.message_text_view);
                seenImageView = (ImageView) itemView.findViewById(R.id.seen_image_view);
                timeTextView = (TextView) itemView.findViewById(R.id.time_text_view);

            }

        }

        private class ReceivedMessageHolder extends RecyclerView.ViewHolder {
            TextView messageText, timeTextView;

            ReceivedMessageHolder(View itemView) {
                super(itemView);

                messageText = (TextView) itemView.findViewById(R.id.message_text_view);
                timeTextView = (TextView) itemView.findViewById(R.id.time_text_view);

            }

        }

        @Override
        public int getItemViewType(int position) {
            int viewType;
            DoubtMessage doubtMessage = UIStore.getInstance().doubtMessageArrayList.get(position);
            if (doubtMessage != null) {
                // A null posted flag counts as not posted, so such messages are shown as received.
                if ((doubtMessage.getPosted() != null) && (doubtMessage.getPosted())) {
                    viewType = VIEW_TYPE_MESSAGE_SENT;
                } else {
                    System.out.println("Inside else view 2");
                    viewType = VIEW_TYPE_MESSAGE_RECEIVED;
                }
            } else {
                viewType = VIEW_TYPE_LOADING;
            }
            return viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            // Check on the view type and return the viewHolder accordingly
            if (viewType == VIEW_TYPE_MESSAGE_SENT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doubt_message_sent_single_card, parent, false);
                viewHolder = new SentMessageHolder(view);
            } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
                System.out.println("Inside else if viewholder");
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doubt_message_received_single_card, parent, false);
                viewHolder = new ReceivedMessageHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doubt_item_loading, parent, false);
                viewHolder = new LoadingViewHolder(view);
            } else {

                // getItemViewType yields only the three values above, so this branch is not
                // reached.
                return null;

            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

            // Binding happens only while the shared list has items, so an empty list does no
            // lookups.
            if (UIStore.getInstance().doubtMessageArrayList.size() > 0) {
                switch (holder.getItemViewType()) {

                    case VIEW_TYPE_MESSAGE_SENT:
                        DoubtMessage doubtMessage = UIStore.getInstance().doubtMessageArrayList.get(pos);
                        SentMessageHolder sentMessageHolder = (SentMessageHolder) holder;
                        sentMessageHolder.messageText.setText(doubtMessage.getMessage());
                        sentMessageHolder.timeTextView.setText(doubtMessage.getDateOfMessage());
                        // Status strings map to tick icons: "msg-sent" gives a single tick,
                        // "delivered" a double tick and "read-confirmed" a blue double tick.
                        if (doubtMessage.getStatus() != null && doubtMessage.getStatus().equals("msg-sent")) {
                            sentMessageHolder.seenImageView.setImageResource(R.drawable.ic_single_tick);
                        } else if (doubtMessage.getStatus() != null && doubtMessage.getStatus().equals("delivered")) {
                            sentMessageHolder.seenImageView.setImageResource(R.drawable.ic_double_tick_indicator);
                        } else if (doubtMessage.getStatus() != null && doubtMessage.getStatus().equals("read-confirmed")) {
                            sentMessageHolder.seenImageView.setImageResource(R.drawable.ic_blue_double_tick_indicator);
                        }
                        break;

                    case VIEW_TYPE_MESSAGE_RECEIVED: {
                        DoubtMessage doubtMessage1 = UIStore.getInstance().doubtMessageArrayList.get(pos);
                        System.out.println("------------------"+doubtMessage1.getMessageType());
                        // Only messages whose messageType is "chat" (ignoring case) show text and
                        // time; any other type hides both views and leaves an empty row.
                        if (doubtMessage1 != null && doubtMessage1.getMessageType()!=null && doubtMessage1.getMessageType().equalsIgnoreCase("chat")){
                            ReceivedMessageHolder receivedMessageHolder = (ReceivedMessageHolder) holder;
                            // A recycled row may have been hidden for a non-chat message.
                            receivedMessageHolder.messageText.setVisibility(View.VISIBLE);
                            receivedMessageHolder.timeTextView.setVisibility(View.VISIBLE);
                            receivedMessageHolder.messageText.setText(doubtMessage1.getMessage());
                            receivedMessageHolder.timeTextView.setText(doubtMessage1.getDateOfMessage());
                        }else{
                            System.out.println("Inside else");
                            ReceivedMessageHolder receivedMessageHolder = (ReceivedMessageHolder) holder;

                            receivedMessageHolder.messageText.setVisibility(View.GONE);
                            receivedMessageHolder.timeTextView.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the null loading row while loadMore has one in place.
            return UIStore.getInstance().doubtMessageArrayList.size();
        }
    }

    /**
     * Receives chat refresh broadcasts: updates the header from a notification, restarts the screen
     * when the doubt was resolved, or otherwise shows the unread message count.
     */
    public class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("Inside doubt");
            // A calledFrom of "Notification" (exact case) refreshes the picture, if one is given,
            // and always replaces the name with the "doubtUserName" extra.
            if (intent.getStringExtra("calledFrom") != null && intent.getStringExtra("calledFrom").equals("Notification")) {
                if (intent.getStringExtra("doubtDisplayProfilePicture") != null && !intent.getStringExtra("doubtDisplayProfilePicture").equals("")) {
                    profilePicture = intent.getStringExtra("doubtDisplayProfilePicture");
                    Picasso.with(getApplicationContext())
                            .load(profilePicture)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .fit()
                            .centerInside()
                            .into(profilePictureImageView);
                }
                name = intent.getStringExtra("doubtUserName");
                System.out.println("Doubt name text view " + name);
                doubtNameTextView.setText(name);
            } else if (intent.getStringExtra("calledFrom") != null && intent.getStringExtra("calledFrom").equals("NotificationResolved")) {
                System.out.println("Inside else");
                // Relaunches this activity with the stored thread id, page size 20, the current
                // name and picture, and the broadcast's helpStatus, then finishes this instance,
                // so onCreate runs again and applies the new status.
                Intent i = new Intent(context, DoubtMessageActivity.class);
                i.putExtra("doubtThreadId", Store.getInstance().currentDoubtThreadID);
                i.putExtra("max", String.valueOf(20));
                i.putExtra("doubtName", name);
                i.putExtra("helpStatus", intent.getStringExtra("helpStatus"));
                System.out.println("profile picture" + profilePicture);
                i.putExtra("doubtDisplayProfilePicture", profilePicture);
                startActivity(i);
                finish();
            } else {
                System.out.println("Callled else");
                // Unread count is the list size minus readCount; for example, 25 loaded messages
                // with readCount 20 show 5.
                Integer unreadCount = UIStore.getInstance().doubtMessageArrayList.size() - Store.getInstance().readCount;
                updateButton.setVisibility(View.VISIBLE);
                unreadMessageCardView.setVisibility(View.VISIBLE);
                messageUnreadCountTextView.setText(unreadCount.toString());
            }

        }
    }

    /**
     * Fetches the doubt's problem content. An empty body hides the problem card, a non-empty body
     * is kept for showDoubtProblem and shows the card, and a null response after an IOException
     * leaves the card as it was.
     */
    private class ObtainMessagesForDoubtAsync extends AsyncTask<String, String, String> {

        private HashMap<String, String> params;
        private String response;

        public ObtainMessagesForDoubtAsync() {
            this.response = null;
            this.params = new HashMap<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                params.put("doubtThreadId", doubtThreadId);
                params.put("contentFormat", "json");
                response = HTTPUtil.post("/doubtThread/obtainMessagesForDoubt", params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (response != null) {
                System.out.println("res  = " + response);
                if (response.equals("")) {
                    problemCardView.setVisibility(View.GONE);
                } else {
                    problemCardView.setVisibility(View.VISIBLE);
                    problemHtmlResponseString = response;
                }
            }
        }
    }

    /**
     * Posts the chosen rating for the current thread; the float is sent as text, so a rating of 4
     * is sent as "4.0".
     */
    private class UpdateRating extends AsyncTask<String, String, String> {

        private HashMap<String, String> params = new HashMap<>();
        private String response;
        private float rate;

        public UpdateRating(float rating) {
            this.rate = rating;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                params.put("doubtThreadId", doubtThreadId);
                params.put("rating", String.valueOf(rate));
                response = HTTPUtil.post("/doubtThread/updateRating", params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the exact body "success" shows the thanks toast and leaves the screen through
            // onBackPressed.
            if (response != null && response.equals("success")) {
                Toast.makeText(DoubtMessageActivity.this, "Thank You", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        }
    }

    /**
     * Posts a new thread status while the progress card is shown; on a successful result it opens
     * the rating dialog.
     */
    private class MarkDoubtThreadStatus extends AsyncTask<String, String, String> {
        HashMap<String, String> params = new HashMap<>();
        String response;
        String status;
        CardView progressCardView;

        /**
         * The constructor runs on the calling (main) thread, so the progress card appears, and for
         * "Re-opened" the reopen card disappears, before the request starts.
         */
        public MarkDoubtThreadStatus(String status, CardView progressBar) {
            this.status = status;
            this.progressCardView = progressBar;
            this.progressCardView.setVisibility(View.VISIBLE);
            if (status.equals("Re-opened")) {
                reopenCardView.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            params.put("doubtThreadId", doubtThreadId);
            params.put("status", status);
            try {
                response = HTTPUtil.post("/doubtThread/markDoubtThreadStatus", params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is read from the response field in onPostExecute, not from this return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressCardView.setVisibility(View.GONE);
            if (response != null) {
                // The body is parsed as a ResponseHeader, and only a result of "success" leads to
                // the rating dialog.
                ResponseHeader responseObj = new Gson().fromJson(response, ResponseHeader.class);
                if (responseObj.getResult().equals("success")) {
                    getUserExperienceRating();
                }
            }
        }
    }

    /**
     * Sends one message and, only if the server's JSON status is "success", appends a local copy
     * to the shared list.
     */
    private class AddDoubtMessage extends AsyncTask<String, String, String> {

        private Context context;
        private String message;
        private String result;
        private String response;
        private HashMap<String, String> params;

        public AddDoubtMessage(Context context, String data) {
            this.context = context;
            message = data;
            params = new HashMap<>();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                params.put("doubtThreadId", doubtThreadId);
                params.put("message", message);
                response = HTTPUtil.post("/doubtThread/addDoubtMessage", params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // A failed request leaves response null, so nothing is added and the typed text,
            // already cleared, is not restored.
            if (response == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                result = jsonObject.getString("status");
                if (result.equals("success")) {
                    // The local copy is marked as posted, so it renders as a sent row with a
                    // single tick. Its time uses the "h:mm a" pattern, for example "3:07 PM".
                    DoubtMessage doubtMessage = new DoubtMessage();
                    doubtMessage.setMessage(message);
                    doubtMessage.setPosted(true);
                    doubtMessage.setStatus("msg-sent");
                    Date date = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
                    doubtMessage.setDateOfMessage(simpleDateFormat.format(date));
                    UIStore.getInstance().doubtMessageArrayList.add(doubtMessage);
                    // The adapter is null until the initial load attaches it; once attached, the
                    // view is refreshed and scrolled to the new last item.
                    if (UIStore.getInstance().doubtMessageRecyclerView.getAdapter() != null) {
                        UIStore.getInstance().doubtMessageRecyclerView.getAdapter().notifyDataSetChanged();
                        UIStore.getInstance().doubtMessageRecyclerView.getLayoutManager().scrollToPosition(UIStore.getInstance().doubtMessageArrayList.size() - 1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This Async class obtains messages and is used in two situations:
     * the initial load (first is false), which appends the messages and sets up the recycler view,
     * and pagination (first is true), which inserts older messages at the top of the list.
     */
    class ObtainMessageAsJsonAsync extends AsyncTask<String, String, String> {

        /**
         * These fields hold the values passed to the constructor and, inside this class, hide the
         * activity's fields of the same names.
         */
        Context context;
        String response, doubtThreadId, max;
        Integer offset;
        HashMap<String, String> params;
        Boolean first;
        private ArrayList<DoubtMessage> responseDoubtMessageArrayList;

        public ObtainMessageAsJsonAsync(Context context, String doubtThreadId, String max, Integer page, Boolean first) {
            this.context = context;
            params = new HashMap<>();
            this.doubtThreadId = doubtThreadId;
            this.max = max;
            this.offset = page;
            this.first = first;
            responseDoubtMessageArrayList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                params.put("doubtThreadId", doubtThreadId);
                params.put("max", max);
                params.put("offset", String.valueOf(offset));
                params.put("contentFormat", "json");
                response = HTTPUtil.post("/doubtThread/obtainMessagesAsJSON", params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // onPostExecute reads the response field instead of this return value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("Obtain Message As Async Response: " + response);
            try {
                Type listType = new TypeToken<List<DoubtMessage>>() {
                }.getType();
                Gson gson = new Gson();
                // After a failed request, response is null and Gson returns null, so the size()
                // call below throws into the catch, which clears isLoading for a page load.
                responseDoubtMessageArrayList = (ArrayList<DoubtMessage>) gson.fromJson(response, listType);

                // The initial load always goes ahead, even with an empty list, so the adapter is
                // attached; an empty page from paging changes nothing.
                if (responseDoubtMessageArrayList.size() > 0 || !first) {
                    if (!first) {
                        // Each response is reversed before use, so the first item the server
                        // returns ends up nearest the bottom of its block.
                        Collections.reverse(responseDoubtMessageArrayList);
                        UIStore.getInstance().doubtMessageArrayList.addAll(responseDoubtMessageArrayList);
                        // The layout manager and adapter are attached only here, on the initial
                        // load, even when it is empty. Until then, the RecyclerView has no adapter.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        // Stacking from the end makes a short list sit at the bottom, like a chat,
                        // and the scroll below shows the newest message.
                        linearLayoutManager.setStackFromEnd(true);
                        UIStore.getInstance().doubtMessageRecyclerView.setLayoutManager(linearLayoutManager);
                        UIStore.getInstance().doubtMessageRecyclerView.setAdapter(recyclerViewAdapter);
                        UIStore.getInstance().doubtMessageRecyclerView.getLayoutManager().scrollToPosition(UIStore.getInstance().doubtMessageArrayList.size() - 1);

                    } else {
                        Collections.reverse(responseDoubtMessageArrayList);
                        // Older messages go in at index 0; for example, 20 shown messages plus a
                        // page of 20 put the new ones at positions 0 to 19.
                        UIStore.getInstance().doubtMessageArrayList.addAll(0, responseDoubtMessageArrayList);
                        recyclerViewAdapter.notifyDataSetChanged();
                        UIStore.getInstance().doubtMessageRecyclerView.getAdapter().notifyDataSetChanged();
                        isLoading = false;
                        offset = UIStore.getInstance().doubtMessageArrayList.size() - 1;
                    }
                    // Every loaded message counts as read, so the unread count in RefreshReceiver
                    // measures only messages added beyond this size.
                    Store.getInstance().readCount = UIStore.getInstance().doubtMessageArrayList.size();
                }
            } catch (Exception e) {
                if (first) {
                    isLoading = false;
                }
                e.printStackTrace();
            }
        }
    }
}
