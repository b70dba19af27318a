/*
 * Loads one page address from the extras into a WebView with a toolbar and a progress bar. It also
 * offers a static helper that reads a content URI fully into memory. WebViewMainActivity reuses
 * this onCreate, then replaces the title and sets a subtitle.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telratro.magoemonecole.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Affiche la page (vidéo, spot...) dont l'adresse est dans l'extra url_fiche, avec le titre
 * titreVideo.
 */
public class WebViewActivity extends AppCompatActivity {
    WebView mwebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_pure);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // It is final so the anonymous WebViewClient below can hide it.
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        mwebView = findViewById(R.id.webView1);

        String url_fiche = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url_fiche = extras.getString("url_fiche", "");
            // Without titreVideo the activity keeps its default title.
            if (extras.containsKey("titreVideo")) {
                setTitle(extras.getString("titreVideo", ""));
            }
        }

        mwebView.getSettings().setJavaScriptEnabled(true);
        mwebView.getSettings().setDomStorageEnabled(true);
        mwebView.setWebChromeClient(new WebChromeClient());
        // A WebViewClient keeps links inside this view instead of handing them to a browser. The
        // progress bar is hidden when the first page finishes and nothing here shows it again.
        mwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // With no extras this loads an empty address.
        mwebView.loadUrl(url_fiche);
    }

    /**
     * Les octets du fichier désigné par uri (ex. l'audio choisi pour un envoi multipart).
     */
    public static byte[] getFileDataFromDrawable(Activity activity, Uri uri) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // try-with-resources closes the stream, and the copy runs in 8192-byte chunks until read
        // returns -1.
        try (InputStream inputStream = activity.getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // On a read error the bytes copied so far are returned, which may be an empty array.
            e.printStackTrace();
        }
        return byteArrayOutputStream.toByteArray();
    }
}
