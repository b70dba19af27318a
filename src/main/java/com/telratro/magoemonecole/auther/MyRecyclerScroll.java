package com.telratro.magoemonecole.auther;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Cache la barre d'outils et le bouton flottant quand la liste descend de plus d'un seuil, les
 * remontre quand elle remonte d'autant ou revient en haut.
 */
public abstract class MyRecyclerScroll extends RecyclerView.OnScrollListener {

    private static final int SEUIL = 20;
    private int scrollCumule = 0;
    private boolean visible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // At the top the bars come back whatever distance was accumulated, and they are never
        // hidden there.
        boolean enHaut = !recyclerView.canScrollVertically(-1);
        if (visible && scrollCumule > SEUIL && !enHaut) {
            hide();
            visible = false;
            scrollCumule = 0;
        } else if (!visible && (scrollCumule < -SEUIL || enHaut)) {
            show();
            visible = true;
            scrollCumule = 0;
        }
        // on cumule dans le sens qui peut changer l'état
        if ((visible && dy > 0) || (!visible && dy < 0)) {
            scrollCumule += dy;
        } else {
            // A move in the other direction restarts the count, so the threshold must be covered
            // in one direction. For example, 15 px down, then 5 up, then 15 down never hides.
            scrollCumule = 0;
        }
    }

    public abstract void show();

    public abstract void hide();
}
