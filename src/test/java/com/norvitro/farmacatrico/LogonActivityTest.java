/*
 * Tests for the logon gate. MainActivity sends an unverified user to LogonActivity, whose OK
 * button is enabled only for an accepted access code. Pressing OK stores login=verified in the
 * FARMACATRICO preferences and finishes the screen, and the back key kills the process.
 */
package com.norvitro.farmacatrico;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LogonActivityTest {

    // A start without login=verified opens the logon; a valid code (any case) saves login=verified
    @Test
    public void logonGate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LogonActivity.class.getName(), next.getComponent().getClassName());

        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, next).setup().get();
        // OK starts disabled while the field is empty and is checked again on each text change.
        assertFalse(logon.ok.isEnabled());
        logon.passwordView.setText("access_code_07");
        assertTrue(logon.ok.isEnabled());
        logon.ok.performClick();
        assertTrue(logon.isFinishing());
        assertEquals("verified", RuntimeEnvironment.getApplication()
                .getSharedPreferences("FARMACATRICO", 0).getString("login", ""));

        // the next start stays on the list
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The earlier logon intent is cleared and both storage permissions are granted, so a null
        // next intent shows that the second MainActivity started nothing at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void accessCodeRules() {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        EditText pwd = logon.passwordView;
        pwd.setText("ACCESS_CODE_20");
        assertTrue(logon.ok.isEnabled());
        // Removing the last character leaves a shorter code, which disables OK again.
        pwd.getText().delete(13, 14);
        assertFalse(logon.ok.isEnabled());
        pwd.setText("ACCESS_CODE_21");
        assertFalse(logon.ok.isEnabled());
        // Only pressing OK writes the preference; typing alone leaves login unset.
        assertEquals("", logon.getSharedPreferences("FARMACATRICO", 0).getString("login", ""));
    }

    @Test
    public void backExitsTheApp() {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        logon.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
