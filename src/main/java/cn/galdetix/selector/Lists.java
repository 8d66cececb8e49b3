/*
 * Null-safe emptiness checks: a null list counts as empty, and notEmpty is the exact negation.
 */
package cn.galdetix.selector;

import java.util.List;

/**
 * 列表判空。
 */
public class Lists {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean notEmpty(List<?> list) {
        return !isEmpty(list);
    }
}
