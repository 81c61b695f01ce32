/*
 * Shows a list of items with check boxes in an AlertDialog and reports the choice through a
 * SubmitCallbackListener. The chained setters must be called before the dialog is shown, because
 * onCreateDialog reads the items, preselected ids and texts once to build it. One boolean array,
 * made in onCreateDialog, holds the state of each row. The row listener writes to it, and submit
 * reads it and checks the count against the limits before calling back and dismissing.
 */
package com.ralsaro.mebox_ebox.library.multiSelectionSpinner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * A dialog listing items with check boxes. Built with the chained setters, then shown; on the
 * positive button it reports the checked ids, their names and the names joined by ", ".
 */
public class MultiSelectDialog extends DialogFragment {

    /**
     * Receives the outcome: onSelected after a valid submit, and onCancel only from the negative
     * button.
     */
    public interface SubmitCallbackListener {
        void onSelected(TreeSet<Integer> selectedIds, ArrayList<String> selectedNames, String dataString);

        void onCancel();
    }

    private String title = "";
    private int titleSize;
    private String positiveText = "OK";
    private String negativeText = "Cancel";
    /**
     * Defaults to 0, so submitting with nothing checked passes unless a minimum is set.
     */
    private int minSelectionLimit;
    /**
     * Defaults to Integer.MAX_VALUE, so there is no upper bound unless one is set.
     */
    private int maxSelectionLimit = Integer.MAX_VALUE;
    /**
     * Ids checked when the dialog opens; an item starts checked when its id is in this set.
     */
    private TreeSet<Integer> preSelectedIds = new TreeSet<>();
    private ArrayList<MultiSelectDialogModel> items = new ArrayList<>();
    private SubmitCallbackListener submitCallbackListener;

    public MultiSelectDialog title(String title) {
        this.title = title;
        return this;
    }

    public MultiSelectDialog titleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public MultiSelectDialog positiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public MultiSelectDialog negativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public MultiSelectDialog setMinSelectionLimit(int minSelectionLimit) {
        this.minSelectionLimit = minSelectionLimit;
        return this;
    }

    public MultiSelectDialog setMaxSelectionLimit(int maxSelectionLimit) {
        this.maxSelectionLimit = maxSelectionLimit;
        return this;
    }

    /**
     * Replaces the default empty set; onCreateDialog calls contains on it, so it must not be null.
     */
    public MultiSelectDialog preSelectIDsList(TreeSet<Integer> preSelectedIds) {
        this.preSelectedIds = preSelectedIds;
        return this;
    }

    public MultiSelectDialog multiSelectList(ArrayList<MultiSelectDialogModel> items) {
        this.items = items;
        return this;
    }

    public MultiSelectDialog onSubmit(SubmitCallbackListener submitCallbackListener) {
        this.submitCallbackListener = submitCallbackListener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // names and checked run parallel to items: index i in each array refers to items.get(i).
        String[] names = new String[items.size()];
        final boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
            checked[i] = preSelectedIds.contains(items.get(i).getId());
        }
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        // setPadding takes pixels, so the title's spacing does not scale with screen density.
        titleView.setPadding(40, 30, 40, 10);
        // A titleSize of 0 or less keeps the TextView's default text size.
        if (titleSize > 0) {
            titleView.setTextSize(titleSize);
        }
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setCustomTitle(titleView)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Writes into the array shared with submit, so the latest state of every
                        // row is what gets reported.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (submitCallbackListener != null) {
                            submitCallbackListener.onCancel();
                        }
                    }
                })
                .create();
        // The positive button closes the dialog only when the checked count is within the limits.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Set here rather than through setPositiveButton, whose handler would close the
                // dialog on every click; this listener leaves closing to submit.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit(checked);
                    }
                });
            }
        });
        return dialog;
    }

    private void submit(boolean[] checked) {
        // A TreeSet, so the ids come out in ascending order and duplicates collapse: with items 5
        // "A", 5 "B" and 7 "C" all checked, selectedIds is {5, 7}, but selectedNames holds all
        // three names.
        TreeSet<Integer> selectedIds = new TreeSet<>();
        ArrayList<String> selectedNames = new ArrayList<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                selectedIds.add(items.get(i).getId());
                selectedNames.add(items.get(i).getName());
            }
        }
        // The limits count distinct ids. With a minimum of 1 and a maximum of 2, checking three
        // items shows the toast and returns, so the dialog stays open.
        if (selectedIds.size() < minSelectionLimit || selectedIds.size() > maxSelectionLimit) {
            Toast.makeText(getActivity(), "Select between " + minSelectionLimit + " and " + maxSelectionLimit + " items", Toast.LENGTH_SHORT).show();
            return;
        }
        if (submitCallbackListener != null) {
            // dataString joins the names in list order, giving "Red, Blue" for the names Red and
            // Blue.
            submitCallbackListener.onSelected(selectedIds, selectedNames, TextUtils.join(", ", selectedNames));
        }
        // Reached only after a valid selection; the callback runs before the dialog closes.
        dismiss();
    }
}
