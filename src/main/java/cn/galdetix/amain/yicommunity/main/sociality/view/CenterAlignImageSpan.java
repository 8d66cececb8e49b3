/*
 * Draws its drawable centered on the text line by translating the canvas.
 */
package cn.galdetix.amain.yicommunity.main.sociality.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片（点赞人昵称前的图标）。图片大小取 drawable 的 bounds。
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // Example: y 100, ascent -30 and descent 10 give a midline of 90; a 24-pixel-high drawable
        // gets transY 78, so its center sits at 90.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 文字行的中线（基线 y 加上上下沿的平均值），图片的中线与它对齐
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        // save and restore keep the translation off later drawing.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
