/*
 * Covers the profile edit screen reached from the profile page. One test saves an edited name and
 * phone number and reads them back after a fresh login. The other picks a photo, crops it in the
 * real CropImageActivity and stores the resulting picture link. Robolectric records started
 * activities instead of running them, so each hop is answered by hand: the picker and then the
 * cropper, each with receiveResult, in the order the screen starts them. A recursive search finds
 * the cropper's button by its label.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static com.ralsaro.mebox_ebox.activity.component.MyProfileFragmentTest.next;
import static com.ralsaro.mebox_ebox.activity.component.MyProfileFragmentTest.openProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyProfileUpdateTest {

    /**
     * Logs in through openProfile, taps the edit button and follows the next started intent to the
     * update screen.
     */
    private static Activity openUpdate() throws Exception {
        openProfile("learner", "learner123").findViewById(R.id.profileEditImageButton).performClick();
        return Host.follow(next());
    }

    @Test
    public void editedDetailsAreSavedAndComeBackInTheNextLogin() throws Exception {
        StubServer server = Host.server();
        Activity update = openUpdate();
        ((TextView) update.findViewById(R.id.nameEditText)).setText("Lena Lakshmi");
        ((TextView) update.findViewById(R.id.phonenumberEditText)).setText("9000000111");
        update.findViewById(R.id.updateButton).performClick();

        // A successful save goes back to the course dashboard.
        assertEquals(CourseTab.class.getName(), next().getComponent().getClassName());
        assertEquals("Updated!", ShadowToast.getTextOfLatestToast());
        // The department, which was not edited, keeps its stored value, so the update leaves other
        // fields of the user row as they were.
        assertEquals("Computer Science", server.state.find("users", "id", "101").get("department").getAsString());
        // A new login reloads the user into Store, so the values checked come back from the
        // server, not from the form.
        MainActivityTest.login(MainActivityTest.loginScreen(null), "learner", "learner123");
        assertEquals("Lena Lakshmi", Store.getInstance().user.getName());
        assertEquals("9000000111", Store.getInstance().user.getMobilenumber());
    }

    @Test
    public void aPickedAndCroppedPhotoBecomesTheProfilePicture() throws Exception {
        StubServer server = Host.server();
        Activity update = openUpdate();
        update.findViewById(R.id.profilePictureImageView).performClick();
        ShadowActivity shadow = shadowOf(update);
        // The picture tap starts an activity for result; its intent is kept so the result can be
        // sent back to that same request.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = new File(update.getCacheDir(), "photo.png");
        // A blank 64 by 48 RGB PNG is written to the app's cache directory, and its file Uri is
        // returned as the picked image.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Handling the pick result makes the screen start the crop activity, whose intent is then
        // launched for real.
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        // setup takes the cropper through create, start and resume so its window and buttons exist
        // before the search.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        button(cropper.getWindow().getDecorView(), "Crop").performClick();
        // The cropper's own result code and intent are passed back to the update screen as its
        // answer.
        shadow.receiveResult(cropIntent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertTrue(Host.waitFor(() -> "Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()), 5000));
        String link = server.state.find("users", "id", "101").get("myProfile").getAsString();
        assertEquals(link, Store.getInstance().user.getMyProfile());
        // The link is passed as the failure message so a wrong prefix shows the full stored value.
        assertTrue(link, link.startsWith("http://localhost:443/user/profilePicture/"));
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the given text,
     * or null if none matches; contentEquals compares the CharSequence directly.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view, so a
        // non-group view is never cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
