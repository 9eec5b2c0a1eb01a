package app.transform;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

/**
 * Adds nothing to CircularRevealCardView. It only provides this type name.
 */
public class CircularRevealMotion extends CircularRevealCardView {
    public CircularRevealMotion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
