/*
 * Tests the rooms tab of the school page under Robolectric against the local EcoleApiServer,
 * following EcoleActivity, then ListeSalleActivity, SalleActivity and MaterielActivity. Each step
 * taps a row, reads the intent that the tap started and builds the next screen from it, so a wrong
 * extra shows up on the following screen. The static EcolePages helpers find each tab's list, wait
 * until a label appears and tap rows by position. One test checks that room types of another
 * school are left out, and another rebuilds two of the screens to check that their lists come
 * back.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.EcolePages.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rooms tab of the school page: room types, their rooms, a room's equipment and staff, one equipment's card. */
@RunWith(RobolectricTestRunner.class)
public class SalleActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every screen here loads its rows from this server, which is stopped after each test.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    private static String text(RecyclerView list, int position, int id) {
        // Reads the text of the view with the given id inside the row at that position of the
        // list.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void theRoomsTab_listsOnlyTheRoomTypesOfThisSchool() throws Exception {
        Intent school = schoolIntent();
        // Stores, in the local database, a room type belonging to school 2100 before the screen
        // opens. A listed type shows its label followed by its count in parentheses, so this row
        // would read "Atelier (autre école) (30)".
        SavItemsController.importeItem_2(RuntimeEnvironment.getApplication(), "magoenetmz508.db", 3, AppConfig.TABLE_ROW_LABEL_SALLE_TYPE,
                new String[]{"0", "2100", "Atelier (autre école)", "30", "Atelier", "2", "", "2025-09-01 08:00:00"}, "t_type_salle", "ByLabel", 0, 0);
        EcoleActivity ecole = Robolectric.buildActivity(EcoleActivity.class, school).setup().get();
        // Waiting for the school's own type first proves the tab has loaded, so the -1 below
        // cannot come from a list that is still empty.
        waitUntil(() -> position(tab(ecole, 2), "Laboratoire (démo) (24)") >= 0);

        assertEquals(-1, position(tab(ecole, 2), "Atelier (autre école) (30)"));
    }

    @Test
    public void roomType_listsItsRooms_aRoomShowsItsEquipmentAndStaff_anEquipmentItsCard() {
        EcoleActivity ecole = Robolectric.buildActivity(EcoleActivity.class, schoolIntent()).setup().get();
        waitUntil(() -> position(tab(ecole, 2), "Laboratoire (démo) (24)") >= 0);
        click(tab(ecole, 2), position(tab(ecole, 2), "Laboratoire (démo) (24)"));
        // The tapped room type starts ListeSalleActivity; that intent is then used to build the
        // rooms screen.
        Intent toRooms = shadowOf(ecole).getNextStartedActivity();
        assertEquals(ListeSalleActivity.class.getName(), toRooms.getComponent().getClassName());

        ListeSalleActivity rooms = Robolectric.buildActivity(ListeSalleActivity.class, toRooms).setup().get();
        // tab(rooms, 0) can be null until the pager builds the tab, so the wait checks for null
        // before counting rows.
        waitUntil(() -> tab(rooms, 0) != null && tab(rooms, 0).getAdapter().getItemCount() == 1);
        assertEquals("Labo A1 (démo)", text(tab(rooms, 0), 0, R.id.txt_name));
        click(tab(rooms, 0), 0);
        Intent toRoom = shadowOf(rooms).getNextStartedActivity();
        // The room row passes its id as idSalle, which the room screen needs in order to load its
        // equipment and staff.
        assertEquals("1000", toRoom.getStringExtra("idSalle"));

        SalleActivity room = Robolectric.buildActivity(SalleActivity.class, toRoom).setup().get();
        // Tab 1 of the room holds its staff and tab 0 its equipment; the wait is on the staff tab
        // only.
        waitUntil(() -> tab(room, 1) != null && tab(room, 1).getAdapter().getItemCount() == 1);
        assertEquals("Koffi Démo", text(tab(room, 1), 0, R.id.txt_name));
        RecyclerView equipment = tab(room, 0);
        // The room lists two pieces of equipment; the first shows its label with its count in
        // parentheses.
        assertEquals(2, equipment.getAdapter().getItemCount());
        assertEquals("Table-banc (démo) (20)", text(equipment, 0, R.id.txt_name));
        click(equipment, 0);
        Intent toEquipment = shadowOf(room).getNextStartedActivity();
        assertEquals("1001", toEquipment.getStringExtra("idMateriel"));

        // not made visible: its app bar's offset listener asks for a new menu at each layout, which never ends here
        MaterielActivity card = Robolectric.buildActivity(MaterielActivity.class, toEquipment).create().start().resume().get();
        RecyclerView rows = layout(card.findViewById(R.id.scrollableview));
        // The card's rows hold the equipment's label with its count, then the count alone, its
        // condition and its description, in that order.
        assertEquals("Table-banc (démo) (20)", text(rows, 0, R.id.txt_desc));
        assertEquals("20", text(rows, 1, R.id.txt_desc));
        assertEquals("Usé", text(rows, 2, R.id.txt_desc));
        assertEquals("Tables-bancs de deux places", text(rows, 3, R.id.txt_desc));
    }

    @Test
    public void afterARotation_theRoomsAndTheRoomsStaffStillShow() {
        EcoleActivity ecole = Robolectric.buildActivity(EcoleActivity.class, schoolIntent()).setup().get();
        waitUntil(() -> position(tab(ecole, 2), "Laboratoire (démo) (24)") >= 0);
        click(tab(ecole, 2), position(tab(ecole, 2), "Laboratoire (démo) (24)"));
        // The tapped room type's intent is used directly, so this test also covers the extras that
        // ListeSalleActivity receives.
        ActivityController<ListeSalleActivity> rooms = Robolectric.buildActivity(ListeSalleActivity.class, shadowOf(ecole).getNextStartedActivity()).setup();
        waitUntil(() -> position(tab(rooms.get(), 0), "Labo A1 (démo)") >= 0);

        // Recreating the rooms screen must load the room again at position 0 before it is tapped.
        ListeSalleActivity rotatedRooms = rooms.recreate().get();
        waitUntil(() -> position(tab(rotatedRooms, 0), "Labo A1 (démo)") >= 0);
        assertEquals(0, position(tab(rotatedRooms, 0), "Labo A1 (démo)"));
        click(tab(rotatedRooms, 0), 0);
        ActivityController<SalleActivity> room = Robolectric.buildActivity(SalleActivity.class, shadowOf(rotatedRooms).getNextStartedActivity()).setup();
        waitUntil(() -> position(tab(room.get(), 1), "Koffi Démo") >= 0);

        // The room screen is recreated in the same way, and its staff tab must show the same
        // member again at position 0.
        SalleActivity rotatedRoom = room.recreate().get();
        waitUntil(() -> position(tab(rotatedRoom, 1), "Koffi Démo") >= 0);
        assertEquals(0, position(tab(rotatedRoom, 1), "Koffi Démo"));
    }
}
