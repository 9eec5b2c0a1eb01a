package app.util;

import android.content.Context;

/**
 * The camera box's address: setting "camera" in the app's preferences, 10.10.1.1 by default.
 */
public class CameraAddress {

    public static String get(Context context) {
        return context.getSharedPreferences("FARMACATRICO", Context.MODE_PRIVATE).getString("camera", "10.10.1.1");
    }
}
