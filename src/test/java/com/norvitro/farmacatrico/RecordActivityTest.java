/*
 * Drives RecordActivity over a customer folder in the app's external files directory, filled with
 * JPEG pictures and record XML files named after them. start builds the activity and waits,
 * through loaded, until a background loader has set the adapter and the list is laid out. The
 * tests cover these cases: pictures without XML or with broken XML are left out; a damaged picture
 * keeps its row; delete removes a row; toolbar text is white; export copies Signature.png into
 * DCIM and the media store. The camera item starts MjpegActivity only after wifi reports address
 * 10.10.1.5.
 */
package com.norvitro.farmacatrico;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * Set afresh by setUp before each test; the record helpers write into it.
     */
    File folder;

    @Before
    public void setUp() throws Exception {
        folder = customerFolder();
    }

    // Logs in (as LogonActivity does) and returns the customer folder of Mario Rossi
    static File customerFolder() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Writes the same verified-login preference the activities read, then creates the folder;
        // mkdirs does nothing if the folder already exists.
        ctx.getSharedPreferences("FARMACATRICO", 0).edit().putString("login", "verified").commit();
        File f = new File(ctx.getExternalFilesDir(null), "FARMACATRICO/MarioRossi");
        f.mkdirs();
        return f;
    }

    static void picture(File folder, String name) throws Exception {
        // A blank 40x30 JPEG, enough for the list to load a real picture.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, name));
    }

    // A picture with its record XML as SaveRecordActivity writes it
    static void record(File folder, String date, String hour, String notes, String info) throws Exception {
        String name = date + " " + hour + ".jpg";
        picture(folder, name);
        // Values are pasted into the XML without escaping, so notes and info given here must not
        // contain characters such as < or &.
        write(new File(folder, name + ".xml"), "<?xml version='1.0' encoding='utf-8' standalone='yes' ?><products><product id=\"1\"><name>"
                + name + "</name><date>" + date + "</date><hour>" + hour + "</hour><notes>" + notes + "</notes><info>" + info + "</info></product></products>");
    }

    static void write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    static Intent names(Class<?> cls) {
        // The fname and lname extras name the customer whose folder customerFolder creates, so
        // each activity looks in that folder.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("fname", "Mario").putExtra("lname", "Rossi");
    }

    // Waits for the loader thread to hand the adapter over, then lays the list out
    static RecyclerView loaded(RecyclerView list) throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // that work posted by the loader thread can run.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        View root = list.getRootView();
        // An exact 800x480 measure and layout makes the RecyclerView create its rows; before that,
        // getChildAt returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 480);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    RecordActivity start() throws Exception {
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class, names(RecordActivity.class)).setup().get();
        loaded(a.recyclerView);
        return a;
    }

    @Test
    public void listsTheCustomersRecords() throws Exception {
        record(folder, "01-02-2024", "10:30", "cute", "2.5 mm");
        picture(folder, "alone.jpg");                              // no XML beside it: skipped
        picture(folder, "broken.jpg");
        write(new File(folder, "broken.jpg.xml"), "<products><product><name>x");  // unparsable: skipped
        RecordActivity a = start();
        // Once the records are loaded, the progress dialog is dismissed.
        assertFalse(a.progressDialog.isShowing());
        assertEquals(1, a.recyclerView.getAdapter().getItemCount());
        View row = a.recyclerView.getChildAt(0);
        assertEquals("01-02-2024", text(row, R.id.record_edit_date));
        assertEquals("10:30", text(row, R.id.record_edit_hour));
        assertEquals("cute", text(row, R.id.record_edit_notes));
        assertEquals("2.5 mm", text(row, R.id.record_edit_measure));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDamagedPictureKeepsItsRowInTheListAndTheStrip() throws Exception {
        record(folder, "01-02-2024", "10:30", "cute", "2.5 mm");
        // Overwrites the picture with plain text while its XML stays valid.
        write(new File(folder, "01-02-2024 10:30.jpg"), "not a picture");
        RecordActivity a = start();
        assertEquals("cute", text(a.recyclerView.getChildAt(0), R.id.record_edit_notes));

        a.recyclerView.getChildAt(0).performClick();
        // The row click's Intent is fed straight into HorizontalRecordActivity, which must also
        // show the record despite the bad picture.
        HorizontalRecordActivity strip = Robolectric.buildActivity(HorizontalRecordActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("cute", text(loaded(strip.recyclerview).getChildAt(0), R.id.horizontal_record_edit_notes));
    }

    @Test
    public void deleteRemovesTheRow() throws Exception {
        record(folder, "01-02-2024", "10:30", "one", "1 mm");
        record(folder, "02-02-2024", "11:00", "two", "2 mm");
        RecordActivity a = start();
        // Records the other row's notes first, so the check after delete does not depend on the
        // list's sort order.
        String other = a.records.get(1).notes;
        a.recyclerView.getChildAt(0).findViewById(R.id.record_delete_button).performClick();
        assertEquals(1, a.recyclerView.getAdapter().getItemCount());
        assertEquals(other, a.records.get(0).notes);
        assertEquals("Cancella con successo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarItemsAreWhiteOnTheBar() throws Exception {
        RecordActivity a = start();
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.record_export)).getCurrentTextColor());
    }

    @Test
    public void exportCopiesTheSignature() throws Exception {
        RecordActivity a = start();
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Signature.png");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.record_export));
        assertFalse(dcim.exists());                                    // no signature: nothing copied

        write(new File(folder, "Signature.png"), "signed");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.record_export));
        assertEquals("signed", new String(Files.readAllBytes(dcim.toPath()), "UTF-8"));
        assertEquals("ESPORTATO CON SUCCESSO", ShadowToast.getTextOfLatestToast());
        // The export must also register the copy in the media store under its file name.
        Cursor c = a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"title"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Signature.png", c.getString(0));
    }

    @Test
    public void cameraOpensLiveOnlyOnTheCameraWifi() throws Exception {
        RecordActivity a = start();
        // With no wifi connection info set, the camera item shows a toast and starts nothing.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.record_camera));
        assertEquals("Attendi live camera", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        WifiInfo info = ShadowWifiInfo.newInstance();
        // Once the connection info reports this address, the same item starts the live view.
        shadowOf(info).setInetAddress(InetAddress.getByName("10.10.1.5"));
        WifiManager wifi = (WifiManager) a.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.record_camera));
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(MjpegActivity.class.getName(), live.getComponent().getClassName());
        // The live view is opened in preview mode (isPreview 1) for the same customer names.
        assertEquals(1, live.getIntExtra("isPreview", 0));
        assertEquals("Mario", live.getStringExtra("fname"));
        assertEquals("Rossi", live.getStringExtra("lname"));
    }
}
