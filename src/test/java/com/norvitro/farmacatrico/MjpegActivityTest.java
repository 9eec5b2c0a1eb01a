package com.norvitro.farmacatrico;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.util.IntentFactory;
import camera.CameraStandIn;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MjpegActivityTest {
    CameraStandIn camera;
    Context app;
    ActivityController<MjpegActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("FARMACATRICO", 0).edit().putString("login", "verified")
                .putString("camera", "127.0.0.1").commit();
        camera = CameraStandIn.start("127.0.0.1", 80, 8899);
    }

    @After
    public void tearDown() {
        // controller stays null in a test that never opened an activity.
        if (controller != null) controller.get().mv.stop();
        camera.stop();
    }

    MjpegActivity open(Intent intent) {
        controller = Robolectric.buildActivity(MjpegActivity.class, intent).setup();
        return controller.get();
    }

    static Intent customer() {
        // isPreview 1 comes with a customer's names, while the gallery test opens with 0 and no
        // names.
        Intent intent = IntentFactory.createIntent("isPreview", 1);
        intent.putExtra("fname", "Anna");
        intent.putExtra("lname", "Rossi");
        return intent.setClass(RuntimeEnvironment.getApplication(), MjpegActivity.class);
    }

    /** The host's part: the view's surface comes up (Robolectric's SurfaceView has none of its own). */
    static void surfaceUp(MjpegView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes callbacks while it runs cannot
        // disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each round so posted
        // toasts and activity starts can run; the final assertion fails the test on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void livePreviewFromMainShowsCameraFramesAndStopsWithTheScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.main_preview));
        MjpegActivity activity = open(shadowOf(main).getNextStartedActivity());
        surfaceUp(activity.mv);
        waitFor(() -> activity.mv.getTemporaryBMP() != null);
        // The camera's frames are 640x480.
        assertEquals(640, activity.mv.getTemporaryBMP().getWidth());
        assertEquals(480, activity.mv.getTemporaryBMP().getHeight());

        controller.pause();
        // Pausing alone stops the view and drops its source.
        assertFalse(activity.mv.running);
        assertNull(activity.mv.source);
    }

    @Test
    public void leavingWhileTheCameraStallsDoesNotWaitForIt() throws Exception {
        camera.stop();
        // Port 8899 is taken over once the camera is stopped, with a backlog of one connection.
        try (ServerSocket stalled = new ServerSocket(8899, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try (Socket client = stalled.accept()) {
                    // Sends only the multipart header, so the reader waits for a first boundary
                    // that never comes.
                    client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace;boundary=b\r\n\r\n".getBytes());
                    Thread.sleep(10000);                               // no frame comes, until it gives up
                } catch (IOException | InterruptedException e) {
                }
            }).start();
            MjpegActivity activity = open(customer());
            surfaceUp(activity.mv);
            waitFor(() -> activity.mv.source != null);
            Thread.sleep(200);                                         // the frame thread waits on the stream
            long start = System.nanoTime();
            controller.pause();
            // Pause must return within 5000 ms, well under the 10 seconds the server holds the
            // connection open.
            assertTrue((System.nanoTime() - start) / 1000000 < 5000);
            assertNull(activity.mv.source);
        }
    }

    /** The host's part on a phone: the surface hands out a canvas for each frame (Robolectric's gives none). */
    @Implements(SurfaceView.class)
    public static class DrawingSurfaceView extends ShadowSurfaceView {
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // Each lock hands out a new 640x480 bitmap, so frames can be drawn without a real
                // display.
                return new Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        /**
         * Overridden so that surfaceUp reaches the same holder the view received from getHolder.
         */
        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    @Test
    @Config(shadows = DrawingSurfaceView.class)
    public void previewCaptureSavesEachSnapshotToTheGalleryAndKeepsStreaming() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        MjpegActivity activity = open(new Intent(app, MjpegActivity.class).putExtra("isPreview", 0));
        surfaceUp(activity.mv);
        waitFor(() -> activity.mv.getTemporaryBMP() != null);
        for (int shot = 1; shot <= 2; shot++) {
            // A final copy of the loop counter, so the lambda can use it.
            int shots = shot;
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.mjpeg_capture));
            waitFor(() -> galleryNames().size() == shots);
            Bitmap seen = activity.mv.getTemporaryBMP();
            // A different bitmap object proves a new frame was decoded after the capture.
            waitFor(() -> activity.mv.getTemporaryBMP() != seen);      // frames still arrive
        }

        File[] saved = dcim.listFiles();
        assertEquals(2, saved.length);
        TreeSet<String> names = new TreeSet<>();
        for (File picture : saved) {
            // Gallery files are named IMG_ followed by digits and keep the full 640 px frame
            // width.
            assertTrue(picture.getName().matches("IMG_\\d+\\.jpg"));
            assertEquals(640, BitmapFactory.decodeFile(picture.getPath()).getWidth());
            names.add(picture.getName());
        }
        // Every file in DCIM must also be listed in the MediaStore images table under the same
        // display name.
        assertEquals(names, galleryNames());
        // saveRequested is back at 0 once both captures are written.
        assertEquals(0, activity.mv.saveRequested);
    }

    TreeSet<String> galleryNames() {
        TreeSet<String> names = new TreeSet<>();
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DISPLAY_NAME}, null, null, null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    @Test
    public void customerCaptureSavesTheFrameInTheFolderAndOpensMeasure() throws Exception {
        File folder = new File(app.getExternalFilesDir(null), "FARMACATRICO/AnnaRossi");
        folder.mkdirs();
        MjpegActivity activity = open(customer());
        surfaceUp(activity.mv);
        waitFor(() -> activity.mv.getTemporaryBMP() != null);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.mjpeg_capture));

        Intent measure = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeasureActivity.class.getName(), measure.getComponent().getClassName());
        assertEquals("Anna", measure.getStringExtra("fname"));
        assertEquals("Rossi", measure.getStringExtra("lname"));
        // The file name joins the date and hour extras that MeasureActivity receives.
        String name = measure.getStringExtra("date") + " " + measure.getStringExtra("hour") + ".jpg";
        assertTrue(name, name.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d\\.jpg"));
        // The frame is saved at its full 480 px height in the customer's folder.
        assertEquals(480, BitmapFactory.decodeFile(new File(folder, name).getPath()).getHeight());
    }

    @Test
    public void settingsItemOpensSettingActivityWithTheCameraPage() throws Exception {
        // The index set on the camera must show up in the page text handed to SettingActivity.
        camera.videoIndex = 6;
        MjpegActivity activity = open(customer());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.mjpeg_setting));
        // The start comes later than the menu call, so the test waits for it instead of reading it
        // at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent setting = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        String page = setting.getStringExtra("SettingContent");
        assertTrue(page, page.contains("var video_idx = \"6\";") && page.contains("var ctrlList = [{"));
    }

    @Test
    public void withoutTheCameraEachActionWarnsAndOpensNothing() throws Exception {
        camera.stop();
        MjpegActivity activity = open(customer());
        // Opening without a camera shows one toast and leaves no source.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertNull(activity.mv.source);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.mjpeg_capture));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.mjpeg_setting));
        // Capture and setting each add one toast, three in all.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Attendi live camera", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
