/*
 * Builds a landscape settings screen for a camera from a page text passed in the launching intent,
 * and sends chosen settings back to the camera over HTTP. onCreate cuts the resolution list, the
 * current resolution index, the frame rate and two camera control entries out of that text by
 * searching for fixed markers. It fills up to six resolution radios and six frame rate radios,
 * then checks the ones that match the current values. The listener objects are built with this
 * activity so they can reach its public fields. SettingTask reads pendingAction,
 * selectedResolutionIndex, fps and the camera ids and values, and turns them into one or two
 * authenticated GET requests whose replies go to callback objects.
 */
package com.norvitro.farmacatrico;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.ui.SettingRadioListener;
import app.ui.SettingInternetClickListener;
import app.ui.SettingRefreshClickListener;
import app.ui.SettingDismissRunnable;
import app.ui.SettingRequestCallback;
import app.ui.SettingRequestFallbackCallback;
import app.ui.MjpegFrameReader;
import app.ui.SettingRadioCheckListener;

import app.util.CameraAddress;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Public fields are the shared state between onCreate, the listener classes built with this
 * activity and the inner SettingTask, which reads and writes some of them on a background thread.
 */
public class SettingActivity extends AppCompatActivity {
    /**
     * Six fixed slots each for resolutions and frame rates; onCreate hides all twelve and shows
     * only the ones it fills.
     */
    public RadioButton resolutionRadio1 = null;
    public RadioButton resolutionRadio2 = null;
    public RadioButton resolutionRadio3 = null;
    public RadioButton resolutionRadio4 = null;
    public RadioButton resolutionRadio5 = null;
    public RadioButton resolutionRadio6 = null;
    public RadioButton fpsRadio1 = null;
    public RadioButton fpsRadio2 = null;
    public RadioButton fpsRadio3 = null;
    public RadioButton fpsRadio4 = null;
    public RadioButton fpsRadio5 = null;
    public RadioButton fpsRadio6 = null;
    public Button internetButton;
    public Button defaultButton;
    /**
     * Entries of the camera list split on '#', each a comma-separated record whose fields 2 and 3
     * form a radio label.
     */
    public String[] resolutions;
    /**
     * SettingTask sends this as both video_idx and video_idx_sel, in resolution and frame rate
     * commands alike.
     */
    public int selectedResolutionIndex = 0;
    /**
     * Parsed from the quoted video_frame_save value; SettingTask sends it in frame rate commands.
     */
    public int fps = 0;
    /**
     * Ids and values come from the first two {...} objects inside the first [...] of the page
     * text; SettingTask sends each pair to port 8899.
     */
    public int camera_id1 = 0;
    public int camera_value1 = 0;
    public int camera_id2 =0;
    public int camera_value2 = 0;
    /**
     * SettingTask reads this: 1 sends a resolution change, 2 a frame rate change, 4 the two
     * camera control values.
     */
    public int pendingAction = 0;
    /**
     * When true, SettingTask sends the two camera control requests instead of the single apply
     * request, then clears it.
     */
    public boolean applyAgain = false;
    public int refreshDelay = 8000;
    public final Handler handler = new Handler();
    public ProgressDialog progressDialog;
    /**
     * Hops to the UI thread before hiding progress, so it may be run from a non-UI thread.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(SettingActivity.this, false);
                }
            });
        }
    };
    /**
     * Showing creates a new indeterminate dialog and stores it in progressDialog, replacing any
     * earlier reference, and is not wrapped in runOnUiThread, so callers must already be on the UI
     * thread. Hiding posts a SettingDismissRunnable for the activity to the UI thread.
     */
    public static void showProgress(SettingActivity activity, boolean show) {
        if (show) {
            activity.progressDialog = ProgressDialog.show(activity, "Processing", "Please wait...", true);
            return;
        }
        activity.runOnUiThread(new SettingDismissRunnable(activity));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //Always On
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Action Bar
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        //Landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Comes after the window flags and feature request, since requestWindowFeature must run
        // before any content is set.
        setContentView(R.layout.activity_setting);

        // The left icon closes the screen without setting a result, unlike the home item in
        // onOptionsItemSelected, which returns RESULT_OK.
        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.settingbar);
        setSupportActionBar(toolBar);
        toolBar.setToolBarTitle("IMPOSTAZIONI");
        toolBar.setToolBarLeftIcon(getResources().getDrawable(R.drawable.back));
        toolBar.setToolBarPopupThem(R.style.ToolBarPopupThem);

        toolBar.setToolBarTitleColor(Color.WHITE);
        toolBar.setToolBarTitleSize(18f);
        toolBar.setToolBarLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSharedPreferences("SalonPreferences", MODE_PRIVATE);
        // Every radio starts invisible, so slots that get no value stay hidden.
        resolutionRadio1 = (RadioButton) findViewById(R.id.resolutionradio1);
        resolutionRadio1.setVisibility(View.INVISIBLE);
        resolutionRadio2 = (RadioButton) findViewById(R.id.resolutionradio2);
        resolutionRadio2.setVisibility(View.INVISIBLE);
        resolutionRadio3 = (RadioButton) findViewById(R.id.resolutionradio3);
        resolutionRadio3.setVisibility(View.INVISIBLE);
        resolutionRadio4 = (RadioButton) findViewById(R.id.resolutionradio4);
        resolutionRadio4.setVisibility(View.INVISIBLE);
        resolutionRadio5 = (RadioButton) findViewById(R.id.resolutionradio5);
        resolutionRadio5.setVisibility(View.INVISIBLE);
        resolutionRadio6 = (RadioButton) findViewById(R.id.resolutionradio6);
        resolutionRadio6.setVisibility(View.INVISIBLE);

        fpsRadio1 = (RadioButton) findViewById(R.id.fpsradio1);
        fpsRadio1.setVisibility(View.INVISIBLE);
        fpsRadio2 = (RadioButton) findViewById(R.id.fpsradio2);
        fpsRadio2.setVisibility(View.INVISIBLE);
        fpsRadio3 = (RadioButton) findViewById(R.id.fpsradio3);
        fpsRadio3.setVisibility(View.INVISIBLE);
        fpsRadio4 = (RadioButton) findViewById(R.id.fpsradio4);
        fpsRadio4.setVisibility(View.INVISIBLE);
        fpsRadio5 = (RadioButton) findViewById(R.id.fpsradio5);
        fpsRadio5.setVisibility(View.INVISIBLE);
        fpsRadio6 = (RadioButton) findViewById(R.id.fpsradio6);
        fpsRadio6.setVisibility(View.INVISIBLE);

        internetButton = (Button) findViewById(R.id.InternetButton);
        defaultButton = (Button) findViewById(R.id.DefaultButton);
        // The page text must contain every marker searched below; a missing marker makes indexOf
        // return -1 and substring throw.
        Intent intent = getIntent();
        String content = intent.getStringExtra("SettingContent");

        // The block runs from the cameraList marker to the ctrlList marker. Spaces are removed,
        // then each of the first three ';'-separated segments is cut to the text between its first
        // and last double quote; the segment varcameraList="a#b" becomes a#b. Fewer than three
        // segments, or a segment without quotes, throws.
        String cameraList = content.substring(content.indexOf("var cameraList = "), content.indexOf("var ctrlList"));
        cameraList = cameraList.replace(" ", "");
        String[] par = cameraList.split(";");
        for (int i = 0; i < 3; i++)
        {
            int position1 = par[i].indexOf("\"");
            int position2 = par[i].lastIndexOf("\"");
            par[i] = par[i].substring(position1 + 1, position2);
        }
        // Segment 0 is the resolution list and segment 1 the current entry index; segments 1 and 2
        // must both be integers or parseInt throws.
        resolutions = par[0].split("#");
        int video_idx = Integer.parseInt(par[1]);
        int video_frame = Integer.parseInt(par[2]);
        int count = 0;
        // Only entries containing ",1," whose field 2 lies in 320..1280 get a radio, in list
        // order. Count keeps rising past six, but later entries get no radio. The entry
        // 0,1,640,480 yields the label 640X480.
        for (String resolution : resolutions) {
            if (resolution.contains(",1,")) {
                String[] param = resolution.split(",");
                if (Integer.parseInt(param[2]) <= 1280 && Integer.parseInt(param[2]) >= 320) {
                    if (count == 0) {
                        resolutionRadio1.setVisibility(View.VISIBLE);
                        resolutionRadio1.setText(param[2] + "X" + param[3]);
                    }
                    else if (count == 1) {
                        resolutionRadio2.setText(param[2] + "X" + param[3]);
                        resolutionRadio2.setVisibility(View.VISIBLE);
                    }
                    else if (count == 2) {
                        resolutionRadio3.setText(param[2] + "X" + param[3]);
                        resolutionRadio3.setVisibility(View.VISIBLE);
                    }
                    else if (count == 3) {
                        resolutionRadio4.setText(param[2] + "X" + param[3]);
                        resolutionRadio4.setVisibility(View.VISIBLE);
                    }
                    else if (count == 4) {
                        resolutionRadio5.setText(param[2] + "X" + param[3]);
                        resolutionRadio5.setVisibility(View.VISIBLE);
                    }
                    else if (count == 5) {
                        resolutionRadio6.setText(param[2] + "X" + param[3]);
                        resolutionRadio6.setVisibility(View.VISIBLE);
                    }
                    ++count;
                }
            }
        }
        RadioGroup resolutionradiogroup = (RadioGroup)findViewById(R.id.resolutionradiogroup);
        resolutionradiogroup.setOnCheckedChangeListener(new SettingRadioCheckListener(this));

        // Unlike cameraList this block keeps its spaces, but only the text between its first and
        // last quote is parsed, so var video_frame_save = "15"; gives fps 15.
        String videoFrameSave = content.substring(content.indexOf("var video_frame_save"), content.indexOf("var only_stream"));
        int position1 = videoFrameSave.indexOf( "\"");
        int position2 = videoFrameSave.lastIndexOf( "\"");
        videoFrameSave = videoFrameSave.substring(position1 + 1, position2);
        fps = Integer.parseInt(videoFrameSave);
        // All six frame rate radios are shown, with labels fixed from 30 down to 5 in steps of 5.
        for (int i = 0; i < 6; ++i) {
            if (i == 0) {
                fpsRadio1.setText("30 fps");
                fpsRadio1.setVisibility(View.VISIBLE);
            }
            else if (i == 1) {
                fpsRadio2.setText("25 fps");
                fpsRadio2.setVisibility(View.VISIBLE);
            }
            else if (i == 2) {
                fpsRadio3.setText("20 fps");
                fpsRadio3.setVisibility(View.VISIBLE);
            }
            else if (i == 3) {
                fpsRadio4.setText("15 fps");
                fpsRadio4.setVisibility(View.VISIBLE);
            }
            else if (i == 4) {
                fpsRadio5.setText("10 fps");
                fpsRadio5.setVisibility(View.VISIBLE);
            }
            else if (i == 5) {
                fpsRadio6.setText("5 fps");
                fpsRadio6.setVisibility(View.VISIBLE);
            }
        }
        // Attached before the checks below, so each setChecked on a rate radio also reaches
        // SettingRadioListener.
        RadioGroup rateradiogroup = (RadioGroup)findViewById(R.id.rateradiogroup);
        rateradiogroup.setOnCheckedChangeListener(new SettingRadioListener(this));

        // The text between the first '[' and first ']' of the whole page must hold at least two
        // {...} objects with seven or more comma fields. Fields 1 and 6 are split on ':' and the
        // value part loses two leading characters and one trailing one, so the part ' "12"'
        // becomes 12.
        String ptzList = content.substring(content.indexOf("[") + 1, content.indexOf("]"));
        int startIndex = ptzList.indexOf("{");
        int endIndex = ptzList.indexOf("}");
        String camera1List = ptzList.substring(startIndex + 1, endIndex);
        String[] camera1ListArray = camera1List.split(",");
        String[] camera1IdList = camera1ListArray[1].split(":");
        camera_id1 = Integer.parseInt(camera1IdList[1].substring(2, camera1IdList[1].length() - 1));
        String[] camera1ValueList = camera1ListArray[6].split(":");
        camera_value1 = Integer.parseInt(camera1ValueList[1].substring(2, camera1ValueList[1].length() - 1));
        // The second object is searched from the first object's closing brace onward.
        startIndex = ptzList.indexOf("{", endIndex);
        endIndex = ptzList.indexOf("}", endIndex + 1);
        String camera2List = ptzList.substring(startIndex + 1, endIndex);
        String[] camera2ListArray = camera2List.split(",");
        String[] camera2IdList = camera2ListArray[1].split(":");
        camera_id2 = Integer.parseInt(camera2IdList[1].substring(2, camera2IdList[1].length() - 1));
        String[] camera2ValueList = camera2ListArray[6].split(":");
        camera_value2 = Integer.parseInt(camera2ValueList[1].substring(2, camera2ValueList[1].length() - 1));
        internetButton.setOnClickListener(new SettingInternetClickListener(this));
        defaultButton.setOnClickListener(new SettingRefreshClickListener(this));


        // The radio whose label is the current entry's size (entry video_idx of resolutions) is
        // checked. The check listener is attached above, so this first selection already fires it.
        String currentLabel = null;
        // currentLabel stays null when video_idx is outside the list, and equals(null) is false,
        // so no radio is checked. A label built from an entry that got no radio also matches
        // nothing.
        if (video_idx >= 0 && video_idx < resolutions.length) {
            String[] param = resolutions[video_idx].split(",");
            currentLabel = param[2] + "X" + param[3];
        }
        // If two radios carry the same label, both are checked in turn and the RadioGroup keeps
        // only the last.
        for (int i = 0; i < 6; i++) {
            if (i == 0)
                if (resolutionRadio1 != null) {
                    String resolutionString = resolutionRadio1.getText().toString();
                    if (resolutionString.equals(currentLabel))
                        resolutionRadio1.setChecked(true);
                }
            if (i == 1)
                if (resolutionRadio2 != null) {
                    String resolutionString = resolutionRadio2.getText().toString();
                    if (resolutionString.equals(currentLabel))
                        resolutionRadio2.setChecked(true);
                }
            if (i == 2)
                if (resolutionRadio3 != null) {
                    String resolutionString = resolutionRadio3.getText().toString();
                    if (resolutionString.equals(currentLabel))
                        resolutionRadio3.setChecked(true);
                }
            if (i == 3)
                if (resolutionRadio4 != null) {
                    String resolutionString = resolutionRadio4.getText().toString();
                    if (resolutionString.equals(currentLabel))
                        resolutionRadio4.setChecked(true);
                }
            if (i == 4)
                if (resolutionRadio5 != null) {
                    String resolutionString = resolutionRadio5.getText().toString();
                    if (resolutionString.equals(currentLabel))
                        resolutionRadio5.setChecked(true);
                }
            if (i == 5)
                if (resolutionRadio6 != null) {
                    String resolutionString = resolutionRadio6.getText().toString();
                    if (resolutionString.equals(currentLabel))
                        resolutionRadio6.setChecked(true);
                }
        }
        // This is the position in the full resolutions array, counting entries without ",1,". It
        // is not the radio position. It is the current entry video_idx when that one is usable, and
        // stays 0 otherwise. SettingTask sends this value as video_idx.
        for (int i = 0; i < resolutions.length; i++) {
            if (resolutions[i].contains(",1,")) {
                if (i == video_idx) {
                    selectedResolutionIndex = i;
                    break;
                }
            }
        }
        // Matching uses contains, not equality. With fps 5, the radios 25 fps, 15 fps and 5 fps
        // are checked in turn, each check reaching the rate listener, and the group ends on 5 fps.
        // With fps 0 it ends on 10 fps. The values 10, 15, 20, 25 and 30 each match one radio.
        for (int i = 0; i < 6; i++) {
            if (i == 0)
                if (fpsRadio1 != null) {
                    String fpsString = fpsRadio1.getText().toString();
                    if (fpsString.contains(String.valueOf(fps)))
                        fpsRadio1.setChecked(true);
                }
            if (i == 1)
                if (fpsRadio2 != null) {
                    String fpsString = fpsRadio2.getText().toString();
                    if (fpsString.contains(String.valueOf(fps)))
                        fpsRadio2.setChecked(true);
                }
            if (i == 2)
                if (fpsRadio3 != null) {
                    String fpsString = fpsRadio3.getText().toString();
                    if (fpsString.contains(String.valueOf(fps)))
                        fpsRadio3.setChecked(true);
                }
            if (i == 3)
                if (fpsRadio4 != null) {
                    String fpsString = fpsRadio4.getText().toString();
                    if (fpsString.contains(String.valueOf(fps)))
                        fpsRadio4.setChecked(true);
                }
            if (i == 4)
                if (fpsRadio5 != null) {
                    String fpsString = fpsRadio5.getText().toString();
                    if (fpsString.contains(String.valueOf(fps)))
                        fpsRadio5.setChecked(true);
                }
            if (i == 5)
                if (fpsRadio6 != null) {
                    String fpsString = fpsRadio6.getText().toString();
                    if (fpsString.contains(String.valueOf(fps)))
                        fpsRadio6.setChecked(true);
                }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item returns RESULT_OK with the launching intent itself before closing; super
        // still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK, this.getIntent());
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class SettingTask extends AsyncTask<String, Void, MjpegFrameReader> {
        public final SettingActivity activity = SettingActivity.this;
        @Override
        public MjpegFrameReader doInBackground(String... params) {
            String commandUrl = null;

            // The resolution command fixes video_frame at 30. The frame rate command leaves
            // video_idx empty and repeats fps in video_frame_sel: with selectedResolutionIndex 2
            // and fps 15 it carries video_frame=15 and video_idx_sel=2.
            if (pendingAction == 1) {
                commandUrl = "http://" + CameraAddress.get(activity) +
                        "/apply.cgi?submit_button=wizardvideo&video_idx="
                        + Integer.toString(selectedResolutionIndex) +
                        "&video_frame=30&action=video_idx&video_idx_sel="
                        + Integer.toString(selectedResolutionIndex) +
                        "&video_frame_sel=30";
            } else if (pendingAction == 2) {
                commandUrl = "http://" + CameraAddress.get(activity) +
                        "/apply.cgi?submit_button=wizardvideo&video_idx=&video_frame="
                        + Integer.toString(fps) +
                        "&action=video_frame&video_idx_sel="
                        + Integer.toString(selectedResolutionIndex) +
                        "&video_frame_sel=" + Integer.toString(fps);
            } else if (pendingAction == 4) {
                // Action 4 builds no URL here; it only routes to the control branch below.
                applyAgain = true;
            }
            // Checked after the action switch, so if applyAgain is already true, actions 1 and 2
            // also send the control requests and their URL is overwritten.
            if (applyAgain) {
                // Send both camera control values
                for (int i = 0; i < 2; i++) {
                    // Each pass sends one id and value to port 8899 on the same host; both calls
                    // are enqueued without waiting, so they may complete in either order.
                    if (i == 0) {
                        commandUrl = "http://" + CameraAddress.get(activity) + ":8899/?action=command&dest=0&plugin=0&id="
                                + Integer.toString(camera_id1) +
                                "&group=01&value=" + Integer.toString(camera_value1);
                    } else if (i == 1) {
                        commandUrl = "http://" + CameraAddress.get(activity) + ":8899/?action=command&dest=0&plugin=0&id="
                                + Integer.toString(camera_id2) +
                                "&group=01&value=" + Integer.toString(camera_value2);
                    }
                    // The basic credentials are encoded in ISO-8859-1 and sent up front as an
                    // Authorization header, not in answer to a challenge.
                    Charset charset = StandardCharsets.ISO_8859_1;
                    String id = Credentials.basic("admin", "admin", charset);
                    Request.Builder builder = new Request.Builder();
                    builder.addHeader("Authorization", id);
                    builder.url(commandUrl);
                    builder.method("GET", null);
                    Request request = builder.build();
                    OkHttpClient client = new OkHttpClient();
                    client.newCall(request).enqueue(new SettingRequestCallback(this));
                }
                // Cleared once both requests are enqueued, not when they finish.
                applyAgain = false;
            }
            else {
                // This branch has a URL only when pendingAction is 1 or 2; replies go to
                // SettingRequestFallbackCallback, not SettingRequestCallback.
                Charset charset = StandardCharsets.ISO_8859_1;
                String id = Credentials.basic("admin", "admin", charset);
                Request.Builder builder = new Request.Builder();
                builder.addHeader("Authorization", id);
                builder.url(commandUrl);
                builder.method("GET", null);
                Request request = builder.build();
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new SettingRequestFallbackCallback(this));
            }
            // Returns null because the callbacks finish the work, which also leaves onPostExecute
            // with nothing to do.
            return null;
        }

        @Override
        public void onPostExecute (MjpegFrameReader s){
        }
    }

}
