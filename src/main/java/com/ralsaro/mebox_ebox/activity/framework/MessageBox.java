/*
 * Builds a one-card message list for the user's chat forum by chaining two HTTP posts. onCreate
 * starts UserBatchStream, which posts to /userBatch/batchStream and parses the reply into
 * chatForum. Only a non-null forum starts LoadMessageTask, which posts the forum's meeting code to
 * /userBatch/loadMsg and parses the reply into loadMessage. That task then attaches
 * ChatForumHeadAdapter, which draws the card from chatForum and loadMessage; when the activity was
 * opened from a notification, the task goes straight to ChatScreenActivity. Results travel on
 * through the Store and UIStore singletons, and a request or parse error opens TechDef with the
 * request details.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.ChatForum;
import com.ralsaro.mebox_ebox.dataobject.LoadMessage;
import com.ralsaro.mebox_ebox.dataobject.Messages;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.UIStore;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MessageBox extends Activity {

    /**
     * Made visible once a message page is parsed; it holds the single forum card.
     */
    RecyclerView conversationRecycler;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The task gets this activity as its context, which its error path uses to start TechDef.
        new UserBatchStream(MessageBox.this).execute();

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        Utils.onActivityCreateSetTheme(this);
        setTitle("Messages");
        setContentView(R.layout.activity_message_box);
        ActionBar actionBar=getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setElevation(0);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        actionBar.setCustomView(R.layout.action_bar_custom_view);
        conversationRecycler=findViewById(R.id.conversationRecycler);
        conversationRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        TextView textView=actionBar.getCustomView().findViewById(R.id.title_text);
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)textView.getLayoutParams();
        // The title is pinned to the left edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        textView.setText("Messages");
        textView.setTextColor(getResources().getColor(R.color.primaryTextColor));
        textView.setTextSize(24);
        ImageView imageView=actionBar.getCustomView().findViewById(R.id.imageView1);
        imageView.setVisibility(View.GONE);
        progressBar=findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    /*Display mentor list*/
    class ChatForumHeadAdapter extends RecyclerView.Adapter<ChatForumHeadAdapter.MyViewHolder>  {

        /**
         * Used only for the empty-page toast; LoadMessageTask passes the application context.
         */
        public Context context;

        public ChatForumHeadAdapter(Context context) {
            this.context=context;

        }

        @Override
        public ChatForumHeadAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.messagebox_singlecard, parent, false);
            return new ChatForumHeadAdapter.MyViewHolder(v);
        }

        /**
         * Reads the activity fields loadMessage and chatForum directly. The adapter is created
         * only after loadMessage is non-null, so both are set when this runs.
         */
        @Override
        public void onBindViewHolder(ChatForumHeadAdapter.MyViewHolder holder, int position) {
            // Show the latest message of the forum: the page comes newest first.
            if (loadMessage.getMessageList().size()>0){
                // Index 0, the newest message, supplies the card's text and time, and the forum's
                // meeting name supplies its title.
                Messages messages=loadMessage.getMessageList().get(0);
                holder.lastMessage.setText(messages.getMessage());
                holder.mentorNameTextView.setText(chatForum.getMeeting().getName());
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(messages.getTime());
                // Calendar.HOUR_OF_DAY is the 24-hour field and both parts are zero-padded, so 14:05
                // displays as "14:05".
                holder.timeTextView.setText(String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
            } else {
                // With an empty page the card keeps its inflated text, including the name, and the
                // toast appears each time the card is bound.
                Toast.makeText(context,"No messages",Toast.LENGTH_SHORT).show();
            }


            // The handler reads loadMessage when tapped, so it uses whatever page the field holds
            // at that moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reverses the newest-first page into convList oldest first, e.g. [m3, m2, m1]
                    // becomes [m1, m2, m3].
                    // UIStore receives this same list object, so a later clear also empties what
                    // UIStore holds.
                    convList.clear();
                    for (int i=loadMessage.getMessageList().size()-1; i >= 0; i--){
                        convList.add(loadMessage.getMessageList().get(i));
                    }
                    Intent intent=new Intent(MessageBox.this,ChatScreenActivity.class);
                    // ChatScreenActivity gets its data through UIStore rather than intent extras,
                    // so these three assignments must come before startActivity.
                    UIStore.getInstance().messagesArrayList=convList;
                    UIStore.getInstance().hasMore=loadMessage.getHasMore();
                    UIStore.getInstance().meetingCode=chatForum.getMeeting().getMeetingCode();
                    startActivity(intent);
                }
            });
        }

        /**
         * Always one card: the screen lists only the single forum held in chatForum.
         */
        @Override
        public int getItemCount() {
            return 1;
        }

        /**
         * Caches the card's views once per inflated row so binding does no lookups.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView mentorNameTextView,lastMessage,timeTextView,unreadTextCount;
            ImageView mentorProfileImageView;
            FrameLayout unreadText;
            public MyViewHolder(View itemView) {
                super(itemView);
                mentorNameTextView=itemView.findViewById(R.id.mentorNameTextView);
                mentorProfileImageView=itemView.findViewById(R.id.mentorImageView);
                lastMessage=itemView.findViewById(R.id.mentorText);
                timeTextView=itemView.findViewById(R.id.timeTextView);
                unreadText=itemView.findViewById(R.id.unreadText);
                unreadTextCount=itemView.findViewById(R.id.unreadTextCount);
            }
        }
    }

    /**
     * Shared by the card click and the notification path. Both clear and refill it, and UIStore
     * keeps a reference to this same list.
     */
    ArrayList<Messages> convList=new ArrayList<Messages>();
    /**
     * Set by UserBatchStream and copied to Store.chatForum; LoadMessageTask and the adapter read
     * its meeting.
     */
    ChatForum chatForum;

    /**
     * First request of the chain: fetches the forum for the session held in Store.
     */
    class UserBatchStream extends Async {

        /**
         * Stays null if the post throws, and both the error report and the parse step then see
         * null.
         */
        String response;

        HashMap<String,String> params = new HashMap<>();
        Context context;

        public UserBatchStream(Context context) {

            super(context);
            this.context=context;
        }

        @Override
        public String background() {

            params.put("contentFormat","json");

            try {

                // The session id from Store goes with the post, and params carries only the
                // content format.
                response = HTTPUtil.post("/userBatch/batchStream",params, Store.getInstance().sessionId);

            } catch (IOException e) {

                // The stack trace is captured as text so TechDef receives it along with the
                // method, the params and whatever response arrived.
                StringWriter errors=new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                String stackTrace=errors.toString();
                e.printStackTrace();
                Intent intent=new Intent(context, TechDef.class);
                intent.putExtra("stackTrace",stackTrace);
                intent.putExtra("requestMethod","post");
                intent.putExtra("params",params.toString());
                intent.putExtra("response",response);
                context.startActivity(intent);
            }

            // The result is kept in the response field rather than returned.
            return null;
        }

        @Override
        public String postExecute() {

            System.out.println("MeetingResponse-->"+response);

            try {
                Gson gson = new Gson();
                // Gson returns null for a null response, so a failed post leaves chatForum null
                // and the chain stops at the check below. Malformed JSON throws and lands in the
                // catch.
                chatForum = gson.fromJson(response, ChatForum.class);
                // Store receives the result, null included, before the check.
                Store.getInstance().chatForum=chatForum;
                if (chatForum != null) {
                    // This is the only place LoadMessageTask starts, so that task can rely on
                    // chatForum being non-null.
                    new LoadMessageTask(context).execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
                StringWriter errors=new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                String stackTrace=errors.toString();
                e.printStackTrace();
                Intent intent=new Intent(context, TechDef.class);
                intent.putExtra("stackTrace",stackTrace);
                intent.putExtra("requestMethod","post");
                intent.putExtra("params",params.toString());
                intent.putExtra("response",response);
                context.startActivity(intent);
            }

            return null;
        }

        @Override
        public void preExecute() {
        }
    }

    /**
     * Set by LoadMessageTask; the adapter and the notification path read its message list and
     * hasMore flag.
     */
    LoadMessage loadMessage;

    // Load messages by batch in Chat screen

    class LoadMessageTask extends Async {

        String response;

        HashMap<String,String> params = new HashMap<>();
        Context context;

        public LoadMessageTask(Context context) {

            super(context);
            this.context=context;
        }

        /**
         * Posts the forum's meeting code as id, with type prev, to load a page of that forum's
         * messages.
         */
        @Override
        public String background() {
            params.put("contentFormat","json");
            params.put("id",chatForum.getMeeting().getMeetingCode());
            params.put("type","prev");
            try {
                response = HTTPUtil.post("/userBatch/loadMsg",params, Store.getInstance().sessionId);
            } catch (IOException e) {
                StringWriter errors=new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                String stackTrace=errors.toString();
                e.printStackTrace();
                Intent intent=new Intent(context, TechDef.class);
                intent.putExtra("stackTrace",stackTrace);
                intent.putExtra("requestMethod","post");
                intent.putExtra("params",params.toString());
                intent.putExtra("response",response);
                context.startActivity(intent);
            }
            return null;
        }

        @Override
        public String postExecute() {
            try {

                Gson gson = new Gson();
                loadMessage = gson.fromJson(response, LoadMessage.class);
                // A null page leaves the recycler without an adapter, so nothing is listed and no
                // error screen opens.
                if (loadMessage == null) {
                    return null;
                }
                conversationRecycler.setAdapter(new ChatForumHeadAdapter(getApplicationContext()));
                conversationRecycler.setVisibility(View.VISIBLE);

                // Jumps straight to the chat only when the activity was launched with from =
                // notification and at least one UIStore flag is true. Each Boolean is null-checked
                // before it is unboxed.
                if (getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().getString("from")!=null && getIntent().getExtras().getString("from").equals("notification") && (UIStore.getInstance().loadMessageFragment!=null && UIStore.getInstance().loadMessageFragment || UIStore.getInstance().loadReplayFragment!=null && UIStore.getInstance().loadReplayFragment)){
                    // The message flag is rewritten from the replay flag: message true with replay
                    // null gives false, and replay true gives true.
                    if(UIStore.getInstance().loadReplayFragment!=null && UIStore.getInstance().loadReplayFragment){
                        UIStore.getInstance().loadMessageFragment=true;
                    } else {
                        UIStore.getInstance().loadMessageFragment=false;
                    }
                    Intent intent=new Intent(MessageBox.this,ChatScreenActivity.class);
                    // Marks the chat screen as opened from a notification.
                    intent.putExtra("from","notification");
                    convList.clear();
                    // Same reversal into oldest first as the card click.
                    for (int i=loadMessage.getMessageList().size()-1; i >= 0; i--){
                        convList.add(loadMessage.getMessageList().get(i));
                    }
                    UIStore.getInstance().messagesArrayList=convList;
                    UIStore.getInstance().hasMore=loadMessage.getHasMore();
                    UIStore.getInstance().meetingCode=chatForum.getMeeting().getMeetingCode();
                    startActivity(intent);
                    // When an earlier chat screen is still held in UIStore, it and this list are
                    // both closed, leaving the new chat screen on top; otherwise this list stays
                    // beneath it.
                    if (UIStore.getInstance().chatScreenActivity!=null){
                        UIStore.getInstance().chatScreenActivity.finish();
                        MessageBox.this.finish();
                    }
                }

            } catch (Exception e) {
                // Covers Gson syntax errors and any failure in the UI steps above, reporting the
                // raw response to TechDef.
                StringWriter errors=new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                String stackTrace=errors.toString();
                e.printStackTrace();
                Intent intent=new Intent(context, TechDef.class);
                intent.putExtra("stackTrace",stackTrace);
                intent.putExtra("requestMethod","post");
                intent.putExtra("params",params.toString());
                intent.putExtra("response",response);
                context.startActivity(intent);
            }

            return null;
        }

        @Override
        public void preExecute() {
        }
    }
}
