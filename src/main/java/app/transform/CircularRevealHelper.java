package app.transform;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;

/**
 * Adds nothing to CircularRevealFrameLayout. It only provides this type name.
 */
public class CircularRevealHelper extends CircularRevealFrameLayout {
    public CircularRevealHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
