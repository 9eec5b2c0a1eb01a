package app.util;

import android.content.Intent;

/**
 * Small builder for the intents used across the screens.
 */
public class IntentFactory {

    // A new intent that carries one int extra
    public static Intent createIntent(String name, int value) {
        Intent intent = new Intent();
        intent.putExtra(name, value);
        return intent;
    }
}
