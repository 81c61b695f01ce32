/*
 * Lets a dashboard user collect a set of accounts by searching usernames on the server, then set
 * one new password for all of them. Each search result is appended to amphiSearchList and drawn as
 * a removable chip in userListLinearLayout, which wraps chips into horizontal rows sized against
 * the screen width. The update button sends the ids of every listed entry, together with the two
 * password fields, in one request. The list and the chips stay in step: a result is always added
 * to the list before its chip is built, and closing a chip removes exactly that entry.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.AmphiSearch;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DashboardChangePasswordFragment extends Fragment {
    private View parentView;
    /**
     * Host activity; the menu icon opens and closes its drawerLayout.
     */
    private CMDashboardActivity mCMDashboardActivity;
    private ImageView navigationMenuImageView;
    private EditText passwordEditText;
    private EditText confirmPasswordEditText;
    private LinearLayout userListLinearLayout;
    private TextView clearAllTextView;
    private RelativeLayout userRelativeLayout;
    private TextView updateTextView;
    private DisplayMetrics displayMetrics;
    /**
     * Usable row width in pixels for chip wrapping. It is set once in getScreenDisplayMetrics,
     * before any chip can be added.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private ImageView searchImageView;
    private EditText usernameEditText;
    /**
     * Search results chosen so far, in insertion order. Their ids form the username[] parameter of
     * the update request, and createUserView reads the last element.
     */
    private List<AmphiSearch> amphiSearchList;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_dashboard_change_password, container, false);
        // The cast requires the fragment to be hosted by CMDashboardActivity; any other host
        // throws ClassCastException here.
        mCMDashboardActivity = (CMDashboardActivity) getActivity();
        // The list is created before the listeners are set, so clicks and search callbacks never
        // see a null list.
        amphiSearchList = new ArrayList<>();
        // Views must be looked up before the listener setup methods run, because those methods
        // dereference the view fields.
        getAllViews();
        setUpNavigationMenuListener();
        setListeners();
        getScreenDisplayMetrics();
        return parentView;
    }


    public void getAllViews() {
        navigationMenuImageView = (ImageView) parentView.findViewById(R.id.navigation_menu_image_view);
        passwordEditText = (EditText) parentView.findViewById(R.id.password_edit_text);
        confirmPasswordEditText = (EditText) parentView.findViewById(R.id.confirm_password_edit_text);
        userListLinearLayout = (LinearLayout) parentView.findViewById(R.id.users_linear_layout);
        clearAllTextView = (TextView) parentView.findViewById(R.id.clear_all_text_view);
        userRelativeLayout = (RelativeLayout) parentView.findViewById(R.id.user_relative_layout);
        searchImageView = (ImageView) parentView.findViewById(R.id.search_image_view);
        usernameEditText = (EditText) parentView.findViewById(R.id.user_search_edit_text);
        updateTextView = (TextView) parentView.findViewById(R.id.update_text_view);

    }

    /**
     * Wires three buttons. Clear empties both the chips and the list. Search starts one SearchUser
     * per click with the typed text. Update starts UpdatePasswordForUsers only when at least one
     * entry is listed.
     */
    private void setListeners() {

        clearAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the chips, hiding the container and emptying the list together keeps
                // the view and the list consistent. Clearing only one of them would let the update
                // send ids that have no visible chip.
                userListLinearLayout.removeAllViews();
                userRelativeLayout.setVisibility(View.GONE);
                amphiSearchList.removeAll(amphiSearchList);
            }
        });
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input starts no request. The text sent is not trimmed,
                // so " ann " is posted exactly as typed.
                if (usernameEditText.getText() != null && usernameEditText.getText().toString().trim().length() > 0) {
                    new SearchUser(getContext(), usernameEditText.getText().toString()).execute(null, null, null);

                }
            }
        });

        updateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amphiSearchList != null && amphiSearchList.size() > 0) {
                    // Both fields must be non-blank after trimming and equal character for
                    // character before trimming. For example, "abc" and "abc " differ, so no
                    // request is sent and no message is shown.
                    if (passwordEditText.getText() != null && confirmPasswordEditText.getText() != null && passwordEditText.getText().toString().trim().length() > 0 && confirmPasswordEditText.getText().toString().trim().length() > 0 && passwordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
                        new UpdatePasswordForUsers(getContext(), passwordEditText.getText().toString(), confirmPasswordEditText.getText().toString()).execute(null, null, null);
                    }
                } else {
                    final Toast toast = Toast.makeText(mCMDashboardActivity, "No Users selected", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

    }

    public void setUpNavigationMenuListener() {
        navigationMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle does nothing when the host has no drawerLayout.
                if (mCMDashboardActivity.drawerLayout != null) {
                    if (mCMDashboardActivity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        mCMDashboardActivity.drawerLayout.closeDrawers();
                    } else {
                        mCMDashboardActivity.drawerLayout.openDrawer(GravityCompat.START);
                    }
                }
            }
        });
    }

    /**
     * Posts a username query in the background. Back on the UI thread, it adds the returned entry
     * unless an entry with the same id is already listed.
     */
    private class SearchUser extends AsyncTask<String, String, String> {
        private Context context;

        private HashMap<String, String> params;
        private String response;
        private String username;

        public SearchUser(Context context, String username) {
            this.context = context;
            this.username = username;
            params = new HashMap<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            params.put("q", username);
            params.put("contentFormat", "json");
            try {
                // Any failure is only printed and leaves response null, which makes onPostExecute
                // do nothing at all.
                response = HTTPUtil.post("/CM/searchUser", params, Store.getInstance().sessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (response != null) {
                    System.out.println("Response = " + response);
                    // The response is parsed as a single AmphiSearch. A result without an id is
                    // reported as not found.
                    AmphiSearch amphiSearch = new Gson().fromJson(response, AmphiSearch.class);
                    if (amphiSearch != null && amphiSearch.getId() != null) {
                        Boolean alreadyAdded = false;
                        // Duplicates are detected by id, not by the typed name. If "ann" and then
                        // "Ann" resolve to the same id, the second search shows the already-added
                        // toast and adds nothing.
                        if (amphiSearchList.size() > 0) {
                            for (AmphiSearch amphiSearch1 : amphiSearchList) {
                                if (amphiSearch.getId().equals(amphiSearch1.getId())) {
                                    final Toast toast = Toast.makeText(context, username + " has been already added!", Toast.LENGTH_SHORT);
                                    toast.show();
                                    alreadyAdded = true;
                                    break;
                                }
                            }
                            // The entry must be in the list before addViewDynamically runs,
                            // because createUserView binds its chip to the list's last element.
                            if (!alreadyAdded) {
                                amphiSearchList.add(amphiSearch);
                                addViewDynamically(userListLinearLayout, username);
                            }
                        } else {
                            amphiSearchList.add(amphiSearch);
                            addViewDynamically(userListLinearLayout, username);
                        }
                    } else {
                        final Toast toast = Toast.makeText(context, username + " not found", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates one chip showing the typed name and binds its close icon to the entry most recently
     * added to amphiSearchList. Calling it before that entry is appended would tie the chip to the
     * wrong entry, or throw on an empty list.
     */
    private View createUserView(final String userName) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.user_chip_layout, null);
        final AmphiSearch chipEntry = amphiSearchList.get(amphiSearchList.size() - 1);
        TextView userNameTextView = (TextView) row.findViewById(R.id.user_name_text_view);
        ImageView closeImageView = (ImageView) row.findViewById(R.id.close_image_view);
        userNameTextView.setText(userName);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayout) ((RelativeLayout) v.getParent()).getParent()).removeView(((RelativeLayout) v.getParent()));
                // Closing removes the chip's layout from its row, then drops the bound entry. The
                // row itself stays in place even when it becomes empty.
                for (int i = 0; i < amphiSearchList.size(); i++) {
                    AmphiSearch amphiSearch = amphiSearchList.get(i);
                    // The chip is matched to the entry that was added together with it. Only
                    // that entry is removed.
                    if (amphiSearch == chipEntry) {
                        amphiSearchList.remove(amphiSearch);
                        break;
                    }
                }
            }
        });
        return row;
    }


    /**
     * Places a new chip in the last horizontal row of linearLayout, or in a fresh row when the
     * chip would overflow screenWidth. It also shows the chip container.
     */
    private LinearLayout addViewDynamically(LinearLayout linearLayout, String userName) {
        userRelativeLayout.setVisibility(View.VISIBLE);
        View row = createUserView(userName);
        row.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int rowWidth = row.getMeasuredWidth();
        LinearLayout rowLayout = null;
        int currentRowMeasuredWidth = 0;
        if (linearLayout.getChildCount() == 0) {
            rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLayoutParams.setMargins(3, 3, 3, 3);
            rowLayout.setLayoutParams(rowLayoutParams);
            linearLayout.addView(rowLayout);
        } else {
            // The existing row is re-measured on every call, so its width reflects chips added or
            // closed since the last call.
            rowLayout = ((LinearLayout) linearLayout.getChildAt(linearLayout.getChildCount() - 1));
            rowLayout.measure(screenWidth, screenHeight);
            currentRowMeasuredWidth = rowLayout.getMeasuredWidth();
        }
        // Start a new row when the chip no longer fits in the current one
        if ((rowWidth + currentRowMeasuredWidth + 3) < screenWidth) {
            // Example: with screenWidth 1030, a row measured at 800 and a 200-pixel chip, 200 +
            // 800 + 3 = 1003, which is below 1030, so the chip joins the row. A 240-pixel chip
            // gives 1043 and starts a new row.
            rowLayout.addView(row);
        } else {
            rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLayoutParams.setMargins(3, 3, 3, 3);
            rowLayout.setLayoutParams(rowLayoutParams);
            rowLayout.addView(row);
            linearLayout.addView(rowLayout);
        }
        return linearLayout;
    }

    private void getScreenDisplayMetrics() {
        displayMetrics = new DisplayMetrics();
        // Usable width is the full system display width less 50 pixels; for example, 1080 becomes
        // 1030.
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels - 50;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Joins the ids of all listed entries as "[id,id,...]". Ids 7 and 12 give "[7,12]", a single
     * id 7 gives "[7]", and an empty list gives an empty string.
     */
    private String getAllUserSearched() {
        StringBuilder stringBuilder = new StringBuilder();
        if (amphiSearchList != null && amphiSearchList.size() > 0) {
            stringBuilder.append("[");
            for (int index = 0; index < amphiSearchList.size(); index++) {
                stringBuilder.append(amphiSearchList.get(index).getId());
                if (index != amphiSearchList.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            stringBuilder.append("]");
        }
        return stringBuilder.toString();
    }

    /**
     * Sends the new password for every listed entry in one request and shows the server's raw
     * reply as a toast.
     */
    private class UpdatePasswordForUsers extends AsyncTask<String, String, String> {
        private Context context;

        private HashMap<String, String> params;
        private String response;
        private String password;
        private String confirmPassword;

        public UpdatePasswordForUsers(Context context, String password, String confirmPassword) {
            this.context = context;
            params = new HashMap<>();
            this.password = password;
            this.confirmPassword = confirmPassword;
        }

        @Override
        protected String doInBackground(String... strings) {
            params.put("contentFormat", "json");
            // All ids travel as one string under the single key username[], not as repeated keys.
            params.put("username[]", getAllUserSearched());
            params.put("password", password);
            params.put("reenterPassword", confirmPassword);
            try {
                response = HTTPUtil.post("/CM/updatePassword", params, Store.getInstance().sessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A non-null reply is shown verbatim, whether it reports success or an error. Only
                // a failed request, which leaves response null, produces the fixed failure toast.
                if (response != null) {
                    System.out.println("res = " + response);
                    final Toast toast = Toast.makeText(context, response, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    final Toast toast = Toast.makeText(context, "Password update failed", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
