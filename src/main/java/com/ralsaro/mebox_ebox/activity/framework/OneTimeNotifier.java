/*
 * Shows a transparent screen whose onCreate starts the PopupNotification service, and does this
 * again on every resume. updateNotification first removes the existing alert. It cancels
 * notification id 0 through the UIStore manager, and if ChatHeadService is running it takes the
 * chat head view off its window and stops that service. It then renders the UIStore message as
 * HTML, or the empty-state icon.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.UIStore;
import com.ralsaro.mebox_ebox.util.ChatHeadService;
import com.ralsaro.mebox_ebox.util.PopupNotification;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OneTimeNotifier extends Activity {
    TextView gcmMessage,noticationHeader;
    ImageView noMessageIcon;
    Date dateobj;
    DateFormat df;
    RelativeLayout.LayoutParams shrunkMessageParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.transparent);
        Intent intent1=new Intent(this,PopupNotification.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startService(intent1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running onCreate again reapplies the theme and layout and starts PopupNotification each
        // time the activity returns to the foreground, including right after the first onCreate.
        onCreate(null);
    }

    public void updateNotification(){
        if(UIStore.getInstance().notificationManger!= null){
            // Cancels the notification that this manager posted under id 0.
            UIStore.getInstance().notificationManger.cancel(0);
        }

        if(isMyServiceRunning(ChatHeadService.class)) {

            // The attachment check keeps removeView from being called on a view that is not in the
            // window.
            if (UIStore.getInstance().chatHead.isAttachedToWindow()) {
                UIStore.getInstance().floatNotificationWindow.removeView(UIStore.getInstance().chatHead);
            }
            // Stops the service with the intent kept in UIStore instead of building a new one.
            stopService(UIStore.getInstance().notificationServiceIntent);
        }
        if(UIStore.getInstance().gcmMessage!=null){
            df = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
            dateobj = new Date();
            System.out.println(df.format(dateobj));
            // The header shows the received-on text stored in UIStore, not the df/dateobj value
            // formatted above.
            noticationHeader.setText(UIStore.getInstance().notificationReceivedOn);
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

    /**
     * Determines if service is running
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Checks every running service the system reports and compares fully qualified class
        // names. It returns true on the first match and false if there is none.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
