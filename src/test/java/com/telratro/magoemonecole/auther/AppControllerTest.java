/*
 * Robolectric tests for two AppController helpers. The drawer navigation handler is checked
 * through the intent it starts from a bare Activity. convertDate turns a typed day/month/year or
 * hour:minute string into the requested output pattern, and returns an empty string with an error
 * set on the field when the input is not a real date or time.
 */
package com.telratro.magoemonecole.auther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.activities.PointageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

/** The drawer items open their screens with the school context; typed dates are checked. */
@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void drawerPointageItemOpensPointageWithTheSchool() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppController.NavigationItem(activity, activity, new RoboMenuItem(R.id.nav_pointage),
                "12", "Lycée Donka", "", "", "", "", "", "");

        // getNextStartedActivity returns the intent passed to startActivity, so NavigationItem
        // must start the screen before it returns; if nothing was started, the result is null and
        // the next line fails.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PointageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("idEcole"));
    }

    @Test
    public void convertDateRefusesADayThatDoesNotExist() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);

        // A lenient parser would roll 31/02 over to 2 March and save a wrong deadline.
        assertEquals("", AppController.convertDate("31/02/2024", "yyyy-MM-dd", "date", field, activity));
        assertNotNull(field.getError());
        // 05/03/2024 is read day first as 5 March, then written back in the yyyy-MM-dd pattern as
        // 2024-03-05.
        assertEquals("2024-03-05", AppController.convertDate("05/03/2024", "yyyy-MM-dd", "date", field, activity));
        // Hour 25 does not exist, so the time mode refuses it just as the date mode refused 31
        // February.
        assertEquals("", AppController.convertDate("25:10", "HH:mm", "time", field, activity));
    }
}
