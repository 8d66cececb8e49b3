package cn.galdetix.selector;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Registered for all tests in robolectric.properties. abase ToastUtils builds its toast with makeText(context, null, …) and sets the text afterwards,
 * which Android allows but Robolectric's ShadowToast does not (it calls text.toString()).
 */
@Implements(Toast.class)
public class ShadowNullTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
