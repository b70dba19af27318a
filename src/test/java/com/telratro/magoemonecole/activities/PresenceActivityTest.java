package com.telratro.magoemonecole.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The presence list (PresenceActivity) of a class (NiveauActivity) or of a school (PointageActivity's follow button). */
@RunWith(RobolectricTestRunner.class)
public class PresenceActivityTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the pupils, their class and cycle, and their check-ins, as NiveauActivity keeps them
        PresenceTests.keepLocally(host, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2,
                "SELECT * FROM t_inscrit_etudiant WHERE idEtudiant IN (1300, 1301)");
        PresenceTests.keepLocally(host, "t_controle_presence", AppConfig.CONTROLE_PRESENCE_TABLE_ROW,
                "SELECT * FROM t_controle_presence WHERE id IN (1300, 1301)");
        PresenceTests.keepLocally(host, "t_niveau_univ", AppConfig.NIVEAU_TABLE_ROW_2, "SELECT * FROM t_niveau_univ WHERE idLibelle = 1");
        PresenceTests.keepLocally(host, "t_profil_univ", AppConfig.PROFIL_TABLE_ROW, "SELECT * FROM t_profil_univ WHERE idProfilUniv = 1");
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_name)).getText().toString();
    }

    private static void assertNewestDayFirst(Intent intent) {
        PresenceActivity activity = Robolectric.buildActivity(PresenceActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.dummyfrag_scrollableview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2025-10-07: Diallo Mamadou", name(list, 0));
        assertEquals("2025-10-06: Camara Fatou", name(list, 1));
    }

    @Test
    public void theClassPresenceRow_showsItsPupilsCheckIns_newestDayFirst() {
        Intent intent = new Intent();
        intent.putExtra("anneeUniv", "2025");
        intent.putExtra("idNiveau", "1");
        intent.putExtra("labelNiveau", "6ème année (démo)");
        intent.putExtra("idProfil", "1");
        intent.putExtra("labelProfil", "Primaire (démo)");
        intent.putExtra("idEcole", "1");
        intent.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        intent.putExtra("labelQuartier", "Quartier Démo");
        intent.putExtra("typeApprenant", "élève");
        intent.putExtra("groupePedag", "Groupe 1");
        assertNewestDayFirst(intent);
    }

    @Test
    public void theSchoolOnly_showsAllItsPupilsCheckIns() {
        assertNewestDayFirst(new Intent().putExtra("idEcole", "1"));
    }
}
