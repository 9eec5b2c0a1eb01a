/*
 * Checks PasswordToggleController on a TextInputLayout that holds a masked EditText. After
 * initialize the end icon shows unchecked, each click toggles the masking and keeps the cursor
 * where it was, and the end-icon-changed listener reapplies masking.
 */
package app.textinput;

import static org.junit.Assert.*;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvitro.farmacatrico.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordToggleControllerTest {
    @Test
    public void endIconClickTogglesMaskAndKeepsCursor() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("FARMACATRICO", 0).edit().putString("login", "verified").commit();
        Context ctx = new ContextThemeWrapper(app, R.style.AppTheme);
        TextInputLayout til = new TextInputLayout(ctx);
        EditText et = new EditText(ctx);
        til.addView(et);
        PasswordToggleController c = new PasswordToggleController(til);
        // The masking is set before initialize, and the icon then starts unchecked.
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        c.initialize();
        assertTrue(til.isEndIconVisible());
        assertFalse(c.endIconView.isChecked());
        et.setText("segreto");
        // The cursor positions 3 and then 5 are checked after each click, so the toggle must
        // restore the selection.
        et.setSelection(3);
        c.endIconView.performClick();
        assertNull(et.getTransformationMethod());
        assertEquals(3, et.getSelectionEnd());
        // Editing the text after the first click leaves the icon checked.
        et.append("x");
        assertTrue(c.endIconView.isChecked());
        et.setSelection(5);
        c.endIconView.performClick();
        assertTrue(et.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(5, et.getSelectionEnd());
        // Clearing the masking by hand makes the listener's effect visible: called with 0 it
        // leaves the masking off, and with 1 it puts PasswordTransformationMethod back.
        et.setTransformationMethod(null);
        c.endIconChangedListener.onEndIconChanged(til, 0);
        assertNull(et.getTransformationMethod());
        c.endIconChangedListener.onEndIconChanged(til, 1);
        assertTrue(et.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
