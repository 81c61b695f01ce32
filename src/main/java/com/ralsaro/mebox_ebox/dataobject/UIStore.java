/*
 * Keeps one process-wide UIStore, created lazily by getInstance, so screens and services can reach
 * the same views, intents, dialogs, message lists and flags after the Activity that set them has
 * gone. Every field is public and mutable, and nothing coordinates writers, so the last assignment
 * wins. Most fields start null until some screen fills them, so readers must check before use.
 */
package com.ralsaro.mebox_ebox.dataobject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.activity.component.MessageListFragment;
import com.ralsaro.mebox_ebox.activity.framework.ChatScreenActivity;
import com.ralsaro.mebox_ebox.activity.framework.TestingFragment;

import java.util.ArrayList;

/**
 * This class is to be used as a container to received data and have it available regardless
 * of whether the Activity is alive or not.
 */
public class UIStore {
    public String gcmMessage;

    public RecyclerView messageListRecyclerView;

    /**
     * Static, so once created it lasts as long as the process.
     */
    private static UIStore instance= null;

    //context-for the current running activity in app
    public Context context;
    public boolean roadMapExist;
    public WindowManager floatNotificationWindow;
    public View popupWindow ;

    public Intent popupNotificationIntent;

    public Intent notificationServiceIntent;

    public WindowManager floatingPopupWindow;

    public AlertDialog progressDialog;

    /**
     * Boxed and not initialised, so it is null until set, and unboxing it before then throws
     * NullPointerException.
     */
    public Boolean hasMore;

    /**
     * Also null until assigned, and it has the same unboxing risk as hasMore.
     */
    public Integer messageId;
    public ArrayList<Messages> messagesArrayList ;
      public RelativeLayout notificationLayout;
    public TextView notificationMessage;
    public TextView notificationTime;
    public RelativeLayout attemptPageLayout;
    public Button pagenum,gotoSections,finish,attemptPageSave;
    public ImageButton left,right;
    public String notificationReceivedOn;
    public TestingFragment.Listadapter listadapter ;
    public int ixelHeader=0;
    public int screenW;
    public int screenH;
    /**
     * Starts false rather than null, unlike the other boxed fields without an initializer.
     */
    public Boolean fileDeleted=false;
    /**
     * Starts at 0, so it can be read before any problem position is stored.
     */
    public Integer dbmsCurrentProblemPosition=0;
    public LinearLayout footer;
    public ListView scoreView;
    /**
     * This flag and loadReplayFragment start false, so a check before any assignment reads false
     * instead of throwing.
     */
    public Boolean loadMessageFragment = false;
    public Boolean loadReplayFragment = false;
    public View chatHead;

    public ChatScreenActivity chatScreenActivity;

    public NotificationManager notificationManger;
    public MessageListFragment messageListFragment;
    public RecyclerView doubtMessageRecyclerView;
    public ArrayList<DoubtMessage> doubtMessageArrayList;

    public Activity doubtMessageCurrentActivity;

    public String meetingCode;
    public String calledFromActivity;

    public ListView replayMessageListView;
    /**
     * Creates the store on the first call and returns that same object on every later call.
     */
    public static UIStore getInstance()
    {
        if(instance == null) {
            instance = new UIStore();
        }
        return instance;
    }

}
