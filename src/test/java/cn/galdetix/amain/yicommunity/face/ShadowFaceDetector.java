package cn.galdetix.amain.yicommunity.face;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in for the device's face finder. android.media.FaceDetector works in native code, which
 * Robolectric does not run (there findFaces always finds none), so here every picture shows
 * {@link #faces} faces: one, unless a test says otherwise. Registered for all tests in
 * robolectric.properties.
 */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {
    /** How many faces the pictures show. */
    public static int faces = 1;

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] found) {
        return Math.min(faces, found.length);
    }

    @Resetter
    public static void reset() {
        faces = 1;
    }
}
