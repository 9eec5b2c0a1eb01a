/*
 * Tests CaptionController on a TextInputLayout built under Robolectric with the app theme. One
 * test checks where caption views are placed, how they are counted and when the caption row and
 * frame hide. The other drives the switch between helper and error states with animation off.
 */
package app.textinput;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import com.norvitro.farmacatrico.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaptionControllerTest {
    Context ctx;
    CaptionController cc;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the login preference synchronously, before any view is built.
        app.getSharedPreferences("FARMACATRICO", 0).edit().putString("login", "verified").commit();
        // Material's TextInputLayout needs a themed context, so the views are built from this
        // wrapper instead of the bare application.
        ctx = new ContextThemeWrapper(app, R.style.AppTheme);
        cc = new CaptionController(new TextInputLayout(ctx));
    }

    @Test
    public void addsAndRemovesCaptions() {
        // Removing from an empty controller leaves captionCount at 0 instead of going negative.
        cc.removeCaption(new TextView(ctx), 0);
        assertEquals(0, cc.captionCount);
        TextView helper = new TextView(ctx), counter = new TextView(ctx);
        // Index 0 puts the helper inside captionFrame, and index 2 puts the counter directly at
        // child 2 of captionLayout; the asserts expect one view in the frame and two captions in
        // total.
        cc.addCaption(helper, 0);
        cc.addCaption(counter, 2);
        assertSame(cc.inputLayout, cc.captionLayout.getParent());
        assertSame(cc.captionFrame, helper.getParent());
        assertSame(counter, cc.captionLayout.getChildAt(2));
        assertEquals(1, cc.frameCount);
        assertEquals(2, cc.captionCount);
        // Removing the only framed view hides the frame, while the row stays visible for the
        // counter.
        cc.removeCaption(helper, 0);
        assertEquals(View.GONE, cc.captionFrame.getVisibility());
        assertEquals(View.VISIBLE, cc.captionLayout.getVisibility());
        cc.removeCaption(counter, 2);
        assertEquals(0, cc.captionCount);
        assertEquals(View.GONE, cc.captionLayout.getVisibility());
        // Adding back at index 1 makes both the frame and the row visible again.
        cc.addCaption(helper, 1);
        assertEquals(View.VISIBLE, cc.captionFrame.getVisibility());
        assertEquals(View.VISIBLE, cc.captionLayout.getVisibility());
    }

    @Test
    public void switchesStateWithoutAnimation() {
        TextView helper = new TextView(ctx), error = new TextView(ctx);
        cc.helperTextView = helper;
        cc.errorView = error;
        cc.helperTextEnabled = cc.errorEnabled = true;
        helper.setText("aiuto");
        // Moving from state 0 to 1 with animation off applies at once and shows the helper view.
        cc.changeCaptionState(0, 1, false);
        assertEquals(1, cc.currentState);
        assertEquals(View.VISIBLE, helper.getVisibility());
        // With error enabled, a non-null helperText makes refreshCaptionState move to state 2,
        // with no animator left, the error view shown, and the helper made INVISIBLE with its text
        // cleared.
        cc.helperText = "errore";
        cc.refreshCaptionState();
        assertNull(cc.currentAnimator);
        assertEquals(2, cc.currentState);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.INVISIBLE, helper.getVisibility());
        assertEquals("", helper.getText().toString());
        // With helperText null, a refresh from state 1 ends in state 0.
        cc.helperText = null;
        cc.currentState = 1;
        cc.refreshCaptionState();
        assertEquals(0, cc.currentState);
    }
}
