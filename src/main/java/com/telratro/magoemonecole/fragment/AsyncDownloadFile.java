package com.telratro.magoemonecole.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.Normalizer;

/**
 * Helpers of the screens' download tasks: stringToURL builds the URL to fetch, and PlayFileLocal
 * plays the audio file that a DownloadFileFromURL task stored for a URL in the app's files
 * directory.
 */
public class AsyncDownloadFile {

    /** The player of the last file started, released when the next one starts or it ends. */
    private static MediaPlayer mediaPlayer;

    /**
     * The URL of urlString, or null when it is malformed.
     */
    public static URL stringToURL(String urlString) {
        try {
            return new URL(urlString);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Plays the local copy of the audio file downloaded from url. The file name is built as the
     * download tasks build it: the URL with separators turned into "_", accents, "%" and "-"
     * removed, plus ".mp3", in getFilesDir().
     */
    public static void PlayFileLocal(Context context, String url) {
        String fileName = url.replaceAll("[ .-/:(),]", "_");
        // NFD splits an accented letter into the letter plus a mark, and the mark is dropped, so
        // "é" becomes "e".
        fileName = Normalizer.normalize(fileName, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        fileName = fileName.replaceAll("[%-]", "");
        File file = new File(context.getFilesDir(), fileName + ".mp3");

        // Only one file plays at a time, so the previous player is released first.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(player -> {
                player.release();
                // A newer start may already have replaced the shared player, so only the current
                // one is cleared.
                if (mediaPlayer == player) {
                    mediaPlayer = null;
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            // A file that was never downloaded ends here too.
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(context, "Erreur! " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
