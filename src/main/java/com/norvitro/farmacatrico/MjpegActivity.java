/*
 * Streams the camera live: each onResume starts a fresh StreamTask, which opens the stream URL on
 * a background thread and hands the reader to the MjpegView. onPause cancels that task and stops
 * the view, so every resume opens a new connection. The capture item either sets the view's
 * saveRequested flag or writes the view's current bitmap as a timestamped JPEG and opens
 * MeasureActivity. The settings item downloads a camera page through SettingPageTask and passes
 * its text to SettingActivity. Both network paths answer the camera's auth challenge through the
 * process-wide default Authenticator installed in onCreate.
 */
package com.norvitro.farmacatrico;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.image.ImageSaver;
import app.ui.DefaultCredentialsAuthenticator;
import app.ui.MjpegFrameReader;
import app.util.CameraAddress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Live camera: shows the camera's MJPEG stream in the layout's MjpegView. With isPreview 0 the
 * capture item saves the next frame to the gallery; with isPreview 1 it saves the current frame
 * in the customer's folder (fname, lname) and opens the measure screen.
 */
public class MjpegActivity extends AppCompatActivity {
    public MjpegView mv = null;
    /**
     * Read from the "isPreview" extra; onOptionsItemSelected tests only for 0, so any other value
     * takes the save-and-measure path.
     */
    public int isPreview = 0;
    /**
     * Concatenated unchanged into the folder name, so a missing "fname" or "lname" extra becomes
     * the literal text null there.
     */
    public String firstName = null;
    public String lastName = null;
    /**
     * Replaced on every onResume and cancelled in onPause, which relies on onResume having run
     * first.
     */
    public StreamTask streamTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features have to be requested before setContentView installs the content, so this
        // call comes first.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_mjpeg);

        // Defaults to 0, gallery capture, when the extra is absent.
        isPreview = getIntent().getIntExtra("isPreview", 0);
        firstName = getIntent().getStringExtra("fname");
        lastName = getIntent().getStringExtra("lname");

        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.mjpegbar);
        setSupportActionBar(toolBar);
        toolBar.setToolBarTitle("LIVE CAMERA");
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

        mv = (MjpegView) findViewById(R.id.mv);
        // The camera asks for basic auth; the stream and page requests below get it from here.
        Authenticator.setDefault(new DefaultCredentialsAuthenticator(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task each time, because an AsyncTask instance can be executed only once; a second
        // execute throws IllegalStateException.
        streamTask = new StreamTask();
        // Only the host comes from stored settings; the port 8899 and the query that selects the
        // stream are fixed here.
        streamTask.execute("http://" + CameraAddress.get(this) + ":8899/?action=stream");
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel(false) does not interrupt a task blocked in openStream; if the task is still
        // running, AsyncTask later calls onCancelled with its result instead of onPostExecute, so
        // the reader is closed rather than given to the view.
        streamTask.cancel(false);
        mv.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mjpeg, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mjpeg_capture) {
            if (isPreview == 0) {
                // MjpegView saves the next frame it reads to the gallery.
                mv.saveRequested = 1;
            } else {
                // A null bitmap means no frame is available yet; the early return of true marks
                // the item as handled without saving anything or starting MeasureActivity.
                Bitmap bmp = mv.getTemporaryBMP();
                if (bmp == null) {
                    Toast.makeText(this, "Attendi live camera", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // One Date feeds both patterns, so the file name and the date and hour extras
                // describe the same instant; the name has the form yyyy-MM-dd HH.mm.ss.jpg, with
                // dots instead of colons in the time.
                Date now = new Date();
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ITALY).format(now);
                String hour = new SimpleDateFormat("HH.mm.ss", Locale.ITALY).format(now);
                // The first and last names are joined with no separator, so Mario and Rossi give
                // the folder FARMACATRICO/MarioRossi/ under the app's external files directory.
                String folder = getExternalFilesDir(null).getAbsolutePath() + "/FARMACATRICO/" + firstName + lastName + "/";
                ImageSaver.saveBitmap(bmp, folder, date + " " + hour + ".jpg");

                // MeasureActivity receives the same name, date and hour strings that make up the
                // saved file's path and name.
                Intent intent = new Intent(MjpegActivity.this, MeasureActivity.class);
                intent.putExtra("fname", firstName);
                intent.putExtra("lname", lastName);
                intent.putExtra("date", date);
                intent.putExtra("hour", hour);
                startActivity(intent);
            }
        } else if (id == R.id.mjpeg_setting) {
            // Same host as the stream but on the default HTTP port.
            new SettingPageTask().execute("http://" + CameraAddress.get(this) + "/wizardvideo.asp");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the camera stream off the UI thread and hands it to the view.
     */
    @SuppressLint("StaticFieldLeak")
    public class StreamTask extends AsyncTask<String, Void, MjpegFrameReader> {
        @Override
        public MjpegFrameReader doInBackground(String... url) {
            try {
                // When the camera answers with an auth challenge, URL.openStream gets credentials
                // from the default Authenticator set in onCreate.
                return new MjpegFrameReader(new URL(url[0]).openStream());
            } catch (IOException e) {
                e.printStackTrace();
                // null is the failure signal that onPostExecute turns into a toast.
                return null;
            }
        }

        @Override
        public void onPostExecute(MjpegFrameReader result) {
            if (result == null) {
                Toast.makeText(MjpegActivity.this, "Attendi live camera", Toast.LENGTH_SHORT).show();
                return;
            }
            mv.setSource(result);
            mv.setDisplayMode(4);
        }

        @Override
        public void onCancelled(MjpegFrameReader result) {
            if (result != null) {
                try {
                    result.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Fetches the camera's settings page off the UI thread and opens SettingActivity with it.
     */
    @SuppressLint("StaticFieldLeak")
    public class SettingPageTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... url) {
            // try-with-resources closes the connection stream on success and on failure.
            try (InputStream in = new URL(url[0]).openStream()) {
                ByteArrayOutputStream page = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read on a non-empty buffer blocks until at least one byte arrives or returns -1
                // at the end of the stream, so > 0 stops only at the end.
                while ((n = in.read(buffer)) > 0) {
                    page.write(buffer, 0, n);
                }
                // Decoded as UTF-8 whatever charset the server declares.
                return page.toString(StandardCharsets.UTF_8.name());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String page) {
            if (page == null) {
                Toast.makeText(MjpegActivity.this, "Attendi live camera", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(MjpegActivity.this, SettingActivity.class);
            // The whole page text travels as one Intent extra.
            intent.putExtra("SettingContent", page);
            startActivity(intent);
        }
    }
}
