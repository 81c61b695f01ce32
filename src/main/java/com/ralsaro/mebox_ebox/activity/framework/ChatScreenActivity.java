/*
 * Shows a discussion forum: a message list first, then a reply screen for one message that the
 * back button returns from. The activity and its fragments coordinate through the UIStore
 * singleton, which holds this activity, the list fragment, a message id and two flags,
 * loadMessageFragment and loadReplayFragment. onCreate sets them, loadFragment and onBackPressed
 * update them, and leaving the screen clears them.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.component.MessageListFragment;
import com.ralsaro.mebox_ebox.activity.component.ReplayMessageFragment;
import com.ralsaro.mebox_ebox.dataobject.Messages;
import com.ralsaro.mebox_ebox.dataobject.UIStore;
import com.ralsaro.mebox_ebox.reactive.BaseActivity;

public class ChatScreenActivity extends BaseActivity implements MessageListFragment.OnClickLoadFragment{

    FragmentTransaction fragmentTransaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIStore.getInstance().chatScreenActivity = this;
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        getWindow().requestFeature(android.view.Window.FEATURE_ACTION_BAR);
        Utils.onActivityCreateSetTheme(this);
        setTitle("Messages");
        setContentView(R.layout.activity_chat_screen);

        // The framework action bar is used here, not the support one; its custom view supplies the
        // title text view.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.white)));

        actionBar.setCustomView(R.layout.action_bar_custom_view);


        actionBar.setTitle("Messages");

        View v =  actionBar.getCustomView();

        TextView titleTV = (TextView) v.findViewById(R.id.title_text);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleTV.getLayoutParams();
        titleTV.setLayoutParams(params);
        titleTV.setText("Discussion Forum");
        titleTV.setTextColor(getResources().getColor(R.color.primaryTextColor));
        titleTV.setTextSize(16);

        UIStore.getInstance().loadMessageFragment = true;
        ImageView img = (ImageView)actionBar.getCustomView().findViewById(R.id.imageView1);
        // The list is added without a back stack entry, so the back stack stays empty until a
        // reply is opened.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        UIStore.getInstance().messageListFragment = new MessageListFragment();
        fragmentTransaction.add(R.id.mainFrameFragment, UIStore.getInstance().messageListFragment);
        fragmentTransaction.commit();
    }


    @Override
    public void onBackPressed() {

        // An empty back stack means the list is showing, so back leaves the screen and clears the
        // shared state; otherwise it pops the reply and the list returns.
        if(getSupportFragmentManager().getBackStackEntryCount() < 1){
            super.onBackPressed();
            UIStore.getInstance().loadReplayFragment = false;
            UIStore.getInstance().loadMessageFragment = false;
            UIStore.getInstance().chatScreenActivity = null;
            finish();
        }
        else{
            UIStore.getInstance().messageId = null;
            UIStore.getInstance().loadReplayFragment = false;
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void loadFragment(Messages messageId){
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        UIStore.getInstance().loadReplayFragment = true;
        // Adding to the back stack makes onBackPressed pop back to the list instead of finishing.
        fragmentTransaction.replace(R.id.mainFrameFragment, ReplayMessageFragment.newInstance(messageId));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
