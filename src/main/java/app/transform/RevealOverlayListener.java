/*
 * Shows a drawable over a circular reveal widget only while one animation runs. The overlay is set
 * when the animation starts and cleared to null when it ends. The behavior passed to the
 * constructor is not kept.
 */
package app.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.transformation.FabTransformationBehavior;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class RevealOverlayListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget revealWidget;
    public final Drawable overlayDrawable;

    public RevealOverlayListener(FabTransformationBehavior behavior, CircularRevealWidget revealWidget, Drawable drawable) {
        this.revealWidget = revealWidget;
        this.overlayDrawable = drawable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after a cancel as well, so the overlay is removed either
        // way.
        this.revealWidget.setCircularRevealOverlayDrawable(null);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.revealWidget.setCircularRevealOverlayDrawable(this.overlayDrawable);
    }
}
