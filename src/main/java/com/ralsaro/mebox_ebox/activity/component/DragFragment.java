/*
 * Builds a two-part matching screen from the layout whose id is stored in Store. The values of the
 * scodhvest component's answer and test-case maps are flattened into two string lists. These lists
 * go to a MatchQuestionsFragment and a MatchAnswersFragment added into the layout's lineraMain
 * container. A layout without that container is shown as is.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DragFragment extends Fragment {

    ArrayList<String> answerList;
    List<HashMap<String, String>> answerMapList;
    ArrayList<String> testCaseList;
    List<HashMap<String, String>> testCaseMapList;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreate(bundle);
        System.out.println(Store.getInstance().layoutResourceId);
        View inflate = layoutInflater.inflate(Store.getInstance().layoutResourceId, viewGroup, false);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.lineraMain);
        ScrollView scrollView = new ScrollView(inflate.getContext());
        // Without lineraMain there is nowhere to attach the child fragments, so the inflated
        // layout is returned in a scroll view after a toast.
        if (inflate.findViewById(R.id.lineraMain) == null) {
            Toast.makeText(getContext(), "yes", Toast.LENGTH_SHORT).show();
            System.out.println("---------------" + "Yes" + "----------------");
            scrollView.addView(inflate);
            return scrollView;
        }
        // The id is set before the transaction, because both adds target linearLayout.getId() and
        // MatchAnswersFragment also receives it.
        int id = 11;
        linearLayout.setId(id);
        linearLayout.setWeightSum(2.0f);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.answerMapList = Store.getInstance().secretCodeResponse.scodhvestComponent.answerMapList;
        this.testCaseMapList = Store.getInstance().secretCodeResponse.scodhvestComponent.testCaseMapList;
        this.answerList = new ArrayList<>();
        this.testCaseList = new ArrayList<>();
        // Each map adds all its values in HashMap iteration order, which is not defined, and its
        // keys are dropped; two maps of two entries give four strings.
        Iterator<HashMap<String, String>> it = this.answerMapList.iterator();
        while (it.hasNext()) {
            for (Map.Entry<String, String> next : it.next().entrySet()) {
                this.answerList.add(next.getValue());
                System.out.println("answerList value" + next.getValue());
            }
        }
        Iterator<HashMap<String, String>> it2 = this.testCaseMapList.iterator();
        while (it2.hasNext()) {
            for (Map.Entry<String, String> next2 : it2.next().entrySet()) {
                this.testCaseList.add(next2.getValue());
                System.out.print("testcaseList value" + next2.getValue());
            }
        }
        // Uses the activity's platform fragment manager; commit runs the adds later, once the
        // returned scroll view holds the container.
        FragmentTransaction beginTransaction = getActivity().getFragmentManager().beginTransaction();
        beginTransaction.add(linearLayout.getId(), MatchQuestionsFragment.newInstance(this.testCaseList, this.answerList));
        beginTransaction.add(linearLayout.getId(), MatchAnswersFragment.newInstance(this.answerList, id, this.answerMapList));
        beginTransaction.commit();
        scrollView.addView(inflate);
        return scrollView;
    }
}
