/*
 * Shows the attendance report layout, with no state or logic beyond inflating it.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;

public class AttendanceReportFragment extends Fragment {

    /**
     * The framework recreates fragments through a public no-arg constructor.
     */
    public AttendanceReportFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_attendance_report, container,
                false);
    }

}
