/*
 * Shows one customer's record entries as a horizontally scrolling list, each card with date, hour,
 * a scaled photo, info text and notes. onCreate resolves the app data folder, takes the customer's
 * first and last name from the launching intent and measures the screen. It then runs a
 * HorizontalRecordRunnable on the UI thread and starts a LoadRecordsTask on a new thread, both
 * given this activity. The adapter reads feedList, dir, the names and the screen size at each
 * bind. parseRecord turns one record XML file into a RecordEntry, and the compare menu item
 * forwards the names and the current record fields to CompareActivity.
 */
package com.norvitro.farmacatrico;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.HorizontalRecordClickListener;
import app.ui.HorizontalRecordRunnable;
import app.ui.RecordEntry;
import app.ui.LoadRecordsTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HorizontalRecordActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Absolute path of the app data folder, ending in a slash, so the adapter can append the
     * customer folder and file name directly; it is set once in onCreate.
     */
    public String dir = null;

    public RecyclerView recyclerview = null;
    public HorizontalRecordActivity.HorizontalRecordAdapter adapter;
    /**
     * Rows of the list: the adapter's item count is its size and each row is read from it by
     * position, so any change in its size needs a notify call before the list matches it again.
     */
    public List<RecordEntry> feedList = new ArrayList<RecordEntry>();
    public ProgressDialog progressDialog = null;
    public boolean loading = false;

    /**
     * Customer name from the intent plus the record fields the compare action sends; name, date
     * and hour start empty, so the compare action refuses until they hold text.
     */
    public String firstName = "";
    public String lastName = "";
    public String name = "";
    public String date = "";
    public String hour = "";
    public String notes = "";
    public String info = "";

    /**
     * Screen size in pixels used to scale photos; these defaults hold only until onCreate reads
     * the display metrics.
     */
    public int width = 640;
    public int height = 480;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags and the action bar feature are set before setContentView, since window
        // features must be requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_horizontal_record);

        // getExternalFilesDir returns null when shared storage is unavailable; requireNonNull then
        // throws, so onCreate fails instead of building a path from null.
        File externalFilesDir = getExternalFilesDir(null);
        Objects.requireNonNull(externalFilesDir);
        String path = externalFilesDir.getAbsolutePath() + "/FARMACATRICO/";
        File direct = new File(path);
        if(direct.exists() == false) {
            // mkdir creates only the last folder level, whose parent getExternalFilesDir has
            // already created; its result is not checked.
            direct.mkdir();
        }
        dir = path;

        // Both extras are used as given, and they are also joined to form the customer's photo
        // folder name in the adapter.
        firstName = getIntent().getStringExtra("fname");
        lastName = getIntent().getStringExtra("lname");

        CustomToolBar customToolBar = (CustomToolBar) findViewById(R.id.horizontalrecordbar);
        setSupportActionBar(customToolBar);
        customToolBar.setToolBarTitle(firstName + " " + lastName);
        customToolBar.setToolBarLeftIcon(getResources().getDrawable(R.drawable.back));
        customToolBar.setToolBarPopupThem(R.style.ToolBarPopupThem);
        customToolBar.setToolBarTitleColor(Color.WHITE);
        customToolBar.setToolBarTitleSize(18f);
        // The left icon finishes this activity, returning to the one that launched it.
        customToolBar.setToolBarLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Read before the loader thread is started, so width and height already hold the display
        // size when that thread runs.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        recyclerview = (RecyclerView) findViewById(R.id.horizontalrecordrecyclerview);
        // A HORIZONTAL divider matches the horizontal layout and draws a line between neighbouring
        // cards.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        recyclerview.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The manager is built as vertical and then switched; the later setOrientation wins, so
        // the cards scroll left to right.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);

        // runOnUiThread called from the UI thread runs the runnable at once, so it completes
        // before the loader thread is started.
        runOnUiThread(new HorizontalRecordRunnable(HorizontalRecordActivity.this));
        Thread thread = new Thread(new LoadRecordsTask(HorizontalRecordActivity.this));
        thread.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.horizontal_menu_record, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int  id = item.getItemId();

        if (id == R.id.record_compare) {

            // Compare needs both names and a record's name, date and hour; notes and info may be
            // empty and are passed as they are.
            if(firstName.length() > 0 && lastName.length() > 0 && name.length() > 0 && date.length() > 0 && hour.length() > 0) {

                Intent intent = new Intent();
                intent.putExtra("fname", firstName);
                intent.putExtra("lname", lastName);
                intent.putExtra("name", name);
                intent.putExtra("date", date);
                intent.putExtra("hour", hour);
                intent.putExtra("notes", notes);
                intent.putExtra("info", info);
                intent.setClass(this, CompareActivity.class);
                startActivity(intent);

            } else {

                Toast toast = Toast.makeText(HorizontalRecordActivity.this, "Choose a picture first", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the views of one item_horizontal_record card, looked up once per holder so each rebind
     * only sets their contents.
     */
    public static class HorizontalRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView date = null;
        public TextView hour = null;
        public ImageView photo = null;
        public TextView measure = null;
        public TextView notes = null;

        public HorizontalRecordViewHolder(View itemView) {
            super(itemView);

            date = (TextView) itemView.findViewById(R.id.horizontal_record_edit_date);
            hour = (TextView) itemView.findViewById(R.id.horizontal_record_edit_hour);
            photo = (ImageView) itemView.findViewById(R.id.horizontal_record_photo);
            measure = (TextView) itemView.findViewById(R.id.horizontal_record_edit_measure);
            notes = (TextView) itemView.findViewById(R.id.horizontal_record_edit_notes);
        }
    }

    /**
     * Inner, non-static adapter: it reads the activity's current feedList, dir, names and screen
     * size on each call, so changes to those fields show up on the next bind.
     */
    public class HorizontalRecordAdapter extends RecyclerView.Adapter<HorizontalRecordActivity.HorizontalRecordViewHolder> {
        public HorizontalRecordActivity activity = HorizontalRecordActivity.this;

        @Override
        public void onBindViewHolder(HorizontalRecordActivity.HorizontalRecordViewHolder holder, int position) {
            RecordEntry entry = feedList.get(position);

            holder.date.setText(entry.date);
            holder.hour.setText(entry.hour);
            // Photos are stored in a per-customer folder named after first and last name
            Bitmap tempPic = BitmapFactory.decodeFile(dir + firstName + lastName + "/" + entry.name);
            // Each photo is a third of the screen width less 60 px, at full screen height. For
            // example, at 1280 px wide: (1280 - 60) / 3 = 406 px, with integer division dropping
            // the fraction. Each bind decodes the file again, and no bitmap is kept between binds.
            // A missing or damaged photo leaves the row without a picture.
            Bitmap pic = tempPic == null ? null : Bitmap.createScaledBitmap(tempPic, (width - 60) / 3, height, true);
            holder.photo.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.photo.setImageBitmap(pic);
            holder.measure.setText(entry.info);
            holder.notes.setText(entry.notes);
            // Each bind attaches a new listener carrying this row's position, replacing the one
            // left on a recycled view.
            holder.itemView.setOnClickListener(new HorizontalRecordClickListener(HorizontalRecordAdapter.this, position));
        }

        @Override
        public HorizontalRecordActivity.HorizontalRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed for layout parameters, with attachToRoot false because the
            // RecyclerView adds the view itself.
            View itemView = LayoutInflater.from(HorizontalRecordActivity.this).inflate(R.layout.item_horizontal_record, parent, false);

            return new HorizontalRecordActivity.HorizontalRecordViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return feedList.size();
        }
    }

    // Reads a record XML file; returns null if it cannot be parsed completely
    public static RecordEntry parseRecord(HorizontalRecordActivity activity, String file) {

        RecordEntry entry = null;
        XmlPullParserFactory factory = null;
        XmlPullParser parser = null;
        InputStream inputStream = null;
        int eventType;

        try {
            factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            File f = new File(file);
            inputStream = new FileInputStream(f);
            // The parser reads straight from the file stream, and each START_TAG event is matched
            // against the record tags below.
            parser.setInput(inputStream, "UTF-8");
            eventType = parser.getEventType();

            RecordEntry parsed = new RecordEntry();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        // Each product start tag resets all five fields to null, so with several
                        // product elements the result holds only values from tags after the last
                        // one, and any field that element lacks comes back null.
                        if ("product".equals(parser.getName())) {
                            parser.getAttributeValue(null, "id");
                            parsed.name = null;
                            parsed.date = null;
                            parsed.hour = null;
                            parsed.notes = null;
                            parsed.info = null;
                        } else if ("name".equals(parser.getName())) {
                            // nextText returns the element's text and moves the parser to its end
                            // tag; names are matched case-sensitively, and any other tag is passed
                            // over.
                            parsed.name = parser.nextText();
                        } else if ("date".equals(parser.getName())) {
                            parsed.date = parser.nextText();
                        } else if ("hour".equals(parser.getName())) {
                            parsed.hour = parser.nextText();
                        } else if ("notes".equals(parser.getName())) {
                            parsed.notes = parser.nextText();
                        } else if ("info".equals(parser.getName())) {
                            parsed.info = parser.nextText();
                        }

                }

                // After a nextText call this steps past the end tag it stopped on.
                eventType = parser.next();
            }

            // Reached only after END_DOCUMENT, so a parse error or read error jumps to the catch
            // and entry keeps its null.
            entry = parsed;
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // The stream is closed whether or not parsing succeeded; an error while closing is
            // ignored and does not change the returned entry.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return entry;
    }
}
