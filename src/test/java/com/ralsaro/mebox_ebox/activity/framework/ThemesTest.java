/*
 * For each of two theme images, opens Themes, clicks the image, skips started intents until the
 * CourseTab one and follows it. It then checks the theme number stored under
 * Utils.MY_THEME_PREFERENCES in the "Themes" shared preferences.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static com.ralsaro.mebox_ebox.activity.component.MyProfileFragmentTest.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    @Test
    public void aChosenThemeIsKeptAndTheDashboardStartsAgain() throws Exception {
        Host.server();
        Host.login("learner", "learner123");
        // Each pair is an image view id and the number that choice stores; the second choice
        // overwrites the first, so each save is checked as it happens.
        int[][] choices = {{R.id.imageView6, 3}, {R.id.imageView5, 1}};
        for (int[] choice : choices) {
            Activity themes = Host.launch(Themes.class, new Intent(RuntimeEnvironment.getApplication(), Themes.class));
            themes.findViewById(choice[0]).performClick();
            Intent dashboard = next();
            // Other screens may start before the dashboard, so those intents are skipped until the
            // CourseTab one.
            while (!CourseTab.class.getName().equals(dashboard.getComponent().getClassName())) {
                dashboard = next();
            }
            Host.follow(dashboard);
            // 0 is the default returned when nothing is stored, so it cannot pass for a saved
            // choice here.
            assertEquals(choice[1], RuntimeEnvironment.getApplication().getSharedPreferences("Themes", Context.MODE_PRIVATE)
                    .getInt(Utils.MY_THEME_PREFERENCES, 0));
        }
    }
}
