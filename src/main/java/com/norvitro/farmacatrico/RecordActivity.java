/*
 * Shows one customer's saved records in a vertical list and offers two menu actions: opening the
 * live camera screen and exporting the customer's signature image. onCreate reads the first and
 * last name from the launching intent, builds the toolbar and list, then starts loading on a
 * separate thread. Each row's picture is read from the customer folder, which is the app folder
 * plus the two names joined with no separator. parseRecord turns one saved record XML file into a
 * RecordEntry, using the tags SaveRecordActivity writes, and returns null when the file can't be
 * read or parsed.
 */
package com.norvitro.farmacatrico;

import androidx.appcompat.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.RecordDeleteListener;
import app.ui.RecordEntry;
import app.ui.RecordListLoader;
import app.ui.RecordOpenHorizontalListener;
import app.ui.RecordShowProgressTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import app.util.IntentFactory;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecordActivity extends AppCompatActivity
{
    /**
     * Passed to setRequestedOrientation.
     */
    public static final int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    public RecyclerView recyclerView;
    /**
     * Backs the adapter: getItemCount reports its size and onBindViewHolder reads the entry at
     * each position.
     */
    public List<RecordEntry> records = new ArrayList<>();
    public  boolean loading = false;
    public  RecordAdapter adapter;
    public ProgressDialog progressDialog;
    /**
     * App folder path ending in a slash, set in onCreate, so callers can append the joined names
     * and a file name directly.
     */
    public String storagePath = null;
    /**
     * Set from the fname and lname extras; joined with no separator they name the customer's
     * folder, so names A and B give storagePath + "AB/".
     */
    public String firstName = null;
    public String lastName = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window flags and the action bar feature are set before setContentView, because a window
        // feature must be requested before content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        this.setRequestedOrientation(screenOrientation);
        setContentView(R.layout.activity_record);

        // getAppFolder also creates the FARMACATRICO folder if it is absent, so paths built on
        // storagePath have an existing parent.
        storagePath = getAppFolder();
        firstName=getIntent().getStringExtra("fname");
        lastName=getIntent().getStringExtra("lname");



        CustomToolBar toolBar = (CustomToolBar)findViewById(R.id.recordbar);
        setSupportActionBar(toolBar);
        toolBar.setToolBarTitle(firstName + " " + lastName);
        Drawable draw = getResources().getDrawable(R.drawable.back);
        toolBar.setToolBarLeftIcon(draw);
        toolBar.setToolBarPopupThem(R.style.ToolBarPopupThem);
        toolBar.setToolBarTitleColor(Color.WHITE);
        toolBar.setToolBarTitleSize(18);
        toolBar.setToolBarLeftIconListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recordrecyclerview);

        RecyclerView.LayoutManager layoutManager;
        DividerItemDecoration itemDecorations;
        DefaultItemAnimator itemAnimator;

        // default linear layout
        itemDecorations = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecorations);
        itemAnimator = new DefaultItemAnimator();
        // New and removed rows each animate over 500 ms.
        itemAnimator.setAddDuration(500);
        itemAnimator.setRemoveDuration(500);
        recyclerView.setItemAnimator(itemAnimator);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        // onCreate already runs on the UI thread, so runOnUiThread runs this task at once rather
        // than posting it.
        runOnUiThread(new RecordShowProgressTask(this));

        // Loading runs on its own thread so that work stays off the UI thread; both tasks receive
        // this activity.
        new Thread(new RecordListLoader(this)).start();

    }

        @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Toast toast=null;
        int id = item.getItemId();
        if (id == R.id.record_camera)
        {
            // Trova l'indirizzo IP del dispositivo
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            int ip = wifiInfo.getIpAddress();
            String ipAddress = ip == 0 ? "No connected wifi" : (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            // The camera screen opens only when the address contains this prefix; otherwise a
            // short message asks the user to wait for the live camera.
            if (ipAddress.contains("10.10.1.")){
                // The names go on under fname and lname, the same keys this activity reads, next
                // to the isPreview value of 1.
                Intent intent = IntentFactory.createIntent("isPreview", 1);
                intent.putExtra("fname", firstName);
                intent.putExtra("lname", lastName);

                intent.setClass(RecordActivity.this, MjpegActivity.class);
                startActivity(intent);
            }else{
                toast = Toast.makeText(RecordActivity.this, "Attendi live camera", Toast.LENGTH_SHORT);
                toast.show();
            }

        }else if(id == R.id.record_export){
            //filename signature
            String signature = getAppFolder() + firstName + lastName + "/Signature.png";

            File imageSource = new File(signature);
            if(imageSource.exists()){
                // The destination name in the public DCIM folder is fixed, so each export replaces
                // the previous one, whichever customer it came from.
                String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Signature.png";
                File image = new File(imagePath);
                if((imageSource.exists()) && (imageSource.isFile()) && (imageSource.canRead())){
                    if(!image.getParentFile().exists()){
                        image.getParentFile().mkdirs();
                    }
                    // Any existing copy is deleted, so the file is written from scratch.
                    if(image.exists()){
                        image.delete();
                    }
                    try (FileInputStream srFis =new FileInputStream(imageSource);
                         FileOutputStream desFos =new FileOutputStream(image)) {
                        // Copies in 1024-byte chunks; read returns -1 at end of file, which ends
                        // the loop.
                        byte[] buffer = new byte[1024];
                        int byteread;
                        while((byteread = srFis.read(buffer))>0){
                            desFos.write(buffer,0,byteread);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Esportazione non riuscita", Toast.LENGTH_SHORT).show();
                        // After a failed copy the user sees a failure message, and the media store
                        // insert and scan broadcast are skipped.
                        return super.onOptionsItemSelected(item);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Esportazione non riuscita", Toast.LENGTH_SHORT).show();
                        return super.onOptionsItemSelected(item);
                    }
                }
                // The media store row and the scan broadcast make the copied file visible to
                // gallery apps.
                ContentResolver contentResolver = getContentResolver();
                long now = System.currentTimeMillis();
                ContentValues values = getImageContentValues(image, now);
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                //media Scanner services
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(image);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
                toast = Toast.makeText(getApplicationContext(), "ESPORTATO CON SUCCESSO", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds MediaStore columns by raw column name. dateTaken (milliseconds) is the date taken; the
     * added and modified dates take it in seconds. Orientation is fixed at 0.
     */
    private static ContentValues getImageContentValues(File file, long dateTaken)
    {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "image/png");
        values.put("datetaken", Long.valueOf(dateTaken));
        values.put("date_modified", Long.valueOf(dateTaken / 1000));
        values.put("date_added", Long.valueOf(dateTaken / 1000));
        values.put("orientation", Integer.valueOf(0));
        values.put("relative_path", Environment.DIRECTORY_DCIM);
        // The size is read after the copy, so it is the copied file's length.
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_record, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adapter over the activity's records list; as an inner class it reads records, storagePath
     * and the names straight from the activity.
     */
    public class RecordAdapter extends RecyclerView.Adapter {
        public RecordActivity activity = RecordActivity.this;
        /**
         * Overwritten on every bind, so it holds the path of the most recently bound row only.
         */
        public String imagePath = "";


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecordViewHolder viewHolder = (RecordViewHolder) holder;
            RecordEntry item = records.get(position);
            // The picture is found by the entry's name inside the customer folder; for example
            // storagePath + "AB/" + "D H.jpg" for names A and B.
            imagePath = storagePath + firstName + lastName + "/" + item.name;

            int targetW = 200;
            int targetH = 200;
            // The whole file is decoded, then scaled to 200 by 200 pixels without keeping its
            // aspect ratio.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            // A missing or damaged picture leaves the row without a photo.
            Bitmap scaled = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, targetW, targetH, true);

            viewHolder.photo.setImageBitmap(scaled);
            viewHolder.dateView.setText(item.date);
            viewHolder.hourView.setText(item.hour);
            viewHolder.notesView.setText(item.notes);
            viewHolder.measureView.setText(item.info);

            // Listeners are rebuilt on every bind, and the delete listener gets the position as it
            // was at bind time.
            viewHolder.deleteButton.setOnClickListener(new RecordDeleteListener(this, position));
            viewHolder.itemView.setOnClickListener(new RecordOpenHorizontalListener(this));

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view to the list itself.
            View view = LayoutInflater.from(RecordActivity.this).inflate(R.layout.item_record, parent, false);
            return new RecordViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }


    }


    /**
     * Looks up a row's views once, when the row is inflated, so binding only sets values.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView photo;
        public TextView dateView;
        public TextView hourView;
        public TextView notesView;
        public TextView measureView;
        public Button deleteButton;

        public RecordViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.record_photo);
            dateView = itemView.findViewById(R.id.record_edit_date);
            hourView = itemView.findViewById(R.id.record_edit_hour);
            notesView = itemView.findViewById(R.id.record_edit_notes);
            measureView = itemView.findViewById(R.id.record_edit_measure);
            deleteButton = itemView.findViewById(R.id.record_delete_button);
        }
    }


    /**
     * The lifecycle overrides below only call the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Gets the application folder
    public String getAppFolder()
    {
        // getExternalFilesDir returns null when external storage is unavailable, and
        // requireNonNull then throws a NullPointerException.
        File dir = this.getExternalFilesDir(null);
        String phoneAppFolder = Objects.requireNonNull(dir).getAbsolutePath() + "/FARMACATRICO/";
        File outputFolder = new File(phoneAppFolder);
        // mkdir creates only this last folder; its parent is the app's external files folder,
        // which getExternalFilesDir creates.
        if(!outputFolder.exists())
            outputFolder.mkdir();

        return phoneAppFolder;
    }


    /**
     * Reads one record file with a pull parser. The name, date, hour, notes and info tags fill the
     * matching fields, and each product start tag clears them. With several product elements, only
     * the last one's values remain. Any exception, including a missing file, is caught and gives
     * null.
     */
    public static RecordEntry parseRecord(RecordActivity activity, String file) {
        // A null activity throws here, before the file is opened and outside the try, so the
        // exception is not caught.
        Objects.requireNonNull(activity);
        RecordEntry record = null;
        try (FileInputStream in = new FileInputStream(new File(file))) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(in, "UTF-8");
            RecordEntry parsed = new RecordEntry();

            int eventType = parser.getEventType();
            // Events other than start tags are skipped. nextText leaves the parser on the
            // element's end tag, so the following next() continues after it.
            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType) {
                    case XmlPullParser.START_TAG:
                        if("product".equals(parser.getName())) {
                            String id = parser.getAttributeValue(null, "id");
                            parsed.name = null;
                            parsed.date = null;
                            parsed.hour = null;
                            parsed.notes = null;
                            parsed.info = null;
                        } else if("name".equals(parser.getName())) {
                            parsed.name = parser.nextText();
                        } else if("date".equals(parser.getName())) {
                            parsed.date = parser.nextText();
                        } else if("hour".equals(parser.getName())) {
                            parsed.hour = parser.nextText();
                        } else if("notes".equals(parser.getName())) {
                            parsed.notes = parser.nextText();
                        } else if("info".equals(parser.getName())) {
                            parsed.info = parser.nextText();
                        }

                        break;
                }

                eventType = parser.next();
            }
            // only a completely parsed record is returned
            record = parsed;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return record;
    }


}
