package cn.galdetix.amain.yicommunity.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * The drawable URLImageParser hands to Html at once; it draws nothing until the loaded bitmap is
 * put into it, then draws that bitmap at its bounds.
 */
public class URLDrawable extends BitmapDrawable {
    public Bitmap bitmap;

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), getPaint());
        }
    }
}
