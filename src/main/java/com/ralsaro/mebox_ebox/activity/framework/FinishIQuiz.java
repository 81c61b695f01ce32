/*
 * Sends the answers of the current quiz page to the session-processing endpoint and moves the app
 * on according to the reply. The constructor shows a loading dialog straight away. doInBackground
 * builds a form map from answer state held in the Store singleton and posts it. onPostExecute
 * parses the reply into Store.secretCodeResponse, then either stops on a "Finish" reply or starts
 * AttemptPage. A failure while handling the reply opens TechDef with the raw reply text.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse;
import com.ralsaro.mebox_ebox.dataobject.QuizAnswerFormat;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FinishIQuiz extends AsyncTask<String, String, String>{

	String formedString="";
	Boolean completed;
	Context context;
	String action;
	int pageNumber;
	int position;
	AlertDialog progressDialog;

	/**
	 * The dialog is shown here rather than in onPreExecute, so the task must be built on the UI
	 * thread; onPostExecute dismisses it. position picks the session whose id ends the post path,
	 * pageNumber is sent as "pn" and action as "_action_processSession".
	 */
	public FinishIQuiz(Context context, int pageNumber, int position, Boolean completed, String action)
	{
	this.context = context;
	//Get the dialog box for loading
    progressDialog = new SpotsDialog(this.context, R.style.progress_dots);

    //Set the message of the dialog box while loading
    progressDialog.setMessage("Loading...");

    //Show the progress bar
    progressDialog.show();
   this.pageNumber = pageNumber;
   this.action = action;
   this.position = position;
   this.completed = completed;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected String doInBackground(String... strings) {

		HashMap<String, Object> dict = new HashMap<String, Object>();
		// position must be a valid index into testingsessionList.
		Session session = Store.getInstance().testingsessionList.get(position );

		// The scodhvestComponent branch reads single answers and the parallel fillUpid/fillUpValue
		// lists; every other component type sends the generic name/value list.
		if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
    	 dict.put("prob_id", Store.getInstance().secretCodeResponse.scodhvestComponent.prob_id);

    	 dict.put("asuaId", Store.getInstance().secretCodeResponse.scodhvestComponent.asuaId);

    	 if(Store.getInstance().scodhvestanswer!= null) {

    	 dict.put("answer", Store.getInstance().scodhvestanswer);

    	 }


    		 if(Store.getInstance().secretCodeResponse.scodhvestComponent.type == 4 || Store.getInstance().secretCodeResponse.scodhvestComponent.type == 11 ) {

    		 	if(Store.getInstance().fillUpValue!= null) {

    		 		// Pairs the two lists by index, so fillUpid needs at least as many entries as
    		 		// fillUpValue. For ids ["f1","f2"] and values ["x","y"] the map gains f1=x and
    		 		// f2=y.
    		 		for(int i=0;i<Store.getInstance().fillUpValue.size();i++) {

						 dict.put(Store.getInstance().fillUpid.get(i), Store.getInstance().fillUpValue.get(i));

					 }

				}
			 }

    		 if(Store.getInstance().secretCodeResponse.scodhvestComponent.type == 15) {

    			  if(Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC4")) {

						 // An exception while pairing is logged and the page is not posted; the
						 // null result opens TechDef in onPostExecute.
						 try {

						 for(int j=0;j<Store.getInstance().fillUpValue.size();j++) {

							 dict.put(Store.getInstance().fillUpid.get(j), Store.getInstance().fillUpValue.get(j));
						 }

						 }catch (Exception e) {
							 System.out.println("exception in return ans "+e);
							 return null;
						 }

					 }else if(Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC5")){

						 // CCC5 pairs the lists the same way as CCC4, but an error here is not
						 // caught in this method.
						 System.out.println("radioOrCheckBoxSize "+Store.getInstance().fillUpValue.size());

    				 for(int k=0;k<Store.getInstance().fillUpValue.size();k++) {

						 dict.put(Store.getInstance().fillUpid.get(k), Store.getInstance().fillUpValue.get(k));

					 }
    			 }

    			 // CCC1 and CCC2 also send the answer under "ans", even when it is null, in
    			 // addition to the "answer" key set above.
    			 if(Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC1") || Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC2")) {

						 dict.put("ans",Store.getInstance().scodhvestanswer);
					 }

    			 if(Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC3")) {
						 dict.put("answer",Store.getInstance().scodhvestanswer);
					 }

    		 }



	} else {
    	// Example: items (q1,a), (q2,c), (q1,b) give q1=["a","b"] and q2="c". A first value of
    	// null counts as absent, so the next item with that name replaces it instead of starting a
    	// list.
    	for(int i = 0; i < Store.getInstance().list.size(); i++){
    		final QuizAnswerFormat item = Store.getInstance().list.get(i);
			if(dict.get(item.getName()) == null){
				dict.put(item.getName(), item.getValue());
			} else {
				// a repeated name collects its values in a list
				List<String> values;
				Object existing = dict.get(item.getName());
				if(existing instanceof List){
					values = (List<String>) existing;
				} else {
					values = new ArrayList<String>();
					values.add(existing.toString());
					dict.put(item.getName(), values);
				}
				values.add(item.getValue());
			}
			System.out.println("ShortName->"+item.getShortName());
			System.out.println("Multiple correct answer->"+item.getMultipleCorrectAnswer());
		}
    }


		// These fields are added after the answers, so they overwrite any answer key with the same
		// name. compNumber must be non-null for toString.
		dict.put("contentFormat", "json");
		dict.put("hasAnswer", "1");
		dict.put("_action_processSession", action);
		dict.put("optionType", "Finish");
		dict.put("pn", String.valueOf(pageNumber));
		dict.put("compid", Store.getInstance().secretCodeResponse.compid);
		dict.put("automatic", Store.getInstance().secretCodeResponse.automatic);
		dict.put("compNumber", Store.getInstance().secretCodeResponse.compNumber.toString());



		String response = null;
		System.out.println("before Get");

		 System.out.println("String Formed-->"+formedString);
		try {
			// An IOException is printed and leaves response null, which onPostExecute turns into
			// the TechDef screen.
			response = HTTPUtil.post("/amphiSession/processSession/"+session.getId(), dict, Store.getInstance().sessionId);
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println(response);

		return response;
	}


	@Override
	protected void onPostExecute(String result) {
		Gson gson = new Gson();
		try {

			// Gson returns null for a null input string, so the optionType read below throws and
			// the catch handles it.
			AttemptCodeResponse response = gson.fromJson(result, AttemptCodeResponse.class);

			// The reply replaces the stored response before the branch, so componentType below
			// belongs to the next component, not to the one just posted.
			Store.getInstance().secretCodeResponse = response;

			System.out.println("optionType->"+response.optionType);

			if (response.optionType.equals("Finish")) {

				System.out.println("finish----------------------------------->");
			} else {
				if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {

					System.out.println("scodhvest----------------------------------->");
					new AttemptPage().execute();

				} else {
					System.out.println("quiz----------------------------------->");
					// Only the quiz branch copies a question list into the Store before
					// AttemptPage runs.
					Store.getInstance().questionList = response.getQuiz().questionList;

					new AttemptPage().execute();
				}
			}
			progressDialog.dismiss();

		} catch (Exception ex) {
			ex.printStackTrace();
			Intent intent = new Intent(context,TechDef.class);
			intent.putExtra("response",result);
			context.startActivity(intent);

		}
		// Runs on both paths; on success the dialog was already dismissed above.
		progressDialog.dismiss();


	}
}
