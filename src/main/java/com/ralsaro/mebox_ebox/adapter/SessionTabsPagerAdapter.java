/*
 * Turns a LinkedHashMap of session groups into one pager tab per entry, in the map's iteration
 * order. Each tab is a learning or testing fragment built from that group's sessions. The
 * constructor copies each map value into a new list in sessionList, and the keys are only printed.
 * Adding to or removing from the caller's lists afterwards therefore does not change the tabs.
 * getItem chooses the fragment kind from the first session's type.
 */
package com.ralsaro.mebox_ebox.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralsaro.mebox_ebox.activity.framework.LearningFragment;
import com.ralsaro.mebox_ebox.activity.framework.TestingFragment;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.reactive.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SessionTabsPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<ArrayList<Session>> sessionList = new ArrayList<>();
    /**
     * Working field: it holds the list being filled for each entry in the constructor and is
     * overwritten with the selected group on every getItem call.
     */
    ArrayList<Session> sessions;

    public SessionTabsPagerAdapter(FragmentManager fm, LinkedHashMap<String, ArrayList<Session>> sessions) {
        super(fm);

        // The raw Iterator and Map.Entry need the casts below, and each value must really be an
        // ArrayList<Session> or the cast fails at runtime.
        Iterator iterator = sessions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry mapElement = (Map.Entry)iterator.next();
            System.out.println("SessionTabPageAdapter Hash Key  = " + (String) mapElement.getKey());

            this.sessions = new ArrayList<>();
            for (Session session : (ArrayList<Session>) mapElement.getValue()) {
                this.sessions.add(session);
            }
            this.sessionList.add(this.sessions);
        }
    }

    @Override
    public Fragment getItem(int i) {
        BaseFragment fragment = null;
        sessions = sessionList.get(i);
        if(sessions != null){
            // The type is read from get(0), so every group must hold at least one session. Any
            // group whose first session is not exactly "Learning Session" becomes a testing tab.
            if(sessions.get(0).getSessionType().equals("Learning Session")){
                System.out.println("sessions.get(0).getSessionType().equals(\"Learning Session\")-> " + sessions.get(0).getSessionType());
                fragment = new LearningFragment();
                fragment = LearningFragment.newInstance(sessionList.get(i));
            }else{
                System.out.println("sessions.get(0).getSessionType().equals(\"Testing Session\")-> " + sessions.get(0).getSessionType());
                fragment = new TestingFragment();
                // The testing fragment also receives the tab index, so the third tab passes 2.
                fragment = TestingFragment.newInstance(sessionList.get(i), i);
            }
        }
        return fragment;

    }

    @Override
    public int getCount() {
        return sessionList.size();
    }
}
