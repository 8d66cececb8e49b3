/*
 * Wraps one private SharedPreferences file. put picks the typed setter from the runtime class of
 * the value, and get picks the typed getter from the runtime class of the default. A value must
 * therefore be read back with a default of the type it was written as. Reading with a default of
 * another listed type makes SharedPreferences throw ClassCastException.
 */
package cn.galdetix.abase.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 简单封装。put 按值的类型保存（null 表示删除），get 按默认值的类型读取。
 */
public class SPCache {
    private static final String FILE_NAME = "sp_cache";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        // A null value deletes the key, so a later get returns the caller's default.
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString text: a Double 1.5 becomes the String "1.5"
            // and reads back only as a String.
            editor.putString(key, object.toString());
        }
        // apply() updates the in-memory preferences at once and writes the file asynchronously,
        // without reporting failure.
        editor.apply();
    }

    /**
     * 默认值为 null 时按已保存的类型原样返回。
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A default of an unlisted type, such as a Double, also lands here: the stored value is
        // returned as saved, and the default only when the key is absent.
        Object value = sp.getAll().get(key);
        return value == null ? defaultObject : value;
    }
}
