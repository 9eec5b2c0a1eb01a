package com.norvitro.farmacatrico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RadioButton;

import camera.CameraStandIn;

import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Replaced in each setUp; fields set on it change what the next page fetch reports.
     */
    CameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("FARMACATRICO", 0).edit()
                .putString("login", "verified").putString("camera", "127.0.0.1").commit();
        camera = CameraStandIn.start("127.0.0.1", 80, 8899);
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    /** Opens the settings screen with the camera's page, as MjpegActivity's settings item does. */
    SettingActivity open() throws Exception {
        // Fetches the page over the network with admin/admin credentials and passes its body to
        // the overload below.
        return open(new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1/wizardvideo.asp")
                .header("Authorization", Credentials.basic("admin", "admin")).build()).execute().body().string());
    }

    SettingActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                intent.putExtra("SettingContent", page)).setup().get();
        // Runs any work the activity posted to the main looper during setup, so the radios reflect
        // the parsed page.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RadioButton radio(Activity a, String name, int i) {
        // Radio ids follow the pattern name plus 1 to 6 in the resources.
        return a.findViewById(a.getResources().getIdentifier(name + i, "id", a.getPackageName()));
    }

    /**
     * Lists the visible radios among 1..6, marking the checked one with an asterisk, for example
     * "30 fps* 25 fps"; trim drops the trailing space.
     */
    static String shown(Activity a, String name) {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            RadioButton r = radio(a, name, i);
            if (r.getVisibility() == View.VISIBLE) s.append(r.getText()).append(r.isChecked() ? "* " : " ");
        }
        return s.toString().trim();
    }

    static void tap(View v) {
        // Marks the view pressed before clicking, as a finger tap would.
        v.setPressed(true);
        v.performClick();
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds, then asserts once more so a timeout
        // fails the test.
        for (int i = 0; i < 100 && !done.call(); i++) Thread.sleep(50);
        assertTrue(done.call());
    }

    /** Waits until a request's callback has posted the dismissal, then checks it runs after timeoutMs. */
    static void awaitDismissal(SettingActivity a) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The request's callback runs off the main thread, so the test waits until it has posted
        // refreshRunnable.
        await(() -> a.handler.hasCallbacks(a.refreshRunnable));
        assertTrue(a.progressDialog.isShowing());
        // Still showing 1 ms before refreshDelay and gone exactly at it, which pins the dismissal
        // to refreshDelay after the callback.
        main.idleFor(Duration.ofMillis(a.refreshDelay - 1));
        assertTrue(a.progressDialog.isShowing());
        main.idleFor(Duration.ofMillis(1));
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void radiosFollowTheCameraPage() throws Exception {
        // Usable entries 320..1280 wide, the first six; one frame-rate radio for each.
        String sizes = "320X240 352X288 640X480 800X600 1024X768 1280X720";
        SettingActivity a = open();
        // The current entry 3 (640X480) at rate 30 is checked.
        assertEquals(sizes.replace("640X480", "640X480*"), shown(a, "resolutionradio"));
        assertEquals("30 fps* 25 fps 20 fps 15 fps 10 fps 5 fps", shown(a, "fpsradio"));
        assertEquals(3, a.selectedResolutionIndex);
        // Changes the server's state, then opens the screen again so that it fetches a new page.
        camera.videoIndex = 2;
        camera.videoFrame = 5;
        a = open();
        assertEquals(sizes.replace("352X288", "352X288*"), shown(a, "resolutionradio"));
        assertEquals("30 fps 25 fps 20 fps 15 fps 10 fps 5 fps*", shown(a, "fpsradio"));
        assertEquals(2, a.selectedResolutionIndex);
    }

    @Test
    public void parseRules() {
        String controls = "var ctrlList = [{\"name\": \"A\", \"id\": \"7\", \"t\": \"1\", \"a\": \"0\", \"b\": \"9\","
                + " \"s\": \"1\", \"default\": \"3\", \"value\": \"4\"}, {\"name\": \"B\", \"id\": \"8\", \"t\": \"1\","
                + " \"a\": \"0\", \"b\": \"9\", \"s\": \"1\", \"default\": \"5\", \"value\": \"6\"}];"
                + " var video_frame_save = \"15\"; var only_stream = \"0\";";
        // Only entry 3 gets a radio: entry 0 has 0 in its second field, and entries 1 and 2 have
        // widths 319 and 1281, outside the 320..1280 range.
        SettingActivity a = open("var cameraList = \"0,0,640,480#1,1,319,240#2,1,1281,720#3,1,800,600\";"
                + " var video_idx = \"3\"; var video_frame = \"8\";" + controls);
        assertEquals("800X600*", shown(a, "resolutionradio"));
        // The checked rate and fps come from video_frame_save (15), not video_frame (8).
        assertEquals("30 fps 25 fps 20 fps 15 fps* 10 fps 5 fps", shown(a, "fpsradio"));
        assertEquals(3, a.selectedResolutionIndex);
        assertEquals(15, a.fps);
        // Each control takes its id, and its "default" rather than its "value": entry A gives 7
        // and 3, entry B gives 8 and 5.
        assertEquals(7, a.camera_id1);
        assertEquals(3, a.camera_value1);
        assertEquals(8, a.camera_id2);
        assertEquals(5, a.camera_value2);
    }

    @Test
    public void resolutionTapAppliesIndexAtFrame30() throws Exception {
        camera.videoFrame = 5;
        SettingActivity a = open();
        // Choosing a new resolution sends its index and also resets the rate to 30, although the
        // server was at 5.
        tap(radio(a, "resolutionradio", 4));
        assertTrue(a.progressDialog.isShowing());
        await(() -> camera.videoIndex == 4 && camera.videoFrame == 30);
        assertEquals("submit_button=wizardvideo&video_idx=4&video_frame=30&action=video_idx"
                + "&video_idx_sel=4&video_frame_sel=30", camera.lastQuery);
        awaitDismissal(a);
    }

    @Test
    public void rateTapAppliesRate() throws Exception {
        SettingActivity a = open();
        tap(radio(a, "fpsradio", 2));
        await(() -> camera.videoFrame == 25);
        // A rate tap leaves video_idx empty and sends the current index only as video_idx_sel; the
        // server's index stays 3.
        assertEquals("submit_button=wizardvideo&video_idx=&video_frame=25&action=video_frame"
                + "&video_idx_sel=3&video_frame_sel=25", camera.lastQuery);
        assertEquals(3, camera.videoIndex);
        awaitDismissal(a);
        // A failed request dismisses the dialog too.
        camera.stop();
        // The server is stopped, so this request fails.
        tap(radio(a, "fpsradio", 3));
        awaitDismissal(a);
    }

    @Test
    public void defaultButtonSendsBothControlDefaults() throws Exception {
        // The controls start away from their defaults, so the wait below sees a real change.
        camera.controls.put("9963776", "40");
        camera.controls.put("9963777", "50");
        SettingActivity a = open();
        a.findViewById(R.id.DefaultButton).performClick();
        assertTrue(a.progressDialog.isShowing());
        await(() -> "0".equals(camera.controls.get("9963776")) && "32".equals(camera.controls.get("9963777")));
        // Both controls are sent, and either request may be the last one recorded, so the pattern
        // accepts either query.
        assertTrue(camera.lastQuery.matches("action=command&dest=0&plugin=0&id=99637(76&group=01&value=0"
                + "|77&group=01&value=32)"));
        // Here refreshDelay is idled in one step, not through awaitDismissal's polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(a.refreshDelay));
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void internetButtonOpensTheCameraPage() throws Exception {
        SettingActivity a = open();
        a.findViewById(R.id.InternetButton).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InternetActivity.class.getName(), next.getComponent().getClassName());
        // No extras are passed: InternetActivity builds its URL from the stored camera host.
        assertNull(next.getExtras());
        InternetActivity web = Robolectric.buildActivity(InternetActivity.class, next).setup().get();
        WebView view = web.findViewById(R.id.internetwebview);
        assertEquals("http://127.0.0.1/", shadowOf(view).getLastLoadedUrl());
        String[] given = new String[2];
        // The WebView client's auth callback is called directly to capture the credentials it
        // answers with.
        shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
            @Override
            public void proceed(String user, String password) {
                given[0] = user;
                given[1] = password;
            }
        }, "127.0.0.1", "camera");
        assertEquals("admin admin", given[0] + " " + given[1]);
    }

    @Test
    public void homeReturnsOkAndBackIconFinishes() throws Exception {
        SettingActivity a = open();
        // The home item ends the screen with RESULT_OK.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        SettingActivity b = open();
        CustomToolBar bar = b.findViewById(R.id.settingbar);
        // The toolbar's back icon is its ImageButton child; clicking it must finish the second
        // screen.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(b.isFinishing());
    }
}
