package com.telratro.magoemonecole.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telratro.magoemonecole.R;

/**
 * Affiche dans une WebView la page d'une matière (exercices, devoirs, quiz) ou d'une leçon, dont
 * l'adresse est dans l'extra url_fiche. Le titre est celui de la leçon (titleChapitre) s'il y en
 * a une, sinon celui de la matière (titleMatiere).
 */
public class WebViewMainActivity extends AppCompatActivity {
    WebView mwebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_pure);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        mwebView = findViewById(R.id.webView1);

        String url_fiche = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url_fiche = extras.getString("url_fiche", "");
            setTitle(extras.getString("titleChapitre", extras.getString("titleMatiere", "")));
            getSupportActionBar().setSubtitle(extras.getString("subTitleChapitre", extras.getString("subTitleMatiere", "")));
        }

        mwebView.getSettings().setJavaScriptEnabled(true);
        mwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        mwebView.loadUrl(url_fiche);
    }
}
