/*
 * When an animation ends, sets the reveal widget's circle radius to Float.MAX_VALUE, a radius
 * larger than any view, so the circle covers the whole widget.
 */
package app.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class RevealResetListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget revealWidget;

    public RevealResetListener(FabTransformationBehavior behavior, CircularRevealWidget revealWidget) {
        this.revealWidget = revealWidget;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The center read here is written back as it was; only the radius changes.
        CircularRevealWidget.RevealInfo revealInfo = this.revealWidget.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        this.revealWidget.setRevealInfo(revealInfo);
    }
}
