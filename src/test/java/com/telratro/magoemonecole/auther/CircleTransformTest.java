/*
 * Checks that CircleTransform, the Glide bitmap transformation, crops a wider-than-tall bitmap to
 * its centre square and masks it to a circle. On a 200×100 source, the 100×100 centre (x 50 to
 * 149) is blue and the sides are red. A centred crop therefore keeps only blue and leaves the
 * corners transparent.
 */
package com.telratro.magoemonecole.auther;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The drawer photos rest on CircleTransform's centre-square circle crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleTransformTest {

    @Test
    public void cropsTheCentreSquareIntoACircle() {
        // Left and right quarters red, centre square blue: only blue must survive the crop.
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        for (int x = 50; x < 150; x++) {
            for (int y = 0; y < 100; y++) {
                source.setPixel(x, y, Color.BLUE);
            }
        }
        // BitmapPoolAdapter keeps no bitmaps, so the transformation cannot reuse a pooled bitmap
        // and has to allocate its output.
        BitmapPoolAdapter pool = new BitmapPoolAdapter();
        CircleTransform transform = new CircleTransform(RuntimeEnvironment.getApplication());
        Resource<Bitmap> out = transform.transform(BitmapResource.obtain(source, pool), 100, 100);
        Bitmap result = out.get();

        assertEquals(100, result.getWidth());
        assertEquals(100, result.getHeight());
        assertEquals(Color.BLUE, result.getPixel(50, 50));
        // Pixel (50, 2) lies at the horizontal centre near the top edge, inside the circle of
        // radius 50, so it must stay blue; this shows the crop kept the full height.
        assertEquals(Color.BLUE, result.getPixel(50, 2));
        // The corners lie outside the circle and stay transparent.
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));
        assertEquals(0, Color.alpha(result.getPixel(99, 99)));
    }
}
