/*
 * Tests ContactsAdapter's filter and click handling. Three school rows are filtered by queries on
 * title and sub-title, and a tap on a filtered row must reach the listener with that row's own
 * object. filter waits for each asynchronous filter pass to finish before the item count is read.
 * The adapter is put into a measured and laid-out RecyclerView so that a row view exists to click.
 */
package com.telratro.magoemonecole.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.model.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The search box of the school, staff and pupil lists filters ContactsAdapter's rows. */
@RunWith(RobolectricTestRunner.class)
public class ContactsAdapterTest {

    /**
     * Collects the rows the listener receives, so the test can check which object a tap passed on.
     */
    private final List<DataModel> selected = new ArrayList<>();

    private static DataModel row(String title, String subTitle) {
        // Only the title and sub-title vary; every other field is the same for all rows.
        return new DataModel(new String[][]{{"0"}}, "1", title, "", subTitle, "", "", 0, "",
                false, false, false, false, false, false);
    }

    /** Runs the filter's background thread and its result on the main looper to the end. */
    private static void filter(ContactsAdapter adapter, String query) throws InterruptedException {
        // An array is used so the lambda can set the flag from inside.
        final boolean[] done = {false};
        // The listener runs once the filtered result has been published, which is the point where
        // the item count is up to date.
        adapter.getFilter().filter(query, count -> done[0] = true);
        // Gives up after 5 seconds so a filter that never finishes fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 5000;
        while (!done[0] && System.currentTimeMillis() < end) {
            // Idling the main looper delivers the filter's result, which it posts there.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("filter did not finish", done[0]);
    }

    @Test
    public void searchKeepsMatchingRowsAndEmptyQueryRestoresAll() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataModel donka = row("Lycée Donka", "Public");
        DataModel horizon = row("Ecole Horizon", "Privé");
        DataModel marie = row("Collège Sainte Marie", "Privé");
        List<DataModel> rows = new ArrayList<>();
        rows.add(donka);
        rows.add(horizon);
        rows.add(marie);
        ContactsAdapter adapter = new ContactsAdapter(null, context, rows, new ContactsAdapter.ContactsAdapterListener() {
            @Override
            public void onContactSelected(DataModel contact) {
                selected.add(contact);
            }

            @Override
            public void onCheckBoxClick(View view, DataModel contact, int position, Context c, Activity a) {
            }

            @Override
            public void onCheckBoxClick_1(View view, DataModel contact, int position, Context c, Activity a) {
            }
        });

        // Title and sub-title both match, whatever the case.
        filter(adapter, "PRIVÉ");
        // The two "Privé" sub-titles match the query "PRIVÉ", so case is ignored.
        assertEquals(2, adapter.getItemCount());
        filter(adapter, "horizon");
        // Only "Ecole Horizon" matches on its title.
        assertEquals(1, adapter.getItemCount());

        // A tap on the only row left opens that school, not the first one of the full list.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Measuring and laying out at 480 × 800 creates the view holders, so position 0 has a view
        // to click.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        // Position 0 of the filtered list is Horizon, while position 0 of the full list would be
        // Donka.
        recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, selected.size());
        assertSame(horizon, selected.get(0));

        filter(adapter, "Kaloum");
        // No title or sub-title contains "Kaloum", so nothing is left.
        assertEquals(0, adapter.getItemCount());

        filter(adapter, "");
        // An empty query brings back all three rows.
        assertEquals(3, adapter.getItemCount());
    }
}
