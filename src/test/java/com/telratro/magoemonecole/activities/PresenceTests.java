package com.telratro.magoemonecole.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers of the attendance tests: the demo member's login, server rows kept locally, waiting for Volley. */
final class PresenceTests {

    /**
     * The app's local database file; ProgressActivitiesTest and PupilScreens name the same file.
     */
    static final String DB = "magoenetmz508.db";

    private PresenceTests() {
    }

    /** The demo member of seed.sql, stored as LoginActivity stores it. */
    static void login(Context context) {
        new SQLiteHandler(context).addUser("Démo", "Membre", "demo@ecole.example", "1", "Masculin", "600000001", "", "");
        new SessionManager2(context).setLogin(true, new boolean[]{false, false, false});
    }

    /** The server rows that the query selects, kept in the local table as the screens that sync them keep them. */
    static void keepLocally(Context context, String table, String[] columns, String sql, String... args) throws Exception {
        for (Map<String, String> row : EcoleApiServer.query(sql, args)) {
            String[] values = new String[columns.length];
            // Column 0 is the local id, so it is set to "0" rather than taken from the server row,
            // and the copy starts at column 1.
            values[0] = "0";
            for (int i = 1; i < columns.length; i++) {
                // A column the server row lacks is stored as "" rather than null.
                values[i] = row.getOrDefault(columns[i], "");
            }
            // A new manager (version 3) is opened for each row inserted.
            new DataBaseManager(context, DB, 3, table, columns, 0).open()
                    .insertEntry(context, "insert", columns, values, table, columns.length);
        }
    }

    /** Runs the main looper, where Volley delivers, until the condition holds, for at most 10 s (the activities tests share it). */
    static void waitUntil(BooleanSupplier condition) {
        // A condition that never holds does not fail here: the wait ends after 10 s and the
        // caller's next step or assertion reports it.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives Volley's own threads time to post their responses onto the main
                // looper before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The rows that PresenceActivity, started with the intent, lists once its fetch is done. */
    static List<String> presenceRows(Intent intent) {
        RecyclerView list = Robolectric.buildActivity(PresenceActivity.class, intent).setup().get().findViewById(R.id.dummyfrag_scrollableview);
        // The adapter is set only once the fetch has answered, so its presence means the rows are
        // known.
        waitUntil(() -> list.getAdapter() != null);
        // Until the list is measured and laid out it has no view holders, and
        // findViewHolderForAdapterPosition would return null. 1080 x 1920 leaves room for every
        // expected row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_name)).getText().toString());
        }
        return rows;
    }
}
