/*
 * Lets the signed-in user view and edit their profile and change their profile picture. onCreate
 * fills the form from the shared Store user and wires the spinners, the update button and the
 * picture. The update button copies the form into the activity's string fields, then runs an Async
 * task that posts them to "/user/update"; when the reply is accepted, the same fields are written
 * back to the Store user. A picture tap runs pick, then an optional storage permission request,
 * then crop, all through onActivityResult and onRequestPermissionsResult. The cropped bytes are
 * then shown and handed to an upload task.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.component.MyProfileFragment;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form values live in plain fields shared by the UI callbacks and the update task, so each
 * callback sees what an earlier one stored.
 */
public class MyProfileUpdate extends Activity {

    public String url;
    /**
     * Snapshot of the text fields taken when Update is tapped; the request and the Store
     * write-back both use this snapshot, not the views.
     */
    String dateOfBirth, phoneNo, email, name, collegeName,currentPercentage, xPercentage, xIIPercentage;
    /**
     * Written only by the spinner listeners and always hold an entry of degrees or departments.
     */
    String degreeSelected, departmentSelected;
    /**
     * Parallel to the spinner adapters: spinner position n is index n in these arrays.
     */
    String degrees[], departments[];

    TextView usernameTextView;
    Button updateButton;
    EditText dateOfBirthEditText,emailEditText,phoneNumberEditText;

    CircleImageView profilePictureImageView;
    /**
     * Keeps the picked image while a permission request is pending, so onRequestPermissionsResult
     * can go on to cropping.
     */
    private Uri mCropImageUri;
    Spinner degreeSpinner,departmentSpinner;
    EditText nameEditText,collegeEditText,currentPercentageEditText,xPercentageEditText,xIIPercentageEditText;
    /**
     * Request code used by the static permission helpers; the request made in onActivityResult
     * uses 0, and onRequestPermissionsResult treats every code alike.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE =123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.myprofileupdate);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Html.fromHtml with a flags argument exists from API 24; older releases use the
            // one-argument form, and both render the title in white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getActionBar().setTitle(Html.fromHtml("<font color='" + "#ffffff" + "'>" + "E-Box" + "</font>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                getActionBar().setTitle(Html.fromHtml("<font color='" + "#ffffff" + "'>" + "E-Box" + "</font>"));
            }
        }

        usernameTextView = (TextView)findViewById(R.id.usernameTextView);
        updateButton = (Button)findViewById(R.id.updateButton);
        dateOfBirthEditText = (EditText)findViewById(R.id.dateOfBirthEditText);
        emailEditText =(EditText)findViewById(R.id.emailEditText);
        phoneNumberEditText=(EditText)findViewById(R.id.phonenumberEditText);
        degreeSpinner = (Spinner)findViewById(R.id.degreeSpinner);
        departmentSpinner = (Spinner)findViewById(R.id.departmentSpinner);
        nameEditText = (EditText)findViewById(R.id.nameEditText);
        collegeEditText = (EditText)findViewById(R.id.collegeEditText);
        currentPercentageEditText = (EditText)findViewById(R.id.currentPercentageEditText);
        xPercentageEditText = (EditText)findViewById(R.id.xPercentageEditText);
        xIIPercentageEditText = (EditText)findViewById(R.id.xIIPercentageEditText);
        profilePictureImageView = (CircleImageView)findViewById(R.id.profilePictureImageView);

        //Use array adapters for the spinners
        degrees = new String[]{"BE", "BTECH", "BSc", "BCom", "ME", "MTECH", "MCA"};
        // Array order fixes spinner order, and the matching loops below rely on it, e.g. "Computer
        // Science" is position 2.
        departments =  new String[]{"Electronics and Communication", "Electrical and Electronics", "Computer Science", "Information Technology", "Mechanical", "Civil","Aeronautical Engineering","Electronics and Instrumentation","Bio Technology"};
        ArrayAdapter degreeAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, degrees);
        degreeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter departmentAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, departments);
        departmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        degreeSpinner.setAdapter(degreeAdapter);
        departmentSpinner.setAdapter(departmentAdapter);

        // A non-blank picture URL is loaded with Picasso's memory cache skipped, so a picture
        // changed on the server under the same URL is fetched again. A blank URL falls back to an
        // icon picked by domain; any other domain keeps the layout's default image.
        if(Store.getInstance().user.getMyProfile().trim().length() != 0){
            Picasso.with(this).load(Store.getInstance().user.getMyProfile()).memoryPolicy(MemoryPolicy.NO_CACHE).fit().centerInside().into(profilePictureImageView);
        }
        else
        {
            if(Store.getInstance().amphiProperties.getDomain().equals("app.e-box.co.in")) {
                profilePictureImageView.setImageResource(R.drawable.ic_launcher);
            }else if(Store.getInstance().amphiProperties.getDomain().equals("lms.wileynxt.com")){
                profilePictureImageView.setImageResource(R.drawable.ic_wiley);
            }
        }
        degreeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its initial selection after layout, so this normally holds a
                // value before the user taps Update.
                degreeSelected = degrees[position] ;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                departmentSelected = departments[position] ;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        usernameTextView.setText(Store.getInstance().user.username);
        dateOfBirthEditText.setText(Store.getInstance().user.dateOfBirth);
        emailEditText.setText(Store.getInstance().user.email);
        nameEditText.setText(Store.getInstance().user.getName());
        collegeEditText.setText(Store.getInstance().user.getCollegeName());
        currentPercentageEditText.setText(Store.getInstance().user.getCurrentPercentage());
        xPercentageEditText.setText(Store.getInstance().user.getTenthPercentage());
        xIIPercentageEditText.setText(Store.getInstance().user.getTwelfthPercentage());

        // Case-insensitive match picks the spinner position; stored "btech" selects "BTECH" at
        // index 1. If nothing matches, the spinner stays at position 0 ("BE").
        if(Store.getInstance().user.getDegree() != null ) {
            int degreeIndex = 0;
            for (String degree : degrees) {
                if (Store.getInstance().user.getDegree().equalsIgnoreCase(degree)) {
                    degreeSpinner.setSelection(degreeIndex);
                }
                degreeIndex++;
            }
        }

        // Same matching as for degree; an unknown stored department leaves the first entry
        // selected.
        if(Store.getInstance().user.getDepartment() !=null){
            int departmentIndex = 0;
            for(String department:departments){
                if(Store.getInstance().user.getDepartment().equalsIgnoreCase(department)){
                    departmentSpinner.setSelection(departmentIndex);
                }
                departmentIndex++;
            }
        }

        // A null number leaves the field empty with only a hint, so Update would send an empty
        // string.
        if(Store.getInstance().user.mobilenumber != null)
        {
            phoneNumberEditText.setText(Store.getInstance().user.mobilenumber);
        } else {
            phoneNumberEditText.setHint("+91-8122*****");
        }

        updateButton.setOnClickListener(new View.OnClickListener() {   //update Button
            @Override
            public void onClick(View v) {
                // Views are read here on the UI thread and copied into fields, because the
                // background step must not touch views.
                phoneNo = phoneNumberEditText.getText().toString();
                dateOfBirth = dateOfBirthEditText.getText().toString();
                email = emailEditText.getText().toString();
                name = nameEditText.getText().toString();
                collegeName = collegeEditText.getText().toString();
                currentPercentage = currentPercentageEditText.getText().toString();
                xPercentage = xPercentageEditText.getText().toString();
                xIIPercentage = xIIPercentageEditText.getText().toString();
                new update(MyProfileUpdate.this).execute();
            }
            // background stores the server reply in response, and postExecute reads it, so
            // postExecute depends on background having run first.
            class update extends Async{
                String response = null;
                public update(Context context) {
                    super(context);
                }
                @Override
                public String background() {
                    // Keys are the server's form field names. supervisorEmail comes from the Store
                    // user, which still holds the email from before this edit, because the Store
                    // is only updated after success.
                    HashMap<String, String> parameters = new HashMap<String, String>();
                    parameters.put("contentFormat", "json");
                    parameters.put("_action_update", "Update");
                    parameters.put("dateOfBirthString", dateOfBirth);
                    parameters.put("email", email);
                    parameters.put("mobilenumber",phoneNo);
                    parameters.put("id",Store.getInstance().user.getId());
                    parameters.put("institution.id",Store.getInstance().user.getInstitutionId());
                    parameters.put("supervisorEmail",Store.getInstance().user.getEmail());
                    parameters.put("name",name);
                    parameters.put("collegeName",collegeName);
                    parameters.put("currentPercentage",currentPercentage);
                    parameters.put("tenthPercentage",xPercentage);
                    parameters.put("twelfthPercentage",xIIPercentage);
                    parameters.put("degree",degreeSelected);
                    parameters.put("department",departmentSelected);

                    // An IOException leaves response null, which postExecute reports as a failed
                    // update.
                    try {
                        String url = "/user/update";
                        response = HTTPUtil.post(url, parameters, Store.getInstance().sessionId);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                @Override
                public String postExecute() {
                    System.out.println(response);
                    // A null reply keeps the user on this screen so the form can be submitted
                    // again.
                    if (response == null) {
                        Toast.makeText(MyProfileUpdate.this, "Profile not Updated!", Toast.LENGTH_SHORT).show();
                        return null;
                    }
                    try {
                        // The reply must be a JSON object with a "result" key. "error" means
                        // rejected; any other value counts as success. A missing key or invalid
                        // JSON throws and is caught below, without navigating.
                        JSONObject jObject = new JSONObject(response);
                        String result = jObject.getString("result");
                        if(result.equals("error")) {
                            Toast.makeText(MyProfileUpdate.this, "Profile not Updated!", Toast.LENGTH_SHORT).show();
                        }else {
                            // The Store copy is changed only after the server accepts, so other
                            // screens reading the Store never show unsaved values.
                            Store.getInstance().user.setDateOfBirth(dateOfBirth);
                            Store.getInstance().user.setEmail(email);
                            Store.getInstance().user.setMobilenumber(phoneNo);
                            Store.getInstance().user.setName(name);
                            Store.getInstance().user.setCollegeName(collegeName);
                            Store.getInstance().user.setDepartment(departmentSelected);
                            Store.getInstance().user.setDegree(degreeSelected);
                            Store.getInstance().user.setCurrentPercentage(currentPercentage);
                            Store.getInstance().user.setTenthPercentage(xPercentage);
                            Store.getInstance().user.setTwelfthPercentage(xIIPercentage);
                            Toast.makeText(MyProfileUpdate.this, "Updated!", Toast.LENGTH_SHORT).show();
                            MyProfileFragment myProfileFragmentRefresh = new MyProfileFragment();
                        }
                        // Both an accepted and an "error" reply lead to CourseTab; only a null or
                        // unparsable reply stays here.
                        Intent coursesIntent = new Intent(MyProfileUpdate.this, CourseTab.class);
                        startActivity(coursesIntent);
                        return null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                @Override
                public void preExecute() {
                }
            }
        });

        profilePictureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the content root view; onSelectImageClick ignores its argument.
                onSelectImageClick(getWindow().getDecorView().findViewById(android.R.id.content));

            }
        });
    }
    /**
     * On select image button click.
     */
    public void onSelectImageClick(View view) {
        // Opens the library's pick chooser; the choice comes back to onActivityResult with
        // PICK_IMAGE_CHOOSER_REQUEST_CODE.
        CropImage.startPickImageActivity(this);
    }
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        System.out.println("Activity Result Called");
        // Handles both stages of the picture flow, a picked image and then a crop result, each
        // told apart by its request code.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, result);

            // Reading the picked URI may need the external storage permission.
            boolean requirePermissions = false;
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {

                // request permissions and handle the result in onRequestPermissionsResult()
                requirePermissions = true;
                mCropImageUri = imageUri;
                // The picked URI is kept and cropping waits until the permission callback grants
                // access; Activity.requestPermissions needs API 23, hence the NewApi suppression
                // above.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }

            // Without a permission need, cropping starts right away from the picked image.
            if (!requirePermissions) {
                startCropImageActivity(imageUri);
            }
        }

        // A cancelled crop (neither OK nor the error code) does nothing.
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult imageEditActivityResult = CropImage.getActivityResult(result);
            if(resultCode == RESULT_OK){
                try {
                    // The cropped file is read into memory once; the same bytes feed both the
                    // preview bitmap and the upload.
                    InputStream inputStream = getContentResolver().openInputStream(imageEditActivityResult.getUri());
                    byte[] image;
                    try {
                        image = getBytes(inputStream);
                    } finally {
                        // The finally block closes the stream even when reading throws.
                        inputStream.close();
                    }
                    Bitmap croppedImageAsBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                    profilePictureImageView.setImageBitmap(croppedImageAsBitmap);
                    // The MIME type goes with the upload so the bytes can be labelled with their
                    // format; it may be null when unknown.
                    String imageType = getMimeType(imageEditActivityResult.getUri());
                    System.out.println("Image Type = " + imageType);
                    // The preview is already set before this upload finishes, so it shows the new
                    // picture whatever the upload's outcome.
                    new UploadProfilePicture(this,"profile",imageType, image).execute(null,null,null);
                    Toast.makeText(this, "Cropping successful, Sample: " + imageEditActivityResult.getSampleSize(), Toast.LENGTH_LONG).show();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                Toast.makeText(this, "Cropping failed: " + imageEditActivityResult.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * The crop result comes back to onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Needs a saved URI and a first grant; an empty grantResults, as when a request is
        // interrupted, counts as denied.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            System.out.println("Permission granted");
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Copies the stream in 1024-byte chunks until read returns -1, holding the whole content in
     * memory. An empty stream yields an empty array, which decodeByteArray turns into a null
     * bitmap.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int length = 0;
        while ((length = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, length);
        }
        return byteBuffer.toByteArray();
    }
    /**
     * Below API 23 the permission comes with installation, so true is returned. Otherwise false
     * means a dialog or request is pending and the caller must wait for the permission callback.
     * The context must be an Activity, because it is cast to one.
     */
    public static boolean checkPermissionREAD_EXTERNAL_STORAGE(
            final Context context)
    {
        int currentAPIVersion = android.os.Build.VERSION.SDK_INT;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
            {
                // Shows an explanation first when the system says the user has declined before;
                // otherwise the request goes straight out.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE))
                {
                    showDialog("External storage", context,
                            Manifest.permission.READ_EXTERNAL_STORAGE);

                } else
                {
                    ActivityCompat
                            .requestPermissions(
                                    (Activity) context,
                                    new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                return false;
            } else
            {
                return true;
            }

        } else
        {
            return true;
        }
    }
    /**
     * Only the positive button requests the permission; the dialog is cancelable, and dismissing
     * it makes no request.
     */
    public static void showDialog(final String msg, final Context context,
                                  final String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        builder.setCancelable(true);
        builder.setTitle("Permission necessary");
        builder.setMessage(msg + " permission is necessary");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[] { permission },
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity and returns to the previous screen.
        super.onBackPressed();
        MyProfileFragment myProfileFragmentRefresh = new MyProfileFragment();
    }
}
