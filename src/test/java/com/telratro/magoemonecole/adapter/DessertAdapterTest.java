package com.telratro.magoemonecole.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.model.Dessert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A tap on a timetable row hands that row's Dessert to the screen, which opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class DessertAdapterTest {

    @Test
    public void clickOnRowCallsOnItemClickWithItsDessert() {
        Context context = RuntimeEnvironment.getApplication();
        List<Dessert> rows = new ArrayList<>();
        // The two rows differ in every shown text, so the clicked one is easy to tell apart.
        rows.add(new Dessert("7", "Emploi du temps 1", "6ème A", "Premier trimestre", "", "", "", "Numérotation", 0f));
        rows.add(new Dessert("9", "Emploi du temps 2", "6ème B", "<b>Deuxième</b> trimestre", "", "", "", "Numérotation", 0f));
        List<Dessert> clicked = new ArrayList<>();

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new DessertAdapter(context, rows, clicked::add));
        // Laying out at 480×800 binds view holders for both rows.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        // Tapping position 1 rather than 0 checks that the tapped row's item is passed, not the
        // first.
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(1, clicked.size());
        // `assertSame` requires the very instance from the list, not an equal copy.
        assertSame(rows.get(1), clicked.get(0));
    }
}
