/*
 * Runs a background POST that sends three caller-supplied strings, with the stored session id, to
 * a test-case endpoint. Back on the main thread it prints the reply and opens TechDef only when no
 * reply arrived.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;

import java.io.IOException;
import java.util.HashMap;

class DeleteCard extends AsyncTask<String[], String, String> {
	Context ctx;
	public DeleteCard(Context ctx) {
		this.ctx = ctx;
	}

	String response=null;
	@Override
	protected String doInBackground(String[]... args) {
		// Only the first array is read, and it needs at least three entries in this order: input,
		// op and test case number. Fewer entries throw ArrayIndexOutOfBoundsException.
		String[] strs = args[0];
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("contentFormat", "json");
		params.put("input", strs[0]);
		params.put("op", strs[1]);
		params.put("testcasenumber", strs[2]);
		System.out.println("params = "+params);

		try {
			// On IOException, response stays null and onPostExecute reports the failure.
			response = HTTPUtil.post("/scodhvestProblem/addRemoveTestcase", params, Store.getInstance().sessionId);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;

	}

	protected void onPostExecute(String rs) {
		try {
			System.out.println("rs = "+rs);
			// No response means the request failed, which is reported like any other failure.
			if (rs == null) {
				throw new IOException("No response");
			}

		}catch (Exception exp){
			exp.printStackTrace();

			// Reached only when the reply is null, so the response extra handed to TechDef is
			// null.
			Intent intent = new Intent(ctx, TechDef.class);
			intent.putExtra("response", rs);
			ctx.startActivity(intent);
		}
	}
}
