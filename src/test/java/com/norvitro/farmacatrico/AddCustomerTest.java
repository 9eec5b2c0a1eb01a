/*
 * Runs the customer flow through real activities under Robolectric. A new customer goes from
 * AddCustomerActivity to PrivacyPolicyActivity, which demands a signature and writes Signature.png
 * into folder(""). SaveCustomerActivity then moves that file into the customer's folder, writes
 * the XML card that MainActivity.parseCustomer reads back, and returns to MainActivity. An edit
 * skips the policy screen and carries the old names, so the save renames the folder and the card.
 * Each test starts from CustomersTest's setup.
 */
package com.norvitro.farmacatrico;

import static com.norvitro.farmacatrico.CustomersTest.folder;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import app.ui.CustomerInfo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddCustomerTest {

    @Before
    public void verified() {
        // folder("") has to exist because the policy screen writes Signature.png there.
        new CustomersTest().verified();
        folder("").mkdirs();
    }

    /**
     * In these tests action 0 is a new customer and 1 an edit; the rest are the form fields that
     * every screen passes on.
     */
    static Intent customer(int action, String first) {
        return new Intent().putExtra("action", action).putExtra("fname", first).putExtra("lname", "Rossi")
                .putExtra("email", "m@x.it").putExtra("phone", "333").putExtra("notes", "nota");
    }

    static void touch(SignatureView view, int action, float x, float y) {
        // One MotionEvent at (x, y) routed through dispatchTouchEvent; a DOWN followed by one MOVE
        // draws a stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void newCustomerFormGoesToPolicy() {
        AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class,
                new Intent().putExtra("action", 0)).setup().get();
        add.firstNameView.setText("Mario");
        add.lastNameView.setText("Rossi");
        add.emailView.setText("m@x.it");
        add.phoneView.setText("333");
        add.notesView.setText("nota");
        // Every extra of customer(0, "Mario") must reach PrivacyPolicyActivity unchanged.
        add.onOptionsItemSelected(new RoboMenuItem(R.id.addcustomer_next));
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        Intent expected = customer(0, "Mario");
        for (String key : expected.getExtras().keySet()) {
            assertEquals(key, expected.getExtras().get(key), next.getExtras().get(key));
        }
    }

    @Test
    public void policyRequiresSignature() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, customer(0, "Mario")).setup().get();
        // Runs the main looper until idle before the policy text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(policy.policyText.getText().toString().startsWith("INFORMATIVA SULLA PRIVACY"));
        RoboMenuItem next = new RoboMenuItem(R.id.privacypolicy_next);
        // With no stroke yet, the only result is a toast, the first of the two counted below.
        policy.onOptionsItemSelected(next);
        assertEquals("È richiesta la firma", ShadowToast.getTextOfLatestToast());

        touch(policy.signatureView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(policy.signatureView, MotionEvent.ACTION_MOVE, 90, 60);
        // Clearing after a stroke makes the signature missing again, so the next tap starts
        // nothing and shows a second toast.
        policy.findViewById(R.id.button_clear).performClick();
        policy.onOptionsItemSelected(next);
        assertNull(shadowOf(policy).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());

        touch(policy.signatureView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(policy.signatureView, MotionEvent.ACTION_MOVE, 90, 60);
        // One DOWN and one MOVE count as a signature, and the PNG appears in folder("") when
        // SaveCustomerActivity starts.
        policy.onOptionsItemSelected(next);
        assertTrue(new File(folder(""), "Signature.png").exists());
        Intent save = shadowOf(policy).getNextStartedActivity();
        assertEquals(SaveCustomerActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("Mario", save.getStringExtra("fname"));
        assertEquals("nota", save.getStringExtra("notes"));
    }

    @Test
    public void saveNewCustomerWritesFolderXmlAndTerms() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, customer(0, "Mario")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        touch(policy.signatureView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(policy.signatureView, MotionEvent.ACTION_MOVE, 90, 60);
        policy.onOptionsItemSelected(new RoboMenuItem(R.id.privacypolicy_next));

        // The intent the policy screen started is fed straight into SaveCustomerActivity.
        SaveCustomerActivity save = Robolectric.buildActivity(SaveCustomerActivity.class,
                shadowOf(policy).getNextStartedActivity()).setup().get();
        save.onOptionsItemSelected(new RoboMenuItem(R.id.savecustomer_next));
        // The signature is moved, not copied: it is non-empty in the customer folder and gone from
        // folder("").
        assertTrue(new File(folder("MarioRossi"), "Signature.png").length() > 0);
        assertFalse(new File(folder(""), "Signature.png").exists());
        assertEquals(MainActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());

        // The card takes the folder's name, first name plus last name, and parseCustomer reads all
        // five fields back from it.
        CustomerInfo read = MainActivity.parseCustomer(null, new File(folder("MarioRossi"), "MarioRossi.xml").getPath());
        assertEquals("Mario Rossi m@x.it 333 nota", read.firstName + " " + read.lastName + " " + read.email + " " + read.phone + " " + read.notes);
    }

    @Test
    public void editRenamesFolderAndXml() throws Exception {
        // The extra photo shows whether the whole folder moves with its contents, not only the
        // card.
        CustomersTest.seed("Mario", "Rossi", "old@x.it");
        new File(folder("MarioRossi"), "photo.jpg").createNewFile();
        AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class, customer(1, "Mario")).setup().get();
        assertEquals("m@x.it", add.emailView.getText().toString());
        add.firstNameView.setText("Marco");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.addcustomer_next));
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(SaveCustomerActivity.class.getName(), next.getComponent().getClassName());
        // The old names travel as foldnameStatic and loldnameStatic, so the save step can find the
        // folder to rename.
        assertEquals(1, next.getIntExtra("action", -1));
        assertEquals("Mario", next.getStringExtra("foldnameStatic"));
        assertEquals("Rossi", next.getStringExtra("loldnameStatic"));

        SaveCustomerActivity save = Robolectric.buildActivity(SaveCustomerActivity.class, next).setup().get();
        save.onOptionsItemSelected(new RoboMenuItem(R.id.savecustomer_next));
        assertEquals(MainActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        // The old folder is gone, its photo sits in MarcoRossi, and the card now bears the new
        // name.
        assertFalse(folder("MarioRossi").exists());
        assertTrue(new File(folder("MarcoRossi"), "photo.jpg").exists());
        assertFalse(new File(folder("MarcoRossi"), "MarioRossi.xml").exists());
        CustomerInfo read = MainActivity.parseCustomer(null, new File(folder("MarcoRossi"), "MarcoRossi.xml").getPath());
        assertEquals("Marco", read.firstName);
        assertEquals("m@x.it", read.email);

        // a customer whose folder is gone: the card can't be written, and the screen says so
        save = Robolectric.buildActivity(SaveCustomerActivity.class, customer(1, "Luca")
                .putExtra("foldnameStatic", "Luca").putExtra("loldnameStatic", "Rossi")).setup().get();
        save.onOptionsItemSelected(new RoboMenuItem(R.id.savecustomer_next));
        assertNull(shadowOf(save).getNextStartedActivity());
        assertEquals("Salvataggio non riuscito", ShadowToast.getTextOfLatestToast());
    }
}
