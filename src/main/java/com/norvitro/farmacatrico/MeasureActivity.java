/*
 * Builds the picture path from four extras, loads the image into a MeasureView created in code and
 * added to the measureframe layout, and routes every menu item to that view. Drawing tools, undo,
 * nudging and zoom only set values on the view; save asks the view to write the image to the same
 * path and gets back a text of measures, which is forwarded with the four extras before this
 * screen closes.
 */
package com.norvitro.farmacatrico;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Objects;

import app.ui.MeasureCallback;
import app.ui.MeasureView;

/**
 * Shows the picture named by the "fname", "lname", "date" and "hour" extras in a MeasureView;
 * save writes the picture with its lines and opens SaveRecordActivity with the measures as "info".
 */
public class MeasureActivity extends AppCompatActivity implements MeasureCallback
{
    public MeasureView measureView;
    public String firstName = null;
    public String lastName = null;
    public String date = null;
    public String hour = null;
    /**
     * Set once in onCreate and used both to load the bitmap and as the path given to saveImage.
     */
    public String picturePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_measure);

        CustomToolBar toolBar = (CustomToolBar)findViewById(R.id.measurebar);
        setSupportActionBar(toolBar);
        toolBar.setToolBarTitle("MISURA");
        toolBar.setToolBarLeftIcon(getResources().getDrawable(R.drawable.back));
        toolBar.setToolBarPopupThem(R.style.ToolBarPopupThem);
        toolBar.setToolBarTitleColor(Color.WHITE);
        toolBar.setToolBarTitleSize(18);
        toolBar.setToolBarLeftIconListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        firstName=getIntent().getStringExtra("fname");
        lastName=getIntent().getStringExtra("lname");
        date=getIntent().getStringExtra("date");
        hour=getIntent().getStringExtra("hour");

        File dir = this.getExternalFilesDir(null);
        // requireNonNull throws when external storage gives no directory, so the screen fails here
        // instead of building a path on null.
        String folderPath = Objects.requireNonNull(dir).getAbsolutePath() + "/FARMACATRICO/";
        // Extras fname A, lname B, date D and hour H give .../FARMACATRICO/AB/D H.jpg: the names
        // run together and a space joins date and hour.
        picturePath = folderPath + firstName + lastName + "/" + date + " " + hour + ".jpg";

        measureView = new MeasureView(this, null);
        // decodeFile returns null when the file is missing or cannot be decoded, and the view is
        // then left with that null bitmap.
        measureView.bitmap = BitmapFactory.decodeFile(picturePath);
        // Registers this activity as the view's MeasureCallback before the view is attached.
        measureView.setCallBack(this);
        ((FrameLayout)findViewById(R.id.measureframe)).addView(measureView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Each item passes a fixed number to the view; MeasureView decides what each number means,
        // so these values must stay in step with it.
        if (id == R.id.measure_line) {
            measureView.toolMode = 1;
        } else if (id == R.id.measure_plain_line) {
            measureView.toolMode = 9;
        } else if (id == R.id.measure_undo) {
            measureView.setUndo(0);
        } else if (id == R.id.measure_redo) {
            measureView.setUndo(1);
        } else if (id == R.id.measure_clear) {
            measureView.setUndo(2);
        } else if (id == R.id.measure_left) {
            measureView.setMovePixel(1);
        } else if (id == R.id.measure_up) {
            measureView.setMovePixel(2);
        } else if (id == R.id.measure_right) {
            measureView.setMovePixel(3);
        } else if (id == R.id.measure_down) {
            measureView.setMovePixel(4);
        } else if (id == R.id.measure_fit) {
            measureView.setShowMode(4);
        } else if (id == R.id.measure_original) {
            measureView.setShowMode(0);
        } else if (id == R.id.measure_save) {
            // The returned text is forwarded unchanged as the info extra.
            String info = measureView.saveImage(picturePath);

            Intent intent = new Intent();
            intent.putExtra("fname", firstName);
            intent.putExtra("lname", lastName);
            intent.putExtra("date", date);
            intent.putExtra("hour", hour);
            intent.putExtra("info", info);
            intent.setClass(MeasureActivity.this, SaveRecordActivity.class);
            startActivity(intent);
            // Finishing means back from SaveRecordActivity does not return to this measuring
            // screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.menu_measure, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
