/*
 * Drives two animator listeners on a 30 by 40 CircularRevealHelper. RevealOverlayListener installs
 * the overlay drawable when the animation starts and removes it on cancel. RevealResetListener
 * leaves the radius untouched while running and sets it when the animation ends.
 */
package app.transform;

import static org.junit.Assert.*;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RevealListenersTest {
    @Test
    public void overlayAndRadius() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("FARMACATRICO", 0).edit().putString("login", "verified").commit();
        CircularRevealHelper view = new CircularRevealHelper(ctx, null);
        // At 30 by 40, the corner (30, 40) lies sqrt(30² + 40²) = 50 from the centre (0, 0) used
        // below.
        view.layout(0, 0, 30, 40);
        ColorDrawable overlay = new ColorDrawable(0xFFFF0000);
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.addListener(new RevealOverlayListener(null, view, overlay));
        a.start();
        assertSame(overlay, view.getCircularRevealOverlayDrawable());
        // Cancelling, not ending, is what removes the overlay in this case.
        a.cancel();
        assertNull(view.getCircularRevealOverlayDrawable());

        view.setRevealInfo(new RevealInfo(0f, 0f, 10f));
        ValueAnimator b = ValueAnimator.ofFloat(0f, 1f);
        b.addListener(new RevealResetListener(null, view));
        b.start();
        assertEquals(10f, view.getRevealInfo().radius, 0.01f);
        b.end();
        // 50 is the distance from the reveal centre (0, 0) to the far corner of the 30 by 40 view.
        assertEquals(50f, view.getRevealInfo().radius, 0.01f);
    }
}
