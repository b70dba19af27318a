/*
 * Tests MiseNiveauActivity's choice of exercises against local tables only. chooseExercises builds
 * an exercise-type DataModel, passes it to onItemClick and returns the intent started. Without a
 * matching row in the subscription table, the screen sends the user to AbonnementActivity for the
 * subject. After such a row is inserted, the same choice opens ExosEnonceActivity.
 */
package com.telratro.magoemonecole.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.model.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A "Mise à niveau" opens its exercises only behind a running subscription (AbonnementActivity.estAbonne). */
@RunWith(RobolectricTestRunner.class)
public class MiseNiveauActivityTest {

    private static final String DB = "magoenetmz508.db";

    private static Intent chooseExercises(MiseNiveauActivity activity) {
        // Both type fields are typeEnonceeExos_Exercice, so onItemClick takes the exercises
        // branch. Every other field is empty or false.
        DataModel exercice = new DataModel(new String[][]{}, Constantes.typeEnonceeExos_Exercice,
                Constantes.typeEnonceeExos_Exercice, "", "", "", "", 0, "", false, false, false, false, false, false);
        activity.onItemClick(null, exercice, 0, activity, activity);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static MiseNiveauActivity open() {
        Intent intent = new Intent();
        // Column 1 of the intent is "6", the subject id that returns as idMatiere and appears in
        // both inserted rows.
        intent.putExtra(AppConfig.TABLE_ROW_MISE_NIVEAU[1], "6");
        intent.putExtra(AppConfig.TABLE_ROW_MISE_NIVEAU[3], "1");
        return Robolectric.buildActivity(MiseNiveauActivity.class, intent).setup().get();
    }

    @Test
    public void withoutSubscription_goesToAbonnement_withOneItOpensTheExercises() {
        MiseNiveauActivity activity = open();
        // The local user's online id "12" matches the third value of the learner row, which ties
        // learner "91" to subject "6".
        new SQLiteHandler(activity).addUser("Démo", "Membre", "demo@ecole.example", "12", "", "", "", "");
        String[] apprenant = AppConfig.APPRENANT_MISE_NIVEAU_TABLE_ROW;
        new DataBaseManager(activity, DB, 3, "t_apprenant_mise_niveau", apprenant, 0).open().insertEntry(activity,
                "insert", apprenant, new String[]{"0", "91", "12", "6", "oui", "1", "2026-09-01 08:00:00"},
                "t_apprenant_mise_niveau", apprenant.length);

        Intent unpaid = chooseExercises(activity);
        assertEquals(AbonnementActivity.class.getName(), unpaid.getComponent().getClassName());
        // Without a subscription row, the learner is sent to subscribe for subject "6".
        assertEquals("6", unpaid.getStringExtra("idMatiere"));

        String[] abonnement = AppConfig.ABONNEMENT_TABLE_ROW;
        // The subscription row carries subject "6" and learner "91", the values inserted just
        // above, and its second stamp lies far ahead.
        new DataBaseManager(activity, DB, 3, "t_abonnement_mise_niveau", abonnement, 0).open().insertEntry(activity,
                "insert", abonnement, new String[]{"0", "7", "6", "91", "5000", "espèces", "2026-09-01 00:00:00",
                        "2099-09-01 00:00:00", "1", "2026-09-01 08:00:00"}, "t_abonnement_mise_niveau", abonnement.length);

        Intent paid = chooseExercises(activity);
        assertEquals(ExosEnonceActivity.class.getName(), paid.getComponent().getClassName());
        // sourceExos tells ExosEnonceActivity that the exercises come from a mise à niveau.
        assertEquals(Constantes.sourceEnonceeExos_miseNiveau, paid.getStringExtra("sourceExos"));
    }
}
