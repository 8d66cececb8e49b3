// Stand-in for glide-transformations' CropTransformation (jp.wasabeef, 3.x for Glide 4 on the
// support libraries; Maven Central serves for Glide 4 only 4.x, an AndroidX build that clashes with
// android.support 28): crops a bitmap to a fixed size.
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales the bitmap to cover width x height, then keeps the part at the top, centre or bottom.
 */
public class CropTransformation extends BitmapTransformation {

    public enum CropType {
        TOP, CENTER, BOTTOM
    }

    private final int width;
    private final int height;
    private final CropType cropType;

    public CropTransformation(int width, int height, CropType cropType) {
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = width == 0 ? toTransform.getWidth() : width;
        int h = height == 0 ? toTransform.getHeight() : height;
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(w, h, config);
        bitmap.setHasAlpha(true);
        float scale = Math.max((float) w / toTransform.getWidth(), (float) h / toTransform.getHeight());
        float scaledWidth = scale * toTransform.getWidth();
        float scaledHeight = scale * toTransform.getHeight();
        float left = (w - scaledWidth) / 2;
        float top = cropType == CropType.TOP ? 0 : cropType == CropType.BOTTOM ? h - scaledHeight : (h - scaledHeight) / 2;
        new Canvas(bitmap).drawBitmap(toTransform, null, new RectF(left, top, left + scaledWidth, top + scaledHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    private String key() {
        return "jp.wasabeef.glide.transformations.CropTransformation(" + width + "," + height + "," + cropType + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTransformation && key().equals(((CropTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
