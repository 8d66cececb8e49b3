package cn.galdetix.amain.yicommunity.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the faces the camera reports over its preview. Camera face rects run from -1000 to 1000 on
 * both axes in the sensor's landscape orientation; the preview is turned by 90 degrees.
 */
public class FaceView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Camera.Face[] faces;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setFaces(Camera.Face[] faces) {
        this.faces = faces;
        invalidate();
    }

    public void clearFaces() {
        faces = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (faces == null) return;
        float sx = getWidth() / 2000f, sy = getHeight() / 2000f;
        for (Camera.Face face : faces) {
            // turn the sensor rect by 90 degrees into view coordinates
            canvas.drawRect(new RectF((1000 - face.rect.bottom) * sx, (face.rect.left + 1000) * sy,
                    (1000 - face.rect.top) * sx, (face.rect.right + 1000) * sy), paint);
        }
    }
}
