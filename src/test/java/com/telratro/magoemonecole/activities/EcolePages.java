package com.telratro.magoemonecole.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers of the school page's tests: the caller's intent, the staff login, the rows of a list. */
final class EcolePages {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private EcolePages() {
    }

    /** The intent with which MainActivity opens the first demo school (after syncing the schools locally). */
    static Intent schoolIntent() {
        // setup() makes MainActivity fetch the schools. Row 0 of its list is the first demo
        // school.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        click(list, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The demo member, stored as LoginActivity stores it; with staff = true also the school's "Administrateur". */
    static void login(Activity context, boolean staff) {
        // Only names, e-mail and id "1" are filled; the remaining user fields are left empty.
        new SQLiteHandler(context).addUser("Démo", "Membre", "demo@ecole.example", "1", "", "", "", "");
        // The three flags passed with the login are all false.
        new SessionManager2(context).setLogin(true, new boolean[]{false, false, false});
        if (staff) {
            String[] row = AppConfig.ADMINISTRATION_TABLE_ROW;
            // The values follow the column order of ADMINISTRATION_TABLE_ROW. The role is
            // "Administrateur" for school "1", with the demo member's e-mail.
            new DataBaseManager(context, "magoenetmz508.db", 3, "t_directeur", row, 0).open().insertEntry(context, "insert",
                    row, new String[]{"0", "1001", "demo@ecole.example", "1", "Administrateur", "1", "Membre", "Démo",
                            "Masculin", "2025-09-01", "2030-09-01", "oui", "", "", "0", "", "", "", "2025-09-01 08:00:00"},
                    "t_directeur", row.length);
        }
    }

    /** The list of the pager's tab (its DummyFragment's RecyclerView), laid out. */
    static RecyclerView tab(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // Returns null until the activity sets the adapter, so callers can poll with waitUntil.
        if (pager.getAdapter() == null) {
            return null;
        }
        // Idling after the page change lets the pager attach that fragment before it is looked up
        // by tag.
        pager.setCurrentItem(position);
        idle();
        // the fragment that the pager shows (FragmentPagerAdapter's tag)
        Fragment page = ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        // Null while the fragment or its view is not there yet. position() treats null as "not
        // found".
        return page == null || page.getView() == null ? null : layout(page.getView().findViewById(R.id.dummyfrag_scrollableview));
    }

    static RecyclerView layout(RecyclerView list) {
        // A RecyclerView binds no rows until it is measured and laid out. The 5000 px height gives
        // every row of these short lists a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Position of the row whose name is label, or -1. */
    static int position(RecyclerView list, String label) {
        // A null list gives -1, so waitUntil can poll before the tab exists.
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            if (((TextView) row(list, i).findViewById(R.id.txt_name)).getText().toString().equals(label)) {
                return i;
            }
        }
        return -1;
    }

    static void click(RecyclerView list, int position) {
        View row = row(list, position);
        // Rows with an itemsLayout take their click there; other rows take it on the row view
        // itself.
        View items = row.findViewById(R.id.itemsLayout);
        (items != null ? items : row).performClick();
        idle();
    }

    /** Rows of the running server (none while it is unreachable). */
    static List<Map<String, String>> serverRows(String sql, String... args) {
        try {
            return EcoleApiServer.query(sql, args);
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    static void idle() {
        // Runs every task queued on the paused main looper, including Volley's deliveries.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where Volley delivers, until the condition holds, for at most 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        // After 10 s the loop just returns without failing. The caller's next assertion reports
        // the timeout.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            try {
                // The 20 ms pause gives Volley's network threads time to answer between looper
                // runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag stays set, so later sleeps throw at once and the loop spins
                // until the condition or the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }
}
