/*
 * Displays the latest push message held in the UIStore singleton, rendered from HTML, or a
 * shrunken mail icon when there is none. onCreate saves the message view's original layout params
 * and background before the first updateNotification call. A later sync can then restore them
 * after the view has been shrunk. The Sync button runs the same check again, and the options menu
 * starts the app's other screens.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.UIStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class NotificationCenter extends Activity {
    String PREF_NAME = "Themes";
    int PRIVATE_MODE = 0;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    Button sync;
    TextView gcmMessage,noticationHeader;
    ImageView noMessageIcon;
    Date dateobj;
    DateFormat df;
    RelativeLayout.LayoutParams shrunkMessageParams;
    private ViewGroup.LayoutParams messageParams;
    private Drawable messageBackground;
    Set<String> notificationList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        notificationList = new HashSet<>(50);
        setContentView(R.layout.notification_center);
        gcmMessage=findViewById(R.id.gcm_message);
        // Saved before anything changes them, so that updateNotification's message branch can put
        // these back after the no-message branch has swapped in the icon and the 10×10 params.
        messageParams=gcmMessage.getLayoutParams();
        messageBackground=gcmMessage.getBackground();
        noticationHeader=findViewById(R.id.date_time);
        noMessageIcon=findViewById(R.id.no_message);
        sync=findViewById(R.id.update);
        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Syncing",Toast.LENGTH_SHORT).show();
                // Reads UIStore again, so a message that arrived while the screen was open
                // appears. The timestamp stays the same because dateobj is only set in onCreate.
                updateNotification();
            }
        });
        // These are 10×10 pixel params; they shrink the message view down to the
        // mail icon when there is no message.
        shrunkMessageParams= new RelativeLayout.LayoutParams(10,10);
        // Day, month and two-digit year, followed by 24-hour time with seconds.
        df = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
        // Captured once, so the header shows when this screen was created, not when the message
        // arrived or when Sync was pressed.
        dateobj = new Date();
        System.out.println(df.format(dateobj));
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come after df, dateobj and shrunkMessageParams are set, because updateNotification uses all
        // three.
        updateNotification();
    }

    /**
     * Chooses between the two states only by whether UIStore holds a message. Each branch sets the
     * background and layout params itself, so repeated calls can switch either way.
     */
    public void updateNotification(){
        if(UIStore.getInstance().gcmMessage!=null){

            noMessageIcon.setVisibility(View.INVISIBLE);
            gcmMessage.setBackgroundDrawable(messageBackground);
            gcmMessage.setLayoutParams(messageParams);
            noticationHeader.setText("A New Notification has been received on"+df.format(dateobj));

            // From API 24 fromHtml takes a flags argument; FROM_HTML_MODE_LEGACY keeps the
            // behaviour of the single-argument form used below on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){

                gcmMessage.setText(Html.fromHtml(UIStore.getInstance().gcmMessage, Html.FROM_HTML_MODE_LEGACY));
            }
            else{

                gcmMessage.setText(Html.fromHtml(UIStore.getInstance().gcmMessage));
            }

        }
        else{
            noticationHeader.setText("No New Notification Received..");
            gcmMessage.setBackgroundResource(R.drawable.ic_action_mail);
            gcmMessage.setLayoutParams(shrunkMessageParams);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Each handled item returns true to consume the event, and unknown ids fall through to the
        // superclass.
        switch(item.getItemId()) {

            case R.id.logout:
                Intent intent1=new Intent(this,LogOut.class);
                startActivity(intent1);

                return true;
            case R.id.notification:

                // Starts a new NotificationCenter on top of this one, which runs its own onCreate
                // and a fresh check.
                Intent intent4=new Intent(this,NotificationCenter.class);
                startActivity(intent4);
                Toast.makeText(getBaseContext(), "Loading notifications...", Toast.LENGTH_SHORT).show();
                return true;

            case R.id.help:

                // Help only shows a toast; it opens no screen.
                Toast.makeText(getBaseContext(), "Help", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.themes:

                Intent intent_3=new Intent(this,Themes.class);
                startActivity(intent_3);
                Toast.makeText(getBaseContext(), "Loading themes...", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.mystatus:

                Intent intent2=new Intent(this,MyScore.class);
                startActivity(intent2);
                Toast.makeText(getBaseContext(), "Loading scores...", Toast.LENGTH_SHORT).show();
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

}
