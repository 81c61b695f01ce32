/*
 * Shows the HTML problem description for the current session, with a button that opens
 * EditorActivity. onCreate picks a protocol, stores the intent's "position" extra as the selected
 * session in the shared Store, then renders the description from Store's secretCodeResponse in the
 * WebView.
 */
package com.ralsaro.mebox_ebox.activity.CEditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class ProblemDescription extends Activity {
    WebView problemDescription;
    int sessionPosition;
    Button getEditorButton;
    int position;
    String protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_problem_description);
        // A domain on a 192.168 local network uses the app's local protocol string instead of the
        // configured one.
        if (Store.getInstance().amphiProperties.getDomain().contains("192.168")) {
            protocol = getString(R.string.protocol_local);
        } else {
            protocol = Store.getInstance().amphiProperties.getProtocol();
        }
        problemDescription = findViewById(R.id.problemDescription);
        getEditorButton = findViewById(R.id.getEditor);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras, position stays 0 and Store's selectedSessionId keeps its previous
            // value.
            position = extras.getInt("position");
            sessionPosition = position;
            Store.getInstance().selectedSessionId = position;
        }

        getEditorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so the editor depends on the session id already written to
                // Store.
                Intent intent = new Intent(ProblemDescription.this, EditorActivity.class);
                startActivity(intent);
            }
        });

        // Only "contestComponent" reads the contest's problem, and any other type reads
        // projectComponent.
        if (Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent")) {
            // The base URL joins the protocol, serverName, a colon, serverPort and contextPath, so
            // relative links in the description resolve against the server.
            problemDescription.loadDataWithBaseURL(protocol + Store.getInstance().serverName + ":" +
                            Store.getInstance().serverPort + Store.getInstance().contextPath, Store.getInstance().secretCodeResponse
                            .contestComponent.getProblem().getDescription(),
                    "text/html", "UTF-8", null);
        } else {
            problemDescription.loadDataWithBaseURL(protocol + Store.getInstance().serverName + ":" +
                            Store.getInstance().serverPort + Store.getInstance().contextPath, Store.getInstance().secretCodeResponse
                            .projectComponent.getProblem().getDescription(),
                    "text/html", "UTF-8", null);
        }
    }
}
