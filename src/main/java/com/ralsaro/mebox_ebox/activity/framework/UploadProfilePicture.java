/*
 * Uploads a profile image off the main thread and reports the outcome with a toast. The
 * constructor holds the image bytes and MIME type. doInBackground sends the bytes Base64-encoded,
 * with the current user's id, to the profile-picture endpoint and keeps the raw reply in the
 * response field instead of returning it. onPostExecute then runs on the main thread, parses that
 * field as JSON and on a "success" result saves the returned link as the user's profile.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

class UploadProfilePicture extends AsyncTask<String ,String ,String > {

    Context context;
    String fileName;
    String mimeType;
    byte[] byteArray;
    /**
     * Carries the server reply from the background step to onPostExecute; it stays null if the
     * request throws, which is then shown as a failure.
     */
    String response;
    public UploadProfilePicture(Context context,String fileName,String mimeType,byte[] byteArray){
        this.context=context;
        this.fileName = fileName;
        this.mimeType=mimeType;
        this.byteArray=byteArray;
    }

    @Override
    protected String doInBackground(String... strings) {

        HashMap<String, String> properties = new HashMap<>();
        properties.put("id", Store.getInstance().user.getId());
        properties.put("contentFormat","json");
        properties.put("imageType",mimeType);
        try {
            // Base64 output is plain ASCII, so decoding it as UTF-8 is lossless; every 3 input
            // bytes become 4 characters, e.g. 300 bytes become 400.
            properties.put("byteArray", new String(Base64.encodeBase64(byteArray), "UTF-8"));
            System.out.println( "UploadProfilePic background called = ");
            response = HTTPUtil.post("/user/updateProfilePictureMobile", properties,
                    Store.getInstance().sessionId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The reply travels through the response field, so the s passed to onPostExecute is always
        // null.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        JSONObject res;
        try {

            if(response!=null){
                res = new JSONObject(response);
                // A reply that is not JSON or lacks "result" throws JSONException, which the catch
                // below only logs, so no toast appears in that case.
                String result = res.getString("result");
                if(result.equals("success")) {
                    Store.getInstance().user.setMyProfile(null);
                    Store.getInstance().user.setMyProfile(res.getString("profileLink"));

                    System.out.println(" Store = "+Store.getInstance().user.getMyProfile());

                    Toast.makeText(context,"Profile Updated Successfully",Toast.LENGTH_SHORT).show();

                }
                else{
                    Toast.makeText(context,"Failed to upload profile",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context,"Failed to upload profile",Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e1) {

            e1.printStackTrace();
        }

    }
}
