package app.util;

import android.content.Intent;

/**
 * Small builders for intents and paths used across the screens.
 */
public class IntentFactory {

    // A new intent that carries one int extra
    public static Intent createIntent(String name, int value) {
        Intent intent = new Intent();
        intent.putExtra(name, value);
        return intent;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
