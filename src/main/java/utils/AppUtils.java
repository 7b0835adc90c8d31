package utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Replaces the Typeface constant named staticTypefaceFieldName (e.g. "DEFAULT", "SANS_SERIF")
     * with the app's Noto Sans, so views that use that family show the app font.
     */
    public static void overrideFont(Context context, String staticTypefaceFieldName) {
        Typeface regular = Typeface.createFromAsset(context.getAssets(), "NotoSans-Regular.ttf");
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, regular);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("AppUtils", "Cannot override font " + staticTypefaceFieldName, e);
        }
    }
}
