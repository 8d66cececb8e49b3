/*
 * Routes every message through text(), which joins the arguments with spaces and expands
 * Throwables into stack traces, before calling android.util.Log. e(Object) and json use the fixed
 * ALog tag.
 */
package cn.galdetix.abase.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具，输出到 android.util.Log。多个参数以空格连接，Throwable 输出堆栈。
 */
public class ALog {
    public static final String TAG = "ALog";

    public static void e(Object msg) {
        Log.e(TAG, text(msg));
    }

    public static void e(String tag, Object... msgs) {
        Log.e(tag, text(msgs));
    }

    public static void d(String tag, Object... msgs) {
        Log.d(tag, text(msgs));
    }

    /**
     * 格式化输出json，不是json时原样输出。
     */
    public static void json(String json) {
        String out = json;
        if (json != null) {
            try {
                String s = json.trim();
                if (s.startsWith("{")) {
                    // toString(2) re-indents the parsed JSON by two spaces; a parse failure keeps
                    // the original text.
                    out = new JSONObject(s).toString(2);
                } else if (s.startsWith("[")) {
                    out = new JSONArray(s).toString(2);
                }
            } catch (JSONException ignored) {
            }
        }
        Log.d(TAG, text(out));
    }

    private static String text(Object... msgs) {
        if (msgs == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            // The separator depends on the builder's length, so an empty first item gets none:
            // ("", "x") gives "x", and ("a", 1, null) gives "a 1 null".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
        }
        return sb.toString();
    }
}
