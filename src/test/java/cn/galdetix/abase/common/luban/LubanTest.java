/*
 * Robolectric test of Luban's image compression as the form-upload path uses it. It writes a large
 * JPEG of random pixels and compresses a one-entry FromDataBean list at gear 3. It then checks
 * that the entry now points at a different, smaller file whose longer side is 1280 px. Finally it
 * checks that null input and an empty list each still emit exactly one empty list.
 */
package cn.galdetix.abase.common.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.galdetix.abase.common.FromDataBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LubanTest {

    @Test
    public void compressesALargeImageInPlaceAndEmitsOnceForNoInput() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File big = new File(context.getFilesDir(), "big.jpg");
        int w = 3000, h = 2000;
        int[] pixels = new int[w * h];
        // Seed 1 makes the noise the same on every run, and noise compresses poorly, so the source
        // file is large.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(big)) {
            // Quality 100 keeps the source as big as possible, so the smaller-size assertion tests
            // real compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        }

        // the mvp2 request path: form files are replaced by their compressed copies
        FromDataBean form = new FromDataBean("attach", big);
        // toList gathers every emission and single() fails unless there is exactly one; get(0)
        // takes that emission's list.
        List<FromDataBean> result = Luban.get(context).loadFromData(Collections.singletonList(form))
                .putGear(3).asFromDataList().toList().toBlocking().single().get(0);
        File out = result.get(0).file;
        assertNotEquals(big, out);
        assertTrue(out.length() < big.length());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getAbsolutePath(), options);
        // Decoding only the bounds reads the size without the pixels; the longer side, 3000 px in
        // the source, must be 1280.
        assertEquals(1280, Math.max(options.outWidth, options.outHeight));

        // no input still emits exactly one (empty) result, or the waiting request never starts
        assertEquals(Collections.singletonList(new ArrayList<>()),
                Luban.get(context).loadFromData(null).putGear(3).asFromDataList().toList().toBlocking().single());
        assertEquals(Collections.singletonList(new ArrayList<>()),
                Luban.get(context).load(new ArrayList<>()).asList().toList().toBlocking().single());
    }
}
