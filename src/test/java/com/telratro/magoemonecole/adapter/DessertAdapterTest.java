/*
 * Robolectric tests of three list adapters. The first builds a real RecyclerView around
 * DessertAdapter, lays it out, clicks the second row and checks that the click callback received
 * that exact Dessert. The second binds a single view holder of DessertAdapter_3 and then
 * DessertAdapter_2 first to a coloured row and then to an uncoloured one. It checks that the
 * reused view ends with the white colour resource as its background.
 */
package com.telratro.magoemonecole.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.model.DataModel_3;
import com.telratro.magoemonecole.model.Dessert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A tap on a timetable row hands that row's Dessert to the screen, which opens its detail; a recycled list row takes its own background. */
@RunWith(RobolectricTestRunner.class)
public class DessertAdapterTest {

    @Test
    public void clickOnRowCallsOnItemClickWithItsDessert() {
        Context context = RuntimeEnvironment.getApplication();
        List<Dessert> rows = new ArrayList<>();
        rows.add(new Dessert("7", "Emploi du temps 1", "6ème A", "Premier trimestre", "", "", "", "Numérotation", 0f));
        rows.add(new Dessert("9", "Emploi du temps 2", "6ème B", "<b>Deuxième</b> trimestre", "", "", "", "Numérotation", 0f));
        // Gathers each Dessert handed to the click callback through clicked::add, so the size
        // check also catches a callback fired twice.
        List<Dessert> clicked = new ArrayList<>();

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new DessertAdapter(context, rows, clicked::add));
        // RecyclerView creates and attaches holders only after measure and layout; without them
        // the lookup at position 1 returns null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(1, clicked.size());
        // assertSame checks identity, so the callback must receive the list's own object rather
        // than an equal one.
        assertSame(rows.get(1), clicked.get(0));
    }

    @Test
    public void aRecycledRowWithoutColour_showsTheWhiteBackgroundAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int white = activity.getColor(R.color.white);
        List<DataModel_3> questions = new ArrayList<>();
        List<DataModel> rows = new ArrayList<>();
        // Index 0 gets a colour string and index 1 an empty one, for both row models alike.
        for (String colour : new String[]{"#FFC107", ""}) {
            questions.add(new DataModel_3(new String[]{"", "", "Question", "", "Réponse"}, new float[0], new String[0], new String[0][],
                    new String[0], "Numérotation", 0, colour, false, false, false, false, false, false));
            rows.add(new DataModel(new String[0][], "", "Ligne", "", "", "", "Numérotation", 0, colour, false, false, false, false, false, false));
        }
        DessertAdapter_3 adapter3 = new DessertAdapter_3(activity, activity, questions, null);
        // The FrameLayout only serves as the parent for creating the holder; no RecyclerView is
        // involved.
        DessertAdapter_3.DessertVh holder3 = adapter3.createViewHolder(new FrameLayout(activity), 0);
        adapter3.bindViewHolder(holder3, 0);
        // Rebinding the same holder stands in for recycling, so colour left over from index 0
        // would fail the assertion.
        adapter3.bindViewHolder(holder3, 1);
        // The cast expects the background to be a ColorDrawable and throws ClassCastException
        // otherwise.
        assertEquals(white, ((ColorDrawable) holder3.itemView.getBackground()).getColor());

        DessertAdapter_2 adapter2 = new DessertAdapter_2(activity, activity, rows, null);
        DessertAdapter_2.DessertVh holder2 = adapter2.createViewHolder(new FrameLayout(activity), 0);
        adapter2.bindViewHolder(holder2, 0);
        adapter2.bindViewHolder(holder2, 1);
        assertEquals(white, ((ColorDrawable) holder2.itemView.getBackground()).getColor());
    }
}
