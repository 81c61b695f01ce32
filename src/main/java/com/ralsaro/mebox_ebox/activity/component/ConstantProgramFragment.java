/*
 * Shows program source as highlighted lines in a white scrolling vertical layout, with a hint icon
 * that opens a requirement dialog. The factories store a file name and the program, either as a
 * list of lines or as one string, in the arguments. onCreateView reads the component type from
 * Store and builds the lines from the list for type 3, or by splitting the string for types 1 and
 * 4. It then passes them to Functions.ProgramHighlighter and uses the layout it returns.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * To show the Constant Program with highlighted syntax.
 */
public class ConstantProgramFragment extends Fragment {

    ScrollView scrollView;
    LinearLayout linearLayout;
    /**
     * Resolved from the theme in onCreateView and later used by display to color the dialog's
     * button.
     */
    int primaryColor;
    /**
     * Read from Store, not from the arguments, and it decides which argument key onCreateView
     * reads.
     */
    int type;

    /**
     * Builds the fragment with empty arguments, so neither "program" nor "programList" is present.
     */
    public static ConstantProgramFragment newInstance() {
        Bundle b = new Bundle();
        ConstantProgramFragment constantProgramFragment = new ConstantProgramFragment();
        constantProgramFragment.setArguments(b);
        return constantProgramFragment;
    }

    public static ConstantProgramFragment newInstance(HashMap<String, List<String>> hashMap) {
        Bundle b = new Bundle();
        Set<String> hashKeys = hashMap.keySet();
        // Each key overwrites the same two argument keys, so only the last entry iterated
        // survives; a one-entry map keeps exactly its entry.
        for (String key : hashKeys) {
            b.putString("fileName", key);
            // The value must be an ArrayList at runtime, or the cast throws.
            b.putStringArrayList("programList",(ArrayList) hashMap.get(key));
        }
        ConstantProgramFragment constantProgramFragment = new ConstantProgramFragment();
        constantProgramFragment.setArguments(b);
        return constantProgramFragment;
    }

    public static ConstantProgramFragment newInstance(TreeMap<String, String> hashMap) {
        Bundle b = new Bundle();

        Set<String> hashKeys = hashMap.keySet();
        // TreeMap iterates in ascending key order, so with several entries the greatest key's
        // program is the one kept.
        for (String key : hashKeys) {

            b.putString("fileName", key);
            b.putString("program",hashMap.get(key));
        }

        ConstantProgramFragment constantProgramFragment = new ConstantProgramFragment();
        constantProgramFragment.setArguments(b);
        return constantProgramFragment;


    }
    /**
     * Returns a right-aligned hint icon at its natural size.
     */
    public ImageView hintmenu(Context context) {
        ImageView iv = new ImageView(context);
        iv.setBackgroundResource(R.drawable.hint);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        iv.setLayoutParams(layoutParams);


        return iv;
    }

    /**
     * Shows the component description, parsed as HTML, in a non-cancelable dialog that only Ok
     * closes.
     */
    public void display(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        String description =  Store.getInstance().secretCodeResponse.scodhvestComponent.description;

        builder.setTitle("Requirement");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The mode flag exists from API 24; older versions use the single-argument form.
            builder.setMessage(Html.fromHtml(description,Html.FROM_HTML_MODE_LEGACY));
        } else {
            builder.setMessage(Html.fromHtml(description));
        }
        builder.setCancelable(false).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        // The dialog is shown before its window attributes and button are read.
        alertDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

        // Landscape uses 60% of the width and portrait 95%. The division truncates before
        // multiplying, so a 1080-pixel width gives 10*95 = 950.
        if(displayMetrics.heightPixels < displayMetrics.widthPixels) {
            lp.width = (displayMetrics.widthPixels/100)*60;
        } else {
            lp.width = (displayMetrics.widthPixels/100)*95;
        }

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);

        Button alertButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // getButton can return null, so the color is applied only when the button exists.
        if(alertButton != null) {

            alertButton.setTextColor(primaryColor);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        type = Store.getInstance().secretCodeResponse.scodhvestComponent.type;
        container.setBackgroundResource(R.color.lightGreyBgColor);
        List<String> codeList = new ArrayList<>();
        String code = null;
        // Types other than 1, 3 and 4 leave the list empty and the code null, and no branch below
        // runs, so only the hint icon can show.
        if (type==3) {
            codeList = getArguments().getStringArrayList("programList");
        }else if(type==4 || type==1){
            code = getArguments().getString("program");
        }

        /* Getting theme color */
        TypedValue themeTypedValue = new TypedValue();
        // The resolved data of the primaryColor attribute is used directly as a color value.
        getActivity().getTheme().resolveAttribute(R.attr.primaryColor, themeTypedValue, true);
        primaryColor = themeTypedValue.data;

        scrollView = new ScrollView(getActivity());
        scrollView.setBackgroundColor(Color.WHITE);

        linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        parms.setMargins(10,0,0,0);

        linearLayout.setLayoutParams(parms);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        // The icon is always created, but it is added only when a description exists.
        View view= hintmenu(getActivity());
        view.setPadding(20,0,0,0);
        if(Store.getInstance().secretCodeResponse.scodhvestComponent.description!=null){
            linearLayout.addView(view);}
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                display(getActivity());
            }
        });

        /**
         * type=1 is for Prompt type component
         * type =3 is for multi file
         * type =4 is for single file
         */
        if(type==3){
            String[] arrayCodes = codeList.toArray(new String[codeList.size()]);

            //Splitting array to remove empty lines
            int blankLine=0;
            // Blank lines are counted first to size the result. For example, ["a", "  ", "b"]
            // counts 1, so arrayFile becomes ["a", "b"].
            for (int i=0;i<arrayCodes.length;i++)
            {
                if (arrayCodes[i].trim().length() == 0) {
                    blankLine++;
                }
            }

            String[] arrayFile = new String[codeList.size()-blankLine];
            int m=0;
            for (int i=0;i<arrayCodes.length;i++)
            {
                if (arrayCodes[i].trim().length() != 0) {

                    arrayFile[m]=arrayCodes[i];
                    m++;
                }
            }
            // ProgramHighlighter returns the layout, which replaces the field before it is added
            // to the scroll view.
            linearLayout = new Functions().ProgramHighlighter(getContext(),arrayFile,linearLayout,-1);
        }
        else if(type==4){
            // String.split drops trailing empty strings, but blank lines inside the code are kept,
            // unlike the type 3 branch.
            String[] arrayFile = code.split("\\n");
            linearLayout = new Functions().ProgramHighlighter(getContext(),arrayFile,linearLayout,-1);
        }
        //Prompt type code
        else if(type==1){
            linearLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            String[] arrayFile = code.split("\\n");
            linearLayout = new Functions().ProgramHighlighter(getContext(),arrayFile,linearLayout,-1);
        }

        // The scroll view's only child is the layout that ProgramHighlighter returned.
        scrollView.addView(linearLayout);

        return scrollView;

    }

}
