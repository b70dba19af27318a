/*
 * Lists the members stored in the phone's member table, leaving out the signed-in user, and lets
 * the user search them and open a conversation with one. onCreate reads the rows once, ordered by
 * column 5, turns each into a DataModel and hands the list to ContactsAdapter. The SearchView
 * built in onCreateOptionsMenu drives the adapter's filter. onContactSelected passes the tapped
 * contact's fields to NotificationViewActivity.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.ContactsAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.ContactDividerItemDecoration;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Nouveau message: the members known on this phone (local table mazoughou_qcm_membre), searchable;
 * a tap opens the conversation with that member in NotificationViewActivity.
 */
public class ContactsActivity extends AppCompatActivity implements ContactsAdapter.ContactsAdapterListener {

    /**
     * Created in onCreate and used by the search listener, which relies on onCreate having run
     * before the options menu is built.
     */
    private ContactsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        setTitle("Contacts");
        findViewById(R.id.progressBar).setVisibility(View.GONE);

        // The signed-in user's online id; it is compared with column 1 of each member row so the
        // user is not listed as a contact.
        String userId = "" + new SQLiteHandler(this).getUserDetails().get("id");
        String[] tblRowLabel = AppConfig.TELRATRO_MEMBER_TABLE_ROW;
        // The result is a flat map: "nbrData" holds the row count, and each value is keyed
        // "<column>_<row>".
        HashMap<String, String> membres = Utils.getDataBaseManager(this, "magoenetmz508.db", 3, "mazoughou_qcm_membre", tblRowLabel)
                .getEntry("all", tblRowLabel, tblRowLabel, "mazoughou_qcm_membre", 0, 0, 0, 0, 0, 0, "", "ORDER BY " + tblRowLabel[5] + " ASC", "", "");
        ArrayList<DataModel> contactList = new ArrayList<>();
        // For row i, each column's value is read under its column name plus "_i". For example,
        // with i = 2 the value of column 1 is under tblRowLabel[1] + "_2".
        for (int i = 0; i < Integer.parseInt("" + membres.get("nbrData")); i++) {
            String[] membre = new String[tblRowLabel.length];
            for (int j = 0; j < membre.length; j++) {
                membre[j] = "" + membres.get(tblRowLabel[j] + "_" + i);
            }
            if (membre[1].equals(userId)) continue;
            // The displayed name joins columns 4 and 5 with a space. The avatar URL is built from
            // the member's online id: id 17 gives ROOT_LINK + "/telratroMembre/membre17_262.png".
            // R.drawable.profile_icon_90 is passed alongside that URL.
            contactList.add(new DataModel(new String[][]{membre}, membre[1], membre[4] + " " + membre[5], membre[1], membre[2], "",
                    AppConfig.ROOT_LINK + "/telratroMembre/membre" + membre[1] + "_262.png", R.drawable.profile_icon_90, "",
                    false, false, false, false, false, false));
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ContactDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 36));
        mAdapter = new ContactsAdapter(this, this, contactList, this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contact, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering runs both on submit and on every change of the text. Returning false
                // leaves the SearchView's own handling in place.
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public void onContactSelected(DataModel contact) {
        Intent intent = new Intent(this, NotificationViewActivity.class);
        intent.putExtra("emailEditeur", contact.LABEL_ITEM_LEVL_2);
        intent.putExtra("nomEditeur", contact.LABEL_ITEM_LEVL_1);
        intent.putExtra("idEditeur", contact.ID_ITEM_LEVL_1);
        startActivity(intent);
    }

    /**
     * The adapter interface requires both checkbox callbacks; this screen does nothing with them.
     */
    @Override
    public void onCheckBoxClick(View view, DataModel contact, int position, Context context, Activity activity) {
    }

    @Override
    public void onCheckBoxClick_1(View view, DataModel contact, int position, Context context, Activity activity) {
    }
}
