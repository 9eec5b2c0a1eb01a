/*
 * Tests DotsRefreshHeader's start and finish state, its active and normal colours in both
 * setPrimaryColors forms, and the PullStyle and SpinnerStyle values it reports.
 */
package app.ui.refresh;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import androidx.core.graphics.ColorUtils;
import app.ui.refresh.header.DotsRefreshHeader;
import app.ui.refresh.style.PullStyle;
import app.ui.refresh.style.SpinnerStyle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DotsRefreshHeaderTest {
    Context ctx;
    DotsRefreshHeader h;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("FARMACATRICO", 0).edit().putString("login", "verified").commit();
        h = new DotsRefreshHeader(ctx);
    }

    @Test
    public void animatesBetweenStartAndFinish() {
        // A 300 by 180 layout gives the draw call below a real size.
        h.layout(0, 0, 300, 180);
        h.onRefreshStarted(null, 180, 0);
        long start = h.startTime;
        assertTrue(h.animating && start > 0);
        assertEquals(h.activeColor, h.paint.getColor());
        // A second start while animating keeps the first startTime.
        h.onRefreshStarted(null, 180, 0);
        assertEquals(start, h.startTime);
        h.draw(new Canvas(Bitmap.createBitmap(300, 180, Bitmap.Config.ARGB_8888)));
        // Drawing while animating leaves the view invalidated, so another frame is requested.
        assertTrue(h.isDirty());
        // Finishing returns 0, stops the animation, zeroes startTime and gives the paint
        // normalColor again.
        assertEquals(0, h.onRefreshFinished(null, true));
        assertFalse(h.animating);
        assertEquals(0L, h.startTime);
        assertEquals(h.normalColor, h.paint.getColor());
    }

    @Test
    public void primaryColors() {
        // The first argument is the active colour and the second the normal one; at rest the paint
        // uses the normal colour.
        h.setPrimaryColors(0xFF112233, 0xFF445566);
        assertEquals(0xFF112233, h.activeColor);
        assertEquals(0xFF445566, h.paint.getColor());
        // While refreshing, the paint follows the active colour, so the next call changes the
        // paint directly.
        h.onRefreshStarted(null, 0, 0);
        h.setPrimaryColors(0xFF000001, 0xFF000002);
        assertEquals(0xFF000001, h.paint.getColor());
        assertEquals(0xFF000002, h.normalColor);
        // The one-argument form keeps activeColor and sets normalColor to 0x99FFFFFF composited
        // over the given colour.
        h.setPrimaryColors(0xFF0000FF);
        assertEquals(0xFF000001, h.activeColor);
        assertEquals(ColorUtils.compositeColors(0x99FFFFFF, 0xFF0000FF), h.normalColor);
        // An explicit setNormalColor fixes normalColor, and later setPrimaryColors calls no longer
        // change it.
        h.setNormalColor(0xFF777777);
        h.setPrimaryColors(0xFF000003, 0xFF000004);
        assertEquals(0xFF777777, h.normalColor);
    }

    @Test
    public void styles() {
        assertSame(PullStyle.BEHIND, h.getSpinnerStyle());
        // Each PullStyle's index equals its position in allStyles.
        for (int i = 0; i < PullStyle.allStyles.length; i++) assertEquals(i, PullStyle.allStyles[i].index);
        assertSame(SpinnerStyle.SCALE, SpinnerStyle.SCALE_BEHIND.getReverse());
        assertSame(SpinnerStyle.MATCH_LAYOUT, SpinnerStyle.MATCH_LAYOUT_BEHIND.getReverse());
        assertSame(SpinnerStyle.FIXED, SpinnerStyle.FIXED.getReverse());
        assertTrue(SpinnerStyle.TRANSLATE.isAtMost(SpinnerStyle.SCALE));
        assertTrue(SpinnerStyle.SCALE.isAtMost(SpinnerStyle.SCALE));
        assertFalse(SpinnerStyle.SCALE.isAtMost(SpinnerStyle.TRANSLATE));
        // isAtMost is not true of every style against itself: FIXED_BEHIND fails, while SCALE and
        // MATCH_BEHIND pass.
        assertFalse(SpinnerStyle.FIXED_BEHIND.isAtMost(SpinnerStyle.FIXED_BEHIND));
        assertTrue(SpinnerStyle.MATCH_BEHIND.isAtMost(SpinnerStyle.MATCH_BEHIND));
    }
}
