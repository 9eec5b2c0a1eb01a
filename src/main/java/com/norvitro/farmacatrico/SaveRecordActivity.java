/*
 * Saves the notes for one captured picture as a record XML file. The customer names, date, hour
 * and optional info arrive as extras; the date and hour are shown, and the user types the notes.
 * The save menu item writes a products/product element using the tags that
 * RecordActivity.parseRecord reads, then opens RecordActivity for the same customer and closes
 * this screen. On a failed write the screen stays open.
 */
package com.norvitro.farmacatrico;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

import org.xmlpull.v1.XmlSerializer;

public class SaveRecordActivity extends AppCompatActivity
{
    public String firstName = null;
    public String lastName = null;
    public String date = null;
    public String hour = null;
    /**
     * notes is replaced from the edit box on save; info is replaced in onCreate by the "info"
     * extra, and stays "" without it.
     */
    public String notes = "";
    public String info = "";
    /**
     * App folder path ending in a slash, built in onCreate without creating any folder.
     */
    public String folderPath = null;
    public TextView dateView;
    public TextView hourView;
    public EditText notesEdit;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_save_record);

        // custom toolbar
        CustomToolBar toolBar = (CustomToolBar)findViewById(R.id.saverecordbar);
        setSupportActionBar(toolBar);
        toolBar.setToolBarTitle("SALVA IMMAGINI");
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

        // get values
        firstName=getIntent().getStringExtra("fname");
        lastName=getIntent().getStringExtra("lname");
        date=getIntent().getStringExtra("date");
        hour=getIntent().getStringExtra("hour");
        // A missing extra becomes "", so the info tag is never given null text.
        info=Objects.toString(getIntent().getStringExtra("info"), "");
        dateView = (TextView)findViewById(R.id.picture_edit_date);
        hourView = (TextView)findViewById(R.id.picture_edit_hour);
        notesEdit = (EditText)findViewById(R.id.picture_notes);


        dateView.setText(date);
        hourView.setText(hour);

        File dir = this.getExternalFilesDir(null);
        folderPath = Objects.requireNonNull(dir).getAbsolutePath() + "/FARMACATRICO/";


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.records_save)
        {
            notes = notesEdit.getText().toString();

            // The picture name is the date, a space, the hour and .jpg, and the record adds .xml;
            // date D and hour H give "D H.jpg.xml" in folder AB for names A and B.
            String xmlpath = folderPath + firstName + lastName + "/" + date + " " + hour + ".jpg";
            xmlpath = xmlpath + ".xml";
            XmlSerializer xmlSerializer = Xml.newSerializer();
            File f = new File(xmlpath);
            // An existing file is overwritten, so saving again for the same date and hour replaces
            // that record.
            try (FileOutputStream fileos = new FileOutputStream(f))
            {
                xmlSerializer.setOutput(fileos, "utf-8");
                xmlSerializer.startDocument("utf-8", true);
                xmlSerializer.startTag(null, "products");
                xmlSerializer.startTag(null, "product");
                xmlSerializer.attribute(null, "id", "1");
                xmlSerializer.startTag(null, "name");
                // The name holds the picture file name, which RecordActivity's adapter uses to
                // load the photo from the customer folder.
                xmlSerializer.text(date + " " + hour + ".jpg");
                xmlSerializer.endTag(null, "name");
                xmlSerializer.startTag(null, "date");
                xmlSerializer.text(date);
                xmlSerializer.endTag(null, "date");
                xmlSerializer.startTag(null, "hour");
                xmlSerializer.text(hour);
                xmlSerializer.endTag(null, "hour");
                xmlSerializer.startTag(null, "notes");
                xmlSerializer.text(notes);
                xmlSerializer.endTag(null, "notes");
                xmlSerializer.startTag(null, "info");
                xmlSerializer.text(info);
                xmlSerializer.endTag(null, "info");
                xmlSerializer.endTag(null, "product");
                xmlSerializer.endTag(null, "products");
                xmlSerializer.endDocument();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // The screen stays open with the notes, so the save can be tried again.
                Toast.makeText(this, "Salvataggio non riuscito", Toast.LENGTH_SHORT).show();
                return super.onOptionsItemSelected(item);
            }


            // The names are passed under fname and lname, the keys RecordActivity reads. finish
            // removes this screen, so back does not return to it.
            Intent intent = new Intent();
            intent.putExtra("fname", firstName);
            intent.putExtra("lname", lastName);
            intent.setClass(SaveRecordActivity.this, RecordActivity.class);
            startActivity(intent);
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.menu_save_record, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
