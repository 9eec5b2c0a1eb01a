package app.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

import app.reveal.RevealWidget;

public class RevealResetListener extends AnimatorListenerAdapter {
    public final RevealWidget revealWidget;

    public RevealResetListener(FabTransformationBehavior behavior, RevealWidget revealWidget) {
        this.revealWidget = revealWidget;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RevealWidget.RevealInfo revealInfo = this.revealWidget.getRevealInfo();
        // The radius becomes Float.MAX_VALUE after the animation, whatever radius it ended with.
        // getRevealInfo must not return null here.
        revealInfo.radius = Float.MAX_VALUE;
        this.revealWidget.setRevealInfo(revealInfo);
    }
}
