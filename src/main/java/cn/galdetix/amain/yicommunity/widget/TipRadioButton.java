/*
 * A radio button that paints a red dot over its normal drawing while setTipOn(true) is in effect;
 * setTipOn redraws the button at once.
 */
package cn.galdetix.amain.yicommunity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * A tab button that can show a red dot at its top right (unread messages).
 */
public class TipRadioButton extends AppCompatRadioButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean tipOn;

    public TipRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setTipOn(boolean tipOn) {
        this.tipOn = tipOn;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipOn) {
            // The radius is 4dp, and the dot's centre sits 4 radii right of the middle and 2 radii
            // below the top. For example, at density 2 and width 200px the radius is 8px and the
            // centre is at (132, 16).
            float radius = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() / 2f + 4 * radius, 2 * radius, radius, paint);
        }
    }
}
