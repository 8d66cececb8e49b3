/*
 * Stand-in for the push service (a host: the push provider's servers and the SDK that receives
 * their messages inside the app, which can't be had here). It delivers a message to the app's
 * receiving end the way that end expects: a broadcast of cn.galdetix.apush.PushReceiver's action
 * inside the app, carrying the message text.
 */
package standin.push;

import android.content.Context;
import android.content.Intent;

import cn.galdetix.apush.PushReceiver;

public final class PushHost {
    private PushHost() {
    }

    /** Delivers one push message (e.g. a door station's call as HikDoorCallBean JSON). */
    public static void push(Context context, String message) {
        context.sendBroadcast(new Intent(PushReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(PushReceiver.EXTRA_MESSAGE, message));
    }
}
