/*
 * Shows a meeting's message thread in a RecyclerView and lets the user page back through older
 * messages, post a new message and open one message's replies. The list, the paging flag and the
 * meeting code come from the UIStore singleton when the fragment is constructed. The adapter reads
 * that same convList object, so each task edits the list and then rebinds or notifies the
 * RecyclerView. Three Async tasks post to the server: ShowReplayMessageFirst reloads page zero,
 * LoadMessageTask prepends the page at the current offset, and SendMessage appends the posted
 * message. When a request or its parsing throws, the task opens TechDef with the stack trace,
 * params and response, and the hosting activity must implement OnClickLoadFragment.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.LoadMessage;
import com.ralsaro.mebox_ebox.dataobject.Messages;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.UIStore;
import com.ralsaro.mebox_ebox.reactive.BaseFragment;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageListFragment extends BaseFragment {
    RecyclerView conversationList;
    LoadMessage loadMessage;
    TextView loadMore;
    /**
     * Paging position sent to loadMsg. The load-more click adds 10 before each request, so the
     * first extra page asks for offset 10 and the next for 20. ShowReplayMessageFirst sets it back
     * to 0.
     */
    Integer offset = 0;
    private OnClickLoadFragment onClickLoadFragment;
    View rootView;
    ImageView backButton;
    LinearLayout inviteRecievedLinearLayout;
    TextView inviteSentText;
    ImageView accept,decline;
    CardView sendMessageCardView;
    Bundle bundle;
    /**
     * Holds the same list object as UIStore.messagesArrayList, not a copy, so clearing or adding
     * here changes what UIStore holds. The adapter indexes into this list by position.
     */
    List<Messages> convList;
    /**
     * Can be null if UIStore never set it, which is why onCreateView checks for null before
     * unboxing.
     */
    Boolean hasMore;
    public String meetingCode;
    /**
     * Twelve-hour clock with an AM/PM marker, used by onBindViewHolder to format each message's
     * time.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a");

    /**
     * Stores the list, the paging flag and the meeting code under the keys convList, hasMore and
     * meetingCode. The constructor fills the matching fields from UIStore.
     */
    public static MessageListFragment newInstance( ArrayList<Messages> conversationsList, Boolean hasMore, String meetingCode) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("convList", conversationsList);
        args.putBoolean("hasMore", hasMore);
        args.putString("meetingCode", meetingCode);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Reads all three values from the UIStore singleton, so UIStore must already hold the message
     * list and meeting code when the fragment is created.
     */
    public MessageListFragment() {
        this.convList = UIStore.getInstance().messagesArrayList;
        this.hasMore =UIStore.getInstance().hasMore;
        this.meetingCode = UIStore.getInstance().meetingCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_message_list, container, false);
        inviteRecievedLinearLayout = rootView.findViewById(R.id.inviteRecievedLinearLayout);
        inviteSentText = rootView.findViewById(R.id.inviteSentText);
        loadMore = rootView.findViewById(R.id.loadMore);
        // The first page (from MessageBox) already said whether older messages exist.
        if (hasMore != null && !hasMore) loadMore.setVisibility(View.GONE);
        accept  =(ImageView)rootView.findViewById(R.id.acceptRequestImageview) ;
        decline = (ImageView)rootView.findViewById(R.id.declineRequestImageview);
        backButton = (ImageView) rootView.findViewById(R.id.backButton);
        sendMessageCardView = (CardView) rootView.findViewById(R.id.send_message_card_view);

        conversationList = (RecyclerView) rootView.findViewById(R.id.messages_view);


        // The adapter reads convList directly. The same RecyclerView reference is stored in
        // UIStore, and the tasks below later swap adapters on it.
        conversationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        conversationList.setVisibility(View.VISIBLE);
        conversationList.setAdapter(new ConversationList(getActivity()));
        UIStore.getInstance().messageListRecyclerView = conversationList;

        // The cast throws ClassCastException if the hosting activity does not implement
        // OnClickLoadFragment. Both card taps and the notification path call through this
        // reference.
        onClickLoadFragment = (OnClickLoadFragment) getActivity();


        loadMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The offset grows before the request, so the task asks for the next page. The
                // initial list counts as offset 0, the first tap sends 10 and the second sends 20.
                offset += 10;
                new LoadMessageTask(getActivity()).execute();
            }
        });




        sendMessageCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a compose dialog whose send button starts disabled and half transparent
                // until the text watcher sees at least one character.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AlertDialogStyle);
                LayoutInflater layoutInflater=  getActivity().getLayoutInflater();
                View view1 = layoutInflater.inflate(R.layout.discussion_forum_send_message_alert_view,null);
                EditText sendMessageEditText = view1.findViewById(R.id.message_send_edit_text);
                Button sendButton = view1.findViewById(R.id.send_message_button);
                sendButton.setAlpha(0.5f);
                sendButton.setEnabled(false);
                ImageView closeImage = view1.findViewById(R.id.send_message_close_image);
                sendMessageEditText.requestFocus();
                sendMessageEditText.setSelection(0);
                builder.setView(view1);
                final AlertDialog alertD = builder.create();
                // The keyboard is requested only once the dialog is showing, because by then the
                // edit text is attached to a window that can take input.
                alertD.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog)
                    {
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(sendMessageEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                alertD.show();




                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertD.cancel();

                    }
                });

                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty text is ignored and the dialog stays open. Otherwise the text is
                        // posted on Async's thread pool, and the dialog closes at once, before the
                        // server answers.
                        if(!sendMessageEditText.getText().toString().equals("")) {
                            new SendMessage(getActivity(),sendMessageEditText.getText().toString()).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                            alertD.cancel();
                        }
                    }


                });

                sendMessageEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s,int start, int before, int count) {
                        System.out.println("EnteredTextCount--->"+start+"  "+before+"  "+count);
                        // An empty field disables the button. Any other text enables it.
                        if (s.length() == 0){
                            sendButton.setAlpha(0.5f);
                            sendButton.setEnabled(false);

                        }
                        else {
                            sendButton.setAlpha(1);
                            sendButton.setEnabled(true);

                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // The window attributes are copied and edited after show(), when the dialog window
                // exists, and width and height both become MATCH_PARENT.
                WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
                windowLayoutParams.copyFrom(alertD.getWindow().getAttributes());
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                alertD.getWindow().setAttributes(windowLayoutParams);
                alertD.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(R.color.purpleTextColor));



            }
        });

        //This method is done for if app in background and openning message list from notification
        if(getActivity().getIntent()!=null) {
            if (getActivity().getIntent().getExtras() != null) {
                if (getActivity().getIntent().getExtras().getString("from") != null) {
                    if (getActivity().getIntent().getExtras().getString("from").equals("notification")) {
                        // Both UIStore flags must be Boolean.TRUE. Resetting them to false before
                        // the call means a later onCreateView skips this branch. The last element
                        // of the message list is handed to loadFragment, so the list must not be
                        // empty here.
                        if (UIStore.getInstance().loadMessageFragment != null && UIStore.getInstance().loadMessageFragment == true) {
                            if (UIStore.getInstance().loadReplayFragment != null && UIStore.getInstance().loadReplayFragment == true) {
                                System.out.println("Loading...");
                                UIStore.getInstance().loadReplayFragment = false;
                                UIStore.getInstance().loadMessageFragment = false;
                                onClickLoadFragment.loadFragment(UIStore.getInstance().messagesArrayList.get(UIStore.getInstance().messagesArrayList.size()-1));
                            }
                        }
                    }
                }
            }
        }
        return rootView;
    }


    /**
     * Reloads the thread from offset 0 on AsyncTask's thread pool. Its postExecute touches
     * loadMore and conversationList, so onCreateView must have run first.
     */
    public void showReplayMessageFirst(){
        new ShowReplayMessageFirst(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Reloads the first page (offset 0) and replaces the whole list with it. The offset field is
     * reset to 0.
     */
    public class ShowReplayMessageFirst extends Async {
        /**
         * Written by background() and read by postExecute(). It stays null when the post throws.
         */
        String response;
        HashMap<String, String> params = new HashMap<String, String>();
        Context context;



        public ShowReplayMessageFirst(Context context) {
            super(context);
            this.context = context;
        }


        @Override
        public String background() {
            // Asks for the newest page for this fragment's meetingCode: offset 0 with type prev,
            // authenticated by the stored session id.
            params.put("contentFormat", "json");
            params.put("id", meetingCode);
            params.put("offset", "0");
            params.put("type", "prev");
            try {
                response = HTTPUtil.post("/userBatch/loadMsg", params, Store.getInstance().sessionId);
            } catch (IOException e) {
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                final String exceptionAsString = sw.toString();

                e.printStackTrace();

                final Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", exceptionAsString);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("params", params.toString());
                intent.putExtra("response", response);
                context.startActivity(intent);
            }
            return null;
        }

        @Override
        public void preExecute() {

        }


        @Override
        public String postExecute() {


            try {

                System.out.println("MeetingResponse-->"+response);
                Gson gson = new Gson();
                loadMessage = gson.fromJson(response,LoadMessage.class);
                // Clearing first drops the pages loaded earlier. Each received message is then
                // inserted at index 0, which reverses the server order: a page of [a, b, c]
                // becomes [c, b, a].
                convList.clear();
                offset = 0;
                for(int i=0;i<loadMessage.getMessageList().size();i++){
                    convList.add(0,loadMessage.getMessageList().get(i));
                }

                // The load-more control follows whether older pages exist.
                if (!loadMessage.getHasMore()) {
                    loadMore.setEnabled(false);
                    loadMore.setVisibility(View.GONE);
                } else {
                    loadMore.setEnabled(true);
                    loadMore.setVisibility(View.VISIBLE);
                }

                // Detaching and attaching a fresh adapter makes the RecyclerView rebind every row
                // from the rebuilt convList.
                conversationList.setAdapter(null);
                conversationList.setVisibility(View.VISIBLE);
                conversationList.setAdapter(new ConversationList(context));




            } catch (Exception e) {
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                final String exceptionAsString = sw.toString();

                e.printStackTrace();

                final Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", exceptionAsString);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("params", params.toString());
                intent.putExtra("response", response);
                context.startActivity(intent);
            }
            return null;
        }
    }



    /**
     * Fetches the page at the fragment's current offset and puts it ahead of the messages already
     * shown.
     */
    class LoadMessageTask extends Async {
        String response;
        HashMap<String, String> params = new HashMap<String, String>();
        Context context;

        public LoadMessageTask(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public String background() {
            this.params.put("contentFormat", "json");
            this.params.put("id",meetingCode);
            // The offset is read when the request is built, so it carries the value the click has
            // just raised.
            this.params.put("offset", String.valueOf(MessageListFragment.this.offset));

            this.params.put("type", "prev");
            try {
                this.response = HTTPUtil.post("/userBatch/loadMsg", this.params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                final String exceptionAsString = sw.toString();
                e.printStackTrace();
                final Intent intent = new Intent(this.context, TechDef.class);
                intent.putExtra("stackTrace", exceptionAsString);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("params", this.params.toString());
                intent.putExtra("response", this.response);
                this.context.startActivity(intent);
            }
            return null;
        }


        @Override
        public void preExecute() {
        }

        @Override
        public String postExecute() {


            try {
                Gson gson = new Gson();
                loadMessage = gson.fromJson(response,LoadMessage.class);
                // Inserting each message at index 0 places the page in reverse server order before
                // the existing rows. An existing [x, y] plus a page [a, b] becomes [b, a, x, y].
                for(int i=0;i<loadMessage.getMessageList().size();i++){
                    convList.add(0,loadMessage.getMessageList().get(i));
                }

                // Only hides the control when the server reports no more pages. Nothing here shows
                // it again.
                if (!loadMessage.getHasMore()) {
                    loadMore.setEnabled(false);
                    loadMore.setVisibility(View.GONE);
                }

                // The adapter is replaced rather than notified, so every row rebinds against the
                // enlarged list.
                conversationList.setAdapter(null);
                conversationList.setVisibility(View.VISIBLE);
                conversationList.setAdapter(new ConversationList(context));




            } catch (Exception e) {
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                final String exceptionAsString = sw.toString();

                e.printStackTrace();

                final Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", exceptionAsString);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("params", params.toString());
                intent.putExtra("response", response);
                context.startActivity(intent);
            }
            return null;
        }
    }

    /**
     * Posts one public message to logMsg, then appends the result to the end of the shared list.
     */
    public class SendMessage extends Async {
        String response;
        String message;
        HashMap<String, String> params = new HashMap<String, String>();
        Context context;


        public SendMessage(Context context,String message) {
            super(context);
            this.context = context;
            this.message = message;
        }


        @Override
        public String background() {

            // The meeting id comes from Store.chatForum, not from this fragment's meetingCode
            // field. userTo and refMsg are sent empty.
            this.params.put("id", Store.getInstance().chatForum.getMeeting().getMeetingCode());
            this.params.put("contentFormat", "json");
            this.params.put("userFrom", Store.getInstance().user.getId());
            this.params.put("userTo", "");
            this.params.put("refMsg", "");
            this.params.put("refType", "answer");
            this.params.put("logType", "PUBLIC");
            this.params.put("rawContent", String.valueOf(true));
            this.params.put("msg", message);
            try {
                this.response = HTTPUtil.post("/userBatch/logMsg", this.params, Store.getInstance().sessionId);
            } catch (IOException e) {

                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                final String exceptionAsString = sw.toString();

                e.printStackTrace();

                final Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", exceptionAsString);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("params", params.toString());
                intent.putExtra("response", response);
                context.startActivity(intent);

            }
            return null;
        }

        @Override
        public void preExecute() {

        }

        @Override
        public String postExecute() {
            // A failed post has already opened TechDef in background().
            if (response == null) {
                return null;
            }
            try{
                Gson gson = new Gson();
                // The response supplies the parsed fields, such as id and time. Text, an empty
                // reply list and the sender's username are set locally, because onBindViewHolder
                // dereferences all three.
                Messages messages = gson.fromJson(response,Messages.class);
                messages.setMessage(message);
                messages.setReplyList(new ArrayList<Messages>());
                messages.setFrom(Store.getInstance().user.getUsername());
                // New messages go at the end, the opposite end from where loaded pages are
                // inserted. The existing adapter is only notified instead of replaced, and
                // onCreateView has already set it.
                convList.add(messages);
                conversationList.getAdapter().notifyDataSetChanged();

            }catch (Exception e){
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                final String exceptionAsString = sw.toString();

                e.printStackTrace();

                final Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", exceptionAsString);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("params", params.toString());
                intent.putExtra("response", response);
                context.startActivity(intent);

            }
            return null;
        }
    }



    /**
     * Binds each element of convList to a card. It keeps no copy, so getItemCount and
     * onBindViewHolder see the list's current contents.
     */
    class ConversationList extends RecyclerView.Adapter<ConversationList.MyViewHolder> {
        public Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView messageTextView,replayCountTextView,userNameTextView,timeTextView;
            LinearLayout replayListMessageLinearLayout;
            RecyclerView replayMessageListView;
            CardView cardView;
            ImageView userImageView;
            public MyViewHolder(View view) {
                super(view);
                messageTextView = (TextView) view.findViewById(R.id.user_message_text_view);
                userNameTextView = (TextView) view.findViewById(R.id.user_name_text_view);
                timeTextView = (TextView) view.findViewById(R.id.message_time_text_view);
                replayCountTextView = (TextView) view.findViewById(R.id.replay_count_text_view);
                replayListMessageLinearLayout = (LinearLayout) view.findViewById(R.id.replay_list_message_linear_layout);
                replayMessageListView = (RecyclerView) view.findViewById(R.id.relay_message_list_view);
                // Each card's nested reply RecyclerView gets a layout manager once per holder. No
                // adapter is attached to it in this class.
                replayMessageListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                userImageView = (ImageView) view.findViewById(R.id.user_image_view);
                cardView = (CardView) view.findViewById(R.id.message_single_card_view);
            }
        }

        public ConversationList(Context context) {
            this.context = context;
        }

        @Override
        public ConversationList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_single_card_view, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ConversationList.MyViewHolder holder, final int position) {
            // getMessage, getReplyList, getFrom and getTime must all be non-null, since each is
            // dereferenced or formatted. A message with two replies shows "2  Replies".
            final Messages messages = convList.get(position);
            holder.messageTextView.setText(messages.getMessage().toString());
            holder.replayCountTextView.setText(String.valueOf(messages.getReplyList().size())+"  Replies");
            holder.userNameTextView.setText(messages.getFrom().toString());
            holder.timeTextView.setText(String.valueOf(simpleDateFormat.format(messages.getTime())));
            // Without a picture URL, the pending Picasso load for this recycled view is cancelled
            // and the image cleared. That keeps a reused holder from showing the previous row's
            // photo.
            if(messages.getUserProfilePicture()!=null&&!messages.getUserProfilePicture().equals("")){
                Picasso.with(context).load(messages.getUserProfilePicture()).into(holder.userImageView);
            }else{
                Picasso.with(context).cancelRequest(holder.userImageView);
                holder.userImageView.setImageDrawable(null);
            }

            // The tap records the message id in UIStore before the activity loads the fragment for
            // that message.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIStore.getInstance().messageId = messages.getId();
                    onClickLoadFragment.loadFragment(messages);

                }
            });
        }


        @Override
        public int getItemCount() {
            System.out.println("Store.getInstance().mentorConversationList.conversationHeadList.size()");
            return convList.size();
        }
    }


    /**
     * Implemented by the hosting activity. It receives the message chosen by a card tap or by the
     * notification branch in onCreateView.
     */
    public interface OnClickLoadFragment {
        void loadFragment(Messages messages);
    }

}
