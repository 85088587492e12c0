/*
 * Checks that each bundled classifier gives the expected top label for synthetic 224x224 grey
 * pictures. A lambda gives each pixel's grey level from 0 to 1 and may draw on a Random with a
 * fixed seed, so every picture is repeatable. best picks the label with the highest score.
 * tearDown releases the three singletons so the next test loads its models fresh.
 */
package app.imagemodel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import classify.SortKeyItem;

import java.util.ArrayList;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassifierTest {
    private final Context context = RuntimeEnvironment.getApplication();

    interface Grey {
        float at(int x, int y, Random random);
    }

    static Bitmap image(Grey grey) {
        // The seed is reset for each picture, so the same lambda always gives identical pixels.
        Random random = new Random(7);
        int[] pixels = new int[224 * 224];
        for (int y = 0; y < 224; y++) {
            for (int x = 0; x < 224; x++) {
                int v = Math.round(255 * grey.at(x, y, random));
                // Grey means equal red, green and blue, with alpha opaque.
                pixels[y * 224 + x] = 0xff000000 | v << 16 | v << 8 | v;
            }
        }
        return Bitmap.createBitmap(pixels, 224, 224, Bitmap.Config.ARGB_8888);
    }

    static String best(ArrayList<SortKeyItem> items) {
        // On a tie the earlier item wins, because only a strictly higher score replaces it. An
        // empty list throws here.
        SortKeyItem best = items.get(0);
        for (SortKeyItem item : items) {
            if (item.getScore() > best.getScore()) best = item;
        }
        return best.getLabel();
    }

    @After
    public void tearDown() {
        BlurClassifier.getInstance(context, true).release();
        BrightClassifier.getInstance(context, true).release();
        TiltClassifier.getInstance(context, true).release();
    }

    @Test
    public void bundledModelsFollowThePhoto() {
        Bitmap flat = image((x, y, r) -> 0.5f);
        Bitmap textured = image((x, y, r) -> 0.3f + 0.4f * r.nextFloat());
        Bitmap dark = image((x, y, r) -> 0.05f + 0.1f * r.nextFloat());
        Bitmap bright = image((x, y, r) -> 0.88f + 0.1f * r.nextFloat());
        // Horizontal stripes 8 px high. The tilted picture below has diagonal stripes, where x + y
        // steps every 11 px.
        Bitmap level = image((x, y, r) -> (y / 8) % 2 == 0 ? 0.2f : 0.8f);
        Bitmap tilted = image((x, y, r) -> ((x + y) / 11) % 2 == 0 ? 0.2f : 0.8f);

        BlurClassifier blur = BlurClassifier.getInstance(context, true);
        // The blur model gives two labels and brightness gives three. In these cases "1" is the
        // flat picture for blur, and "1" and "2" are the dark and bright pictures for brightness.
        assertEquals(2, blur.classify(flat).size());
        assertEquals("1", best(blur.classify(flat)));
        assertEquals("0", best(blur.classify(textured)));

        BrightClassifier brightness = BrightClassifier.getInstance(context, true);
        assertEquals(3, brightness.classify(textured).size());
        assertEquals("0", best(brightness.classify(textured)));
        assertEquals("1", best(brightness.classify(dark)));
        assertEquals("2", best(brightness.classify(bright)));

        TiltClassifier tilt = TiltClassifier.getInstance(context, true);
        assertEquals("0", best(tilt.classify(level)));
        assertEquals("1", best(tilt.classify(tilted)));
    }
}
