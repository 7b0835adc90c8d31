/*
 * Wraps TextUtils to report whether a string is null or empty.
 */
package strings;

import android.text.TextUtils;

public final class StringHelper {

    private StringHelper() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
