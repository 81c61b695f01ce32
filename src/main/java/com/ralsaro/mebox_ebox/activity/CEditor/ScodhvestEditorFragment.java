/*
 * Hosts a code editor in a child EditorFragment and builds the action panel, symbol bar and
 * line-number column around it for three kinds of task, told apart by the component type string in
 * Store's secretCodeResponse: project, contest and scodhvest. Editor text goes through getContent
 * into the program field and Store, then to the server in the Async inner tasks, most of which
 * make the window untouchable until their postExecute and report results in toasts, dialogs or a
 * WebView. Compile, execute, validate and status only record the step in Store and relaunch the
 * activity, and init then restores the stored program into the editor. A Handler loop in autoSave
 * repeats SaveProject every codeAutoSaveInterval minutes; it is started in onCreateView and
 * onResume and stopped through stopThread in onStop. Project files are read from and written to a
 * folder on external storage, and the shared flag field gates both those writes and the init call
 * made from onStart.
 */
package com.ralsaro.mebox_ebox.activity.CEditor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.EditorProcess;
import com.ralsaro.mebox_ebox.dataobject.Language;
import com.ralsaro.mebox_ebox.dataobject.ResponseHeader;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.UIStore;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.github.jksiezni.permissive.PermissionsGrantedListener;
import com.github.jksiezni.permissive.PermissionsRefusedListener;
import com.github.jksiezni.permissive.Permissive;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import xyz.iridiumion.enlightened.EnlightenedApplication;
import xyz.iridiumion.enlightened.editor.HighlightingDefinition;
import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ;
import xyz.iridiumion.enlightened.fragment.EditorFragment;
import xyz.iridiumion.enlightened.highlightingdefinitions.HighlightingDefinitionLoader;
import xyz.iridiumion.enlightened.util.RandomUtils;

/**
 * The slide animations are given this fragment as their listener and the editor's
 * OnTextChangedListener is implemented here, but every one of these callbacks is empty, so neither
 * the animations nor text changes reported through that interface have side effects in this class.
 */
public class ScodhvestEditorFragment extends Fragment implements IridiumHighlightingEditorJ.OnTextChangedListener, Animation.AnimationListener {

    /**
     * Editor text captured by getContent. The contest and scodhvest saves, the compile and execute
     * requests and the contest submit send this value, so it only reflects the editor as of the
     * last getContent call.
     */
    String program;
    /**
     * Child fragment that owns the highlighting editor; after a restore it is found again by its
     * "EditorFragment" tag so that a second copy is not added to content_frame.
     */
    EditorFragment editorFragment;
    /**
     * Session chosen in each task's background() from Store.calledFrom; the project submit reads
     * its id for the sessionId argument.
     */
    Session selectedSession;
    public static boolean keyboardVisible;
    /**
     * Operation name sent with the save and compile requests; set to "Save" or "Compile" just
     * before the matching task is built.
     */
    String operation;
    RelativeLayout.LayoutParams footerParams;
    DisplayMetrics displaymetrics;
    NestedScrollView nestedScrollView;
    View view;
    /**
     * progressCardView is the busy indicator the tasks show and hide; the button_ cards are the
     * action buttons whose visibility and enabled state depend on the component type.
     */
    CardView langCardView, moreCardView, progressCardView, button_validate, button_compile, button_submit, button_execute, button_reload,
            button_status;
    TextView languageText;
    ImageView animImage, view_close;
    private Animation slideRight, slideLeft;
    /**
     * linearLayout is the show_details panel toggled by the more card; linearLayout_execute is the
     * program console that the execute, receive and send tasks walk by child index; lineNumber is
     * the column of line-number labels beside the editor.
     */
    LinearLayout langLayout, linearLayout_execute, linearLayout, footer, lineNumber, bottom_hint;
    Spinner languageSpinner;
    /**
     * Becomes true after a project file has been loaded in init or after the storage-permission
     * grant in saveOpenFile; until then the project branch of the save button does nothing.
     */
    public Boolean sendFlag = false;
    ImageView ceditor_redo, ceditor_undo;
    TextView hintText;
    /**
     * validate_response is a fragment field shared by the workspace, compile, execute, receive,
     * send, status and submit tasks: each background() stores its reply here and postExecute reads
     * it, so it holds whichever reply was stored last. selectedLangId and selectedlanguage are the
     * contest language, mirrored in Store so they survive the relaunch.
     */
    String validate_response, selectedLangId, selectedlanguage, componentType;
    /**
     * Process id taken from the last execute reply; SendInput addresses console input to this
     * process.
     */
    String programProcessId;
    /**
     * Editor text size in sp; replaced by the font-size preference in init and also applied to
     * every line-number label, so labels and editor text use the same size.
     */
    Float newFontSize = 14.0F;
    /**
     * Shared gate with two roles: onStart calls init only while it is 0, and saveOpenFile rewrites
     * the project file only while it is 1 and then sets it back to 0. onPause and onResume set it
     * to 1, so a write that resets it can let a later onStart run init again.
     */
    Integer flag = 0;
    /**
     * Posts the auto-save runnable. autoSave replaces it with a new Handler on each call, so
     * removeCallbacksAndMessages in onResume and onStop reaches only the runnable queued on the
     * latest one.
     */
    Handler handler;
    /**
     * True until the first projectWorkSpace call, which loads the workspace without asking; every
     * later call shows the language spinner dialog instead.
     */
    boolean trigger = true;

    /**
     * Save type sent with the contest and scodhvest save requests: 1 for a manual save, 2 for an
     * auto-save. SaveProject.postExecute puts it back to 2 after each save.
     */
    Integer savetype=2;
    /**
     * False marks a manual save. It is sent to the project save as the isPartialSave argument and,
     * together with savetype, decides whether the progress card and the result message appear.
     * Reset to true after each save.
     */
    Boolean isPartialSave=true;
    /**
     * Path of the project file loaded by init; while it is null or empty saveOpenFile returns
     * without requesting permissions or writing.
     */
    public String currentOpenFilePath="";
    /**
     * Auto-save period in minutes; autoSave multiplies it by 60 * 1000, so the default of 2 gives
     * 120000 ms. Reloaded from the server response in onCreateView, onResume and each contest or
     * project save, and forced to 0 in onStop.
     */
    Integer codeAutoSaveInterval=2;
    /**
     * While true the auto-save runnables return without saving or reposting; onStop sets it and
     * onResume clears it.
     */
    private Boolean stopThread=false;
    /**
     * Fragments are re-created by the framework through this public no-argument constructor, so
     * everything the fragment needs is read from Store and UIStore rather than from arguments.
     */
    public ScodhvestEditorFragment() {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Converts density-independent pixels to pixels with the display density, e.g. 15 dp on a
     * 2.0-density screen gives 30 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Builds the view, attaches or recovers the editor, reads the component type and auto-save
     * interval, starts the first auto-save cycle and wires every button. The editor's content is
     * not set here; init, called from onStart, fills it after the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_scodhvest_editor, container, false);


        System.out.println("String Name--->"+this.getResources().getString(R.string.app_name));

        // After a configuration change the child fragment manager already holds the editor under
        // its tag, so the existing instance is reused.
        if (savedInstanceState != null) {
            editorFragment = (EditorFragment) getChildFragmentManager().findFragmentByTag
                    ("EditorFragment");

        }

        // Create and add the editor when there is no saved state or when the tag lookup found
        // nothing; replace keeps a single fragment in content_frame.
        if (savedInstanceState == null || editorFragment == null) {
        System.out.println("Null");
            editorFragment = new EditorFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, editorFragment, "EditorFragment")
                    .commit();
        }

        // The progress card starts hidden; the task constructors show it and their postExecute
        // hides it again.
        progressCardView = (CardView) view.findViewById(R.id.cardViewProgressBar);
        progressCardView.setVisibility(View.INVISIBLE);
        langLayout = (LinearLayout) view.findViewById(R.id.langLayout);
        button_compile = (CardView) view.findViewById(R.id.button_compile);
        button_execute = (CardView) view.findViewById(R.id.button_execute);
        button_reload = (CardView) view.findViewById(R.id.button_reload);
        button_submit = (CardView) view.findViewById(R.id.button_submit);
        button_status = (CardView) view.findViewById(R.id.button_status);
        button_validate = (CardView) view.findViewById(R.id.button_validate);
        langCardView = (CardView) view.findViewById(R.id.language);
        languageText = (TextView) view.findViewById(R.id.languageText);

        // The save control belongs to the host activity's layout, reached through UIStore, and is
        // made visible while this editor is shown.
        UIStore.getInstance().attemptPageSave.setVisibility(View.VISIBLE);

        System.out.println("Save  enabled---->"+ Store.getInstance().secretCodeResponse.getComponentType());

        // Read once here; getContent, autoSave in onResume and onStop, and the calls below use
        // this copy, while the click handlers and tasks read the type from Store again each time.
        componentType = Store.getInstance().secretCodeResponse.getComponentType();


        // Projects and contests take their interval from the server response and scodhvest uses a
        // fixed 2 minutes; any other or null type keeps the field default of 2.
        if(null != componentType && componentType.equals("projectComponent")){
            codeAutoSaveInterval = Store.getInstance().secretCodeResponse.projectComponent.codeAutoSaveInterval;
            System.out.println("At create autosave interval time" + codeAutoSaveInterval);
        }else if(null != componentType && componentType.equals("contestComponent")){
            codeAutoSaveInterval = Store.getInstance().secretCodeResponse.contestComponent.codeAutoSaveInterval;
        }else if(null != componentType && componentType.equals("scodhvestComponent")){
            codeAutoSaveInterval = 2;
        }

        //Handling the Auto Save from here With respect to time
        autoSave(componentType);



        // Manual save. For projects the open file is first written back into the workspace folder,
        // with flag set to 1 so saveOpenFile performs the write, and SaveProject then uploads it
        // as a full save. Other types copy the editor text into program and send it with savetype
        // 1.
        UIStore.getInstance().attemptPageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Store.getInstance().secretCodeResponse.getComponentType().equals("projectComponent")) {
                    // sendFlag stays false until a file has been loaded or a permission grant has
                    // run, and until then this click does nothing.
                    if(sendFlag) {
                        flag=1;
                        saveOpenFile();
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.setPriority(Thread.MAX_PRIORITY);
                        thread.start();
                        // savetype and isPartialSave must be set before SaveProject is built: its
                        // constructor reads them to decide whether to show the progress card, and
                        // its postExecute reads them again to decide whether to report the result.
                        savetype=1;
                        isPartialSave=false;

                        SaveProject saveProject = new SaveProject(getActivity(),progressCardView);
                        saveProject.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                    }

                }else {
                    getContent();
                    operation="Save";

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.setPriority(Thread.MAX_PRIORITY);
                    thread.start();
                    // Same manual-save markers as the project branch; for contest and scodhvest
                    // the savetype value 1 is also sent in the request.
                    savetype=1;
                    isPartialSave=false;
                    System.out.println("yes Working");
                    SaveProject saveProject = new SaveProject(getActivity(),progressCardView);
                    saveProject.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                }

            }
        });





        // Compile does not call the server from this fragment. It captures the program, records
        // "compile" in Store and restarts the activity with its own intent; in the new instance
        // init restores ceditorEditorProgram into the editor.
        button_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContent();
                operation = "Compile";
                Store.getInstance().ceditorEditorProcess = "compile";
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.setPriority(Thread.MAX_PRIORITY);
                thread.start();
                Store.getInstance().ceditorOpenedFiles = true;
                startActivity(getActivity().getIntent());


            }
        });

        // Contests submit directly. Other types first run HasAcceptedStatus, which starts
        // SubmitProject only when the server's reply carries no message.
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {
                    getContent();
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.setPriority(Thread.MAX_PRIORITY);
                    thread.start();
                    SubmitProject submitProject = new SubmitProject(getActivity(),progressCardView);
                    submitProject.execute();
                } else {
                    getContent();
                    HasAcceptedStatus hasAcceptedStatus = new HasAcceptedStatus(getActivity(),progressCardView);
                    hasAcceptedStatus.execute();

                }

            }
        });

        // Same relaunch path as compile, with "status" recorded as the pending process.
        button_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContent();
                Store.getInstance().ceditorEditorProcess = "status";
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.setPriority(Thread.MAX_PRIORITY);
                thread.start();
                Store.getInstance().ceditorOpenedFiles = true;
                startActivity(getActivity().getIntent());

            }
        });
        // Same relaunch path as compile, with "validate" recorded as the pending process.
        button_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContent();
                Store.getInstance().ceditorEditorProcess = "validate";
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.setPriority(Thread.MAX_PRIORITY);
                thread.start();
                Store.getInstance().ceditorOpenedFiles = true;
                startActivity(getActivity().getIntent());

            }
        });

        // This instance is replaced by the fresh animations loaded on every tap of the more card.
        slideRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);
        slideRight.setAnimationListener(this);


        moreCardView = (CardView) view.findViewById(R.id.more);
        linearLayout = (LinearLayout) view.findViewById(R.id.show_details);
        animImage = (ImageView) view.findViewById(R.id.animImage);
        // Toggles the action panel and the language row together. Showing them slides both in and
        // enables the buttons that fit the component type; hiding them slides them out and
        // disables the same buttons.
        moreCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (linearLayout.getVisibility() == View.INVISIBLE) {

                    linearLayout.setVisibility(View.VISIBLE);
                    langLayout.setVisibility(View.VISIBLE);
                    slideRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);
                    slideLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
                    slideRight.setAnimationListener(ScodhvestEditorFragment.this);
                    slideLeft.setAnimationListener(ScodhvestEditorFragment.this);
                    linearLayout.setAnimation(slideRight);
                    langLayout.setAnimation(slideLeft);

                    // Contests enable all six panel controls; projects do the same but keep the
                    // language card disabled; scodhvest enables only language, compile, execute
                    // and reload, because its validate, submit and status buttons are hidden
                    // below.
                    if(Store.getInstance().secretCodeResponse.componentType.equals("contestComponent")) {
                        button_compile.setEnabled(true);
                        button_execute.setEnabled(true);
                        button_validate.setEnabled(true);
                        button_submit.setEnabled(true);
                        langCardView.setEnabled(true);
                        button_status.setEnabled(true);
                    }else if(Store.getInstance().secretCodeResponse.componentType.equals("projectComponent")){
                        button_compile.setEnabled(true);
                        button_execute.setEnabled(true);
                        button_validate.setEnabled(true);
                        button_submit.setEnabled(true);
                        langCardView.setEnabled(false);
                        button_status.setEnabled(true);

                    }else {
                        langCardView.setEnabled(true);
                        button_compile.setEnabled(true);
                        button_execute.setEnabled(true);
                        button_reload.setEnabled(true);

                    }

                } else {
                    // Hiding disables the same controls; contests and projects leave reload alone,
                    // because it is already disabled and gone for those types.
                    linearLayout.setVisibility(View.INVISIBLE);
                    langLayout.setVisibility(View.INVISIBLE);
                    slideRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
                    slideLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right);
                    slideRight.setAnimationListener(ScodhvestEditorFragment.this);
                    slideLeft.setAnimationListener(ScodhvestEditorFragment.this);
                    linearLayout.setAnimation(slideRight);
                    langLayout.setAnimation(slideLeft);

                    if(Store.getInstance().secretCodeResponse.componentType.equals("contestComponent")) {
                        button_compile.setEnabled(false);
                        button_execute.setEnabled(false);
                        button_validate.setEnabled(false);
                        langCardView.setEnabled(false);
                        button_submit.setEnabled(false);
                        button_status.setEnabled(false);
                    }else if(Store.getInstance().secretCodeResponse.componentType.equals("projectComponent")){
                        button_compile.setEnabled(false);
                        button_execute.setEnabled(false);
                        langCardView.setEnabled(false);
                        button_validate.setEnabled(false);
                        button_submit.setEnabled(false);
                        button_status.setEnabled(false);
                    }else {
                        langCardView.setEnabled(false);
                        button_compile.setEnabled(false);
                        button_execute.setEnabled(false);
                        button_reload.setEnabled(false);
                    }
                }


            }
        });

        linearLayout_execute = (LinearLayout) view.findViewById(R.id.layout_execute);

        // Only contests keep this listener; project and scodhvest clear it below, so tapping their
        // language card does nothing.
        langCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                projectWorkSpace();


            }
        });

        // Same relaunch path as compile, with "execute" recorded as the pending process.
        button_execute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getContent();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.setPriority(Thread.MAX_PRIORITY);
                thread.start();
                Store.getInstance().ceditorEditorProcess = "execute";
                Store.getInstance().ceditorOpenedFiles = true;
                startActivity(getActivity().getIntent());


            }
        });

        view_close = (ImageView) view.findViewById(R.id.button_close);
        // Hides the output panel that CompileProject makes visible; a second tap while it is
        // already gone does nothing.
        view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (view.findViewById(R.id.my_view).getVisibility()==View.VISIBLE){
                    view.findViewById(R.id.my_view).setVisibility(View.GONE);

                }


            }
        });

        // Restores the scodhvest starting program. The empty text first passes through the
        // line-number watcher added in init, shrinking the column to a single label, and the full
        // program then grows it again.
        button_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editorFragment.getEditor().setText("");
                editorFragment.getEditor().setText(Store.getInstance().secretCodeResponse.scodhvestComponent.mainProgram);
            }
        });

        // Per-type setup: contests hide reload; projects also lock the language card and show the
        // first word of the stored language, so "Python 3" shows "Python"; scodhvest hides
        // validate, status and submit and shows the problem language's name.
        if(Store.getInstance().secretCodeResponse.componentType.equals("contestComponent")) {
            button_reload.setEnabled(false);
            button_reload.setVisibility(View.GONE);
        }else if(Store.getInstance().secretCodeResponse.componentType.equals("projectComponent")){
            button_reload.setEnabled(false);
            langCardView.setEnabled(false);
            langCardView.setOnClickListener(null);
            languageText.setText(Store.getInstance().ceditorSelectedlanguage.split(" ")[0]);
            button_reload.setVisibility(View.GONE);

        }else {
            langCardView.setOnClickListener(null);
            button_validate.setEnabled(false);
            button_submit.setEnabled(false);
            button_status.setEnabled(false);
            button_validate.setVisibility(View.GONE);
            button_status.setVisibility(View.GONE);
            button_submit.setVisibility(View.GONE);
            languageText.setText(Store.getInstance().secretCodeResponse.scodhvestComponent.problemLanguage.name);

        }

        footer = UIStore.getInstance().footer;

        // Undo and redo images send the platform's undo and redo context-menu ids to the editor;
        // the 15 dp side padding is 30 px on a 2.0-density screen.
        ceditor_redo = new ImageView(getActivity());
        ceditor_redo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ceditor_ic_redo));
        ceditor_redo.setPadding(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics())), 0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics())), 0);
        ceditor_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editorFragment.getEditor().onTextContextMenuItem(android.R.id.redo);
            }
        });

        ceditor_undo = new ImageView(getActivity());
        ceditor_undo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ceditor_ic_undo));
        ceditor_undo.setPadding(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics())), 0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics())), 0);
        ceditor_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editorFragment.getEditor().onTextContextMenuItem(android.R.id.undo);

            }
        });


        bottom_hint = (LinearLayout) view.findViewById(R.id.bottom_hint);

        // The undo and redo menu ids exist only from API 23, so older devices get no undo or redo
        // buttons in the symbol bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bottom_hint.addView(ceditor_undo);
            bottom_hint.addView(ceditor_redo);
        }


        // Each entry of the ceditorDefaultSymbols array becomes a tappable label that inserts its
        // own text through insertTab, which expands "{" and "Tab" first.
        String[] hintChars = getActivity().getResources().getStringArray(R.array.ceditorDefaultSymbols);
        for (final String symbol : hintChars) {

            hintText = new TextView(getActivity());
            hintText.setGravity(Gravity.CENTER);
            hintText.setGravity(Gravity.CENTER_HORIZONTAL);
            hintText.setText(symbol);
            hintText.setTextColor(getActivity().getResources().getColor(R.color.white));
            hintText.setPadding(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics())), 0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics())), 0);
            // The 6 dp value is converted to pixels and then handed to setTextSize, which reads a
            // plain number as sp; on a 3.0-density screen the label is 18 sp.
            hintText.setTextSize(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics())));
            hintText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insertTab(((TextView) v).getText().toString());
                }
            });

            bottom_hint.addView(hintText);
            bottom_hint.setGravity(Gravity.CENTER);
        }

        System.out.println("ScodhvestEditorFragment");
        return view;
    }

    /**
     * Short form called by the save button, getContent and the project auto-save.
     */
    private void saveOpenFile(){
        saveOpenFile(true, true);

    }

    /**
     * Stops the auto-save loop while the fragment is off screen; onResume clears stopThread and
     * starts a new cycle.
     */
    @Override
    public void onStop() {
        super.onStop();
        System.out.println("ScodhvestEditorFragment onStop");
        // Must be set before the autoSave call below. With the interval forced to 0, autoSave
        // posts a runnable with no delay. Because stopThread is already true, that runnable
        // returns at once instead of saving and reposting itself every 0 ms. A runnable still
        // queued from the earlier cycle is removed from the handler first.
        stopThread=true;
        codeAutoSaveInterval=0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        autoSave(componentType);
    }

    /**
     * Rewrites the open project file with the editor text once the storage permissions are
     * granted. The file is rewritten only while flag is 1, after which flag drops to 0, and
     * sendFlag becomes true on every grant even when nothing was written. A refusal shows a dialog
     * and writes nothing.
     */
    private void saveOpenFile(boolean stayAtLowerPosition, final boolean showToast) {

        if(currentOpenFilePath!=null && !currentOpenFilePath.equals("")) {
            new Permissive.Request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .whenPermissionsGranted(new PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsGranted(String[] permissions) throws SecurityException {

                            String textToSave = editorFragment.getEditor().getText().toString();
                            System.out.println("textToSave -->" + textToSave);
                            System.out.println("cleard FileIOUtil" + "/storage/emulated/0/"+getResources().getString(R.string.app_name)+"/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + Store.getInstance().ceditorSelectedFileName);
                            if (flag == 1) {

                                // The target is the app-named folder under external storage, a
                                // fixed Editor subfolder, then identifier and the selected file
                                // name joined with no separator, the same path init reads from.
                                File myFile = new File("/storage/emulated/0/"+getResources().getString(R.string.app_name)+"/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + Store.getInstance().ceditorSelectedFileName);
                                FileWriter writer = null;
                                try {
                                    // FileWriter truncates the file, so the editor text replaces
                                    // its whole content; a write error is only printed and flag is
                                    // still reset below.
                                    writer = new FileWriter(myFile);
                                    writer.write(textToSave);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (writer != null)
                                            writer.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                flag = 0;

                            }
                            System.out.println("cleard FileIOUtil");
                            sendFlag         =      true            ;

                        }
                    }).whenPermissionsRefused(new PermissionsRefusedListener() {
                @Override
                public void onPermissionsRefused(String[] permissions) {
                    // Without storage access nothing is written and sendFlag is left as it was.
                    new MaterialDialog.Builder(getActivity())
                            .title("Permission not granted")
                            .content("Enlightened needs your permission to load and save files. Please grant this permission in settings.")
                            .positiveText("Got it")
                            .show();
                }
            }).execute(getActivity());

        }
    }

    /**
     * The first call takes, without asking, the language chosen before the activity was relaunched
     * (language 0 of the contest list in a new attempt) and loads its workspace. Later calls show a spinner dialog instead. Only contest components reach this method: the
     * language card's listener is removed for the other types, and init calls it only for
     * contests. An empty language list makes get(0) throw.
     */
    private void projectWorkSpace() {

        if (trigger == true) {

            trigger =false;
            // An empty stored id or name means no earlier choice, so the first language of the
            // contest list is used; writing the choice back to Store lets a relaunch keep it.
            selectedLangId = Store.getInstance().ceditorSelectedLangId.isEmpty() ? Store.getInstance().secretCodeResponse.contestComponent.getLanguageList().get(0).getId() : Store.getInstance().ceditorSelectedLangId;
            selectedlanguage = Store.getInstance().ceditorSelectedlanguage.isEmpty() ? Store.getInstance().secretCodeResponse.contestComponent.getLanguageList().get(0).getName() : Store.getInstance().ceditorSelectedlanguage;
            Store.getInstance().ceditorSelectedLangId = selectedLangId;
            Store.getInstance().ceditorSelectedlanguage = selectedlanguage;
            languageText.setText(Store.getInstance().ceditorSelectedlanguage);
            // ProjectWorkSpace fetches the starting code for this language and replaces the editor
            // text when the reply is usable.
            ProjectWorkSpace projectWorkSpace = new ProjectWorkSpace(getActivity(),selectedlanguage,progressCardView);
            projectWorkSpace.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
        } else{

            View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.ceditor_language_selection_spinner_layout, null);
            languageSpinner = (Spinner) dialogLayout.findViewById(R.id.spinner);
            // Entries keep the server's order, so a spinner position maps straight back to
            // getLanguageList().get(position) in the listener below.
            String[] languageList = new String[Store.getInstance().secretCodeResponse.contestComponent.getLanguageList().size()];

            for (int langIndex = 0; langIndex < Store.getInstance().secretCodeResponse.contestComponent.getLanguageList().size(); langIndex++) {

                languageList[langIndex] = Store.getInstance().secretCodeResponse.contestComponent.getLanguageList().get(langIndex).getName().toString();

            }

            ArrayAdapter<String> langAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_list_item_1, languageList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(l);

                    TextView tv = (TextView) view;
                    tv.setTextColor(getContext().getResources().getColor(R.color.purpleTextColor));
                    tv.setGravity(Gravity.CENTER);

                    return view;
                }

            };


            langAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            languageSpinner.setAdapter(langAdapter);
            // Preselects the current language; if two entries share its name, the last one wins.
            for (int langIndex = 0; langIndex < languageList.length; langIndex++) {
                if (languageList[langIndex].equals(selectedlanguage)) {
                    languageSpinner.setSelection(langIndex);
                }
            }
            // Spinner also reports its initial selection, which is the current language and is
            // ignored, so opening the dialog does not reload the workspace.
            languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    System.out.println("LangId Pos-->" + position);
                    if (arg0.getItemAtPosition(position).toString().equals(selectedlanguage)) {
                        return;
                    }
                    // Only contest components store the chosen language. Every selection of another
                    // language starts a workspace load, which can replace the editor text.
                    if(Store.getInstance().secretCodeResponse.componentType.equals("contestComponent")) {
                        // selectedlanguage is updated before the task is built, because
                        // ProjectWorkSpace sends this field as langName.
                        selectedlanguage = arg0.getItemAtPosition(position).toString();
                        System.out.println("LangId-->" + Store.getInstance().secretCodeResponse.contestComponent.getLanguageList().get(position).getId());
                        selectedLangId = Store.getInstance().secretCodeResponse.contestComponent.getLanguageList().get(position).getId();
                        Store.getInstance().ceditorSelectedLangId = selectedLangId;
                        Store.getInstance().ceditorSelectedlanguage = selectedlanguage;
                        languageText.setText(Store.getInstance().ceditorSelectedlanguage);
                    }

                    ProjectWorkSpace projectWorkSpace = new ProjectWorkSpace(getActivity(), arg0.getItemAtPosition(position).toString(),progressCardView);
                    projectWorkSpace.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);


                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            AlertDialog.Builder a_builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            a_builder.setTitle("Select Language");
            a_builder.setView(dialogLayout);
            a_builder.setPositiveButton("Cancel", null);

            AlertDialog alert = a_builder.create();
            alert.show();

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alert.getWindow().getAttributes());
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // The dialog takes 60 % of the width in landscape and 90 % in portrait; integer
            // division runs first, so a 1080 px portrait width gives 10 * 90 = 900 px and a 1920
            // px landscape width gives 19 * 60 = 1140 px.
            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                int percent = 60;
                int val = displayMetrics.widthPixels;
                val = (val / 100) * percent;
                layoutParams.width = val;
            } else {
                int percent = 90;
                int val = displayMetrics.widthPixels;
                val = (val / 100) * percent;
                layoutParams.width = val;
            }

            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


            alert.getWindow().setAttributes(layoutParams);
            {
                // Both dialog buttons are tinted with the purple text color after show, when the
                // buttons exist.
                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(getResources().getColor(R.color.purpleTextColor));

                Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setTextColor(getResources().getColor(R.color.purpleTextColor));
            }


        }

    }

    /**
     * Copies the editor text into program and Store.ceditorEditorProgram; every action button and
     * the contest and scodhvest auto-saves call it before starting work.
     */
    public void getContent() {
        program = editorFragment.getText();
        Store.getInstance().ceditorEditorProgram = editorFragment.getText();
        // A project's compile, execute and validate upload the workspace folder, so the open file
        // is written there first.
        if (componentType.equals("projectComponent")) {
            flag = 1;
            saveOpenFile();
        }
    }

    /**
     * Expands shortcut symbols before insertion: "{" becomes "{\n\t\n}", a brace pair around an
     * indented blank line, and "Tab" becomes a tab character; any other symbol is inserted
     * unchanged.
     */
    private void insertTab(String tab) {
        if (tab.equals("{")) {
            tab = tab + "\n" + "\t" + "\n" + "}";
        } else if (tab.equals("Tab")) {
            tab = "\t";
        }
        editorFragment.insertTab(tab);
    }

    /**
     * Inserts the text of a tapped symbol label, with the same expansion as the symbol bar.
     */
    public void onClick(View v) {
        String text = ((TextView) v).getText().toString();

        insertTab(text);

    }

    @Override
    public void onTextChanged(String newText) {
    }

    /**
     * Builds one console output row: full-width white text on the dark background. The run and
     * send tasks append these rows to the console's output list.
     */
    private TextView getOutputTextView(String text) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView result = new TextView(getActivity());
        result.setTextColor(getActivity().getResources().getColor(R.color.white));
        result.setBackgroundColor(getActivity().getResources().getColor(R.color.darkGreyBgColor));
        result.setLayoutParams(params);
        result.setText(text);

        return result;
    }

    /**
     * Builds one console input row: a prompt of the user's registration number followed by "> ",
     * then an input field. Pressing Enter sends the typed line to the running process through
     * SendInput and clears the field. The execute and receive tasks find the field as child 1 of
     * the last row, so the prompt must be added first.
     */
    private LinearLayout getInputLinearLayout() {

        System.out.println("getInputLinearLayout");

        LinearLayout inputLayout = new LinearLayout(getActivity());
        inputLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.darkGreyBgColor));
        inputLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView regNo = new TextView(getActivity());
        regNo.setTextColor(getActivity().getResources().getColor(R.color.white));
        regNo.setBackgroundColor(getActivity().getResources().getColor(R.color.darkGreyBgColor));
        regNo.setLayoutParams(params);
        regNo.setText(Store.getInstance().user.getRegNumber() + "> ");

        inputLayout.addView(regNo);
        final EditText editText = new EditText(getActivity());
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        editText.setEnabled(true);

        // Sets the cursor drawable through reflection on the private TextView field
        try {
            // When the private field does not exist on the running platform the exception is
            // printed and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, R.drawable.ceditor_editext_cursor_color);
        } catch (final NoSuchFieldException e) {
            e.printStackTrace();

        } catch (final IllegalAccessException e) {
            e.printStackTrace();

        }

        editText.setTextSize(13);
        editText.setTextColor(getActivity().getResources().getColor(R.color.white));
        // setBackground needs API 16; older versions get a flat background color instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            editText.setBackground(getActivity().getResources().getDrawable(R.drawable.ceditor_execute_edittext));
        } else {
            editText.setBackgroundColor(getActivity().getResources().getColor(R.color.darkGreyBgColor));
        }

        inputLayout.addView(editText);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


                // Skips empty text, which also stops the setText("") below from sending anything
                // when it calls this watcher again.
                if (!charSequence.toString().equals("")) {

                    // For a typed character before is 0, so start + before points at the new
                    // character: typing "ls" then Enter gives "ls\n" with start 2, and charAt(2)
                    // is the newline.
                    if (charSequence.charAt(start + before) == '\n') {

                        System.out.println("SendInput");
                        // The whole field text is sent and SendInput trims it, so "ls\n" goes out
                        // as "ls".
                        SendInput sendInput = new SendInput(getActivity(), charSequence.toString(), linearLayout_execute);
                        sendInput.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        editText.setText("");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return inputLayout;
    }

    /**
     * init runs on the first start; onPause and onResume set flag to 1, so later starts skip it
     * unless a file write has put flag back to 0.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (flag==0){
            flag=1;
            init();

        }
    }
    /**
     * Re-reads the interval, clears stopThread and starts a new auto-save cycle in place of any
     * runnable still queued from the old cycle.
     */
    @Override
    public void onResume(){
        System.out.println("---onResume---");
        super.onResume();
        stopThread=false;
        // Same interval rule as onCreateView: server values for project and contest, 2 minutes for
        // scodhvest.
        if(null!=Store.getInstance().secretCodeResponse.getComponentType() &&  Store.getInstance().secretCodeResponse.getComponentType().equals("projectComponent")){

            codeAutoSaveInterval = Store.getInstance().secretCodeResponse.projectComponent.codeAutoSaveInterval;



        }else if(null!=Store.getInstance().secretCodeResponse.getComponentType() &&  Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")){


            codeAutoSaveInterval = Store.getInstance().secretCodeResponse.contestComponent.codeAutoSaveInterval;


        }else if(null!=Store.getInstance().secretCodeResponse.getComponentType() &&  Store.getInstance().secretCodeResponse.getComponentType().equals("scodhvestComponent")){


            codeAutoSaveInterval = 2;


        }

        Store.getInstance().secretCodeResponse.getComponentType();
        // Keeps a later onStart from running init again.
        flag = 1;
        // autoSave creates a new Handler, so a runnable left on the old one could no longer be
        // removed; clearing it first keeps a single save loop.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        autoSave(componentType);
    }
    /**
     * Sets flag to 1 so that the next onStart does not run init again.
     */
    @Override

    public void onPause(){
        System.out.println("---onPause---");
        super.onPause();
        flag = 1;
    }
    /**
     * Fills the editor and sets up everything that depends on it: the contest workspace, copy and
     * paste rule, touch handling, font size, line-number column, selection menu and, for projects,
     * the open file and button visibility. onStart calls it while flag is 0.
     */
    public void init() {

        // The starting program is the one the editor held before a relaunch (compile, execute),
        // else the saved program when it is non-blank, otherwise mainProgram.
        if (Store.getInstance().secretCodeResponse.scodhvestComponent != null) {
            if (Store.getInstance().ceditorEditorProgram != null && !Store.getInstance().ceditorEditorProgram.isEmpty()) {
                editorFragment.setText(Store.getInstance().ceditorEditorProgram);
            } else if (Store.getInstance().secretCodeResponse.scodhvestComponent.program != null && Store.getInstance().secretCodeResponse.scodhvestComponent.program.trim().length() > 0) {
                System.out.println("program-->" + Store.getInstance().secretCodeResponse.scodhvestComponent.program);

                editorFragment.setText(Store.getInstance().secretCodeResponse.scodhvestComponent.program);
            } else {

                editorFragment.setText(Store.getInstance().secretCodeResponse.scodhvestComponent.mainProgram);
            }

        }

        // Nested scrolling on the editor is available from API 21 only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editorFragment.getEditor().setNestedScrollingEnabled(true);
        }


        // For contests the first projectWorkSpace call loads the stored or first language without
        // a dialog, and sets trigger so later taps on the language card open the spinner.
        if (Store.getInstance().secretCodeResponse.componentType.equals("contestComponent")) {
            //Select the first Language.
           projectWorkSpace();

            // A null setting leaves copy and paste at the editor's default; true turns it off.
            if(null!=Store.getInstance().secretCodeResponse.contestComponent.getDisableCopyPaste()) {
                editorFragment.getEditor().setCanCopyAndPaste(!Store.getInstance().secretCodeResponse.contestComponent.getDisableCopyPaste());
            }
        }
        editorFragment.getEditor().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // During a drag the parent is told not to take over the gesture, so the editor scrolls its
        // own text inside its scrolling parent; a cancel hands interception back. Returning false
        // keeps the editor's normal touch handling.
        editorFragment.getEditor().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        System.out.println("Inside Action down");
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        System.out.println("In Action Move now");
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        System.out.println("Inside Action cancel");
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                return false;
            }
        });
        editorFragment.getEditor().setVerticalScrollBarEnabled(true);
        editorFragment.getEditor().setHorizontalScrollBarEnabled(true);

        // The preference stores the size as text such as "14.0"; without preferences the field
        // default of 14 is kept, and a non-numeric value makes parseFloat throw.
        String key = getResources().getString(R.string.prefs_key_font_size);
        if (EnlightenedApplication.preferences != null) {
            newFontSize = Float.parseFloat(EnlightenedApplication.preferences.getString(key, "14.0"));
        }
        // The preference value is read as sp.
        editorFragment.getEditor().setTextSize(TypedValue.COMPLEX_UNIT_SP, newFontSize);
        System.out.println("Editor Value" + (editorFragment.getText().length() - editorFragment.getText().replaceAll("\n", "").length()) + " line " + editorFragment.getEditor().getLineCount());

        lineNumber = (LinearLayout) view.findViewById(R.id.lineNumber);


        // One-element arrays let the watcher below change the count and the latest label from
        // inside the anonymous class, which can only capture effectively final locals.
        final Integer[] lineNum = {1};
        final TextView[] lineNumText = {new TextView(getActivity())};
        lineNumText[0].setText("" + lineNum[0]);

        lineNumText[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, newFontSize);
        lineNumText[0].setGravity(Gravity.CENTER);
        lineNumText[0].setIncludeFontPadding(false);
        // Only the first label gets 25 px of top padding, which shifts the whole column down.
        lineNumText[0].setPadding(0, 25, 0, 0);
        lineNumber.addView(lineNumText[0]);

        System.out.println("EditTextLineCount-->" + editorFragment.getEditor().getLineCount());
        // Keeps the line number column in step with the number of lines in the editor
        editorFragment.getEditor().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("inside TextWatcher->" + editorFragment.getEditor().getLineCount() + " number->" + String.valueOf(lineNum[0]));
                // The line count is the number of '\n' characters plus one, so "a\nb\nc" counts 3
                // and wrapped lines are not counted. lineNum tracks how many labels the column
                // holds, so label n sits at index n - 1.
                if (editorFragment.getText().length() - editorFragment.getText().replaceAll("\n", "").length() + 1 > lineNum[0]) {

                    // Growth adds labels until they match: from one label, pasting "a\nb\nc" adds
                    // "2" here and the loop then adds "3".
                    lineNum[0]++;
                    lineNumText[0] = new TextView(getActivity());
                    lineNumText[0].setText("" + String.valueOf(lineNum[0]));
                    lineNumText[0].setIncludeFontPadding(false);
                    lineNumText[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, newFontSize);

                    lineNumText[0].setGravity(Gravity.CENTER);
                    lineNumber.addView(lineNumText[0]);

                    if (editorFragment.getText().length() - editorFragment.getText().replaceAll("\n", "").length() + 1 == lineNum[0]) {
                    } else {

                        for (int i = lineNum[0]; i < editorFragment.getText().length() - editorFragment.getText().replaceAll("\n", "").length() + 1; i++) {
                            System.out.println(editorFragment.getEditor().getLineCount() + "working");
                            lineNum[0]++;
                            lineNumText[0] = new TextView(getActivity());
                            lineNumText[0].setText("" + String.valueOf(lineNum[0]));
                            lineNumText[0].setIncludeFontPadding(false);
                            lineNumText[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, newFontSize);
                            lineNumText[0].setGravity(Gravity.CENTER);
                            lineNumber.addView(lineNumText[0]);

                        }
                    }
                } else if (editorFragment.getText().length() - editorFragment.getText().replaceAll("\n", "").length() + 1 < lineNum[0]) {
                    // Shrinking removes the last labels: from three labels, deleting back to one
                    // line removes index 2 here and the loop removes index 1, leaving only "1".
                    System.out.println("else part");
                    lineNum[0]--;
                    lineNumber.removeViewAt(lineNum[0]);
                    System.out.println("LineNumbercount" + editorFragment.getEditor().getLineCount() + " " + (editorFragment.getText().length() - editorFragment.getText().replaceAll("\n", "").length() + 1));
                    if (editorFragment.getText().length() - editorFragment.getText().replaceAll("\n", "").length() + 1 == lineNum[0]) {
                    } else {

                        for (int i = lineNum[0]; i > editorFragment.getText().length() - editorFragment.getText().replaceAll("\n", "").length() + 1; i--) {
                            lineNum[0]--;
                            lineNumber.removeViewAt(lineNum[0]);
                        }
                    }
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        if (((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).isAcceptingText()) {
            System.out.println("1");
        } else {
            System.out.println("2");
        }

        // The program set above went in before the watcher existed; setting the same text again
        // now makes the line column count it. Both branches do the same thing.
        if (Store.getInstance().secretCodeResponse.scodhvestComponent != null) {
            if (Store.getInstance().secretCodeResponse.scodhvestComponent.program != null && Store.getInstance().secretCodeResponse.scodhvestComponent.program.trim().length() > 0) {
                System.out.println("program-->" + Store.getInstance().secretCodeResponse.scodhvestComponent.program);

                editorFragment.getEditor().setText(""+editorFragment.getEditor().getText().toString());
            } else {

                editorFragment.getEditor().setText(""+editorFragment.getEditor().getText().toString());
            }

        }

        // The window resizes to the space left above the soft keyboard instead of panning.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // On each long press the editor gets a selection callback whose onCreateActionMode returns
        // false, which stops the cut, copy and paste action mode from starting. Returning false
        // from onLongClick leaves the editor's own long-press handling in place.
        editorFragment.getEditor().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                EditText editText = (EditText) v;
                editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {

                    }
                });
                return false;
            }
        });

        // Every line, blank or not, ends with '\n', so "a\n\nb" loads as "a\n\nb\n". On
        // IOException the editor gets whatever was read so far, which is empty when the file is
        // missing, and the file is not opened for saving.
        if (Store.getInstance().secretCodeResponse.componentType.equals("projectComponent") && !Store.getInstance().ceditorSelectedFileName.equals("")) {


                StringBuffer contents = new StringBuffer("");

                // Same workspace path that saveOpenFile writes to: app-named folder, fixed Editor
                // subfolder, identifier and file name.
                String FilePath = "/storage/emulated/0/"+getResources().getString(R.string.app_name)+"/Editor/7216_1417_2265_6/" + Store.getInstance().identifier+Store.getInstance().ceditorSelectedFileName;

                File myOpenFile = new File(FilePath);
                System.out.println("Load File -->"+FilePath);
                // The file extension selects the highlighting definition applied after the text is
                // loaded.
                String fileExtension = RandomUtils.getFileExtension(FilePath);
                boolean fileLoaded = false;
                BufferedReader br = null;
                try {

                    br = new BufferedReader(new FileReader(myOpenFile));
                    String line = null;

                    while ((line = br.readLine()) != null) {

                        if(!line.equals("") && !line.equals(" ")){
                            contents.append(line + '\n');
                        }else{
                            System.out.println("newLineFound");
                            contents.append(line + '\n');
                        }

                    }
                    fileLoaded = true;
                } catch (IOException e) {
                    System.out.println("Error Message");
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                System.out.println("Content -->"+contents);

                // Setting the text here, after the watcher exists, also builds the line-number
                // column for the loaded file.
                editorFragment.getEditor().setText(contents);
                HighlightingDefinition currentHighlightingDefinition = new HighlightingDefinitionLoader().selectDefinitionFromFileExtension(fileExtension);
                editorFragment.getEditor().loadHighlightingDefinition(currentHighlightingDefinition);
                // Only a successful read makes the file the target of saveOpenFile and enables the
                // project save button.
                if (fileLoaded) {
                    currentOpenFilePath=FilePath;
                    sendFlag         =      true            ;
                }

            // These project rules run only when a file is selected, since they sit inside the same
            // check as the file load.
            if(!Store.getInstance().secretCodeResponse.projectComponent.getShowValidateButton()) {
                button_validate.setVisibility(View.GONE);
            }

            if(!Store.getInstance().secretCodeResponse.projectComponent.getShowSubmitButton()) {
                button_submit.setVisibility(View.GONE);

            }
            // Compile is hidden when the stored language's entry in the project list has
            // showCompile false; a language not in the list leaves compile visible.
            for(Language language :Store.getInstance().secretCodeResponse.projectComponent.getLanguageList()) {

                if (Store.getInstance().ceditorSelectedlanguage.equals(language.getName())) {

                    if (!language.getShowCompile()) {
                        button_compile.setVisibility(View.GONE);
                    }

                }
            }
            // When no process is pending the host's pager moves to item 2 with animation; a
            // relaunch that recorded compile, execute, validate or status skips this. The cast
            // requires the host activity to be an AttemptPage.
            if (Store.getInstance().ceditorEditorProcess==null){
                ((AttemptPage) getActivity()).setCurrentItem(2, true);
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        System.out.println("---onAttach---");

    }
    /**
     * Starts a repeating save for the given type: each runnable waits one interval, saves, then
     * reposts itself on the current handler. Intervals are minutes, so 2 gives 120000 ms. Each
     * call makes a new Handler, so callers clear the old one first. equals is called on the type,
     * so it must be non-null; any other type starts nothing.
     */
    public void autoSave(final String componentType) {
        System.out.println("#Autosave called#-> "+codeAutoSaveInterval);

        if(componentType.equals("projectComponent")){
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(stopThread){
                        System.out.println("thread stop project Component");
                        return;
                    }
                    // Projects write the open file and then upload with the current savetype and
                    // isPartialSave, which are 2 and true unless a manual save has not finished
                    // yet.
                    flag=1;
                    saveOpenFile();
                    operation = "Save";
                    System.out.println("projectcodeAutoSaveInterval  ()---->"+codeAutoSaveInterval);
                    SaveProject saveProject    =   new SaveProject(getActivity(),progressCardView);
                    saveProject.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                    // The repost reads codeAutoSaveInterval at this moment, so a new value stored
                    // by SaveProject takes effect from a later cycle.
                    handler.postDelayed(this, codeAutoSaveInterval*60*1000 );
                }
            }, codeAutoSaveInterval*60*1000 );
        }else if(componentType.equals("scodhvestComponent")){
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(stopThread){
                        System.out.println("thread stop scodhvest Component");
                        return;
                    }
                    operation = "Save";
                    System.out.println("scodhvestComponentAutoSaveInterval  ()---->"+codeAutoSaveInterval);
                    // getContent refreshes program before the save; savetype 2 and isPartialSave
                    // true keep the progress card and the result dialog hidden.
                    getContent();
                    savetype=2;
                    isPartialSave=true;
                    SaveProject saveProject    =   new SaveProject(getActivity(),progressCardView);
                    saveProject.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                    handler.postDelayed(this,codeAutoSaveInterval*60*1000 );
                }
            }, codeAutoSaveInterval*60*1000 );

        }else if(componentType.equals("contestComponent")){
            handler = new Handler();
            System.out.println("contestComponent auto save");
            handler.postDelayed(new Runnable() {
                @Override
                public void run()  {
                    if(stopThread){
                        // Stopping here also removes any other copy of this runnable still queued
                        // on the current handler.
                        handler.removeCallbacks(this  );
                        System.out.println("thread stop contest Component");
                        return;
                    }
                    operation = "Save";
                    System.out.println("codeAutoSaveInterval  ()---->"+codeAutoSaveInterval);
                    // Contest auto-save sends the current savetype, which is 2 unless a manual
                    // save is still running.
                    getContent();
                    SaveProject saveProject    =   new SaveProject(getActivity(),progressCardView);
                    saveProject.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                    handler.postDelayed(this, codeAutoSaveInterval*60*1000 );
                }
            }, codeAutoSaveInterval*60*1000 );

        }

    }

    /**
     * Loads the starting code for the chosen contest language. The constructor, run by the caller,
     * shows the progress card, disables the editor and makes the window ignore touches; for
     * contests postExecute undoes this and also applies the contest's button visibility rules.
     */
    private class ProjectWorkSpace extends Async {

        Context context;
        String language;
        CardView cardView;

        public ProjectWorkSpace(Context context, String language, CardView cardView) {
            super(context);
            this.context = context;
            this.language = language;
            this.cardView=cardView;
            this.cardView.setVisibility(View.VISIBLE);
            editorFragment.getEditor().setEnabled(false);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            editorFragment.getEditor().setEnabled(false);
        }

        @Override
        public String background() {

            try {
                // The session comes from calledFrom: learning and course use their lists with
                // selectedSessionId, the attempt page and notification paths take the first
                // session of sessionList, and anything else uses the testing list.
                if(Store.getInstance().calledFrom.equals("Learning")) {
                    selectedSession=Store.getInstance().learningsessionList.get( Store.getInstance().selectedSessionId)  ;
                } else if(Store.getInstance().calledFrom.equals("course")){
                    selectedSession=Store.getInstance().sessionList.get( Store.getInstance().selectedSessionId)  ;

                }else if(Store.getInstance().calledFrom.equals("AttemptPage")){
                    selectedSession=Store.getInstance().sessionList.get(0)  ;
                }else if(Store.getInstance().calledFrom.equals("titBitNotification")){
                    selectedSession=Store.getInstance().sessionList.get(0)  ;
                }
                else {
                    selectedSession=Store.getInstance().testingsessionList.get( Store.getInstance().selectedSessionId)  ;
                }

                if(Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {
                    HashMap<String, String> requestArgs = new HashMap<>();

                    requestArgs.put("probId", Store.getInstance().secretCodeResponse.contestComponent.getProblem().getId());
                    requestArgs.put("compId", Store.getInstance().secretCodeResponse.contestComponent.getId());
                    // langName sends the fragment's selectedlanguage, which projectWorkSpace sets
                    // before building this task.
                    requestArgs.put("langName", selectedlanguage);
                    requestArgs.put("contentFormat", "json");
                    validate_response = HTTPUtil.post("/contestComponent/getProgramWorkspaceJSON", requestArgs, Store.getInstance().sessionId);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        public String postExecute() {

            System.out.println("--->" + validate_response);
            if(Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {

                // Validate and submit are hidden when the contest response turns them off.
                if(!Store.getInstance().secretCodeResponse.contestComponent.getShowValidateButton()) {
                    button_validate.setVisibility(View.GONE);
                }

                if(!Store.getInstance().secretCodeResponse.contestComponent.getShowSubmitButton()) {
                    button_submit.setVisibility(View.GONE);
                }

                // Compile is hidden when the selected language's entry has showCompile false.
                for(Language language :Store.getInstance().secretCodeResponse.contestComponent.getLanguageList()) {

                    if (Store.getInstance().ceditorSelectedlanguage.equals(language.getName())) {

                        if (!language.getShowCompile()) {
                            button_compile.setVisibility(View.GONE);
                        }

                    }
                }

                // The reply is a JSON object of file name to code, read into a TreeMap, and the
                // editor gets the value of the alphabetically first key, so {"b.c":"x","a.c":"y"}
                // loads "y". A null or literal "null" reply leaves the editor unchanged.
                if (validate_response != null && !validate_response.equals("null")) {
                    System.out.println("" + validate_response.contains("\n"));
                    TreeMap<String, String> workspace = new Gson().fromJson(validate_response, new TypeToken<TreeMap<String, String>>() {}.getType());
                    editorFragment.getEditor().setText(workspace.get(workspace.firstKey()));
                }

                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                cardView.setVisibility(View.INVISIBLE);
                editorFragment.getEditor().setEnabled(true);
            }

            return "";
        }

        @Override
        public void preExecute() {

        }
    }

    /**
     * Sends the captured program to the scodhvest processEditorProgram endpoint with the current
     * operation and savetype 3, then shows the HTML reply in the compile WebView and reveals the
     * panel that the close button hides.
     */
    private class CompileProject extends Async {

        Context context;
        CardView cardView;
        public CompileProject(Context context, CardView cardView) {
            super(context);
            this.context = context;
            this.cardView=cardView;
            this.cardView.setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            editorFragment.getEditor().setEnabled(false);
        }

        @Override
        public String background() {

            try {
                HashMap<String, String> requestArgs = new HashMap<>();

                requestArgs.put("selectedLangId", Store.getInstance().secretCodeResponse.scodhvestComponent.problemLanguage.id);
                requestArgs.put("execprobid", Store.getInstance().secretCodeResponse.scodhvestComponent.prob_id);
                requestArgs.put("operation", operation);
                requestArgs.put("contentFormat", "json");
                // The component id is the top-level compid of the response, converted to text.
                requestArgs.put("id", String.valueOf(Store.getInstance().secretCodeResponse.compid));
                requestArgs.put("program", program);
                requestArgs.put("savetype","3");
                validate_response = HTTPUtil.post("/scodhvestComponent/processEditorProgram", requestArgs, Store.getInstance().sessionId);


            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public String postExecute() {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            cardView.setVisibility(View.INVISIBLE);
            editorFragment.getEditor().setEnabled(true);
            System.out.println("File sending response  --->" + validate_response);
            // my_view is the panel hidden by view_close; it becomes visible only after the reply
            // is loaded into its WebView.
            View view = ScodhvestEditorFragment.this.view.findViewById(R.id.my_view);
            WebView webView = (WebView) ScodhvestEditorFragment.this.view.findViewById(R.id.view_compile);

            webView.loadDataWithBaseURL(null, validate_response, "text/html", "UTF-8", null);

            view.setVisibility(View.VISIBLE);
            return null;
        }

        @Override
        public void preExecute() {

        }
    }


    /**
     * Starts a program run on the server and, from the reply, either begins polling for output,
     * shows compile errors in the console, or reports that the server is busy. It assumes the
     * console layout built from getInputLinearLayout rows.
     */
    private class ExecuteProject extends Async {

        LinearLayout linearLayout;
        Context context;
        String language;
        CardView cardView;

        public ExecuteProject(Context context, String language, LinearLayout linearLayout, CardView cardView) {
            super(context);
            this.linearLayout = linearLayout;
            this.context = context;
            this.language = language;
            this.cardView=cardView;
            this.cardView.setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            editorFragment.getEditor().setEnabled(false);
        }

        @Override
        public String background() {
            try {
                HashMap<String, String> requestArgs = new HashMap<>();

                requestArgs.put("selectedLangId", Store.getInstance().secretCodeResponse.scodhvestComponent.problemLanguage.id);
                requestArgs.put("execprobid", Store.getInstance().secretCodeResponse.scodhvestComponent.prob_id);
                requestArgs.put("contentFormat", "json");
                requestArgs.put("execcompid", String.valueOf(Store.getInstance().secretCodeResponse.compid));
                requestArgs.put("program", program);
                requestArgs.put("savetype","4");
                // savetype 4 and the execcompid argument name distinguish this call from the
                // compile request.
                validate_response = HTTPUtil.post("/scodhvestComponent/executeEditorProgram", requestArgs, Store.getInstance().sessionId);

            } catch (IOException e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        public String postExecute() {

            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            cardView.setVisibility(View.INVISIBLE);
            editorFragment.getEditor().setEnabled(true);

            System.out.println("HTML Response-->"+validate_response);
            EditorProcess editorProcess = new Gson().fromJson(validate_response, EditorProcess.class);
            // Kept in programProcessId so that SendInput can later send console input to the same
            // process.
            programProcessId = editorProcess.getProcessId();
            System.out.println("PreocessId---->"+programProcessId);
            if(Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {
                // Queued and running: read output from /receive; queued but not yet running: ask
                // /isPgmRunning. ReceiveOutput then keeps polling by itself.
                if (editorProcess.getInQueue()) {
                    if (editorProcess.getRun()) {

                        System.out.println("getReady");

                        ReceiveOutput receiveOutput = new ReceiveOutput(context, editorProcess.getProcessId(), "/scodhvestComponent/receive", linearLayout);
                        receiveOutput.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                    } else {

                        ReceiveOutput isPgmRunning = new ReceiveOutput(context, editorProcess.getProcessId(), "/scodhvestComponent/isPgmRunning", linearLayout);
                        isPgmRunning.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                    }
                } else if (!editorProcess.getInQueue() && editorProcess.getProcessId() == null) {

                    // Compile errors: the console's first child shows "Compilation Errors" in its
                    // child 1 and the compiler output in its child 2, and the input field of the
                    // last input row, child 1 of the last child of the input list, is disabled.
                    LinearLayout result = (LinearLayout)linearLayout_execute.getChildAt(0);
                    TextView text = (TextView)result.getChildAt(1);
                    text.setVisibility(View.VISIBLE);
                    TextView text1 = (TextView)result.getChildAt(2);
                    text1.setVisibility(View.VISIBLE);
                    ((TextView) result.getChildAt(1)).setText("Compilation Errors");
                    ((TextView) result.getChildAt(2)).setText(editorProcess.getCompResult());

                    EditText editText = (EditText)((LinearLayout) ((LinearLayout) (((LinearLayout) linearLayout_execute.getChildAt(1))).getChildAt(1)).getChildAt(((LinearLayout)((LinearLayout)linearLayout_execute.getChildAt(1)).getChildAt(1)).getChildCount()-1)).getChildAt(1);
                    editText.setEnabled(false);


                } else if (!editorProcess.getInQueue() && !editorProcess.getRun()){

                    // Not queued and not running: a busy toast, and the last input row is removed
                    // so nothing can be typed.
                    Toast.makeText(context, "Too Many Users... Please Try Again Later", Toast.LENGTH_SHORT).show();

                    ((LinearLayout) ((LinearLayout) linearLayout_execute.getChildAt(1)).getChildAt(1)).removeViewAt(((LinearLayout) ((LinearLayout) linearLayout_execute.getChildAt(1)).getChildAt(1)).getChildCount() - 1);

                }
            }else{
                // Same handling as for contests, except that the final branch also catches every
                // other reply, such as a process that is not queued but running.
                if (editorProcess.getInQueue()) {
                    if (editorProcess.getRun()) {

                        System.out.println("getReady");

                        ReceiveOutput receiveOutput = new ReceiveOutput(context, editorProcess.getProcessId(), "/scodhvestComponent/receive", linearLayout);
                        receiveOutput.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                    } else {

                        ReceiveOutput isPgmRunning = new ReceiveOutput(context, editorProcess.getProcessId(), "/scodhvestComponent/isPgmRunning", linearLayout);
                        isPgmRunning.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                    }
                } else if (!editorProcess.getInQueue() && editorProcess.getProcessId() == null) {

                    LinearLayout result = (LinearLayout)linearLayout_execute.getChildAt(0);
                    TextView text = (TextView)result.getChildAt(1);
                    text.setVisibility(View.VISIBLE);
                    TextView text1 = (TextView)result.getChildAt(2);
                    text1.setVisibility(View.VISIBLE);
                    ((TextView) result.getChildAt(1)).setText("Compilation Errors");
                    ((TextView) result.getChildAt(2)).setText(editorProcess.getCompResult());

                    EditText editText = (EditText)((LinearLayout) ((LinearLayout) (((LinearLayout) linearLayout_execute.getChildAt(1))).getChildAt(1)).getChildAt(((LinearLayout)((LinearLayout)linearLayout_execute.getChildAt(1)).getChildAt(1)).getChildCount()-1)).getChildAt(1);
                    editText.setEnabled(false);


                } else {

                    Toast.makeText(context, "Too Many Users... Please Try Again Later", Toast.LENGTH_SHORT).show();

                    ((LinearLayout) ((LinearLayout) linearLayout_execute.getChildAt(1)).getChildAt(1)).removeViewAt(((LinearLayout) ((LinearLayout) linearLayout_execute.getChildAt(1)).getChildAt(1)).getChildCount() - 1);

                }
            }

            return null;
        }

        @Override
        public void preExecute() {

        }

    }

    /**
     * One poll of a running process: posts its id to the given path and decides the next step from
     * the reply. Each poll starts the next as a new task, so polling continues until a reply says
     * the program terminated.
     */
    private class ReceiveOutput extends Async {

        LinearLayout linearLayout;
        String path;
        Context context;
        String processId;

        public ReceiveOutput(Context context, String processId, String path, LinearLayout linearLayout) {
            super(context);
            this.linearLayout = linearLayout;
            this.path = path;
            this.context = context;
            this.processId = processId;
        }

        @Override
        public String background() {

            try {
                HashMap<String, String> requestArgs = new HashMap<>();

                requestArgs.put("id", processId);
                requestArgs.put("contentFormat", "json");

                validate_response = HTTPUtil.post(path, requestArgs, Store.getInstance().sessionId);


            } catch (IOException e) {
                e.printStackTrace();
            }


            return "";
        }

        @Override
        public String postExecute() {

            System.out.println("\n\n\n"+validate_response+"\n\n\n");
            // A reply with run set comes from isPgmRunning; one without it carries output and a
            // terminated flag. On termination the final output is appended trimmed and the last
            // input row is removed, which stops further input.
            EditorProcess editorProcess = new Gson().fromJson(validate_response, EditorProcess.class);
            // run true means the program has started, so output is read next; false means it has
            // not, so the same running check is asked again.
            if (editorProcess.getRun() != null) {
                if (editorProcess.getRun()) {
                    System.out.println("getRun");

                    ReceiveOutput receiveOutput = new ReceiveOutput(context, processId, "/scodhvestComponent/receive", linearLayout);
                    receiveOutput.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                } else {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    ReceiveOutput receiveOutput1 = new ReceiveOutput(context, processId, "/scodhvestComponent/isPgmRunning", linearLayout);
                    receiveOutput1.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                }

            } else if (!editorProcess.getTerminated()) {
                // Not finished: append this chunk of output and read again.
                System.out.println("Not Ready");
                ((LinearLayout)((LinearLayout) linearLayout_execute.getChildAt(1)).getChildAt(0)).addView(getOutputTextView(editorProcess.getOutputTxt()));
                ReceiveOutput receiveOutput = new ReceiveOutput(context, processId, "/scodhvestComponent/receive", linearLayout);
                receiveOutput.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

            } else {
                ((LinearLayout)((LinearLayout) linearLayout_execute.getChildAt(1)).getChildAt(0)).addView(getOutputTextView(editorProcess.getOutputTxt().trim()));

                ((LinearLayout) ((LinearLayout) linearLayout_execute.getChildAt(1)).getChildAt(1)).removeViewAt(((LinearLayout) ((LinearLayout) linearLayout_execute.getChildAt(1)).getChildAt(1)).getChildCount() - 1);


            }

            return null;
        }

        @Override
        public void preExecute() {

        }

    }

    /**
     * Sends one console line to the running process and appends the server's reply, trimmed, to
     * the console's output list.
     */
    class SendInput extends Async {

        LinearLayout linearLayout;
        Context context;
        String input;

        public SendInput(Context context, String input, LinearLayout linearLayout) {
            super(context);
            this.linearLayout = linearLayout;
            this.context = context;
            this.input = input;
        }

        @Override
        public String background() {

            try {
                System.out.println("SendInputs");
                HashMap<String, String> requestArgs = new HashMap<>();

                requestArgs.put("id", programProcessId);
                requestArgs.put("contentFormat", "json");
                // time carries the current epoch milliseconds, so consecutive sends never carry
                // the same value unless they fall in the same millisecond.
                requestArgs.put("time", String.valueOf(new Date().getTime()));
                // Trimming removes the newline that triggered the send, so "ls\n" goes out as
                // "ls".
                requestArgs.put("input", input.trim());
                System.out.println("PreocessId---->"+programProcessId);
                validate_response = HTTPUtil.post("/scodhvestComponent/send", requestArgs, Store.getInstance().sessionId);

            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public String postExecute() {

            System.out.println("Response -->" + validate_response);
            ((LinearLayout)((LinearLayout) linearLayout_execute.getChildAt(1)).getChildAt(0)).addView(getOutputTextView(validate_response.trim()));

            return null;
        }

        @Override
        public void preExecute() {

        }

    }
    /**
     * Checks a project workspace on the server before submitting. It uploads the workspace and,
     * when the reply has no message, starts SubmitProject; a message is shown in a toast and stops
     * the submission.
     */
    class HasAcceptedStatus extends Async {

        LinearLayout linearLayout;
        Context context;
        String input;
        CardView cardView;

        public HasAcceptedStatus(Context context, CardView cardView) {
            super(context);
            this.context = context;
            this.cardView=cardView;
            this.cardView.setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            editorFragment.getEditor().setEnabled(false);
        }

        @Override
        public String background() {

            try {
                System.out.println("SendInputs");
                // Same session lookup as ProjectWorkSpace.
                if(Store.getInstance().calledFrom.equals("Learning")) {
                    selectedSession=Store.getInstance().learningsessionList.get( Store.getInstance().selectedSessionId)  ;
                } else if(Store.getInstance().calledFrom.equals("course")){
                    selectedSession=Store.getInstance().sessionList.get( Store.getInstance().selectedSessionId)  ;

                }else if(Store.getInstance().calledFrom.equals("AttemptPage")){
                    selectedSession=Store.getInstance().sessionList.get(0)  ;
                }else if(Store.getInstance().calledFrom.equals("titBitNotification")){
                    selectedSession=Store.getInstance().sessionList.get(0)  ;
                }
                else {
                    selectedSession=Store.getInstance().testingsessionList.get( Store.getInstance().selectedSessionId)  ;
                }

                HashMap<String, String> requestArgs = new HashMap<>();
                // The problem id joins the project component id and the problem id with an
                // underscore, e.g. 12 and 34 give "12_34".
                requestArgs.put("problemId",Store.getInstance().secretCodeResponse.projectComponent.getId()+"_"+Store.getInstance().secretCodeResponse.projectComponent.getProblem().getId());
                requestArgs.put("contentFormat","json");

                // postFile receives the workspace folder and the name "first.zip" along with the
                // arguments.
                validate_response = HTTPUtil.postFile(requestArgs, "/projectComponent/hasAcceptedStatus", Store.getInstance().sessionId,"/storage/emulated/0/"+getResources().getString(R.string.app_name)+"/Editor/7216_1417_2265_6/" + Store.getInstance().identifier, "first.zip");

            } catch (IOException e) {
                // A failed request leaves null, which postExecute reports through the TechDef
                // screen.
                validate_response = null;
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public String postExecute() {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            cardView.setVisibility(View.INVISIBLE);
            editorFragment.getEditor().setEnabled(true);

            try {
                System.out.println("Response -->" + validate_response);
                ResponseHeader responseHeader = new Gson().fromJson(validate_response, ResponseHeader.class);

                // A blank or absent message starts the real submission with its own progress card.
                if (responseHeader.getMessage() == null || responseHeader.getMessage().trim().length() == 0) {
                    SubmitProject submitProject = new SubmitProject(getActivity(),progressCardView);
                    submitProject.execute();
                } else {
                    Toast.makeText(context, responseHeader.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any exception opens the TechDef screen, including a null reply, which Gson turns
                // into a null header before getMessage is called.
                Intent intent = new Intent(getActivity(), TechDef.class);
                startActivity(intent);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void preExecute() {

        }

    }

    /**
     * Submits the solution. Contests post the captured program to contestSubmit and show the HTML
     * reply in a dialog; projects upload the workspace to submitProject and show the reply's
     * message in a toast.
     */
    class SubmitProject extends Async {

        LinearLayout linearLayout;
        Context context;
        String input;
        CardView cardView;

        public SubmitProject(Context context, CardView cardView) {
            super(context);
            this.context = context;
            this.cardView=cardView;
            this.cardView.setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            editorFragment.getEditor().setEnabled(false);
        }

        @Override
        public String background() {

            try {
                System.out.println("SendInputs");
                // Same session lookup as ProjectWorkSpace; the project branch below needs it for
                // the sessionId argument.
                if(Store.getInstance().calledFrom.equals("Learning")) {
                    selectedSession=Store.getInstance().learningsessionList.get( Store.getInstance().selectedSessionId)  ;
                } else if(Store.getInstance().calledFrom.equals("course")){
                    selectedSession=Store.getInstance().sessionList.get( Store.getInstance().selectedSessionId)  ;

                }else if(Store.getInstance().calledFrom.equals("AttemptPage")){
                    selectedSession=Store.getInstance().sessionList.get(0)  ;
                }else if(Store.getInstance().calledFrom.equals("titBitNotification")){
                    selectedSession=Store.getInstance().sessionList.get(0)  ;
                }
                else {
                    selectedSession=Store.getInstance().testingsessionList.get( Store.getInstance().selectedSessionId)  ;
                }

                if(Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {
                    HashMap<String, String> requestArgs = new HashMap<>();

                    // selectedLangId is the contest language chosen through projectWorkSpace;
                    // savetype 6 marks a submit.
                    requestArgs.put("selectedLangId", selectedLangId);
                    requestArgs.put("execprobid", Store.getInstance().secretCodeResponse.contestComponent.getProblem().getId());
                    requestArgs.put("contentFormat", "json");
                    requestArgs.put("program", program);
                    requestArgs.put("savetype","6");
                    requestArgs.put("id", String.valueOf(Store.getInstance().secretCodeResponse.contestComponent.getId()));
                    validate_response = HTTPUtil.post("/contestComponent/contestSubmit", requestArgs, Store.getInstance().sessionId);


                }
                else{
                    HashMap<String, String> requestArgs = new HashMap<>();
                    requestArgs.put("problemId",Store.getInstance().secretCodeResponse.projectComponent.getId()+"_"+Store.getInstance().secretCodeResponse.projectComponent.getProblem().getId());
                    // sessionId comes from the session resolved above, so a calledFrom value that
                    // selects an empty list fails before any request is sent.
                    requestArgs.put("sessionId",selectedSession.getId());
                    requestArgs.put("selectedLang", Store.getInstance().ceditorSelectedlanguage);
                    requestArgs.put("saveType","2");
                    // dummy is the current epoch milliseconds, so each request carries a different
                    // value.
                    requestArgs.put("dummy",String.valueOf(new Date().getTime()));
                    requestArgs.put("contentFormat","json");

                    validate_response = HTTPUtil.postFile(requestArgs, "/projectComponent/submitProject", Store.getInstance().sessionId,"/storage/emulated/0/"+getResources().getString(R.string.app_name)+"/Editor/7216_1417_2265_6/" + Store.getInstance().identifier, "first.zip");
                }

            } catch (IOException e) {
                validate_response = null;
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public String postExecute() {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            cardView.setVisibility(View.INVISIBLE);
            editorFragment.getEditor().setEnabled(true);

            try {
                System.out.println("Response -->" + validate_response);
                if(Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {
                    AlertDialog.Builder a_builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
                    a_builder.setTitle("Submit");
                    System.out.println("webView -->" + validate_response);

                    View dialogLayout = getLayoutInflater().inflate(R.layout.ceditor_validate_layout, null);
                    WebView webView = (WebView) dialogLayout.findViewById(R.id.validate_webView);
                    webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    webView.getSettings();
                    webView.loadDataWithBaseURL(null, validate_response, "text/html", "UTF-8", null);

                    // A view can have only one parent, so the WebView is detached from the
                    // inflated layout before the dialog takes it.
                    if (webView.getParent() != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }

                    a_builder.setView(webView);
                    a_builder.setPositiveButton("Cancel", null);

                    AlertDialog alert = a_builder.create();
                    alert.show();

                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(alert.getWindow().getAttributes());
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    // Same 60 % landscape and 90 % portrait width rule as the language dialog.
                    if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                        int percent = 60;
                        int val = displayMetrics.widthPixels;
                        val = (val / 100) * percent;
                        layoutParams.width = val;
                    } else {
                        int percent = 90;
                        int val = displayMetrics.widthPixels;
                        val = (val / 100) * percent;
                        layoutParams.width = val;
                    }

                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    alert.getWindow().setAttributes(layoutParams);
                } else {
                    // Projects show the message field of the JSON reply; a null reply makes
                    // responseHeader null and ends in the TechDef screen.
                    ResponseHeader responseHeader = new Gson().fromJson(validate_response,ResponseHeader.class);

                    Toast.makeText(context, responseHeader.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Intent intent = new Intent(getActivity(), TechDef.class);
                startActivity(intent);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void preExecute() {

        }

    }


    /**
     * Sends a save for the current component type and, for manual saves, reports the result. The
     * constructor reads savetype and isPartialSave, so callers set them first; postExecute resets
     * them to the auto-save defaults.
     */
    private class SaveProject extends Async {

        Context context;
        CardView cardView;
        String response;
        public SaveProject(Context context, CardView cardView) {
            super(context);
            this.context = context;
            this.cardView=cardView;
            // Only a manual save shows the progress card; an auto-save still blocks touches and
            // disables the editor until postExecute.
            if(savetype==1 || !isPartialSave) {
                this.cardView.setVisibility(View.VISIBLE);
            }

            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            editorFragment.getEditor().setEnabled(false);
        }

        @Override
        public String background() {
            // Same session lookup as ProjectWorkSpace.
            if(Store.getInstance().calledFrom.equals("Learning")) {
                selectedSession=Store.getInstance().learningsessionList.get( Store.getInstance().selectedSessionId)  ;
            } else if(Store.getInstance().calledFrom.equals("course")){
                selectedSession=Store.getInstance().sessionList.get( Store.getInstance().selectedSessionId)  ;

            }else if(Store.getInstance().calledFrom.equals("AttemptPage")){
                selectedSession=Store.getInstance().sessionList.get(0)  ;
            }else if(Store.getInstance().calledFrom.equals("titBitNotification")){
                selectedSession=Store.getInstance().sessionList.get(0)  ;
            }
            else {
                selectedSession=Store.getInstance().testingsessionList.get( Store.getInstance().selectedSessionId)  ;
            }



            HashMap<String, String> requestArgs = new HashMap<>();

                if (Store.getInstance().secretCodeResponse.componentType.equals("contestComponent")) {
                    requestArgs.put("selectedLangId", selectedLangId);
                    requestArgs.put("execprobid", Store.getInstance().secretCodeResponse.contestComponent.getProblem().getId());
                    requestArgs.put("operation", operation);
                    // asuaId is the session user attempt id from the response; savetype tells a
                    // manual save (1) from an auto-save (2).
                    requestArgs.put("asuaId",Store.getInstance().secretCodeResponse.amphiSessionUserAttemptId);
                    requestArgs.put("contentFormat", "json");
                    requestArgs.put("savetype",savetype.toString());
                    requestArgs.put("id", String.valueOf(Store.getInstance().secretCodeResponse.contestComponent.getId()));
                    requestArgs.put("program", program);
                    System.out.println("program saved -> "+ program);
                    // Refreshing the interval here lets later auto-save cycles follow the server
                    // value.
                    codeAutoSaveInterval = Store.getInstance().secretCodeResponse.contestComponent.codeAutoSaveInterval;
                    System.out.println("Hit--->1"+codeAutoSaveInterval);
                    try {
                        response = HTTPUtil.post("/contestComponent/processEditorProgram", requestArgs, Store.getInstance().sessionId);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (Store.getInstance().secretCodeResponse.componentType.equals("projectComponent")) {

                    // identifier joins user id, project component id, problem id and language id
                    // with underscores, e.g. "7_12_34_5".
                    requestArgs.put("identifier", Store.getInstance().user.getId() + "_" + Store.getInstance().secretCodeResponse.projectComponent.getId() + "_" + Store.getInstance().secretCodeResponse.projectComponent.getProblem().getId() + "_" + Store.getInstance().ceditorSelectedLangId);
                    requestArgs.put("filePath", Store.getInstance().ceditorSelectedFileName);
                    // isPartialSave is sent as the text "true" or "false".
                    requestArgs.put("isPartialSave", isPartialSave.toString());
                    requestArgs.put("contentFormat", "json");

                    codeAutoSaveInterval = Store.getInstance().secretCodeResponse.projectComponent.codeAutoSaveInterval;
                    System.out.println("Hit--->2"+codeAutoSaveInterval);
                    try {
                        // postFile receives the workspace folder, here with a trailing slash, and
                        // the name "first.zip".
                        response = HTTPUtil.postFile(requestArgs, "/projectComponent/saveFileJSON", Store.getInstance().sessionId, "/storage/emulated/0/"+getResources().getString(R.string.app_name)+"/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/", "first.zip");

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } else {
                    // Scodhvest saves use the problem's fixed language and the top-level compid.
                    requestArgs.put("selectedLangId", Store.getInstance().secretCodeResponse.scodhvestComponent.problemLanguage.id);
                    requestArgs.put("execprobid", Store.getInstance().secretCodeResponse.scodhvestComponent.prob_id);
                    requestArgs.put("operation", operation);
                    requestArgs.put("contentFormat", "json");
                    requestArgs.put("savetype",savetype.toString());
                    requestArgs.put("id", String.valueOf(Store.getInstance().secretCodeResponse.compid));
                    requestArgs.put("program", program);
                System.out.println("Hit--->3"+codeAutoSaveInterval);
                    try {
                        response = HTTPUtil.post("/scodhvestComponent/processEditorProgram", requestArgs, Store.getInstance().sessionId);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            System.out.println("codeAutoSaveInterval--->"+ codeAutoSaveInterval);
            // The reply is kept in response for postExecute; it stays null when the request threw.
            return response;
        }

        @Override
        public String postExecute() {
            System.out.println("Autosave postexecute");
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The card is shown only for manual saves, so it is hidden only if it is visible.
            if(cardView.getVisibility()==View.VISIBLE) {
                cardView.setVisibility(View.INVISIBLE);
            }
            editorFragment.getEditor().setEnabled(true);
            // Only manual saves report a result. Project components show the message of the JSON
            // header in a toast; other types show the HTML response in a dialog. A parse failure
            // opens TechDef, and a request that got no reply is reported in a toast.
            if((savetype==1 || !isPartialSave) && response == null) {
                Toast.makeText(getActivity(), "Save failed", Toast.LENGTH_SHORT).show();
            } else if(savetype==1 || !isPartialSave) {
            try {
                if(Store.getInstance().secretCodeResponse.getComponentType().equals("projectComponent")){
                    ResponseHeader responseHeader = new Gson().fromJson(response,ResponseHeader.class);
                    Toast.makeText(getActivity(), responseHeader.getMessage(), Toast.LENGTH_SHORT).show();

                }else{

                    AlertDialog.Builder a_builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
                    a_builder.setTitle("Save");
                    System.out.println("webView -->" + response);

                    View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.ceditor_validate_layout, null);
                    WebView webView = (WebView) dialogLayout.findViewById(R.id.validate_webView);
                    webView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                    webView.getSettings();
                    // The reply WebView is rendered in software.
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    webView.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);

                    // Links in the reply load inside the same WebView instead of being handed to
                    // another app.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);

                            return true;
                        }
                    });
                    // A view can have only one parent, so the WebView is detached from the
                    // inflated layout before the dialog takes it.
                    if (webView.getParent() != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }

                    a_builder.setView(webView);
                    a_builder.setPositiveButton("Cancel", null);

                    AlertDialog alert = a_builder.create();
                    alert.show();

                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(alert.getWindow().getAttributes());
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    // Same 60 % landscape and 90 % portrait width rule as the language dialog.
                    if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                        int percent = 60;
                        int val = displayMetrics.widthPixels;
                        val = (val / 100) * percent;
                        layoutParams.width = val;
                    } else {
                        int percent = 90;
                        int val = displayMetrics.widthPixels;
                        val = (val / 100) * percent;
                        layoutParams.width = val;
                    }

                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    alert.getWindow().setAttributes(layoutParams);
                }
                }catch (Exception e){
                    Intent intent = new Intent(getActivity(), TechDef.class);
                    startActivity(intent);
                    e.printStackTrace();
                }
            }
            // Back to auto-save defaults, so the next save is partial unless the save button sets
            // them again before building a task.
            savetype=2;
            isPartialSave=true;
            return null;
        }

        @Override
        public void preExecute() {

        }
    }
}
