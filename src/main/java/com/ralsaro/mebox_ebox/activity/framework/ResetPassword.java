/*
 * Runs a password-reset screen in three network steps. On creation ResetPass splits the serverName
 * extra into host, port and context path in the shared Store, fetches the secret questions as JSON
 * into Store.secretQuestionList and the spinner, then starts DownloadFileFromURL to save and show
 * the captcha image from the same server. Choosing a spinner entry stores that question's id in
 * questionId. Pressing the button runs PasswordUpdate, which reads the form, posts it with the
 * registration code from User, and reports the outcome from the reply's result and message fields.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.SecretQuestion;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.User;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResetPassword extends Activity {

	public Spinner spinner;
	ArrayList<String> questionList;
	Button updatebutton;
	EditText username,email,answer;



	/**
	 * Form values copied in PasswordUpdate.preExecute, the question id set by the spinner
	 * listener, and the server string taken from the launching Intent.
	 */
	String userName, Email, secretAnswer, questionId, serverName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.onActivityCreateSetTheme(this);


		questionList = new ArrayList<String>();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			serverName = extras.getString("serverName");
		}

		// ResetPass starts before the layout is inflated, but its postExecute reads spinner and
		// the capacheimage view, so the content view has to be in place by the time that hook
		// runs.
		new ResetPass(this).execute();

		setContentView(R.layout.resetpassword);
		spinner = (Spinner)findViewById(R.id.spinner);

		username = (EditText) findViewById(R.id.editusername);
		email = (EditText) findViewById(R.id.editemail);
		answer = (EditText) findViewById(R.id.editsecret);
		updatebutton = (Button) findViewById(R.id.button2);

		updatebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new PasswordUpdate(ResetPassword.this).execute();
			}
		});

	}

	/**
	 * Downloads one URL to the fixed file downloadedfile.jpg at the external storage root,
	 * overwriting it each time, and shows it in image. doInBackground returns the URL on success
	 * and null after any exception.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		public DownloadFileFromURL() {
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(f_url[0]);
				// The content length comes from this connection, while the bytes are read through
				// a separate url.openStream() call.
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 8k buffer
				input = new BufferedInputStream(url.openStream(), 8192);

				// Output stream to write file
				output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/downloadedfile.jpg");

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress(""+(int)((total*100)/lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();
				// closing streams
				output.close();
				input.close();
				return f_url[0];
			} catch (Exception e) {
				Log.e("Error: ", "Captcha download failed", e);
			} finally {
				// Closes the streams when an exception skipped the closes above; on the success
				// path they are already closed, and closing these streams again has no effect.
				try { if (output != null) output.close(); } catch (IOException ignored) {}
				try { if (input != null) input.close(); } catch (IOException ignored) {}
			}
			return null;
		}
		protected void onPostExecute(String file_url) {
			// Null means the download failed, so the view keeps whatever it showed before.
			if (file_url == null) {
				return;
			}
			String imagePath = Environment.getExternalStorageDirectory().toString() + "/downloadedfile.jpg";
			image.setImageDrawable(Drawable.createFromPath(imagePath));
		
		}
	}
	/**
	 * Set in ResetPass.postExecute before the download starts, so onPostExecute finds it assigned.
	 */
	ImageView image;
	public class ResetPass extends Async {
		String response = null;
		Context context;
		public ResetPass(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void preExecute() {
			// Split "host[:port][/context]" into host, port and context path
			Store store = Store.getInstance();
			// Port 80 is used when the server string has no colon.
			Integer serverPort = 80;
			String serverName_substring = null;
			if(ResetPassword.this.serverName.indexOf(":")!=-1){
				serverName_substring = ResetPassword.this.serverName.substring(0,ResetPassword.this.serverName.indexOf(":"));
				// For "example.com:8080/app" this gives host "example.com", port 8080 and, below,
				// context path "/app"; for "example.com" it gives port 80 and an empty context
				// path.
				serverPort = Integer.parseInt(ResetPassword.this.serverName.split(":")[1].split("/")[0]);
			}else{
				serverName_substring = ResetPassword.this.serverName;
			}

			if(ResetPassword.this.serverName.indexOf("/")!=-1){
				store.contextPath =  "/"+ResetPassword.this.serverName.split("/")[1];
			}else{
				store.contextPath =  "";
			}
			store.serverName = serverName_substring;
			store.serverPort = serverPort;
			System.out.println("host:" + store.serverName);
			System.out.println("port:" + store.serverPort);
			System.out.println("contextPath:" + store.contextPath);
		}

		@Override
		public String background() {
			// Cleared so a run that throws returns null rather than an earlier reply.
			response = null;
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("contentFormat", "json");
			try {

				// On either exception response stays null, postExecute skips parsing, and the
				// spinner gets an adapter over an empty question list.
				response = HTTPUtil.get("/user/secretQuestion", parameters, null);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		public String postExecute() {
			if(response != null){
				System.out.println("response:" + response);

				Gson g = new Gson();
				Type listType = new TypeToken<List<SecretQuestion>>() {}.getType();

				// Gson reads a JSON array into SecretQuestion objects; keeping them in Store lets
				// the spinner listener map a position back to the same object, since questionList
				// is filled in the same order.
				List<SecretQuestion> secretQuestionList = (List<SecretQuestion>) g.fromJson(response, listType);
				Store.getInstance().secretQuestionList=secretQuestionList;
				System.out.println("Size of List " + Store.getInstance().secretQuestionList.size());


				for(int i=0;i<Store.getInstance().secretQuestionList.size();i++)
				{
					SecretQuestion item = Store.getInstance().secretQuestionList.get(i);
					System.out.println("secretQuestion->"+item.getId());
					System.out.println("secretQuestion->"+item.getVersion());
					System.out.println("secretQuestion->"+item.getQuestion());

					String question = item.getQuestion();

					System.out.println(question);
					questionList.add(question);
				}

				for(int i=0;i<questionList.size();i++)
					System.out.println("----------------->"+questionList.get(i));	
				

			}
			
			ArrayAdapter<String> aa= new ArrayAdapter<String>(ResetPassword.this,android.R.layout.simple_spinner_dropdown_item,questionList);
			spinner.setAdapter(aa);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos,
						long id) {
					// pos indexes secretQuestionList directly, relying on questionList holding one
					// entry per question in the same order.
					SecretQuestion item = Store.getInstance().secretQuestionList.get(pos);
					questionId=item.getId();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
					
				}

			});
			
			image = (ImageView) findViewById(R.id.capacheimage);
			 // The captcha URL is protocol, host, ":" port, context path and
			 // "/simpleCaptcha/captcha", all taken from the Store values set in preExecute.
			 String imageurl = Store.getInstance().amphiProperties.getProtocol() + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath + "/simpleCaptcha/captcha";
			
			new  DownloadFileFromURL().execute(imageurl);
			
			return null;
		}

	}

	public class PasswordUpdate extends Async {
		String response = null;
		Context context;
		public PasswordUpdate(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void preExecute() {
			// Read here so background works on plain strings instead of touching the views.
			userName=username.getText().toString();
			Email=email.getText().toString();
			secretAnswer=answer.getText().toString();
		}

		@Override
		public String background() {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("contentFormat", "json");
			parameters.put("username", userName);
			parameters.put("registrationCode", User.getInstance().registrationCode);
			// questionId is null until the spinner listener has fired at least once.
			parameters.put("question", questionId);
			parameters.put("answer", secretAnswer);

			parameters.put("email", Email);

			try {
				// On an IOException response keeps its previous value.
				response = HTTPUtil.post("/user/cantAccessAccount",parameters,null);

			}catch (IOException e) {
				e.printStackTrace();
			}
			// The outcome goes through the response field. Its result says whether the password
			// was reset; otherwise its message is shown.
			return null;

		}

		@Override
		public String postExecute() {
			try{
			// A null reply shows a generic error toast.
			if(response != null){
				System.out.println("response:" + response);
				JSONObject reply = new JSONObject(response);
				// optString gives "" for a missing key, so a reply without result counts as a
				// failure and shows its message.
				if (!"success".equals(reply.optString("result"))) {
					Toast.makeText(context, reply.optString("message"), Toast.LENGTH_SHORT).show();
					return null;
				}

				AlertDialog alertDialog = new AlertDialog.Builder(ResetPassword.this).create();   

				alertDialog.setTitle("Alert Dialog");   
				alertDialog.setMessage("Password Updated");   
				alertDialog.setIcon(R.drawable.user);       

				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) {    
						// Closing the dialog with OK also finishes this activity.
						ResetPassword.this.finish();
						return;     
					}  
				});  	
				alertDialog.show();


				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(alertDialog.getWindow().getAttributes());
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = 0;
				// Integer division comes first, so a 1920-pixel-wide landscape screen gives 19 *
				// 60 = 1140 and a 1080-pixel portrait screen gives 10 * 95 = 950.
				if(dm.heightPixels < dm.widthPixels){                        
					width =(dm.widthPixels/100)*60;
				}else{
					width =(dm.widthPixels/100)*95;
				}
				lp.width = width;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				alertDialog.getWindow().setAttributes(lp);

			}else{
				Toast.makeText(context,"Error while changing password",Toast.LENGTH_SHORT).show();
			}}catch(Exception e){
				e.printStackTrace();
				Intent intent = new Intent(context, TechDef.class);
				intent.putExtra("response", this.response);
				context.startActivity(intent);
			}
			return null;
		}
	}
}
