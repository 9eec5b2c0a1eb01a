/*
 * Saves a customer's name, email, phone and notes, which arrive as intent extras, to an XML file
 * in a per-customer folder named by the first and last name joined. The save menu item chooses a
 * path from the action extra. With 0 it creates the folder, writes the XML, and composes
 * Signature.png from a terms image and the signature stored in the app folder. With any other
 * value it renames the old folder and XML if a name changed, then rewrites the XML. The main
 * screen starts only after a successful write.
 */
package com.norvitro.farmacatrico;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

import org.xmlpull.v1.XmlSerializer;

import app.image.ImageSaver;

public class SaveCustomerActivity extends AppCompatActivity
{

    /**
     * 0 for a new customer; any other value takes the modify path when saving.
     */
    public int action = 0;
    public String firstName = null;
    public String lastName = null;
    public String email = null;
    public String phone = null;
    public String notes = null;

    /**
     * Names before editing, read from extras only when action is 1; otherwise they stay empty
     * strings.
     */
    public String originalFirstName = "";
    public String originalLastName = "";

    public SaveCustomerActivity() { }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.savecustomer_next)
        {
            // App folder plus both names with no separator, for example .../FARMACATRICO/AB for
            // names A and B, holding AB.xml.
            String folderName = getAppFolder() + firstName + lastName;

            String xmlCustomerFileName= folderName + "/" + firstName + lastName + ".xml";
            // new customer
            if (action == 0)
            {
                // create Folder
                File squareFile = new File(folderName);
                // mkdir makes only this folder, so FARMACATRICO must already exist, because this
                // class's getAppFolder creates nothing.
                if (!squareFile.exists())
                    squareFile.mkdir();

                // create xml
                if (!writeCustomerXml(xmlCustomerFileName)) {
                    return super.onOptionsItemSelected(item);
                }


                //Aggiungere alla Signature
                String fileSignatureName = getAppFolder() + "Signature.png";
                Bitmap inforCliente = BitmapFactory.decodeResource(getResources(), R.drawable.privacyterms);
                // The terms image is forced to 1536 by 1128 pixels so the signature can be drawn
                // right below it at y = 1128.
                inforCliente = Bitmap.createScaledBitmap(inforCliente, 1536, 1128, true);

                Bitmap signatureCliente= BitmapFactory.decodeFile(fileSignatureName);

                // The canvas is 1536 wide and tall enough for both images; for example, a
                // 300-pixel signature gives 1128 + 300 = 1428 rows. The white fill covers any
                // width the signature does not.
                Bitmap returnbitmap = Bitmap.createBitmap(1536, 1128 + signatureCliente.getHeight(), Bitmap.Config.ARGB_8888);
                returnbitmap.eraseColor(Color.WHITE);
                Canvas canvas = new Canvas(returnbitmap);
                canvas.drawBitmap(inforCliente, 0f, 0f, null);
                canvas.drawBitmap(signatureCliente, 0f, inforCliente.getHeight(), null);
                // Saved in the customer folder under the name that RecordActivity's export later
                // copies to DCIM.
                ImageSaver.saveBitmap(returnbitmap, folderName + "/", "Signature.png");
                // recycle frees the pixel memory at once, so the bitmap must not be used after
                // this.
                returnbitmap.recycle();

                //DELETE SIGNATURE
                File fileSignature = new File(fileSignatureName);
                if (fileSignature.exists() ) {
                    if (fileSignature.isFile()) {
                        fileSignature.delete();
                    }
                }

            }else{ // modify customer
                // sono cambiati nome e cognome devo rinominare i file e la cartella
                if (!originalFirstName.equals(firstName) || !originalLastName.equals(lastName))
                {
                    String oldfoldname = getAppFolder() + originalFirstName + originalLastName;
                    String newfoldname = getAppFolder() + firstName + lastName;
                    File oldfold = new File(oldfoldname);
                    File newfold = new File(newfoldname);
                    oldfold.renameTo(newfold);

                    // The folder is renamed first, so the old XML is looked for under the new
                    // folder name. For example, folder AB becomes CD, then CD/AB.xml becomes
                    // CD/CD.xml.
                    String xmloldfile = getAppFolder() + firstName + lastName + "/" + originalFirstName + originalLastName + ".xml";
                    String xmlnewfile = getAppFolder() + firstName + lastName + "/" + firstName + lastName + ".xml";
                    File oldfile = new File(xmloldfile);
                    File newfile = new File(xmlnewfile);
                    oldfile.renameTo(newfile);

                }

                // create xml
                if (!writeCustomerXml(xmlCustomerFileName)) {
                    return super.onOptionsItemSelected(item);
                }
            }


            Intent intent = new Intent();
            intent.setClass(SaveCustomerActivity.this, MainActivity.class);
            startActivity(intent);

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_save_customer);

        // toolbar custom
        CustomToolBar toolBar = (CustomToolBar)findViewById(R.id.savecustomerbar);
        setSupportActionBar(toolBar);
        toolBar.setToolBarTitle("Salva CLIENTE");
        toolBar.setToolBarPopupThem(R.style.ToolBarPopupThem);
        toolBar.setToolBarTitleColor(Color.WHITE);
        toolBar.setToolBarTitleSize(18);

        // Defaults to 0, the new-customer path, when the extra is missing.
        action = getIntent().getIntExtra("action", 0);
        if(action == 1)
        {
            originalFirstName = getIntent().getStringExtra("foldnameStatic");
            originalLastName = getIntent().getStringExtra("loldnameStatic");
        }

        // get values field
        firstName = getIntent().getStringExtra("fname");
        lastName = getIntent().getStringExtra("lname");
        email = getIntent().getStringExtra("email");
        phone = getIntent().getStringExtra("phone");
        notes = getIntent().getStringExtra("notes");

        // get real display resolution info
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_save_customer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Gets the application folder
    public String getAppFolder()
    {
        File dir = this.getExternalFilesDir(null);
        // Only builds the path; unlike RecordActivity's version, it creates no folder.
        String phoneAppFolder = Objects.requireNonNull(dir).getAbsolutePath() + "/FARMACATRICO/";

        return phoneAppFolder;
    }

    // create customer xml; false (with a message) when it can't be written
    public final boolean writeCustomerXml(String xmlFileName)
    {
        XmlSerializer xmlSerializer = Xml.newSerializer();

        File f = new File(xmlFileName);
        // FileOutputStream replaces any existing file. endDocument flushes the serializer before
        // the try closes the stream.
        try (FileOutputStream fileos = new FileOutputStream(f))
        {
            xmlSerializer.setOutput(fileos, "utf-8");
            xmlSerializer.startDocument("utf-8", true);
            // Layout is persons, then person with id 1, then fname, lname, email, phone and notes,
            // each holding one field's text.
            xmlSerializer.startTag(null, "persons");
            xmlSerializer.startTag(null, "person");
            xmlSerializer.attribute(null, "id", "1");
            xmlSerializer.startTag(null, "fname");
            xmlSerializer.text(firstName);
            xmlSerializer.endTag(null, "fname");
            xmlSerializer.startTag(null, "lname");
            xmlSerializer.text(lastName);
            xmlSerializer.endTag(null, "lname");
            xmlSerializer.startTag(null, "email");
            xmlSerializer.text(email);
            xmlSerializer.endTag(null, "email");
            xmlSerializer.startTag(null, "phone");
            xmlSerializer.text(phone);
            xmlSerializer.endTag(null, "phone");
            xmlSerializer.startTag(null, "notes");
            xmlSerializer.text(notes);
            xmlSerializer.endTag(null, "notes");
            xmlSerializer.endTag(null, "person");
            xmlSerializer.endTag(null, "persons");
            xmlSerializer.endDocument();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Salvataggio non riuscito", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
