/*
 * Opens the screen for the component held in Store's secretCodeResponse. invokeComponent branches
 * on the component type. A resource opens either a PDF view or one of two video screens, chosen by
 * its type and link type. A quiz without a key requirement first copies its questions and adaptive
 * mode into Store and then starts AttemptPage. The third type starts AttemptPage directly. The
 * position argument only reaches AttemptPage as an extra, and any other component type does
 * nothing.
 */
package com.ralsaro.mebox_ebox.activity.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.activity.component.VideoResource;
import com.ralsaro.mebox_ebox.activity.component.VideoResourcePlayer;
import com.ralsaro.mebox_ebox.activity.component.WebResourceActivity;
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.io.File;

public class CommonService {

    /**
     * Requires Store's secretCodeResponse and its component type to be non-null; an unknown type
     * leaves this method without effect.
     */
    public void invokeComponent(Context context, int position){
        AttemptCodeResponse secretCodeResponse = Store.getInstance().secretCodeResponse;
        if (secretCodeResponse.getComponentType().equals("amphiResource")) {
                // Resource routing: "UR" opens the PDF, "LR" with link type "VL" opens
                // VideoResourcePlayer, other "LR" opens VideoResource, and any other type opens
                // the PDF like "UR". The "VL" test must stay ahead of the plain "LR" one or every
                // "LR" would reach VideoResource.
                if (secretCodeResponse.getAmphiResource().getType().equals("UR")) {
                    try {
                        // Points at a fixed file name in the external storage root; this method
                        // does not create or check the file.
                        File file = new File(Environment.getExternalStorageDirectory()+"/myresource.pdf");
                        System.out.println("File Path " + file.getAbsolutePath());
                        Uri path = Uri.fromFile(file);
                        Intent intent = new Intent(context, WebResourceActivity.class);
                        // The file URI and PDF MIME type travel to WebResourceActivity as the
                        // intent's data, which that screen reads.
                        intent.setDataAndType(path, "application/pdf");
                        // CLEAR_TOP closes anything above an existing WebResourceActivity in the
                        // task instead of stacking a second one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context,
                                "No PDF Viewer Installed", Toast.LENGTH_LONG).show();
                    }
                } else if (Store.getInstance().secretCodeResponse.getAmphiResource().getType().equals("LR") &&
                        Store.getInstance().secretCodeResponse.getAmphiResource().getLinkType().equals("VL")) {
                    System.out.println("Inside RTMP Stream");
                    try {
                        Intent i = new Intent(context,
                                VideoResourcePlayer.class);
                        // The player receives the link and display title under the extra keys
                        // "link" and "title".
                        i.putExtra("link", Store
                                .getInstance().secretCodeResponse.getAmphiResource()
                                .getResourceLink());
                        i.putExtra(
                                "title",
                                Store.getInstance().secretCodeResponse
                                        .getAmphiResource().getName());
                        context.startActivity(i);

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context,
                                "No Suitable player found", Toast.LENGTH_LONG).show();
                    }

                } else if(Store.getInstance().secretCodeResponse.getAmphiResource().getType().equals("LR")){
                    Intent i = new Intent(context,
                            VideoResource.class);
                    // Same "link" and "title" extras as the streaming case, but this path has no
                    // ActivityNotFoundException handling.
                    i.putExtra("link", Store
                            .getInstance().secretCodeResponse.getAmphiResource()
                            .getResourceLink());
                    i.putExtra("title", Store
                            .getInstance().secretCodeResponse
                            .getAmphiResource().getName());
                    context.startActivity(i);
                }

                else {
                    try {
                        File file = new File(Environment.getExternalStorageDirectory()+"/myresource.pdf");
                        System.out.println("File Path " + file.getAbsolutePath());
                        Uri path = Uri.fromFile(file);
                        Intent intent = new Intent(context, WebResourceActivity.class);
                        intent.setDataAndType(path, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context,
                                "No PDF Viewer Installed", Toast.LENGTH_LONG).show();
                    }
                }
            }
        else if(secretCodeResponse.getComponentType().equals("quiz")){
            System.out.println("Inside the Quiz Session");
            // A quiz that needs a key opens nothing here.
            if (secretCodeResponse.getKeyRequired() == null) {
                // AttemptPage is started after this, so the question list and adaptive mode are in
                // Store before it reads them.
                Store.getInstance().questionList = secretCodeResponse
                        .getQuiz().questionList;
                Store.getInstance().adaptiveMode = secretCodeResponse
                        .getQuiz().getAdaptiveMode();
                Intent i = new Intent(context,AttemptPage.class);
                i.putExtra("position",position);
                context.startActivity(i);

            }
        }
        else if(secretCodeResponse.getComponentType().equals("scodhvestComponent")){
            System.out.println("Inside the scodhvestComponent");
            // Unlike the quiz branch, Store's question list is left unchanged, so AttemptPage sees
            // whatever it already holds.
            Intent i = new Intent(context,AttemptPage.class);
            i.putExtra("position",position);
            context.startActivity(i);
        }
    }
}
