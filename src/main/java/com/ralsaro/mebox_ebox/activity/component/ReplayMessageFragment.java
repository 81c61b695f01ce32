/*
 * Shows one message with its replies and lets the user post a new reply to it. The fragment reads
 * the parent message from its arguments, fills the header views and wraps the message's reply list
 * in ReplayListViewAdapter. Pressing send runs SendMessage, which posts the text to the server in
 * background() and keeps the raw response in its own fields. postExecute() then turns the response
 * into a reply, appends it to the parent's reply list and refreshes the adapter. On a failed post
 * or an unusable response, the user is sent to the TechDef screen with the stack trace, request
 * parameters and response.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.service.Async;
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

public class ReplayMessageFragment extends BaseFragment {
    EditText messageEditText;
    ImageView sendButton;
    TextView timeTextView,userMessageTextView,userNameTextView;
    ImageView userImageView;
    ListView replayMessageRecyclerView;
    Messages messages;
    View rootView;
    /**
     * Shared by the header and every list row: a month abbreviation, then day, year and a 12-hour
     * time with an AM/PM marker.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a");

    /**
     * The parent message travels as a Parcelable argument under "messages", which onCreateView
     * reads back under the same key.
     */
    public static ReplayMessageFragment newInstance(Messages messages) {
        ReplayMessageFragment replayMessageFragment=new ReplayMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("messages", messages);
        replayMessageFragment.setArguments(bundle);
        return replayMessageFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_replay_message, container, false);
        // Requires the arguments set by newInstance; the header, the list and SendMessage all read
        // this field.
        messages = getArguments().getParcelable("messages");

        replayMessageRecyclerView=rootView.findViewById(R.id.relay_message_list_view);
        userNameTextView=rootView.findViewById(R.id.user_name_text_view);
        timeTextView=rootView.findViewById(R.id.message_time_text_view);
        userMessageTextView=rootView.findViewById(R.id.user_message_text_view);
        userImageView=rootView.findViewById(R.id.user_image_view);

        // postExecute later adds to messages.getReplyList() and calls notifyDataSetChanged on this
        // adapter, so new replies appear only while the adapter holds that same list.
        replayMessageRecyclerView.setAdapter(new ReplayListViewAdapter(messages.getReplyList()));
        // Publishes the list view through the shared UIStore singleton so it can be reached
        // outside this fragment.
        UIStore.getInstance().replayMessageListView=replayMessageRecyclerView;

        userNameTextView.setText(messages.getFrom());
        userMessageTextView.setText(messages.getMessage());
        timeTextView.setText(simpleDateFormat.format(messages.getTime()));

        // With no picture URL, the image view keeps whatever the layout defines.
        if(messages.getUserProfilePicture()!=null && !messages.getUserProfilePicture().equals("")){
            Picasso.with(getActivity()).load(messages.getUserProfilePicture()).into(userImageView);
        }
        messageEditText=rootView.findViewById(R.id.message_edit_text);
        sendButton=rootView.findViewById(R.id.sendTextButton);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read before the field is cleared, and SendMessage keeps its own
                // copy, so clearing the field does not change what is sent.
                new SendMessage(getActivity(),messageEditText.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                messageEditText.setText("");
            }
        });

        System.out.println("ListOf Messages"+messages.getReplyList());
        return rootView;
    }


    /**
     * Renders each reply with the same card layout as a message, flattened (no elevation, no
     * corner radius) and with its reply counter hidden.
     */
    public class ReplayListViewAdapter extends BaseAdapter {
        List<Messages> messagesArrayList;

        ReplayListViewAdapter(List<Messages> messagesArrayList) {
            System.out.println("Check in");
            this.messagesArrayList = messagesArrayList;
        }

        @Override
        public int getCount() {
            return messagesArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return messagesArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position is the id, so ids follow list order rather than message identity.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // A recycled row view is reused as is, so every field below must be reset for the new
            // position.
            if(view==null){
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                view = layoutInflater.inflate(R.layout.message_single_card_view, viewGroup, false);
            }

            CardView messageSingleCardView=view.findViewById(R.id.message_single_card_view);
            messageSingleCardView.setCardElevation(0f);
            messageSingleCardView.setRadius(0f);
            TextView userMessageTextView=view.findViewById(R.id.user_message_text_view);
            TextView userNameTextView=view.findViewById(R.id.user_name_text_view);
            TextView messageTimeTextView=view.findViewById(R.id.message_time_text_view);
            TextView replayCountTextView=view.findViewById(R.id.replay_count_text_view);
            ImageView userImageView=view.findViewById(R.id.user_image_view);

            // Hidden for every row; replies to a reply are not shown here.
            replayCountTextView.setVisibility(View.GONE);
            userMessageTextView.setText(messagesArrayList.get(i).getMessage());
            userNameTextView.setText(messagesArrayList.get(i).getFrom());
            messageTimeTextView.setText(String.valueOf(simpleDateFormat.format(messagesArrayList.get(i).getTime())));

            if(messagesArrayList.get(i).getUserProfilePicture()!=null && !messagesArrayList.get(i).getUserProfilePicture().equals("")){
                Picasso.with(getActivity()).load(messagesArrayList.get(i).getUserProfilePicture()).into(userImageView);
            }else{
                // Cancels any pending load into this recycled view and clears the image, so the
                // picture of an earlier row cannot appear on a row without one.
                Picasso.with(getActivity()).cancelRequest(userImageView);
                userImageView.setImageDrawable(null);
            }
            return view;
        }


    }


    /**
     * Posts one reply to the parent message. background() and postExecute() share state only
     * through the fields below, so postExecute depends on the values background() leaves there.
     */
    public class SendMessage extends Async {
        /**
         * Raw server body from background(); still null when the post threw, which is why the
         * error report may carry a null response.
         */
        String response;
        String message = null;
        /**
         * Set only when the post throws; postExecute checks it and does nothing further.
         */
        boolean requestFailed = false;
        HashMap<String, String> params = new HashMap<String, String>();
        Context context;

        public SendMessage(Context context, String message) {
            super(context);
            this.context = context;
            this.message = message;
        }

        @Override
        public void preExecute() {

        }

        /**
         * Builds the form parameters: the forum's meeting code as id, the current user as sender
         * and the parent's id as refMsg, so the server links the post as a reply. Always returns
         * null; the outcome is kept in response and requestFailed.
         */
        @Override
        public String background() {

            params.put("id", Store.getInstance().chatForum.getMeeting().getMeetingCode());
            params.put("contentFormat", "json");
            params.put("userFrom", Store.getInstance().user.getId());
            params.put("refMsg", String.valueOf(messages.getId()));
            params.put("logType", "PUBLIC");
            params.put("rawContent", String.valueOf(true));
            params.put("msg", message);

            try {
                response = HTTPUtil.post("/userBatch/logMsg", params, Store.getInstance().sessionId);
            }catch (IOException exception){
                StringWriter errors = new StringWriter();
                exception.printStackTrace(new PrintWriter(errors));
                String stackTrace = errors.toString();

                exception.printStackTrace();

                // Opens TechDef with the stack trace, method, parameters and response so the
                // failure is shown to the user.
                requestFailed = true;
                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", stackTrace);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("params", params.toString());
                intent.putExtra("response", response);
                context.startActivity(intent);
            }
            return null;
        }

        @Override
        public String postExecute() {
            if (requestFailed) {
                return null;
            }
            try {
                // Only the server-assigned fields are taken from the JSON; the text, an empty
                // reply list and the sender's username are then set locally.
                Messages recivedMesage=new Gson().fromJson(response,Messages.class);
                recivedMesage.setMessage(message);
                recivedMesage.setReplyList(new ArrayList<>());
                recivedMesage.setFrom(Store.getInstance().user.getUsername());
                messages.getReplyList().add(recivedMesage);//response message
                ((ReplayListViewAdapter) replayMessageRecyclerView.getAdapter()).notifyDataSetChanged();
            }catch (Exception exception){
                // Any error while parsing or adding, including an unparsable or null response, is
                // reported through TechDef the same way as a failed post.
                StringWriter errors = new StringWriter();
                exception.printStackTrace(new PrintWriter(errors));
                String stackTrace = errors.toString();

                exception.printStackTrace();

                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", stackTrace);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("params", params.toString());
                intent.putExtra("response", response);
                context.startActivity(intent);
            }
            return null;
        }
    }

}
