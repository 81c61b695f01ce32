/*
 * Runs the terminal pane of the in-app code editor. onCreateView reads Store's
 * ceditorEditorProcess, one of "compile", "status", "validate" or "execute", arranges the views,
 * starts one Async task and moves the AttemptPage pager. Each task's background() posts form
 * fields from Store to a server path chosen by the secretCodeResponse component type. Its
 * postExecute() then shows the reply in the WebView or the execute pane. For execute,
 * ExecuteProject stores programProcessId, ReceiveOutput re-creates itself to poll output until the
 * process ends, and SendInput posts each typed line. The four main tasks share validate_response
 * and selectedSession.
 */
package com.ralsaro.mebox_ebox.activity.CEditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.EditorProcess;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be an AttemptPage activity, because onCreateView and the tasks cast the fragment's
 * activity to AttemptPage and to Activity. The static commandLineEditText and commandLineText
 * belong to the class, not the instance. A later instance therefore sees the text an earlier one
 * left until its own watcher overwrites it.
 */
public class TerminalFragment extends Fragment {

    /**
     * Host activity captured in onCreateView. Every task receives it and uses it to build views
     * and to set or clear window flags.
     */
    Context context;
    LinearLayout terminal_key;
    LinearLayout terminal_layout_input;
    LinearLayout terminal_layout_output;
    LinearLayout terminal_compile_view;
    LinearLayout terminal_execute_view;
    /**
     * Execute pane with a fixed child structure that the code reaches by index. Child 0 is a
     * LinearLayout whose children 1 and 2 are the TextViews for the "Compilation Errors" heading
     * and the compiler result. Child 1 is a LinearLayout whose child 0 collects output lines and
     * whose child 1 holds input rows. Changing the child order in the layout file breaks every
     * getChildAt chain below.
     */
    LinearLayout terminal_layout_execute;
    TextView terminal_processText;
    TextView terminal_compileErrorText;
    TextView terminal_compileErrorText1;
    LinearLayout commandLineLayout;
    TextView terminal_processStatusText;
    /**
     * Shows the HTML replies of compile, validate and status. For web languages it shows the page
     * whose path the execute reply returns, or the page the user types into urlEditText.
     */
    WebView terminal_view_compile;
    ImageView loadImageView;
    String selectedlanguage;
    String selectedLangId;
    /**
     * Set by the background() of ExecuteProject, ValidateProject and CompileProject from
     * Store.calledFrom. Only the projectComponent requests read it, for their sessionId parameter.
     */
    Session selectedSession;
    EditText urlEditText;
    /**
     * Reply slot shared by ExecuteProject, ValidateProject, ProjectStatus and CompileProject: each
     * background() writes it and the same task's postExecute() reads it. CompileProject's
     * postExecute overwrites it with the extracted output field. SendInput and ReceiveOutput keep
     * their replies in their own fields instead.
     */
    String validate_response;
    View rootView;
    /**
     * Server process id of the running program, taken from the execute reply in
     * ExecuteProject.postExecute. SendInput posts it as the id parameter, so input sent before
     * that reply arrives carries null.
     */
    String programProcessId;
    CardView terminal_my_view;
    CardView cardViewProgressBar;
    /**
     * Reassigned to the newly inflated field on each onCreateView, before any branch runs.
     * ExecuteProject.background prints its text.
     */
    public static EditText commandLineEditText;
    /**
     * Latest command-line text, kept current by the watcher in onCreateView. ExecuteProject sends
     * it as the args parameter for every component type. It starts empty, so a run with an
     * untouched field sends an empty args value.
     */
    public static String commandLineText="";
    Async compileAsync,executeAsync;
    /**
     * URL bar holding urlEditText and loadImageView. It is made visible only for the web languages
     * in the execute branch.
     */
    RelativeLayout webViewEditTextLayout;

    /**
     * Inflates the terminal layout, looks up its views, then branches on the process string in
     * Store. A null string, or one outside the four handled values, returns null, so the fragment
     * has no view. Each handled branch hides or shows panes, starts its task, moves the pager and
     * returns rootView. The task constructors show the progress card and make the window
     * untouchable at once, so they have to be created here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_terminal, container, false);
        context = getActivity();

        terminal_compile_view = (LinearLayout) rootView.findViewById(R.id.terminal_compile_view);
        terminal_layout_output = (LinearLayout) rootView.findViewById(R.id.terminal_layout_output);
        terminal_layout_input = (LinearLayout) rootView.findViewById(R.id.terminal_layout_input);
        terminal_execute_view = (LinearLayout) rootView.findViewById(R.id.terminal_execute_view);
        terminal_layout_execute = (LinearLayout) rootView.findViewById(R.id.terminal_layout_execute);
        terminal_key = (LinearLayout) rootView.findViewById(R.id.terminal_key);
        commandLineLayout = (LinearLayout) rootView.findViewById(R.id.commandLineLayout);
        terminal_view_compile = (WebView) rootView.findViewById(R.id.terminal_view_compile);
        // With a wide viewport the WebView honours a page's viewport meta tag, and pages without
        // one are laid out wide. Scroll bars are hidden in both directions.
        terminal_view_compile.getSettings().setUseWideViewPort(true);
        terminal_view_compile.setVerticalScrollBarEnabled(false);
        terminal_view_compile.setHorizontalScrollBarEnabled(false);
        terminal_my_view = (CardView) rootView.findViewById(R.id.terminal_my_view);
        cardViewProgressBar = (CardView) rootView.findViewById(R.id.cardViewProgressBar);
        terminal_processText = (TextView) rootView.findViewById(R.id.terminal_processText);
        terminal_compileErrorText = (TextView) rootView.findViewById(R.id.terminal_compileErrorText);
        terminal_compileErrorText1 = (TextView) rootView.findViewById(R.id.terminal_compileErrorText1);
        terminal_processStatusText = (TextView) rootView.findViewById(R.id.terminal_processStatusText);
        commandLineEditText = (EditText) rootView.findViewById(R.id.commandLineEditText);
        webViewEditTextLayout = (RelativeLayout) rootView.findViewById(R.id.webViewEditTextLayout);
        urlEditText = (EditText) rootView.findViewById(R.id.urlEditText);
        loadImageView = (ImageView) rootView.findViewById(R.id.loadImageView);

        // Tapping the load icon loads the URL bar's text, unchanged, into the WebView.
        loadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                terminal_view_compile.loadUrl(urlEditText.getText().toString());
            }
        });

        // Enter on key down loads the typed URL and consumes the event. Every other key, and the
        // Enter key-up, returns false, so the EditText still handles them.
        urlEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    terminal_view_compile.loadUrl(urlEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // Copies the field text into the static commandLineText on every change. ExecuteProject
        // can then send the arguments without reading the view.
        commandLineEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                commandLineText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Requires Store.getInstance().viewPager to be set, because getAdapter is called on it
        // before any branch.
        System.out.println("Adapter-->" + Store.getInstance().viewPager.getAdapter());

        // Checked first because every branch below calls equals on this value.
        if (Store.getInstance().ceditorEditorProcess == null) {
            return null;
        } else if (Store.getInstance().ceditorEditorProcess.equals("compile")) {

            // Compile branch. It clears the output lines and input rows left from an earlier run
            // (children 0 and 1 of child 1) and hides the heading and compiler-result texts. The
            // execute pane is hidden with INVISIBLE, so it keeps its space, and the compile
            // WebView area is shown.
            System.out.println("InsideCompile");
            terminal_processText.setText("Compile");
            ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(0)).removeAllViews();
            ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).removeAllViews();
            terminal_my_view.setVisibility(View.VISIBLE);
            terminal_execute_view.setVisibility(View.INVISIBLE);
            ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(1)).setVisibility(View.GONE);
            ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(2)).setVisibility(View.GONE);
            terminal_compile_view.setVisibility(View.VISIBLE);

            // Only the compile task is kept in a field; the other branches start their tasks
            // without storing them.
            compileAsync = new CompileProject(context, cardViewProgressBar);
            compileAsync.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

            // Pager target by component type: "projectComponent" goes to page 3 and
            // "contestComponent" to page 2. Any other type except "scodhvestComponent" also goes
            // to page 2, while "scodhvestComponent" leaves the page unchanged. The execute branch
            // uses the same rule.
            if (Store.getInstance().secretCodeResponse.componentType.equals("projectComponent")) {
                ((AttemptPage) context).setCurrentItem(3, true);
            } else if (Store.getInstance().secretCodeResponse.componentType.equals("contestComponent")) {
                ((AttemptPage) context).setCurrentItem(2, true);
            } else if (!Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
                ((AttemptPage) context).setCurrentItem(2, true);
            }
            return rootView;
        }
        else if (Store.getInstance().ceditorEditorProcess.equals("status")) {

            // Status branch: the same view set-up as compile, after which ProjectStatus loads the
            // submissions reply into the WebView.
            System.out.println("InsideCompile");
            terminal_processText.setText("Status");
            ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(0)).removeAllViews();
            ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).removeAllViews();
            terminal_my_view.setVisibility(View.VISIBLE);
            terminal_execute_view.setVisibility(View.INVISIBLE);
            ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(1)).setVisibility(View.GONE);
            ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(2)).setVisibility(View.GONE);
            terminal_compile_view.setVisibility(View.VISIBLE);

            new ProjectStatus(context, cardViewProgressBar).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

            // Unlike compile and execute, the final else here also covers "scodhvestComponent", so
            // every type other than "projectComponent" moves to page 2.
            if (Store.getInstance().secretCodeResponse.componentType.equals("projectComponent")) {
                ((AttemptPage) context).setCurrentItem(3, true);
            } else if (Store.getInstance().secretCodeResponse.componentType.equals("contestComponent")) {
                ((AttemptPage) context).setCurrentItem(2, true);
            } else {
                ((AttemptPage) context).setCurrentItem(2, true);
            }
            return rootView;
        }
        else if (Store.getInstance().ceditorEditorProcess.equals("validate")) {

            // Validate branch: the same view set-up as compile, after which ValidateProject posts
            // the program for validation.
            System.out.println("InsideCompile");
            terminal_processText.setText("Validate");
            ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(0)).removeAllViews();
            ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).removeAllViews();
            terminal_my_view.setVisibility(View.VISIBLE);
            terminal_execute_view.setVisibility(View.INVISIBLE);
            ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(1)).setVisibility(View.GONE);
            ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(2)).setVisibility(View.GONE);
            terminal_compile_view.setVisibility(View.VISIBLE);

            new ValidateProject(context, cardViewProgressBar).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

            if (Store.getInstance().secretCodeResponse.componentType.equals("projectComponent")) {
                ((AttemptPage) context).setCurrentItem(3, true);
            } else if (Store.getInstance().secretCodeResponse.componentType.equals("contestComponent")) {
                ((AttemptPage) context).setCurrentItem(2, true);
            } else {
                ((AttemptPage) context).setCurrentItem(2, true);
            }
            return rootView;
        } else if (Store.getInstance().ceditorEditorProcess.equals("execute")) {

            // Execute branch. It shows the status line, clears old output and input rows, adds one
            // fresh input row, and swaps the compile area for the execute pane. The added row is
            // the last child of the input container, which ExecuteProject and ReceiveOutput later
            // disable or remove.
            System.out.println("commandLineEditText-->"+commandLineText);
            System.out.println("commandLineEditTextRef-->"+commandLineEditText);

            terminal_processStatusText.setVisibility(View.VISIBLE);
            ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(0)).removeAllViews();
            ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).removeAllViews();
            ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).addView(getInputLinearLayout());
            ((TextView) rootView.findViewById(R.id.terminal_processText)).setText("Execute");
            ((LinearLayout) rootView.findViewById(R.id.terminal_compile_view)).setVisibility(View.GONE);
            ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(1)).setVisibility(View.GONE);
            ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(2)).setVisibility(View.GONE);
            ((LinearLayout) rootView.findViewById(R.id.terminal_execute_view)).setVisibility(View.VISIBLE);
            ((CardView) rootView.findViewById(R.id.terminal_my_view)).setVisibility(View.VISIBLE);

            // Web languages are matched case-insensitively, so "PHP" or "NODEJS" also match, and
            // they run as pages rather than console programs. The command line, heading and status
            // are hidden, and the WebView with its URL bar replaces the execute pane.
            // ExecuteProject.postExecute checks the same list again for projectComponent.
            if(Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("php") ||
                Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("asp") ||
                Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("jee") ||
                Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("html") ||
                Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("Nodejs") ||
                Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("Angular") ||
                    Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("mean") ||
                    Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("react")
                    ) {
                commandLineLayout.setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.terminal_processText)).setVisibility(View.GONE);
                terminal_processStatusText.setVisibility(View.GONE);
                ((LinearLayout) rootView.findViewById(R.id.terminal_compile_view)).setVisibility(View.VISIBLE);
                terminal_view_compile.setVisibility(View.VISIBLE);
                terminal_execute_view.setVisibility(View.INVISIBLE);
                webViewEditTextLayout.setVisibility(View.VISIBLE);
            }

            // Started after the views are set, because its postExecute writes into
            // terminal_layout_execute and into the input row added above.
            new ExecuteProject(context, "", terminal_layout_execute, cardViewProgressBar)
                    .executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

            if (Store.getInstance().secretCodeResponse.componentType.equals("projectComponent")) {
                ((AttemptPage) context).setCurrentItem(3, true);
            } else if (Store.getInstance().secretCodeResponse.componentType.equals("contestComponent")) {
                ((AttemptPage) context).setCurrentItem(2, true);
            } else if (!Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
                ((AttemptPage) context).setCurrentItem(2, true);
            }
            return rootView;
        }

        // Reached for any process string other than the four handled ones.
        return null;
    }

    /**
     * Builds one output line for the execute pane: full width, wrapping height, white text on the
     * dark grey background. ReceiveOutput and SendInput add these lines to child 0 of the pane's
     * second child.
     */
    private TextView getOutputTextView(String outputString) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        // Padding is given in raw pixels, not dp, so the indent is narrower on denser screens.
        textView.setPadding(20, 0, 0, 0);
        textView.setBackgroundColor(context.getResources().getColor(R.color.darkGreyBgColor));
        textView.setLayoutParams(linearLayoutParams);
        textView.setText(outputString);
        return textView;
    }

    /**
     * Builds one input row: a prompt TextView with the user's registration number and "> ",
     * followed by an EditText that fills the rest of the row. The row hands its text to SendInput
     * when a newline appears. The output handling later disables or removes the row, finding the
     * EditText as child 1 of it.
     */
    private LinearLayout getInputLinearLayout() {
        System.out.println("getInputLinearLayout");
        LinearLayout inputLinearLayout = new LinearLayout(context);
        inputLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.darkGreyBgColor));
        inputLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView userIdTextView = new TextView(context);
        LinearLayout.LayoutParams userIdTextViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        userIdTextViewLayoutParams.setMargins(20, 0, 0, 0);
        userIdTextView.setTextColor(context.getResources().getColor(R.color.white));
        userIdTextView.setBackgroundColor(context.getResources().getColor(R.color.darkGreyBgColor));
        userIdTextView.setLayoutParams(userIdTextViewLayoutParams);
        // For a registration number "A12" the prompt reads "A12> ".
        userIdTextView.setText(Store.getInstance().user.getRegNumber() + "> ");

        inputLinearLayout.addView(userIdTextView);

        // Declared final so the watcher below can clear it after each send.
        final EditText editText = new EditText(context);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        editText.setEnabled(true);
        try {
            // Sets the custom cursor drawable through TextView's hidden field
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            // If the hidden field is missing or inaccessible, the exception is only printed and
            // the EditText keeps its default cursor.
            f.setAccessible(true);
            f.set(editText, R.drawable.ceditor_editext_cursor_color);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        editText.setTextSize(13);
        editText.setTextColor(context.getResources().getColor(R.color.white));
        // Focus goes to the new row so the user can type input straight away.
        editText.requestFocus();
        // View.setBackground exists from API 16 (JELLY_BEAN); older devices get a flat colour
        // instead of the drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            editText.setBackground(context.getResources().getDrawable(R.drawable.ceditor_execute_edittext));
        } else {
            editText.setBackgroundColor(context.getResources().getColor(R.color.darkGreyBgColor));
        }
        inputLinearLayout.addView(editText);

        // Sends the whole field text once it contains a newline, then clears the field. For
        // example, typing 5 then Enter gives "5\n", which SendInput trims to "5". Several lines
        // pasted at once go in a single request.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                System.out.println("charSequence" + start + " " + before + " " + count);
                try {
                    // setText("") below fires this watcher again with empty text; this check makes
                    // that second call do nothing.
                    if (!charSequence.toString().equals("")) {
                        if (charSequence.toString().contains("\n")) {
                            System.out.println("SendInput");
                            new SendInput(context, charSequence.toString(), terminal_layout_execute).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                            // Clearing the field readies it for the next line; the text has
                            // already been handed to the task.
                            editText.setText("");
                        }
                    }
                } catch (Exception e) {
                    // Any exception while starting the send opens TechDef with no extras.
                    e.printStackTrace();
                    System.out.println(e);
                    Intent i = new Intent(getActivity(), TechDef.class);
                    startActivity(i);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return inputLinearLayout;
    }

    /**
     * Sends one line of program input to the running process and appends the reply as an output
     * line. For any component type other than the three checked, no request is made, and
     * postExecute finds no reply.
     */
    class SendInput extends Async {

        Context context;
        LinearLayout linearLayout;
        /**
         * Held as a field so postExecute can pass the sent parameters to TechDef when showing the
         * reply fails.
         */
        HashMap<String, String> params = new HashMap<String, String>();
        String input;
        // This task's own reply, apart from the field the output poll writes.
        String reply;

        public SendInput(Context context, String input, LinearLayout linearLayout) {
            super(context);
            this.linearLayout = linearLayout;
            this.context = context;
            this.input = input;
        }

        @Override
        public void preExecute() {
        }

        /**
         * Appends the trimmed reply as one output line. When reply is null, trim throws. The catch
         * then opens TechDef with the stack trace, the request method and the sent parameters.
         */
        @Override
        public String postExecute() {
            System.out.println("Response -->" + reply);
            try {
                ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(0)).addView(getOutputTextView(reply.trim()));
            } catch (Exception e) {
                // The stack trace is captured as a string so it can travel as an Intent extra.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String stackTrace = sw.toString();
                Intent i = new Intent(getActivity(), TechDef.class);
                i.putExtra("stackTrace", stackTrace);
                i.putExtra("requestMethod", "post");
                i.putExtra("params", params.toString());
                startActivity(i);
            }
            return null;
        }

        /**
         * Builds the request from the process id of the execute reply, the JSON content format,
         * the current time in milliseconds and the trimmed input. It then posts the request to the
         * send path of the current component type.
         */
        @Override
        public String background() {
            try {
                System.out.println("SendInputs");
                params.put("id", programProcessId);
                params.put("contentFormat", "json");
                params.put("time", String.valueOf(new Date().getTime()));
                // trim removes the newline that triggered the send and any surrounding spaces, so
                // "  5\n" is sent as "5".
                params.put("input", input.trim());
                System.out.println("PreocessId---->" + programProcessId);
                if (Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {
                    reply = HTTPUtil.post("/contestComponent/send", params, Store.getInstance().sessionId);
                } else if (Store.getInstance().secretCodeResponse.getComponentType().equals("projectComponent")) {
                    reply = HTTPUtil.post("/projectComponent/send", params, Store.getInstance().sessionId);
                } else if (Store.getInstance().secretCodeResponse.getComponentType().equals("scodhvestComponent")) {
                    reply = HTTPUtil.post("/scodhvestComponent/send", params, Store.getInstance().sessionId);
                }
            } catch (IOException e) {
                // On failure reply stays null, which postExecute reports.
                e.printStackTrace();
            }
            return null;
        }
    }

    //for executing the edited.......
    private class ExecuteProject extends Async {

        Context context;
        LinearLayout linearLayout;
        CardView cardViewProgressBar;
        String language;

        /**
         * Shows the progress card and sets FLAG_NOT_TOUCHABLE on the activity window, so the
         * screen ignores touches until postExecute clears the flag. The flag is set in the
         * constructor, so the task must be created on the UI thread.
         */
        public ExecuteProject(Context context, String language, LinearLayout linearLayout, CardView cardViewProgressBar) {
            super(context);
            this.linearLayout = linearLayout;
            this.context = context;
            this.language = language;
            this.cardViewProgressBar = cardViewProgressBar;
            this.cardViewProgressBar.setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        public void preExecute() {
        }

        /**
         * Turns the execute reply into the next step. Gson parses the reply into EditorProcess,
         * and its process id is stored for SendInput. A null reply parses to null, and the
         * resulting exception lands in the catch, which opens TechDef. The component type then
         * decides which server paths the polling uses.
         */
        @Override
        public String postExecute() {
            cardViewProgressBar.setVisibility(View.INVISIBLE);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            try {
                System.out.println("HTML Response-->" + validate_response);
                EditorProcess editorProcess = new Gson().fromJson(validate_response, EditorProcess.class);
                // Stored before any branch, so SendInput can use it as soon as the user types into
                // the input row.
                programProcessId = editorProcess.getProcessId();
                System.out.println("PreocessId---->" + editorProcess.getProcessId());
                // Contest cases: queued and running polls /receive for output, while queued but
                // not running polls /isPgmRunning. Not queued with no process id means compilation
                // failed, and not queued and not running shows the busy toast. A reply that is not
                // queued but has a process id and is running matches none of these and changes
                // nothing.
                if (Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {

                    if (editorProcess.getInQueue()) {
                        if (editorProcess.getRun()) {
                            System.out.println("getReady");
                            new ReceiveOutput(context, editorProcess.getProcessId(), "/contestComponent/receive",
                                    linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        } else {
                            new ReceiveOutput(context, editorProcess.getProcessId(), "/contestComponent/isPgmRunning",
                                    linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        }
                    } else if (!editorProcess.getInQueue() && (editorProcess.getProcessId()==null)) {
                        ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(1)).setVisibility(View.VISIBLE);
                        ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(2)).setVisibility(View.VISIBLE);
                        // Compile failure: fills and shows the heading and compiler-result
                        // TextViews and marks the program terminated. It also disables the
                        // EditText (child 1) of the last input row, so no input can be sent.
                        terminal_processStatusText.setText("Program terminated");
                        ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(1)).setText("Compilation Errors");
                        ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(2)).setText(editorProcess.getCompResult());
                        ((EditText) ((LinearLayout) ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).getChildAt(((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).getChildCount() - 1)).getChildAt(1)).setEnabled(false);
                    } else if (!editorProcess.getInQueue() && !editorProcess.getRun()) {
                        // Server busy: after the toast the last input row is removed, leaving no
                        // field to type into.
                        Toast.makeText(context, "Too Many Users... Please Try Again Later", Toast.LENGTH_SHORT).show();
                        ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).removeViewAt(((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).getChildCount() - 1);
                    }

                } else if (Store.getInstance().secretCodeResponse.getComponentType().equals("projectComponent")) {

                    // In a project, web languages run as a served page. The reply's path value
                    // goes into the URL bar and is loaded in the WebView, and the early return
                    // skips the queue handling. A reply that is not JSON or has no path throws
                    // JSONException, which is only printed.
                    if(Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("php") ||
                            Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("asp") ||
                            Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("jee") ||
                            Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("html")  ||
                                    Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("Nodejs") ||
                                    Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("Angular") ||
                                    Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("mean") ||
                                    Store.getInstance().ceditorSelectedlanguage.equalsIgnoreCase("react")

                            ) {
                        try{
                            JSONObject jsonObject = new JSONObject(validate_response);
                            // Links clicked inside the page load in this WebView rather than
                            // leaving the app.
                            terminal_view_compile.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return false;
                                }
                            });
                            // The path also goes into the URL bar, so the user can edit it and
                            // reload through the load icon or Enter.
                            urlEditText.setText(jsonObject.get("path").toString());
                            terminal_view_compile.loadUrl(jsonObject.get("path").toString());
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        return null;
                    }

                    // Same cases as the contest branch, except that the final else also takes a
                    // reply that is not queued but has a process id, so that reply shows the busy
                    // toast.
                    if (editorProcess.getInQueue()) {
                        if (editorProcess.getRun()) {
                            System.out.println("getReady");
                            new ReceiveOutput(context, editorProcess.getProcessId(), "/projectComponent/receive",
                                    linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        } else {
                            new ReceiveOutput(context, editorProcess.getProcessId(), "/projectComponent/isPgmRunning",
                                    linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        }
                    } else if (!editorProcess.getInQueue() && (editorProcess.getProcessId()==null)) {
                        ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(1)).setVisibility(View.VISIBLE);
                        ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(2)).setVisibility(View.VISIBLE);
                        terminal_processStatusText.setText("Program terminated");
                        ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(1)).setText("Compilation Errors");
                        ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(2)).setText(editorProcess.getCompResult());
                        ((EditText) ((LinearLayout) ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).getChildAt(((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).getChildCount() - 1)).getChildAt(1)).setEnabled(false);
                    } else {
                        Toast.makeText(context, "Too Many Users... Please Try Again Later", Toast.LENGTH_SHORT).show();
                        ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).removeViewAt(((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).getChildCount() - 1);
                    }

                } else if (Store.getInstance().secretCodeResponse.getComponentType().equals("scodhvestComponent")) {

                    // scodhvestComponent cases follow the project branch. Queued replies start
                    // polling, a missing process id shows compilation errors, and anything else
                    // shows the busy toast.
                    if (editorProcess.getInQueue()) {
                        if (editorProcess.getRun()) {
                            System.out.println("getReady");
                            new ReceiveOutput(context, editorProcess.getProcessId(), "/scodhvestComponent/receive",
                                    linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        } else {
                            new ReceiveOutput(context, editorProcess.getProcessId(), "/scodhvestComponent/isPgmRunning",
                                    linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        }
                    } else if (!editorProcess.getInQueue() && (editorProcess.getProcessId()==null)) {
                        ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(1)).setVisibility(View.VISIBLE);
                        ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(2)).setVisibility(View.VISIBLE);
                        terminal_processStatusText.setText("Program terminated");
                        ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(1)).setText("Compilation Errors");
                        ((TextView) ((LinearLayout) terminal_layout_execute.getChildAt(0)).getChildAt(2)).setText(editorProcess.getCompResult());
                        ((EditText) ((LinearLayout) ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).getChildAt(((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).getChildCount() - 1)).getChildAt(1)).setEnabled(false);

                    } else {
                        Toast.makeText(context, "Too Many Users... Please Try Again Later", Toast.LENGTH_SHORT).show();
                        ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).removeViewAt(((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).getChildCount() - 1);
                    }
                }
            } catch(Exception exception){
                // Any exception here opens TechDef with no extras, including a parse failure or a
                // missing child view.
                Intent i = new Intent(getActivity(), TechDef.class);
                startActivity(i);
            }
            return null;
        }

        /**
         * Posts the program to the execute path of the current component type and stores the reply
         * in validate_response. The session comes from Store.calledFrom: "Learning" reads
         * learningsessionList at selectedSessionId, and "course" reads sessionList at
         * selectedSessionId. "AttemptPage" and "titBitNotification" take sessionList entry 0, and
         * any other value reads testingsessionList at selectedSessionId.
         */
        @Override
        public String background() {
            if (Store.getInstance().calledFrom.equals("Learning")) {
                selectedSession = Store.getInstance().learningsessionList.get(Store.getInstance().selectedSessionId);
            } else if (Store.getInstance().calledFrom.equals("course")) {
                selectedSession = Store.getInstance().sessionList.get(Store.getInstance().selectedSessionId);
            } else if (Store.getInstance().calledFrom.equals("AttemptPage")) {
                selectedSession = Store.getInstance().sessionList.get(0);
            } else if (Store.getInstance().calledFrom.equals("titBitNotification")) {
                selectedSession = Store.getInstance().sessionList.get(0);
            } else {
                selectedSession = Store.getInstance().testingsessionList.get(Store.getInstance().selectedSessionId);
            }

            HashMap params = new HashMap<>();
            // Contest execute sends the language id, problem id, component id, program text,
            // command-line arguments and savetype 4 as form fields. On IOException the reply is
            // set to null.
            if(Store.getInstance().secretCodeResponse.componentType.equals("contestComponent")){
                System.out.println("commandLineEditText"+commandLineEditText.getText().toString());
                params.put("selectedLangId", Store.getInstance().ceditorSelectedLangId);
                params.put("execprobid", Store.getInstance().secretCodeResponse.contestComponent.getProblem().getId());
                params.put("contentFormat", "json");
                params.put("args", commandLineText);
                params.put("execcompid", String.valueOf( Store.getInstance().secretCodeResponse.contestComponent.getId()));
                params.put("program", Store.getInstance().ceditorEditorProgram);
                params.put("savetype", "4");

                try {
                    validate_response = HTTPUtil.post("/contestComponent/executeEditorProgram", params, Store.getInstance().sessionId);
                } catch (IOException e) {
                    validate_response = null;
                    e.printStackTrace();
                }
            }else if((Store.getInstance().secretCodeResponse.componentType.equals("projectComponent"))){

            System.out.println("commandLineEditText"+commandLineEditText.getText().toString());

                // problemId joins the component id and the problem id with an underscore: ids 12
                // and 34 give "12_34".
                params.put("problemId", Store.getInstance().secretCodeResponse.projectComponent.getId() + "_" +  Store.getInstance().secretCodeResponse.projectComponent.getProblem().getId() );
                params.put("sessionId", selectedSession.getId());
                params.put("selectedLang", Store.getInstance().ceditorSelectedlanguage);
                params.put("saveType", "2");
                params.put("args", commandLineText);
                // dummy carries the current time in milliseconds, so every request carries a
                // different value.
                params.put("dummy", String.valueOf(new Date().getTime()));
                params.put("contentFormat", "json");

                // The folder path is built from the external storage root, the app_name string, a
                // fixed Editor subfolder and Store.identifier.
                try {
                    // Uploads the workspace folder zipped as first.zip, the folder Save uploads.
                    validate_response=HTTPUtil.postFile(params,"/projectComponent/saveAndExecuteProjectJSON", Store.getInstance().sessionId
                            , "/storage/emulated/0/"+getResources().getString(R.string.app_name)+"/Editor/7216_1417_2265_6/" + Store.getInstance().identifier,"first.zip");
                } catch (IOException e) {
                    validate_response = null;
                    e.printStackTrace();
                }
            }
            else{
                // Any type other than contest and project uses this branch and the
                // scodhvestComponent fields, scodhvestComponent itself included.
                params.put("selectedLangId", Store.getInstance().secretCodeResponse.scodhvestComponent.problemLanguage.id);
                params.put("execprobid",Store.getInstance().secretCodeResponse.scodhvestComponent.prob_id);
                params.put("contentFormat", "json");
                params.put("execcompid", String.valueOf(Store.getInstance().secretCodeResponse.compid));
                params.put("program",Store.getInstance().ceditorEditorProgram);
                params.put("args", commandLineText);
                params.put("savetype", "4");
                try {
                    validate_response = HTTPUtil.post("/scodhvestComponent/executeEditorProgram", params, Store.getInstance().sessionId);
                } catch (IOException e) {
                    validate_response = null;
                    e.printStackTrace();
                }
            }
            // postExecute reads validate_response rather than this return value.
            return "";
        }
    }

    /**
     * Polls one server path for a process and uses the reply to pick the next path, starting a
     * fresh instance for each further request. A chain begins in ExecuteProject.postExecute. It
     * ends when a reply reports the program terminated, when the component type matches no branch,
     * or when an exception opens TechDef.
     */
    private class ReceiveOutput extends Async {

        Context context;
        LinearLayout linearLayout;
        /**
         * Kept as a field so the catch in postExecute can report what was sent.
         */
        HashMap<String, String> params;
        /**
         * processId passes unchanged to every instance the chain creates; path is the endpoint
         * this instance posts to.
         */
        String processId, path;
        // This task's own reply, apart from the field the other tasks write.
        String reply;

        public ReceiveOutput(Context context, String id, String path, LinearLayout linearLayout) {
            super(context);
            params = new HashMap<>();
            this.linearLayout = linearLayout;
            this.path = path;
            this.context = context;
            this.processId = id;
        }

        @Override
        public void preExecute() {
        }

        /**
         * A reply with a run value comes from the start phase: run true moves the chain to
         * /receive, and run false polls /isPgmRunning again. A reply with no run value carries
         * output. For example, isPgmRunning replies run=false, then run=true, so /receive starts.
         * A receive reply with outputTxt "Hi" and terminated=false then adds a "Hi" line and polls
         * again, and one with terminated=true adds its text and ends the chain.
         */
        @Override
        public String postExecute() {
            System.out.println("\n\n\n" + reply + "\n\n\n");
            try {
                // Parsing happens inside the try block, so malformed JSON in the reply opens
                // TechDef.
                EditorProcess editorProcess = new Gson().fromJson(reply, EditorProcess.class);

                // A null run marks an output reply. The value is compared with null rather than
                // unboxed, since unboxing null would throw.
                if (editorProcess.getRun() != null) {
                    if (Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {
                        if (editorProcess.getRun()) {
                            System.out.println("getRun");
                            new ReceiveOutput(context, processId, "/contestComponent/receive", linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        } else {
                            Thread checkRunningProcessThread = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            checkRunningProcessThread.start();
                            new ReceiveOutput(context, processId, "/contestComponent/isPgmRunning", linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        }
                    } else if (Store.getInstance().secretCodeResponse.getComponentType().equals("projectComponent")) {
                        if (editorProcess.getRun()) {
                            System.out.println("getRun");
                            new ReceiveOutput(context, processId, "/projectComponent/receive", linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        } else {
                            Thread checkRunningProcessThread = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            checkRunningProcessThread.start();
                            new ReceiveOutput(context, processId, "/projectComponent/isPgmRunning", linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        }
                    } else if (Store.getInstance().secretCodeResponse.getComponentType().equals("scodhvestComponent")) {
                        if (editorProcess.getRun()) {
                            System.out.println("getRun");
                            new ReceiveOutput(context, processId, "/scodhvestComponent/receive", linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        } else {
                            Thread checkRunningProcessThread = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            checkRunningProcessThread.start();
                            new ReceiveOutput(context, processId, "/scodhvestComponent/isPgmRunning", linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        }
                    }
                } else if (Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {
                    // Contest output phase: getTerminated decides whether to keep polling /receive
                    // or to finish the chain.
                    if (!editorProcess.getTerminated()) {
                        System.out.println("Not Ready");
                        ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(0)).addView(getOutputTextView(editorProcess.getOutputTxt()));
                        // The line is appended before the next poll starts, so output lines appear
                        // in the order the replies arrive.
                        new ReceiveOutput(context, processId, "/contestComponent/receive", linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                    } else {
                        // Finishing removes the last input row, so no more input can be sent once
                        // the program has ended.
                        terminal_processStatusText.setText("Program terminated");
                        ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(0)).addView(getOutputTextView(editorProcess.getOutputTxt()));
                        ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).removeViewAt(((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).getChildCount() - 1);
                    }
                } else if (Store.getInstance().secretCodeResponse.getComponentType().equals("projectComponent")) {
                    if (!editorProcess.getTerminated()) {
                        System.out.println("Not Ready");
                        ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(0)).addView(getOutputTextView(editorProcess.getOutputTxt()));
                        new ReceiveOutput(context, processId, "/projectComponent/receive", linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                    } else {
                        terminal_processStatusText.setText("Program terminated");
                        ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(0)).addView(getOutputTextView(editorProcess.getOutputTxt()));
                        ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).removeViewAt(((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).getChildCount() - 1);

                    }
                } else if (Store.getInstance().secretCodeResponse.getComponentType().equals("scodhvestComponent")) {
                    if (!editorProcess.getTerminated()) {
                        System.out.println("Not Ready");
                        ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(0)).addView(getOutputTextView(editorProcess.getOutputTxt()));
                        new ReceiveOutput(context, processId, "/scodhvestComponent/receive", linearLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                    } else {
                        // This branch trims the final output before showing it; the contest and
                        // project branches show it as received.
                        terminal_processStatusText.setText("Program terminated");
                        ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(0)).addView(getOutputTextView(editorProcess.getOutputTxt().trim()));
                        ((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).removeViewAt(((LinearLayout) ((LinearLayout) terminal_layout_execute.getChildAt(1)).getChildAt(1)).getChildCount() - 1);

                    }
                }
            } catch (Exception e) {
                // Reports the stack trace and the sent id and content format to TechDef.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String stackTrace = sw.toString();
                Intent i = new Intent(getActivity(), TechDef.class);
                i.putExtra("stackTrace", stackTrace);
                i.putExtra("requestMethod", "post");
                i.putExtra("params", params.toString());
                startActivity(i);
            }
            return null;
        }

        /**
         * Posts the process id to this instance's path. If the request throws IOException, reply
         * stays null and Gson parses it to null. postExecute's catch then opens TechDef.
         */
        @Override
        public String background() {

            try {
                params.put("id", processId);
                params.put("contentFormat", "json");
                reply = HTTPUtil.post(path, params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    //for validating the edited.......
    private class ValidateProject extends Async {

        Context context;
        CardView cardViewProgressBar;

        /**
         * Like the other tasks, shows the progress card and blocks touches on the window from
         * construction until postExecute.
         */
        public ValidateProject(Context context, CardView cardViewProgressBar) {
            super(context);
            this.context = context;
            this.cardViewProgressBar = cardViewProgressBar;
            this.cardViewProgressBar.setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        public void preExecute() {
        }

        /**
         * Loads the validation reply as an HTML page in the WebView. The client's linkFollowed
         * flag starts false, so the first page, loaded through loadData, keeps its font size. Only
         * pages reached by following a link are shrunk.
         */
        @Override
        public String postExecute() {
            cardViewProgressBar.setVisibility(View.INVISIBLE);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            try {
                System.out.println("File sending response  --->" + validate_response);
                terminal_view_compile.setWebViewClient(new WebViewClient() {
                    boolean linkFollowed;

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // JavaScript is enabled whenever a link is followed; the javascript: URL
                        // in onPageFinished only runs with it on.
                        view.getSettings().setJavaScriptEnabled(true);
                        linkFollowed = true;
                        view.loadUrl(url);
                        return false;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // After each followed link has loaded, the body font size is set to 5pt.
                        if (linkFollowed) {
                            view.loadUrl("javascript:(document.body.style.fontSize ='5pt');");
                        }
                    }
                });

                // loadData renders the reply string as UTF-8 HTML with no base URL.
                terminal_view_compile.loadData(validate_response, "text/html", "UTF-8");

            } catch (Exception e) {
                Intent i = new Intent(getActivity(), TechDef.class);
                startActivity(i);
            }
            return null;
        }

        /**
         * Chooses the session the same way as ExecuteProject, then posts the program. Contest
         * requests send savetype 6, the attempt id asuaId and a millisecond dummy value as form
         * fields. Every other component type takes the project path, uploading the workspace zip
         * with the project and session ids.
         */
        @Override
        public String background() {
            try {
                if (Store.getInstance().calledFrom.equals("Learning")) {
                    selectedSession = Store.getInstance().learningsessionList.get(Store.getInstance().selectedSessionId);
                } else if (Store.getInstance().calledFrom.equals("course")) {
                    selectedSession = Store.getInstance().sessionList.get(Store.getInstance().selectedSessionId);
                } else if (Store.getInstance().calledFrom.equals("AttemptPage")) {
                    selectedSession = Store.getInstance().sessionList.get(0);
                } else if (Store.getInstance().calledFrom.equals("titBitNotification")) {
                    selectedSession = Store.getInstance().sessionList.get(0);
                } else {
                    selectedSession = Store.getInstance().testingsessionList.get(Store.getInstance().selectedSessionId);
                }
                HashMap params = new HashMap<>();

                if (Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {
                    params.put("selectedLangId", Store.getInstance().ceditorSelectedLangId);
                    params.put("execprobid", Store.getInstance().secretCodeResponse.contestComponent.getProblem().getId());
                    params.put("contentFormat", "json");
                    params.put("id", String.valueOf(Store.getInstance().secretCodeResponse.contestComponent.getId()));
                    params.put("program", Store.getInstance().ceditorEditorProgram);
                    params.put("savetype", "6");
                    params.put("asuaId", Store.getInstance().secretCodeResponse.amphiSessionUserAttemptId);
                    params.put("dummy", String.valueOf(new Date().getTime()));
                    validate_response = HTTPUtil.post("/contestComponent/validateJSON", params, Store.getInstance().sessionId);
                } else {
                    params.put("problemId", Store.getInstance().secretCodeResponse.projectComponent.getId() + "_" + Store.getInstance().secretCodeResponse.projectComponent.getProblem().getId());
                    params.put("sessionId", selectedSession.getId());
                    params.put("selectedLang", Store.getInstance().ceditorSelectedlanguage);
                    params.put("saveType", "2");
                    params.put("dummy", String.valueOf(new Date().getTime()));
                    params.put("contentFormat", "json");
                    validate_response=HTTPUtil.postFile(params,"/projectComponent/saveAndValidateProjectJSON", Store.getInstance().sessionId
                            , "/storage/emulated/0/"+getResources().getString(R.string.app_name)+"/Editor/7216_1417_2265_6/" + Store.getInstance().identifier,"first.zip");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    //for status of project.......
    class ProjectStatus extends Async {
        Context context;
        LinearLayout linearLayout;
        String input;
        CardView cardViewProgressBar;

        public ProjectStatus(Context context, CardView cardViewProgressBar) {
            super(context);
            this.context = context;
            this.cardViewProgressBar = cardViewProgressBar;
            this.cardViewProgressBar.setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        public void preExecute() {
        }

        /**
         * Shows the submissions reply as HTML; links clicked in it load inside the same WebView.
         */
        @Override
        public String postExecute() {
            cardViewProgressBar.setVisibility(View.INVISIBLE);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            try {
                System.out.println("File sending response  --->" + validate_response);
                terminal_view_compile.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return false;
                    }
                });

                terminal_view_compile.loadData(validate_response, "text/html", "UTF-8");

            } catch (Exception e) {
                Intent i = new Intent(getActivity(), TechDef.class);
                startActivity(i);
            }
            return null;
        }

        /**
         * Requests the user's submissions for the current problem. Contest posts the contest
         * component and problem ids to the contest path, and every other type posts the project
         * component's ids to the project path. No session is selected here.
         */
        @Override
        public String background() {
            try {
                System.out.println("SendInputs");

                if (Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", String.valueOf(Store.getInstance().secretCodeResponse.contestComponent.getId()));
                    params.put("selectedProblemId", Store.getInstance().secretCodeResponse.contestComponent.getProblem().getId());
                    params.put("contentFormat", "json");
                    validate_response = HTTPUtil.post("/contestComponent/userSubmissionsForProblem", params, Store.getInstance().sessionId);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", String.valueOf(Store.getInstance().secretCodeResponse.projectComponent.getId()));
                    params.put("selectedProblemId", Store.getInstance().secretCodeResponse.projectComponent.getProblem().getId());
                    params.put("contentFormat", "json");
                    validate_response = HTTPUtil.post("/projectComponent/userSubmissionsForProblem", params, Store.getInstance().sessionId);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    //for compiling the edited.......
    private class CompileProject extends Async {

        Context context;
        CardView cardViewProgressBar;

        public CompileProject(Context context, CardView cardViewProgressBar) {
            super(context);
            this.context = context;
            this.cardViewProgressBar = cardViewProgressBar;
            this.cardViewProgressBar.setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        public void preExecute() {
        }

        /**
         * Clears the untouchable flag, hides the progress card, then shows the compile result.
         * When the reply is a JSON object, its output string replaces validate_response; otherwise
         * the JSONException is printed and the raw reply is shown. Example: {"output":"<b>ok</b>"}
         * displays ok in bold.
         */
        @Override
        public String postExecute() {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            cardViewProgressBar.setVisibility(View.INVISIBLE);
            try {
                System.out.println("File sending response  --->" + validate_response);
                terminal_view_compile.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return false;
                    }
                });
                // Overwrites validate_response, so any later read sees the output text rather than
                // the JSON.
                try {
                    JSONObject json = new JSONObject(validate_response);
                    validate_response = json.getString("output");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                terminal_view_compile.loadData(validate_response, "text/html", "UTF-8");

            } catch (Exception e) {
                Intent i = new Intent(getActivity(), TechDef.class);
                startActivity(i);
            }
            return null;
        }

        /**
         * Chooses the session like the other tasks and posts the program for compiling. Contest
         * and scodhvest requests send operation Compile with the program text and a save type of
         * 3. The project path uploads the workspace zip instead.
         */
        @Override
        public String background() {
            try {
                if (Store.getInstance().calledFrom.equals("Learning")) {
                    selectedSession = Store.getInstance().learningsessionList.get(Store.getInstance().selectedSessionId);
                } else if (Store.getInstance().calledFrom.equals("course")) {
                    selectedSession = Store.getInstance().sessionList.get(Store.getInstance().selectedSessionId);
                } else if (Store.getInstance().calledFrom.equals("AttemptPage")) {
                    selectedSession = Store.getInstance().sessionList.get(0);
                } else if (Store.getInstance().calledFrom.equals("titBitNotification")) {
                    selectedSession = Store.getInstance().sessionList.get(0);
                } else {
                    selectedSession = Store.getInstance().testingsessionList.get(Store.getInstance().selectedSessionId);
                }
                HashMap params = new HashMap<>();
                // Contest compile sends the chosen language id and the problem id, with the
                // component id as id.
                if (Store.getInstance().secretCodeResponse.componentType.equals("contestComponent")) {
                    params.put("selectedLangId", Store.getInstance().ceditorSelectedLangId);
                    params.put("execprobid", Store.getInstance().secretCodeResponse.contestComponent.getProblem().getId());
                    params.put("operation", "Compile");
                    params.put("contentFormat", "json");
                    params.put("id", String.valueOf(Store.getInstance().secretCodeResponse.contestComponent.getId()));
                    params.put("program", Store.getInstance().ceditorEditorProgram);
                    params.put("saveType", "3");
                    System.out.println("program-->" + Store.getInstance().ceditorEditorProgram);
                    validate_response = HTTPUtil.post("/contestComponent/processEditorProgram", params, Store.getInstance().sessionId);
                } else if (Store.getInstance().secretCodeResponse.componentType.equals("projectComponent")) {
                    params.put("problemId", Store.getInstance().secretCodeResponse.projectComponent.getId() + "_" + Store.getInstance().secretCodeResponse.projectComponent.getProblem().getId());
                    params.put("sessionId", selectedSession.getId());
                    params.put("selectedLang", Store.getInstance().ceditorSelectedlanguage);
                    params.put("saveType", "2");
                    params.put("dummy", String.valueOf(new Date().getTime()));
                    params.put("contentFormat", "json");
                    validate_response=HTTPUtil.postFile(params,"/projectComponent/saveAndCompileProjectJSON", Store.getInstance().sessionId
                            , "/storage/emulated/0/"+getResources().getString(R.string.app_name)+"/Editor/7216_1417_2265_6/" + Store.getInstance().identifier,"first.zip");
                } else {
                    // Any type other than contest and project compiles through the
                    // scodhvestComponent fields.
                    params.put("selectedLangId", Store.getInstance().secretCodeResponse.scodhvestComponent.problemLanguage.id);
                    params.put("execprobid", Store.getInstance().secretCodeResponse.scodhvestComponent.prob_id);
                    params.put("operation","Compile");
                    params.put("contentFormat", "json");
                    params.put("id", String.valueOf(Store.getInstance().secretCodeResponse.compid));
                    params.put("program", Store.getInstance().ceditorEditorProgram);
                    params.put("savetype", "3");
                    System.out.println("program-->" + Store.getInstance().ceditorEditorProgram);
                    validate_response = HTTPUtil.post("/scodhvestComponent/processEditorProgram", params, Store.getInstance().sessionId);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
