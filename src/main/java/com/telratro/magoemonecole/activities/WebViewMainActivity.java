package com.telratro.magoemonecole.activities;

import android.os.Bundle;

/**
 * Affiche dans une WebView la page d'une matière (exercices, devoirs, quiz) ou d'une leçon, dont
 * l'adresse est dans l'extra url_fiche, comme WebViewActivity. Le titre est celui de la leçon
 * (titleChapitre) s'il y en a une, sinon celui de la matière (titleMatiere).
 */
public class WebViewMainActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super loads the page and sets the toolbar as action bar, so getSupportActionBar below is
        // not null; the titles set here replace titreVideo.
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The default is used only when the key is absent, so an empty titleChapitre still
            // wins over titleMatiere.
            setTitle(extras.getString("titleChapitre", extras.getString("titleMatiere", "")));
            getSupportActionBar().setSubtitle(extras.getString("subTitleChapitre", extras.getString("subTitleMatiere", "")));
        }
    }
}
