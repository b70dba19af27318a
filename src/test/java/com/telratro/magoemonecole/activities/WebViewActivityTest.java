/*
 * Checks that WebViewActivity.getFileDataFromDrawable returns every byte of a file reached through
 * a file Uri, using a 20000-byte file written to the activity's cache directory.
 */
package com.telratro.magoemonecole.activities;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ExosReponseActivity uploads the picked audio file with these bytes. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void readsEveryByteBehindAFileUri() throws IOException {
        // The activity is only created, not set up, which is enough to provide a cache directory
        // and a context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        byte[] audio = new byte[20000];
        for (int i = 0; i < audio.length; i++) {
            // The cast keeps the low 8 bits, so for example i = 9 gives 279 and is stored as 23,
            // and the bytes vary through the whole file.
            audio[i] = (byte) (i * 31);
        }
        File file = new File(activity.getCacheDir(), "question.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(audio);
        }
        assertArrayEquals(audio, WebViewActivity.getFileDataFromDrawable(activity, Uri.fromFile(file)));
    }
}
