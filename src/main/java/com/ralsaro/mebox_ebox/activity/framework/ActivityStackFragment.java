/*
 * Hosts the activity stack screen: on fresh creation it starts ProblemWiseAnaLysisFilters with a
 * JSON content format and the course id, and onResponseCallBack parses the reply with Gson into a
 * ProblemWiseFilter. The filter icon opens ActivityStackFilterFragment in the activity's frame
 * layout with that data and registers this fragment as its FilterCallback, so apply hands the
 * chosen filter map back into params. params and the filter data are saved across recreation, and
 * a filter screen that was open is found again by tag and linked back.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.ProblemWiseFilter;
import com.ralsaro.mebox_ebox.interfaces.AsyncResponse;
import com.ralsaro.mebox_ebox.util.ProblemWiseAnaLysisFilters;
import com.google.gson.Gson;

import java.util.HashMap;

public class ActivityStackFragment extends Fragment implements ActivityStackFilterFragment.FilterCallback, AsyncResponse {

    /**
     * Used as the transaction tag, the back stack name and the lookup tag after recreation.
     */
    private final String FRAGMENTNAME = "ActivityStackFilterFragment";
    private ImageView filterImageView;
    private CMDashboardActivity activity;
    private RecyclerView recyclerView;
    /**
     * Holds the request params at first; getFilters later replaces it with the map from the filter
     * screen.
     */
    private HashMap<String, String> params;
    private ProblemWiseFilter problemWiseFilter;
    private ActivityStackFilterFragment activityStackFilterFragment;
    private Gson gson;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("Activity Stack Fragment : onCreate ");
        if (savedInstanceState == null) {
            System.out.println("savedInstance is null");
            params = new HashMap<>();
            gson = new Gson();
            params.put("contentFormat", "json");
            // activity is set in onAttach, which the framework calls before onCreate.
            params.put("courseId", activity.courseIns.getId());
            // SERIAL_EXECUTOR runs tasks one at a time in submission order; this fragment is
            // passed in, and its onResponseCallBack parses the reply.
            new ProblemWiseAnaLysisFilters(params, this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            System.out.println("savedInstance is not null");
            params = (HashMap<String, String>) savedInstanceState.getSerializable("params");
            problemWiseFilter = (ProblemWiseFilter) savedInstanceState.getSerializable("problemWiseFilter");
            //An open filter screen was restored too; it reports back here
            activityStackFilterFragment = (ActivityStackFilterFragment) getParentFragmentManager().findFragmentByTag(FRAGMENTNAME);
            // The callback link is not saved, so it is set again here; if no filter screen is open
            // the lookup gives null and addFilterListener does nothing.
            addFilterListener();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        System.out.println("Activity Stack Fragment : onCreateView ");
        return inflater.inflate(R.layout.fragment_activity_stack, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        filterImageView = (ImageView) view.findViewById(R.id.filter_image_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        setListeners();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        System.out.println("OnAttach in ActivityStackFragment");
        // activity stays null when the host is not a CMDashboardActivity.
        if (context instanceof CMDashboardActivity) {
            activity = (CMDashboardActivity) context;
        }
    }

    private void setListeners() {
        filterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built with the current problemWiseFilter; if the reply has not arrived yet it is
                // null and the filter screen shows empty spinners.
                activityStackFilterFragment = ActivityStackFilterFragment.newInstance(problemWiseFilter);
                // addToBackStack is what lets the filter screen's pop return to this screen.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(activity.findViewById(R.id.frame_layout).getId(), activityStackFilterFragment, FRAGMENTNAME)
                        .addToBackStack(FRAGMENTNAME)
                        .commit();

                // commit runs later, but the callback is set on the instance directly, so it is in
                // place before the filter screen attaches.
                addFilterListener();
            }
        });
    }

    public void addFilterListener() {
        if (activityStackFilterFragment != null)
            activityStackFilterFragment.setUpCallBackListener(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (params != null)
            outState.putSerializable("params", params);
        outState.putSerializable("problemWiseFilter", problemWiseFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("pause fragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("stop fragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("destroy fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("Destroy View fragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("Detach fragment");
    }

    @Override
    public void getFilters(HashMap<String, String> paramHashMap) {
        this.params = paramHashMap;
        System.out.println("Params = " + params.size());
    }

    @Override
    public void onResponseCallBack(String response) {
        System.out.println("Response =  " + response);
        // A parse failure is only printed, and problemWiseFilter keeps its previous value.
        try {
            problemWiseFilter = gson.fromJson(response, ProblemWiseFilter.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
