/*
 * Builds and posts a single push notification from a title, a body, an optional banner image URL
 * and a data map, and picks the screen a tap opens from the map's "status" and "activity" keys and
 * from whether Store holds a session. On the lock screen nothing is posted: a flag and the text go
 * into the "NOTIFICATION_STORAGE" preferences, and the registered PhoneUnlockedReceiver later
 * calls notifyUser, which posts the builder left in the fields. For chat and doubt statuses,
 * showCurrentActivity updates the UIStore lists of the foreground screen and can clear
 * showNotification so one later notifyUser call skips posting. displayNotification must run before
 * notifyUser, because notifyUser reads the builder, preferences and data that it stores.
 */
package com.ralsaro.mebox_ebox.activity.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.CourseTab;
import com.ralsaro.mebox_ebox.activity.framework.DoubtMessageActivity;
import com.ralsaro.mebox_ebox.activity.framework.DoubtThreadActivity;
import com.ralsaro.mebox_ebox.activity.framework.Intializer;
import com.ralsaro.mebox_ebox.activity.framework.MessageBox;
import com.ralsaro.mebox_ebox.activity.framework.TitBitActivity;
import com.ralsaro.mebox_ebox.activity.framework.TutoringSessionActivity;
import com.ralsaro.mebox_ebox.dataobject.DoubtMessage;
import com.ralsaro.mebox_ebox.dataobject.Messages;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.UIStore;
import com.ralsaro.mebox_ebox.util.NotificationAcknowledgement;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FcmNotificationManager {
    /**
     * Context passed at construction; every system service, preference file, broadcast and intent
     * in this class comes from it.
     */
    private Context context;

    /**
     * Lazily created single instance, set by getInstance.
     */
    private static FcmNotificationManager fcmNotificationManager = null;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    public Integer count = 0;
    /**
     * One-shot suppression flag: notifyUser posts only while it is true, and after skipping a post
     * it sets it back to true; the chat-screen updates in showCurrentActivity set it false.
     */
    private Boolean showNotification = true;
    /**
     * Assigned in displayNotification and null before its first call, which is why the unlock
     * receiver checks pref for null.
     */
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    /**
     * Data map of the most recent notification; notifyUser reads its "notificationId" after the
     * fact, so a later displayNotification call overwrites what a deferred post will acknowledge.
     */
    public ArrayMap<String, String> notificationData;

    /**
     * Time the latest notification was built, sent both as an intent extra and with the
     * acknowledgement.
     */
    public String deliveredTime;

    /**
     * Registers an unlock receiver on every construction; through getInstance that happens once
     * per process. The receiver is an inner class, so it keeps this instance reachable.
     */
    public FcmNotificationManager(Context context) {
        context.registerReceiver(new PhoneUnlockedReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT));
        this.context = context;

    }

    /**
     * Synchronized so two first callers cannot create two instances and register two receivers;
     * the context given on later calls is ignored.
     */
    public static synchronized FcmNotificationManager getInstance(Context context) {


        if (fcmNotificationManager == null) {
            fcmNotificationManager = new FcmNotificationManager(context);
        }

        return fcmNotificationManager;
    }

    /**
     * Fills a null title, body or bannerImage from the data keys "title", "body" and "image" (for
     * example a null title with data {"title":"Quiz"} becomes "Quiz"), builds the notification,
     * chooses the tap intent, then posts now or defers until unlock. Any exception inside the try
     * block is printed and the call ends with nothing posted.
     */
    public void displayNotification(String title, String body, String bannerImage, ArrayMap<String, String> data) {

        System.out.println("Notification  title--->" + title + " body---->" + body + "data---->" + data);
        this.notificationData = data;
        if (title == null) {
            if (data != null && data.get("title") != null)
                title = data.get("title");
        }
        if (body == null) {
            if (data != null && data.get("body") != null)
                body = data.get("body");
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        // Both handles point at the same private preference file and are kept in fields for
        // notifyUser and the unlock receiver.
        editor = context.getSharedPreferences("NOTIFICATION_STORAGE", Context.MODE_PRIVATE).edit();
        pref = context.getSharedPreferences("NOTIFICATION_STORAGE", Context.MODE_PRIVATE);
        if (bannerImage == null) {
            if (data != null && data.get("image") != null)
                bannerImage = data.get("image");
        }
        // Keeps only the night-mode bits of uiMode to choose the accent color; the undefined case
        // leaves colorCode null.
        int nightModeFlags =
                context.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        String colorCode = null;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                colorCode = "#f22f7e";
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                colorCode = "#471E7F";
                break;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:

                break;
        }
        System.out.println("bannerImage------------------->" + bannerImage + "  " + title);
        // Every notification uses the channel id "notificationChannelId"; on Android 8 and later
        // the system shows it only if a channel with that id exists.
        notificationBuilder = new NotificationCompat.Builder(context,
                "notificationChannelId");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A title equal to "doubt_message", ignoring case, is a type marker rather than text,
            // so a fixed heading is shown in its place.
            if (title.equalsIgnoreCase("doubt_message")) {

                notificationBuilder.setSmallIcon(R.drawable.ic_notification_logo_final)
                        .setContentTitle("E-BOX HELPDESK")
                        .setAutoCancel(true).setColor(Color.parseColor(colorCode)).setColorized(true);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_logo_final)
                        .setContentTitle(title)
                        .setAutoCancel(true).setColor(Color.parseColor(colorCode)).setColorized(true);
            }
        } else {
            // The pre-Lollipop branch differs only in the non-doubt case, which sets a large badge
            // icon instead of colorizing.
            if (title.equalsIgnoreCase("doubt_message")) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_logo_final)
                        .setContentTitle("E-BOX HELPDESK")
                        .setAutoCancel(true).setColor(Color.parseColor(colorCode)).setColorized(true);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_logo_final)
                        .setContentTitle(title)
                        .setAutoCancel(true).setColor(Color.parseColor(colorCode)).setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE);
            }
        }

        // The body is parsed as HTML so tags in it render as styling; Android N and later use the
        // flagged overload, older versions the single-argument one.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY)));
        } else {

            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(body)));
        }
        // A banner replaces the big-text style, since a builder keeps one style. The image is
        // downloaded twice, once for the large icon and once for the picture, on the calling
        // thread; bigLargeIcon(null) hides the large icon while expanded.
        if (bannerImage != null) {
            notificationBuilder.setContentText("Tap to view image").setLargeIcon(getBitmapfromUrl(bannerImage))
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(getBitmapfromUrl(bannerImage)).bigLargeIcon(null)).build();
        }
        // Maximum priority asks for a heads-up display on versions that read priority from the
        // notification rather than the channel.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        Intent mainIntent = null;

        // Day-month-year with 24-hour time, in the device's default time zone.
        deliveredTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());

        try {
            // A null data map throws here, and the catch at the end stops the call before anything
            // is posted.
            System.out.println("status--->" + data.get("status"));
            // Titbit opens TitBitActivity only when "currentSession" is present; without it
            // mainIntent stays null.
            if (data.size() > 0 && data.get("status") != null && data.get("status").equalsIgnoreCase("Titbit")) {
                if (data.get("currentSession") != null) {
                    String currentSession = data.get("currentSession");
                    System.out.println("Current Session = " + currentSession);
                    mainIntent = new Intent(context, TitBitActivity.class);
                    mainIntent.putExtra("calledFromActivity", "titBitNotification");
                    mainIntent.putExtra("selectedSession", 0);
                    mainIntent.putExtra("calledFrom", "notfication");
                    mainIntent.putExtra("titBitCurrentSession", currentSession);
                    mainIntent.putExtra("notificationType", "titbit");
                    mainIntent.putExtra("notificationDeliveredTime", deliveredTime);
                    mainIntent.putExtra("UserLatestSession", "false");
                    mainIntent.putExtra("recId", data.get("recId"));
                    mainIntent.putExtra("skillId", data.get("skillId"));
                    if (data.get("userId") != null)
                        mainIntent.putExtra("userId", data.get("userId"));
                    if (data.get("notifyId") != null)
                        mainIntent.putExtra("notifyId", data.get("notifyId"));
                }
            } else if (data.size() > 0 && data.get("status") != null
                    && data.get("status").equalsIgnoreCase("UserLatestSession")) {
                // Unlike Titbit, this branch does not require "currentSession" and marks the
                // intent as the latest-session type.
                String currentSession = data.get("currentSession");
                System.out.println("Current Session = " + currentSession);
                mainIntent = new Intent(context, TitBitActivity.class);
                mainIntent.putExtra("calledFromActivity", "titBitNotification");
                mainIntent.putExtra("selectedSession", 0);
                mainIntent.putExtra("calledFrom", "notfication");
                mainIntent.putExtra("titBitCurrentSession", currentSession);
                mainIntent.putExtra("notificationType", "latestSession");
                mainIntent.putExtra("notificationDeliveredTime", deliveredTime);
                mainIntent.putExtra("UserLatestSession", "true");
                if (data.get("userId") != null)
                    mainIntent.putExtra("userId", data.get("userId"));
                if (data.get("notifyId") != null)
                    mainIntent.putExtra("notifyId", data.get("notifyId"));
                if (data.get("notificationId") != null)
                    mainIntent.putExtra("notificationId", data.get("notificationId"));
            } else {

                // With no session, the app goes through Intializer; the data is copied into a
                // HashMap so it can travel as a Serializable extra.
                if (Store.getInstance().sessionId == null) {
                    mainIntent = new Intent(context, Intializer.class
                    );
                    if (data.size() > 0) {

                        HashMap<String, String> map = new HashMap<>();
                        for (Map.Entry<String, String> entry : data.entrySet()) {
                            map.put(entry.getKey(), entry.getValue());

                        }
                        mainIntent.putExtra("data", map);
                        if (body != null)
                            mainIntent.putExtra("body", body);

                    }
                } else if (Store.getInstance().sessionId != null) {


                    // With a session and a non-empty map, the screen follows "status"; a status
                    // matching none of the checks below leaves mainIntent null.
                    if (data.size() > 0) {

                        // No status means a general notification: a "tutoringBatch" activity opens
                        // that batch, anything else opens CourseTab.
                        if (data.get("status") == null) {

                            if (data.get("activity") != null && data.get("activity").equalsIgnoreCase("tutoringBatch")) {
                                mainIntent = new Intent(context, TutoringSessionActivity.class);
                                mainIntent.putExtra("tutoringBatchId", data.get("tutoringBatchId"));
                                mainIntent.putExtra("flag", "0");

                            } else {
                                mainIntent = new Intent(context, CourseTab.class);
                                System.out.println("^^^^^^^^^");
                                mainIntent.putExtra("from", "notification");
                            }
                        } else if (data.get("status").equals("newMessage")) {
                            // A new doubt message opens the conversation for "doubtThreadId" with
                            // its sender details.
                            mainIntent = new Intent(context, DoubtMessageActivity.class);
                            mainIntent.putExtra("doubtName", data.get("doubtUserName"));
                            mainIntent.putExtra("doubtThreadId", data.get("doubtThreadId"));
                            mainIntent.putExtra("doubtDisplayProfilePicture", data.get("doubtDisplayProfilePicture"));
                            mainIntent.putExtra("repliedTime", data.get("repliedTime"));


                            // Called only to refresh the screen in front; the intent it returns is
                            // discarded here.
                            showCurrentActivity(body, data.get("doubtThreadId"), data);

                        } else if (data.get("status").equals("newDoubt")) {

                            // A new doubt opens the thread list with no extras and no foreground
                            // refresh.
                            mainIntent = new Intent(context, DoubtThreadActivity.class);

                        } else if (data.get("status").equals("Resolved") || data.get("status").equals("Pending Clarification")) {
                            // Status changes open the thread list; showCurrentActivity receives
                            // the status in body and broadcasts it if the conversation is open.
                            mainIntent = new Intent(context, DoubtThreadActivity.class);

                            showCurrentActivity(body, data.get("doubtThreadId"), data);

                        } else if (data.get("status").equals("newForumMessage") || data.get("status").equals("forumMessage")) {
                            // For forum messages the tap target comes from showCurrentActivity:
                            // MessageBox.
                            mainIntent = showCurrentActivity(body, "", data);
                        }
                    } else {
                        // A session with an empty data map falls back to CourseTab.
                        mainIntent = new Intent(context, CourseTab.class);
                        System.out.println("////////////////");
                    }
                }

            }

            // The target screens acknowledge the read from these extras, as TitBitActivity does.
            if (mainIntent != null && mainIntent.getStringExtra("calledFrom") == null && data.get("notificationId") != null) {
                // Only intents without calledFrom get these extras, which means every branch
                // except the two TitBitActivity ones, since those set their own.
                mainIntent.putExtra("calledFrom", "notfication");
                mainIntent.putExtra("notificationId", data.get("notificationId"));
                mainIntent.putExtra("notificationDeliveredTime", deliveredTime);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target activity
            // and replaces its extras, so an older notification's tap carries the newest data;
            // FLAG_IMMUTABLE is required from Android 12.
            PendingIntent mainPendingIntent =
                    PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(mainPendingIntent);

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // True while the lock screen is showing: the text and a "true" flag are saved and
            // posting waits for PhoneUnlockedReceiver.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {

                {
                    this.editor.putString("notification_title", title);
                    this.editor.putString("notification_body", body);
                    this.editor.putString("show_notification", "true");
                    this.editor.apply();

                }
            } else {
                // it is not locked
                System.out.println("****>>>Unlocked");
                {
                    // Clearing the flag before posting keeps the unlock receiver from posting the
                    // same builder a second time.
                    this.editor.putString("show_notification", "false");
                    this.editor.apply();

                    String titleFromPref = null;
                    String bodyFromPref = null;
                    if (pref != null) {
                        titleFromPref = pref.getString("notification_title", "Title");
                        bodyFromPref = pref.getString("notification_body", "body");


                    }
                    System.out.println("--->titleFromPref" + titleFromPref);
                    System.out.println("--->bodyFromPref" + bodyFromPref);
                    notifyUser();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the current builder under the fixed id 1, so each post replaces the previous
     * notification instead of stacking. When showNotification is false it posts nothing and
     * re-arms the flag for the next call. Needs displayNotification to have run first, since pref,
     * notificationManager, notificationBuilder and notificationData are all null before that.
     */
    public void notifyUser() {


        System.out.println("------notify user called:: " + pref.getString("show_notification", null));
        if (showNotification != null && showNotification) {

            notificationManager.notify(1, notificationBuilder.build());
            if (notificationData.get("notificationId") != null) {

                // The messaging service calls this on its worker thread, where no Toast can be made.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "Amphiproperties inside FCMNotificationManager" + Store.getInstance().amphiProperties, Toast.LENGTH_LONG));
                // Hands the notificationId and the delivery time captured in displayNotification
                // to NotificationAcknowledgement and starts it with execute().
                new NotificationAcknowledgement("true","false",
                        notificationData.get("notificationId"),deliveredTime).execute();
            }
        } else {
            showNotification = true;
        }

    }

    /**
     * Looks at the top activity of the current task and updates that screen's lists in place.
     * Returns a MessageBox intent, marked as coming from a notification.
     */
    public Intent showCurrentActivity(String body, String id, ArrayMap<String, String> data
    ) throws PendingIntent.CanceledException {

        // getRunningTasks(1) returns at most the most recent task, and the branches below depend
        // on the class name of its top activity; an empty list throws on get(0).
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);

        ComponentName c = taskInfo.get(0).topActivity;
        c.getPackageName();

        System.out.println("c = " + c.getClassName());

        // Class names are compared as full strings, so renaming or moving an activity silently
        // drops it to the final branch.
        if (c.getClassName().equals("com.ralsaro.mebox_ebox.activity.framework.DoubtMessageActivity")) {

            // For status notifications the caller passes the status text as body, and here it is
            // broadcast as "helpStatus".
            if (body.equals("Resolved") || body.equals("Pending Clarification")) {

                Intent intent = new Intent("chat_refresh");
                intent.putExtra("calledFrom", "NotificationResolved");
                intent.putExtra("helpStatus", body);
                context.sendBroadcast(intent);
            }

            // posted is false here, for a received message. It is appended to the shared list even
            // when the open conversation is a different thread; only the broadcast below checks
            // the thread id.
            final DoubtMessage doubtMessage = new DoubtMessage();
            doubtMessage.setPosted(false);
            doubtMessage.setMessage(body);
            doubtMessage.setDateOfMessage(data.get("repliedTime"));
            doubtMessage.setRepliedTime(data.get("repliedTime"));
            doubtMessage.setMessageType("chat");

            System.out.println("body ---->" + doubtMessage.getMessage());

            if (UIStore.getInstance().doubtMessageArrayList != null) {

                UIStore.getInstance().doubtMessageArrayList.add(doubtMessage);
                System.out.println("messages " + UIStore.getInstance().doubtMessageArrayList);

                // The adapter and scroll calls touch views, so they run on the activity's UI
                // thread, and only once the list and its adapter exist.
                if (UIStore.getInstance().doubtMessageRecyclerView != null && UIStore.getInstance().doubtMessageRecyclerView.getAdapter() != null) {


                    System.out.println("size = " + UIStore.getInstance().doubtMessageArrayList.size());
                    UIStore.getInstance().doubtMessageCurrentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only the conversation whose id matches gets the "chat_refresh"
                                // broadcast with the message fields.
                                if (Store.getInstance().currentDoubtThreadID.equals(id)) {

                                    System.out.println("inside run----------------------------if");
                                    Intent intent = new Intent("chat_refresh");
                                    intent.putExtra("calledFrom", "Notification");
                                    intent.putExtra("doubtDisplayProfilePicture", data.get("doubtDisplayProfilePicture"));
                                    intent.putExtra("doubtUserName", data.get("doubtUserName"));
                                    intent.putExtra("posted", doubtMessage.getPosted());
                                    intent.putExtra("message", doubtMessage.getMessage());
                                    intent.putExtra("repliedTime", data.get("repliedTime"));
                                    intent.putExtra("messageType", "chat");
                                    context.sendBroadcast(intent);

                                }
                                UIStore.getInstance().doubtMessageRecyclerView.getAdapter().notifyDataSetChanged();
                                // If the list cannot scroll further down, the user is at the
                                // bottom and it follows the new message; otherwise it broadcasts
                                // "NotificationUpdate" and shows a toast instead of moving the
                                // view.
                                if (!UIStore.getInstance().doubtMessageRecyclerView.canScrollVertically(1)) {
                                    UIStore.getInstance().doubtMessageRecyclerView.
                                            smoothScrollToPosition(UIStore.getInstance().doubtMessageArrayList.size());
                                } else {

                                    Intent intent = new Intent("chat_refresh");
                                    intent.putExtra("calledFrom", "NotificationUpdate");
                                    intent.putExtra("doubtDisplayProfilePicture", data.get("doubtDisplayProfilePicture"));
                                    intent.putExtra("doubtUserName", data.get("doubtUserName"));
                                    intent.putExtra("posted", doubtMessage.getPosted());
                                    intent.putExtra("message", doubtMessage.getMessage());
                                    intent.putExtra("repliedTime", data.get("repliedTime"));
                                    intent.putExtra("messageType", "chat");
                                    context.sendBroadcast(intent);
                                    Toast.makeText(UIStore.getInstance().doubtMessageCurrentActivity, "New Message Received(Swipe Up)", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            System.out.println("inside run----------------------------above if");
                        }
                    });

                }

            }

        } else if (c.getClassName().equals("com.ralsaro.mebox_ebox.activity.framework.DoubtThreadActivity")) {
            // The thread-list screen just gets a "chat_list_refresh" broadcast to reload.
            System.out.println("inside Doubt FCM");
            Intent intent = new Intent("chat_list_refresh");
            intent.putExtra("calledFrom", "Notification");
            context.sendBroadcast(intent);
        } else if (c.getClassName().equals("com.ralsaro.mebox_ebox.activity.framework.ChatScreenActivity")) {

            System.out.println("ReplayMessageData-->" + data);

            // Boolean.valueOf gives false for a missing key or any text other than "true",
            // ignoring case, so absent flags read as false.
            Messages messages = new Messages();
            messages.setRawContent(Boolean.valueOf(data.get("rawContent")));
            messages.setTime(new Date());
            messages.setReplyEnabled(Boolean.valueOf(data.get("replyEnabled")));
            messages.setShowStatus(Boolean.valueOf(data.get("showStatus")));
            messages.setReopenenabled(Boolean.valueOf(data.get("reopenenabled")));
            messages.setStatus(data.get("msgStatus"));
            messages.setFrom(data.get("fromUserName"));
            String data_status = data.get("status");
            System.out.println("data_status-->"+data_status);
            // Any status other than "forumMessage" is a new top-level message; "forumMessage" is a
            // reply to the message whose id is in "msgId".
            if (!data.get("status").equals("forumMessage")) {
                messages.setMessage(body);
                messages.setReplyList(new ArrayList<Messages>());
                // When a message's replies are open (messageId set), the notification still posts;
                // otherwise the UI-thread task clears showNotification and shows a toast, which
                // suppresses the post only if that task runs before notifyUser.
                if (UIStore.getInstance().messagesArrayList != null) {
                    UIStore.getInstance().messagesArrayList.add(messages);
                    if (UIStore.getInstance().messageListRecyclerView != null && UIStore.getInstance().chatScreenActivity != null) {
                        UIStore.getInstance().chatScreenActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIStore.getInstance().messageListRecyclerView.getAdapter().notifyDataSetChanged();
                                if (UIStore.getInstance().messageId != null) {
                                    showNotification = true;
                                } else {
                                    showNotification = false;
                                    Toast.makeText(UIStore.getInstance().chatScreenActivity, "New Message Received(Swipe Up)", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
                // These flags choose which fragment MessageBox shows when opened from the
                // notification.
                UIStore.getInstance().loadMessageFragment = true;
                UIStore.getInstance().loadReplayFragment = false;
            } else {

                // The loop and check below parse "msgId" with Integer.parseInt; a missing or
                // non-numeric value throws, and that exception leaves this method and ends up in
                // displayNotification's catch.
                messages.setMessage(data.get("message"));
                messages.setUserProfilePicture(data.get("fromUserProfilePicture"));

                if (UIStore.getInstance().messagesArrayList != null) {
                    for (Messages message : UIStore.getInstance().messagesArrayList) {
                        System.out.println("message.getId()-->" + message.getId() + "Integer.parseInt(data.get(msgId))-->" + Integer.parseInt(data.get("msgId")));
                        if (message.getId().intValue() == Integer.parseInt(data.get("msgId"))) {
                            message.getReplyList().add(messages);
                            break;
                        }
                    }
                    // A reply to the thread currently open refreshes both lists and suppresses the
                    // post; otherwise the message-list fragment is asked to bring replies to the
                    // front.
                    if (UIStore.getInstance().messageId != null && UIStore.getInstance().messageId.intValue() == Integer.parseInt(data.get("msgId"))
                            && UIStore.getInstance().replayMessageListView != null && UIStore.getInstance().chatScreenActivity != null) {
                        UIStore.getInstance().chatScreenActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNotification = false;
                                ((BaseAdapter) UIStore.getInstance().replayMessageListView.getAdapter()).notifyDataSetChanged();
                                UIStore.getInstance().messageListRecyclerView.getAdapter().notifyDataSetChanged();
                                Toast.makeText(UIStore.getInstance().chatScreenActivity, "New Message Received(Swipe Up)", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        UIStore.getInstance().chatScreenActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIStore.getInstance().messageListFragment.showReplayMessageFirst();
                            }
                        });


                    }
                }


                // A reply switches MessageBox to open on the reply fragment.
                UIStore.getInstance().loadMessageFragment = false;
                UIStore.getInstance().loadReplayFragment = true;
            }
            // Every ChatScreenActivity case returns a MessageBox intent marked as coming from a
            // notification.
            return new Intent(context, MessageBox.class).putExtra("from", "notification");
        } else {
            // When the chat screen is not in front, only the fragment flags are set; a reply sets
            // both flags true.
            if (!data.get("status").equals("forumMessage")) {
                UIStore.getInstance().loadMessageFragment = true;
                UIStore.getInstance().loadReplayFragment = false;
            } else {
                UIStore.getInstance().loadMessageFragment = true;
                UIStore.getInstance().loadReplayFragment=true;
            }
            return new Intent(context, MessageBox.class).putExtra("from", "notification");
        }

        // Reached after the doubt-screen branches, which return the same MessageBox intent.
        return new Intent(context, MessageBox.class).putExtra("from", "notification");

    }

    /**
     * Fires on ACTION_USER_PRESENT and posts a deferred notification only when the keyguard is
     * secure and the stored flag is "true"; the flag is cleared first so a later unlock does not
     * post it again.
     */
    public class PhoneUnlockedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (myKM.isKeyguardSecure() && pref != null && pref.getString("show_notification", null).equals("true")) {
                System.out.println("Pushed from preference --:");

                editor.putString("show_notification", "false");
                editor.apply();

                notifyUser();
            }
        }
    }

    /**
     * Opens an HTTP connection and decodes the response into a bitmap on the calling thread, which
     * blocks until the download ends; any exception, or a stream that cannot be decoded, gives
     * null.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
