/*
 * Drives a landscape, full-screen screen that shows one of four stacked panels at a time: the
 * current visit record, two image tabs, eight analysis categories, and the products for a chosen
 * category, plus a sideways list of earlier visits read from disk. onCreate reads the visit fields
 * from the launching Intent, sets up the toolbar and the five RecyclerViews, then starts a worker
 * thread that fills the shared lists and posts back to the UI thread to end loading and attach all
 * five adapters. The fields step, subStep and productCategory are shared state: setViewState turns
 * the panels on and off and stores the category, and the toolbar's back icon reads step and
 * subStep and lowers them to walk back through the panels. Adapters read the activity's lists and
 * fields directly, so every list must be complete before the adapters are set, which is why they
 * are created only in that last posted callback.
 */
package com.norvitro.farmacatrico;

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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CompareAction1Listener;
import app.ui.CompareAction2Listener;
import app.ui.CompareAction3Listener;
import app.ui.CompareAction4Listener;
import app.ui.CompareAction5Listener;
import app.ui.CompareAction6Listener;
import app.ui.CompareAction7Listener;
import app.ui.CompareAction8Listener;
import app.ui.CompareAction9Listener;
import app.ui.CompareAction10Listener;
import app.ui.CompareAction11Listener;
import app.ui.CompareAction12Listener;
import app.ui.CompareAction13Listener;
import app.ui.CompareAction14Listener;
import app.ui.CompareAction15Listener;
import app.ui.CompareAction16Listener;
import app.ui.CompareAction17Listener;
import app.ui.CompareAction18Listener;
import app.ui.CompareAction19Listener;
import app.ui.CompareAction20Listener;
import app.ui.CompareAction21Listener;
import app.ui.CompareAction22Listener;
import app.ui.CompareAction23Listener;
import app.ui.CompareAction24Listener;
import app.ui.CompareAction25Listener;
import app.ui.CompareAction26Listener;
import app.ui.CompareAction27Listener;
import app.ui.CompareAction28Listener;
import app.ui.CompareItem;
import app.ui.CompareLoadingRunnable;
import app.ui.CompareTabClickListener;
import app.ui.CompareFilterClickListener;
import app.ui.RecordEntry;

import app.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Keeps navigation state and data lists in public fields, so the inner adapters, and any object
 * handed an adapter through its public activity field, can reach them without extra plumbing.
 */
public class CompareActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    // UI LOGIC
    public ProgressDialog progressDialog;
    public boolean      loading       = false;
    /**
     * Starts at -1 and is set to 0 in onCreate. The back icon reads it: 1 and 2 return to the
     * records panel, 3 and 4 step back by subStep, and 0, -1 or any other value closes the
     * activity.
     */
    public int          step          = -1;
    /**
     * Only read by the back icon while step is 3 or 4; each press there lowers it by one until it
     * reaches 0, and a value of 0 makes that press do nothing.
     */
    public int          subStep       = -1;
    /**
     * Index into analysisItems order, 0 to 7, stored by setViewState(3, category). ProductAdapter
     * branches on it for both the row count and the row content, and any value outside 0 to 7
     * gives an empty product list.
     */
    public int          productCategory = 0;
    /**
     * Set from the launching Intent. firstName and lastName are joined with no separator to name
     * the customer's folder, so "fname" and "lname" give storageDir + "fnamelname", and joined
     * with a space for the name label on record rows.
     */
    public String       firstName = null;
    public String       lastName = null;
    /**
     * With date, hour, notes and info these become the single current record; RecordAdapter uses
     * its name as the image file name inside the customer's folder, so this extra must be a file
     * name, not a display name.
     */
    public String       customerName = null;
    public String       visitDate = null;
    public String       visitHour  = null;
    public String       visitNotes = null;
    public String       visitInfo = null;
    /**
     * Exactly one of these four is VISIBLE after setViewState runs with step 0 to 3; the other
     * three are GONE, so they share the same screen area.
     */
    public FrameLayout  recordsPanel, imagesPanel, analysisPanel, productsPanel;
    public RecyclerView recordsView;
    /**
     * Each adapter field stays null until the worker thread's posted UI callback creates it, well
     * after onCreate has returned.
     */
    public RecordAdapter recordsAdapter;
    public RecyclerView customerImagesView;
    public CustomerImageAdapter customerImagesAdapter;
    public RecyclerView historyView;
    public HistoryAdapter historyAdapter;
    public RecyclerView analysisView;
    public AnalysisAdapter analysisAdapter;
    public RecyclerView productsView;
    public ProductAdapter productsAdapter;

    // ADAPTER DATA
    public int                screenWidth = 640, screenHeight = 480;
    /**
     * Product thumbnail size derived in onCreate: a tenth of the screen width wide and one and a
     * half times that tall.
     */
    public int                thumbWidth  = 640, thumbHeight  = 480;
    /**
     * Ends with "/FARMACATRICO/", so a folder name can be appended directly without adding a
     * slash.
     */
    public String             storageDir = null;
    /**
     * Holds one entry, the visit passed in by the Intent, added by the worker thread.
     */
    public List<RecordEntry>  records = new ArrayList<> ();
    /**
     * Two fixed tab entries whose positions pick the tab image and are handed to the tab click
     * listener.
     */
    public List<CompareItem>  customerItems = new ArrayList<> ();
    /**
     * One entry per listed image whose ".xml" file exists and parses; a file that fails to parse
     * is left out, so this list can be shorter than the folder listing or empty.
     */
    public List<RecordEntry>  historyRecords = new ArrayList<> ();
    /**
     * Eight fixed category entries; position here equals the category number that ProductAdapter
     * reads from productCategory.
     */
    public List<CompareItem>  analysisItems = new ArrayList<> ();

    // LOCAL METHODS
    public final void setViewState (int step, int category) {
        switch(step) {
            default:
                break;
            case 0:
                recordsPanel.setVisibility(View.VISIBLE);
                imagesPanel.setVisibility(View.GONE);
                analysisPanel.setVisibility(View.GONE);
                productsPanel.setVisibility(View.GONE);
                break;
            case 1:
                recordsPanel.setVisibility(View.GONE);
                imagesPanel.setVisibility(View.VISIBLE);
                analysisPanel.setVisibility(View.GONE);
                productsPanel.setVisibility(View.GONE);
                break;
            case 2:
                recordsPanel.setVisibility(View.GONE);
                imagesPanel.setVisibility(View.GONE);
                analysisPanel.setVisibility(View.VISIBLE);
                productsPanel.setVisibility(View.GONE);
                break;
            case 3:
                recordsPanel.setVisibility(View.GONE);
                imagesPanel.setVisibility(View.GONE);
                analysisPanel.setVisibility(View.GONE);
                productsPanel.setVisibility(View.VISIBLE);
                // Clears the product rows only if some are shown, then asks the adapter to
                // re-count and re-bind; RecyclerView does that on its next layout pass, after the
                // next line has updated productCategory, so the new category's rows are drawn.
                if (productsView.getChildCount() > 0) {
                    productsView.removeAllViews();
                    productsAdapter.notifyDataSetChanged();
                }
                // Written last on purpose for the reason above, and read again by getItemCount and
                // onBindViewHolder; calling this before productsAdapter exists would leave no
                // adapter to notify.
                productCategory = category;
                break;
        }
    }

    // ENTRY POINTS
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in front and hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to be called before setContentView, which is why it sits here
        // and not after the layout is set.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView (R.layout.activity_compare);
        // BASE
        CustomToolBar compareBar = findViewById(R.id.comparebar);
        // Installing the custom toolbar as the action bar is what lets onCreateOptionsMenu place
        // the menu_compare items on it.
        setSupportActionBar(compareBar);
        compareBar.setToolBarTitle("CONFRONTA IMMAGINI");
        compareBar.setToolBarLeftIcon(getResources().getDrawable(R.drawable.back));
        compareBar.setToolBarPopupThem(R.style.ToolBarPopupThem);
        compareBar.setToolBarTitleColor(Color.WHITE);
        compareBar.setToolBarTitleSize(18);
        // back icon steps back through the shown panels, or closes the screen
        compareBar.setToolBarLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps 1 and 2 both return straight to the records panel and reset step to 0; a
                // press in step 0 or any unlisted step closes the activity.
                switch(step) {
                    default:
                        finish();
                        break;
                    case 1:
                    case 2:
                        step = 0;
                        setViewState(step, 0);
                        break;
                    case 4:
                        // With step 4, subStep 3 goes back to the products panel of the chosen
                        // category, 2 to the analysis panel and 1 to the records panel. step stays
                        // 4 until that last press. With subStep 0 or any other value, nothing
                        // happens.
                        if (subStep ==3) {
                            subStep--;
                            setViewState(3, productCategory);
                        } else if (subStep == 2) {
                            subStep--;
                            setViewState(2, 0);
                        } else if (subStep == 1) {
                            subStep--;
                            step = 0;
                            setViewState(step, 0);
                        }
                        break;
                    // With step 3, subStep 2 returns to the analysis panel and 1 to the records
                    // panel; unlike step 4 there is no case for subStep 3 here, and subStep 0 or
                    // any other value does nothing.
                    case 3:
                        if (subStep == 2) {
                            subStep--;
                            setViewState(2, 0);
                        } else if (subStep == 1) {
                            subStep--;
                            step = 0;
                            setViewState(step, 0);
                        }
                        break;
                }
            }
        });
        // METRICS
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the default display's size in pixels for this window; the values feed every bitmap
        // scale in the adapters.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels; screenHeight = metrics.heightPixels;
        // Integer division comes first: a 1285 pixel width gives thumbWidth 128 and thumbHeight
        // (int)(128 * 1.5) = 192, not 1285 / 10 * 1.5 = 192.75.
        thumbWidth  = screenWidth / 10;
        thumbHeight  = (int) (screenWidth/10 *1.5);
        // CUSTOM2STEPVIEWS
        FrameLayout left_panel = (FrameLayout) findViewById(R.id.FrameLayout_1);
        // FrameLayout_2 to FrameLayout_5 become the four panels that setViewState switches
        // between.
        recordsPanel = (FrameLayout) findViewById(R.id.FrameLayout_2);
        imagesPanel = (FrameLayout) findViewById(R.id.FrameLayout_3);
        analysisPanel = (FrameLayout) findViewById(R.id.FrameLayout_4);
        productsPanel = (FrameLayout) findViewById(R.id.FrameLayout_5);
        // RECORDS
        firstName = getIntent().getStringExtra("fname");
        lastName = getIntent().getStringExtra("lname");
        customerName = getIntent().getStringExtra("name");
        visitDate  = getIntent().getStringExtra("date");
        visitHour  = getIntent().getStringExtra("hour");
        visitNotes = getIntent().getStringExtra("notes");
        visitInfo  = getIntent().getStringExtra("info");
        // UI
        step = 0; subStep = 0;
        // Safe before the adapters exist because step 0 touches only panel visibility, not
        // productsView or productsAdapter.
        setViewState(step, 0);
        // ADAPTERS
        recordsView = (RecyclerView) findViewById (R.id.recyclerview_1);
        recordsView.addItemDecoration(new DividerItemDecoration (this, DividerItemDecoration.VERTICAL));
        // The constructor already sets VERTICAL, so the setOrientation call after it leaves the
        // records list vertical.
        LinearLayoutManager recordsLayoutManager = new LinearLayoutManager (this, LinearLayoutManager.VERTICAL, false);
        recordsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordsView.setLayoutManager(recordsLayoutManager);
        customerImagesView = (RecyclerView) findViewById (R.id.recyclerview_2);
        customerImagesView.addItemDecoration(new DividerItemDecoration (this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager customerImagesLayoutManager = new LinearLayoutManager (this, LinearLayoutManager.VERTICAL, false);
        customerImagesLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        customerImagesView.setLayoutManager(customerImagesLayoutManager);
        historyView = (RecyclerView) findViewById (R.id.recyclerview_3);
        // Horizontal dividers here match the HORIZONTAL orientation set below for the history
        // list.
        historyView.addItemDecoration(new DividerItemDecoration (this, DividerItemDecoration.HORIZONTAL));
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager (this, LinearLayoutManager.VERTICAL, false);
        // setOrientation overrides the VERTICAL passed to the constructor, so the history list,
        // like the analysis list below, scrolls sideways.
        historyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyView.setLayoutManager(historyLayoutManager);
        analysisView = (RecyclerView) findViewById (R.id.recyclerview_4);
        analysisView.addItemDecoration(new DividerItemDecoration (this, DividerItemDecoration.HORIZONTAL));
        LinearLayoutManager analysisLayoutManager = new LinearLayoutManager (this, LinearLayoutManager.VERTICAL, false);
        analysisLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        analysisView.setLayoutManager(analysisLayoutManager);
        productsView = (RecyclerView) findViewById (R.id.recyclerview_5);
        productsView.addItemDecoration(new DividerItemDecoration (this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager productsLayoutManager = new LinearLayoutManager (this, LinearLayoutManager.VERTICAL, false);
        productsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productsView.setLayoutManager(productsLayoutManager);
        // STORAGE
        storageDir = ensureStorageDir();

        // DATA
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread (new CompareLoadingRunnable (CompareActivity.this, true));
            }
        });
        // Folder listing and XML parsing run on this worker thread so the UI thread is not
        // blocked; the lists it fills are only read by adapters created after it finishes, in the
        // callback it posts at its end.
        Thread initUIThread = new Thread(new Runnable() {
            @Override
            public void run () {
                // The current visit, built from the Intent fields, becomes the only entry in
                // records.
                RecordEntry savedRecord = new RecordEntry();
                savedRecord.name = customerName;
                savedRecord.date = visitDate;
                savedRecord.hour = visitHour;
                savedRecord.notes = visitNotes;
                savedRecord.info = visitInfo;
                records.add (savedRecord);
                // Order matters: CustomerImageAdapter gives position 0 the customers image and
                // position 1 the patologies image, and passes the position to
                // CompareTabClickListener. Neither has a button text.
                CompareItem customerImagesTab = new CompareItem ();
                customerImagesTab.title = "ALTRE IMMAGINI DEL CLIENTE";
                customerImagesTab.buttonText = "";
                customerItems.add (customerImagesTab);
                CompareItem anomalyImagesTab = new CompareItem ();
                anomalyImagesTab.title = "IMMAGINI ANOMALIE";
                anomalyImagesTab.buttonText = "";
                customerItems.add (anomalyImagesTab);
                // ensureStorageDir is called again here, off the UI thread, and the result has no
                // trailing slash, so a slash is added per file below; for example
                // ".../FARMACATRICO/" + "fname" + "lname" gives ".../FARMACATRICO/fnamelname".
                String cpath = ensureStorageDir() + firstName + lastName;
                ArrayList<String> files = FileUtils.listFiles(cpath, ".jpg");
                String fpath;
                int count = files.size ();
                for (int i = 0; i < count; i++) {
                    // Each listed name gets ".xml" appended to form the path of its record file;
                    // names with no such file are skipped by the check below.
                    fpath = cpath + "/" + files.get (i) + ".xml";
                    File file = new File (fpath);
                    try {
                        if (!file.exists ()) {
                            continue;
                        }
                        // readRecord returns null when the file cannot be read or parsed, so such
                        // images add no history entry.
                        RecordEntry historyRecord = readRecord (CompareActivity.this, fpath);
                        if (historyRecord != null) {
                            historyRecords.add (historyRecord);
                        }
                    } catch (Exception ignored) {
                    }
                }
                // The order of these eight entries is a contract. AnalysisAdapter picks each image
                // by position, CompareFilterClickListener receives the position, and
                // ProductAdapter labels categories 0 to 7 in this same order.
                CompareItem firstAnalysis = new CompareItem ();
                firstAnalysis.title = "PREVENZIONE";
                firstAnalysis.buttonText = "PRODOTTI";
                analysisItems.add (firstAnalysis);
                CompareItem secondAnalysis = new CompareItem ();
                secondAnalysis.title = "CADUTA LIEVE - CADUTA INTENSA - DIRADAMENTO";
                secondAnalysis.buttonText = "PRODOTTI";
                analysisItems.add (secondAnalysis);
                CompareItem thirdAnalysis = new CompareItem ();
                thirdAnalysis.title = "CADUTA PERSISTENTE";
                thirdAnalysis.buttonText = "PRODOTTI";
                analysisItems.add (thirdAnalysis);
                CompareItem fourthAnalysis = new CompareItem ();
                fourthAnalysis.title = "FORFORA SECCA";
                fourthAnalysis.buttonText = "PRODOTTI";
                analysisItems.add (fourthAnalysis);
                CompareItem fifthAnalysis = new CompareItem ();
                fifthAnalysis.title = "FORFORA GRASSA";
                fifthAnalysis.buttonText = "PRODOTTI";
                analysisItems.add (fifthAnalysis);
                CompareItem sixthAnalysis = new CompareItem ();
                sixthAnalysis.title = "CAPELLI GRASSI";
                sixthAnalysis.buttonText = "PRODOTTI";
                analysisItems.add (sixthAnalysis);
                CompareItem seventhAnalysis = new CompareItem ();
                seventhAnalysis.title = "CAPELLI SECCHI E FRAGILI";
                seventhAnalysis.buttonText = "PRODOTTI";
                analysisItems.add (seventhAnalysis);
                CompareItem eighthAnalysis = new CompareItem ();
                eighthAnalysis.title = "CAPELLI TRATTATI, COLORATI E SFIBRATI";
                eighthAnalysis.buttonText = "PRODOTTI";
                analysisItems.add (eighthAnalysis);
                // Posted only after every list is filled, so the first bind of each adapter sees
                // complete data; the loading runnable is run with false first.
                CompareActivity.this.runOnUiThread (new Runnable() {
                    @Override
                    public void run () {
                        // This callback already runs on the UI thread, so this inner runOnUiThread
                        // runs the Runnable at once, before the adapters are created.
                        runOnUiThread (new CompareLoadingRunnable (CompareActivity.this, false));
                        recordsAdapter = new RecordAdapter();
                        recordsView.setAdapter(recordsAdapter);
                        customerImagesAdapter = new CustomerImageAdapter();
                        customerImagesView.setAdapter(customerImagesAdapter);
                        historyAdapter = new HistoryAdapter();
                        historyView.setAdapter(historyAdapter);
                        analysisAdapter = new AnalysisAdapter();
                        analysisView.setAdapter(analysisAdapter);
                        // Created while productCategory is still 0, so it reports five rows even
                        // though the products panel stays hidden until setViewState(3, category)
                        // is called.
                        productsAdapter = new ProductAdapter();
                        productsView.setAdapter(productsAdapter);
                    }
                });
            }
        });
        initUIThread.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_compare, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int id = item.getItemId();
        // The home item starts MainActivity with an explicit Intent and closes this screen; every
        // item, home or not, still reaches the superclass handler.
        if (id == R.id.compare_home) {
            Intent returnToHome = new Intent ();
            returnToHome.setClass(CompareActivity.this, MainActivity.class);
            startActivity(returnToHome);
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onStart () {
        super.onStart();
    }

    @Override
    public void onRestart () {
        super.onRestart ();
    }

    @Override
    public void onResume () {
        super.onResume ();
    }

    @Override
    public void onPause () {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns the app-specific external files folder plus "/FARMACATRICO/", creating only that
     * last level with mkdir. requireNonNull throws a NullPointerException when getExternalFilesDir
     * returns null, which it does when shared storage is not available. The path is returned
     * whether or not mkdir succeeds, and it is called from both the UI thread and the worker
     * thread.
     */
    public String ensureStorageDir () {
        String path = Objects.requireNonNull(getExternalFilesDir (null)).getAbsolutePath() + "/FARMACATRICO/";
        File fp = new File (path);
        if (!fp.exists ()) fp.mkdir ();
        return (path);
    }

    // LOCALS
    public static RecordEntry readRecord (CompareActivity parent, String fpath) {
        RecordEntry entry = null;
        // try-with-resources closes the stream whether parsing ends normally or throws.
        try (FileInputStream in = new FileInputStream (new File (fpath))) {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser ();
            // The input is read as UTF-8 whatever encoding the XML declaration names.
            parser.setInput(in, "UTF-8");
            RecordEntry parsed = new RecordEntry();
            int eventType = parser.getEventType ();
            // Walks every event up to END_DOCUMENT; after nextText the parser sits on the
            // element's END_TAG, and next() moves past it.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("product".equals(parser.getName())) {
                        // the id attribute is read but not used
                        parser.getAttributeValue (null, "id");
                        // Each product start tag clears all five fields, so when a file holds
                        // several product elements only the values after the last product tag
                        // survive.
                        parsed.name = null; parsed.date = null; parsed.hour = null; parsed.notes = null;
                        parsed.info = null;
                    } else if ("name".equals(parser.getName())) {
                        // nextText throws when the element holds child tags, and that throw makes
                        // the whole file yield null through the catch below.
                        parsed.name = parser.nextText();
                    } else if ("date".equals(parser.getName())) {
                        parsed.date = parser.nextText ();
                    } else if ("hour".equals(parser.getName())) {
                        parsed.hour = parser.nextText ();
                    }  else if ("notes".equals(parser.getName())) {
                        parsed.notes = parser.nextText ();
                    } else if ("info".equals(parser.getName())) {
                        parsed.info = parser.nextText ();
                    }
                }
                eventType = parser.next();
            }
            // entry is set only after the whole document parses, so a file that fails part way
            // through yields null, not a partly filled record.
            entry = parsed;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return (entry);
    }

    // INNERS
    public class RecordViewHolder extends RecyclerView.ViewHolder {
        public ImageView recordPhoto;
        public TextView patientName, editDate, editHour, editNotes;
        public RecordViewHolder (View view) {
            super (view);
            recordPhoto = view.findViewById (R.id.item1_original_photo);
            patientName = view.findViewById (R.id.item1_patient_edit_name);
            editDate = view.findViewById (R.id.item1_edit_date);
            editHour = view.findViewById (R.id.item1_edit_hour);
            editNotes = view.findViewById (R.id.item1_edit_notes);
        }
    }

    /**
     * Binds the records list, which holds the single current visit, to framelayout_item_1 rows.
     */
    public class RecordAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CompareActivity.this)
                    .inflate(R.layout.framelayout_item_1, parent, false);
            // return
            return new RecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
            RecordViewHolder recordHolder = (RecordViewHolder) holder;
            RecordEntry recordInfo = records.get (position);
            // The image path is the customer folder plus the record's name, so with storageDir
            // ".../FARMACATRICO/" and name "a.jpg" it reads ".../FARMACATRICO/fnamelname/a.jpg".
            Bitmap thumb = BitmapFactory.decodeFile(storageDir + firstName + lastName + "/" + recordInfo.name);
            // Scaled to half the screen width by the full height whatever the source aspect, for
            // example 960 x 1080 on a 1920 x 1080 display; FIT_XY then stretches it to fill the
            // view.
            thumb = Bitmap.createScaledBitmap(thumb, screenWidth/2, screenHeight, true);
            recordHolder.recordPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
            recordHolder.recordPhoto.setImageBitmap (thumb);
            // The name label comes from the first and last name extras joined by a space, not from
            // the record's name, which is a file name.
            recordHolder.patientName.setText(firstName + " " + lastName);
            recordHolder.editDate.setText(recordInfo.date);
            recordHolder.editHour.setText(recordInfo.hour);
            recordHolder.editNotes.setText(recordInfo.notes);
        }

        @Override
        public int getItemCount () {
            return (records.size());
        }
    }

    /**
     * Caches the tab image and title views of one framelayout_item_2 row.
     */
    public class CustomerImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView customerPhoto;
        public TextView customerTitle;
        public CustomerImageViewHolder (View view) {
            super (view);
            customerPhoto = view.findViewById (R.id.item2_product_photo);
            customerTitle = view.findViewById (R.id.item2_product_name);
        }
    }

    /**
     * Binds the two tab entries; a tap on a row hands this adapter and the row position to
     * CompareTabClickListener.
     */
    public class CustomerImageAdapter extends RecyclerView.Adapter {
        /**
         * Public so that objects this adapter is passed to, such as the click listener below, can
         * reach the activity through it.
         */
        public CompareActivity activity = CompareActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CompareActivity.this)
                    .inflate(R.layout.framelayout_item_2, parent, false);
            // return
            return new CustomerImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
            CustomerImageViewHolder customerHolder = (CustomerImageViewHolder) holder;
            CompareItem customerInfo = customerItems.get (position);
            // Position 0 keeps the customers drawable and position 1 switches to patologies; any
            // later position would also keep customers.
            int drawableId = R.drawable.customers;
            if (position != 0) {
                if (position == 1) drawableId = R.drawable.patologies;
            }
            Bitmap customerThumb = BitmapFactory.decodeResource(getResources(), drawableId);
            // A fixed 120 x 120 pixel thumbnail, not scaled with the screen like the other images.
            customerThumb = Bitmap.createScaledBitmap(customerThumb, 120, 120, true);
            customerHolder.customerPhoto.setImageBitmap (customerThumb);
            customerHolder.customerTitle.setText(customerInfo.title);
            customerHolder.itemView.setOnClickListener(new CompareTabClickListener(this, position));
        }

        @Override
        public int getItemCount () {
            return (customerItems.size());
        }
    }

    /**
     * Caches the photo and four text views of one framelayout_item_3 row.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView historyPhoto;
        public TextView patientName, editDate, editHour, editNotes;
        public HistoryViewHolder (View view) {
            super (view);
            historyPhoto = view.findViewById (R.id.item3_original_photo);
            patientName = view.findViewById (R.id.item3_patient_edit_name);
            editDate = view.findViewById (R.id.item3_edit_date);
            editHour = view.findViewById (R.id.item3_edit_hour);
            editNotes = view.findViewById (R.id.item3_edit_notes);
        }
    }

    /**
     * Same binding as RecordAdapter but over historyRecords, so each record file's name element
     * must hold the image's file name inside the customer folder.
     */
    public class HistoryAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CompareActivity.this)
                    .inflate(R.layout.framelayout_item_3, parent, false);
            // return
            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
            HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
            RecordEntry historyInfo = historyRecords.get (position);
            // Builds the image path exactly as RecordAdapter does, from the customer folder and
            // the parsed name element.
            Bitmap thumb = BitmapFactory.decodeFile(storageDir + firstName + lastName + "/" + historyInfo.name);
            // Same half-width, full-height scaling as the record rows, so a past visit and the
            // current one show at matching sizes.
            thumb = Bitmap.createScaledBitmap(thumb, screenWidth/2, screenHeight, true);
            historyHolder.historyPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
            historyHolder.historyPhoto.setImageBitmap (thumb);
            historyHolder.patientName.setText(firstName + " " + lastName);
            historyHolder.editDate.setText(historyInfo.date);
            historyHolder.editHour.setText(historyInfo.hour);
            historyHolder.editNotes.setText(historyInfo.notes);
        }

        @Override
        public int getItemCount () {
            return (historyRecords.size());
        }
    }

    /**
     * Caches the image, title and button of one framelayout_item_4 row.
     */
    public class AnalysisViewHolder extends RecyclerView.ViewHolder {
        public ImageView analysisPhoto;
        public TextView analysisName;
        public Button analysisButton;
        public AnalysisViewHolder (View view) {
            super (view);
            analysisPhoto = view.findViewById (R.id.item4_sickness_photo);
            analysisName = view.findViewById (R.id.item4_sickness_name);
            analysisButton = view.findViewById (R.id.item4_product_button);
        }
    }

    /**
     * Binds the eight analysis categories; the button, not the whole row, carries the click,
     * handing this adapter and the position to CompareFilterClickListener.
     */
    public class AnalysisAdapter extends RecyclerView.Adapter {
        public CompareActivity activity = CompareActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CompareActivity.this)
                    .inflate(R.layout.framelayout_item_4, parent, false);
            // return
            return new AnalysisViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final AnalysisViewHolder analysisHolder = (AnalysisViewHolder) holder;
            CompareItem analysisInfo = analysisItems.get (position);
            // Position 0 keeps this drawable, positions 1 to 7 each pick their own below, and any
            // position past 7 would also fall back to it.
            int drawableId = R.drawable.analisi_normalita;
            if (position != 0) {
                if (position == 1) {
                    drawableId = R.drawable.analisi_caduta_lieve;
                } else if (position == 2) {
                    drawableId = R.drawable.analisi_diradamento;
                } else if (position == 3) {
                    drawableId = R.drawable.analisi_forfora_secca;
                } else if (position == 4) {
                    drawableId = R.drawable.analisi_forfora_grassa;
                } else if (position == 5) {
                    drawableId = R.drawable.analisi_grasso;
                } else if (position == 6) {
                    drawableId = R.drawable.analisi_fragili;
                } else if (position == 7) {
                    drawableId = R.drawable.analisi_sfibrati;
                }
            }
            Bitmap analysisThumb = BitmapFactory.decodeResource(getResources(), drawableId);
            // Scaled like the record images, to half the screen width by the full height, so each
            // category image fills its row.
            analysisThumb = Bitmap.createScaledBitmap(analysisThumb, screenWidth/2, screenHeight, true);
            analysisHolder.analysisPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
            analysisHolder.analysisPhoto.setImageBitmap (analysisThumb);
            analysisHolder.analysisName.setText(analysisInfo.title);
            analysisHolder.analysisButton.setText(analysisInfo.buttonText);
            // The position passed here is the category number; the existing comments above tie it
            // to ProductAdapter's categories 0 to 7.
            analysisHolder.analysisButton.setOnClickListener(new CompareFilterClickListener(this, position));
        }

        @Override
        public int getItemCount () {
            return (analysisItems.size());
        }
    }

    /**
     * Caches the thumbnail, name and detail views of one framelayout_item_5 row.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView productPhoto;
        public TextView productName, productDetail;
        public ProductViewHolder (View view) {
            super (view);
            productPhoto = view.findViewById (R.id.item5_product_photo);
            productName = view.findViewById (R.id.item5_product_name);
            productDetail = view.findViewById (R.id.item5_product_detail);
        }
    }

    /**
     * Product rows are hard-coded per category, with image, name, detail and a click listener per
     * row. The listener classes run 1 to 28 in category then position order, each receiving this
     * adapter. Adding a row means adding a branch here and raising the matching count in
     * getItemCount, which must agree with these branches.
     */
    public class ProductAdapter extends RecyclerView.Adapter {
        public CompareActivity activity = CompareActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CompareActivity.this)
                    .inflate(R.layout.framelayout_item_5, parent, false);
            // return
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ProductViewHolder productHolder = (ProductViewHolder) holder;
            // Category 0 has five rows, positions 0 to 4, bound to listeners 1 to 5; every
            // thumbnail in this method is scaled to thumbWidth x thumbHeight.
            if (productCategory == 0) { // Prevenzione
                if (position == 0) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.igienizzante);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("IGIENIZZANTE");
                    productHolder.productDetail.setText("Siero dermopurificante per l’igiene cutanea");
                    productHolder.itemView.setOnClickListener(new CompareAction1Listener(this));
                } else if (position == 1) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.shampoo_prestige_oil);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("PRESTIGE OIL SHAMPOO");
                    productHolder.productDetail.setText("Azione nutriente ed illuminante per tutti i tipi di capelli");
                    productHolder.itemView.setOnClickListener(new CompareAction2Listener(this));
                } else if (position == 2) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.tubo_maschera_prestige_oil);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("PRESTIGE OIL MASCHERA");
                    productHolder.productDetail.setText("Trattamento idratante istantaneo");
                    productHolder.itemView.setOnClickListener(new CompareAction3Listener(this));
                } else if (position == 3) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.nutri_oil);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("PRESTIGE OIL – NUTRI OIL");
                    productHolder.productDetail.setText("Trattamento di bellezza suprema capelli e corpo");
                    productHolder.itemView.setOnClickListener(new CompareAction4Listener(this));
                } else if (position == 4) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.prestige_shelter_oil);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("PRESTIGE OIL SHELTER OIL");
                    productHolder.productDetail.setText("Concentrato rigenerante istantaneo Arricchito con Olio di Argan");
                    productHolder.itemView.setOnClickListener(new CompareAction5Listener(this));
                }
            } else if (productCategory == 1) { // Caduta lieve -  Caduta intensa - Diradamento
                if (position == 0) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.rinforzante);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("BAGNO RINFORZANTE A");
                    productHolder.productDetail.setText("Bagno trattante ad azione anticaduta");
                    productHolder.itemView.setOnClickListener(new CompareAction6Listener(this));
                } else if (position == 1) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.azione_d_urto);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("AZIONE D’URTO");
                    productHolder.productDetail.setText("Trattamento Fortificante - Formula Dermostimolante");
                    productHolder.itemView.setOnClickListener(new CompareAction7Listener(this));
                } else if (position == 2) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.komplex_intensive);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("KOMPLEX INTENSIVE");
                    productHolder.productDetail.setText("Trattamento tricologico rinforzante");
                    productHolder.itemView.setOnClickListener(new CompareAction8Listener(this));
                } else if (position == 3) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.tricoactive);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("TRICOACTIVE");
                    productHolder.productDetail.setText("Bio integratore coadiuvante la crescita fisiologica dei capelli");
                    productHolder.itemView.setOnClickListener(new CompareAction9Listener(this));
                }
            } else if (productCategory == 2) { // Caduta persistente
                if (position == 0) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.posology);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("POSOLOGY");
                    productHolder.productDetail.setText("Programma completo per la caduta persistente, durata 4 settimane");
                    productHolder.itemView.setOnClickListener(new CompareAction10Listener(this));
                } else if (position == 1) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.control_stretto);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("CONTROL");
                    productHolder.productDetail.setText("Trattamento intensivo anticaduta attivazione visibile biostimolante");
                    productHolder.itemView.setOnClickListener(new CompareAction11Listener(this));
                } else if (position == 2) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.tricocapil);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("TRICOCAPIL");
                    productHolder.productDetail.setText("Siero concentrato anticaduta");
                    productHolder.itemView.setOnClickListener(new CompareAction12Listener(this));
                }
            } else if (productCategory == 3) { // Forfora secca
                if (position == 0) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.bagno_f);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("BAGNO DEFORFORANTE F");
                    productHolder.productDetail.setText("Bagno trattante ad azione antiforfora");
                    productHolder.itemView.setOnClickListener(new CompareAction13Listener(this));
                } else if (position == 1) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.forforil);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("FORFORIL");
                    productHolder.productDetail.setText("Trattamento intensivo deforforante speciale forfora persistente");
                    productHolder.itemView.setOnClickListener(new CompareAction14Listener(this));
                } else if (position == 2) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.deforsystem_2021);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("DEFORSYSTEM");
                    productHolder.productDetail.setText("Trattamento intensivo purificante antiforfora");
                    productHolder.itemView.setOnClickListener(new CompareAction15Listener(this));
                }
            } else if (productCategory == 4) { // Forfora grassa
                if (position == 0) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.bagno_f);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("BAGNO DEFORFORANTE F");
                    productHolder.productDetail.setText("Bagno trattante ad azione antiforfora");
                    productHolder.itemView.setOnClickListener(new CompareAction16Listener(this));
                } else if (position == 1) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.forforil);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("FORFORIL");
                    productHolder.productDetail.setText("Trattamento intensivo deforforante speciale forfora persistente");
                    productHolder.itemView.setOnClickListener(new CompareAction17Listener(this));
                } else if (position == 2) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.deforsystem_2021);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("DEFORSYSTEM");
                    productHolder.productDetail.setText("Trattamento intensivo purificante antiforfora");
                    productHolder.itemView.setOnClickListener(new CompareAction18Listener(this));
                }
            } else if (productCategory == 5) { // Capelli grassi
                if (position == 0) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.bagno_g);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("BAGNO RIEQUILIBRANTE G");
                    productHolder.productDetail.setText("Bagno trattante ad azione antigrasso");
                    productHolder.itemView.setOnClickListener(new CompareAction19Listener(this));
                } else if (position == 1) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.sebosystem_2021);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("SEBOSYSTEM");
                    productHolder.productDetail.setText("Trattamento intensivo seboequilibrante antigrasso");
                    productHolder.itemView.setOnClickListener(new CompareAction20Listener(this));
                }
            } else if (productCategory == 6) { // Capelli secchi e fragili
                if (position == 0) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.prestige_repair_300);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("PRESTIGE REPAIR SHAMPOO");
                    productHolder.productDetail.setText("Azione rigenerante della fibra capillare");
                    productHolder.itemView.setOnClickListener(new CompareAction21Listener(this));
                } else if (position == 1) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.vaso_prestige_repair_mask_bjk);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("PRESTIGE REPAIR MASK BJK");
                    productHolder.productDetail.setText("Maschera specifica mantenimento post-ricostruzione");
                    productHolder.itemView.setOnClickListener(new CompareAction22Listener(this));
                } else if (position == 2) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.flaconi_luminosite_repair_2);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("PRESTIGE REPAIR LUMINOSITÈ");
                    productHolder.productDetail.setText("Fluido laminante specifico doppie punte");
                    productHolder.itemView.setOnClickListener(new CompareAction23Listener(this));
                } else if (position == 3) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.vita_cell_prestige_repair_prodotti);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("PRESTIGE REPAIR VITA-CELL BK4 KIT");
                    productHolder.productDetail.setText("Kit di ricostruzione trattamento profondo specifico per capelli sfruttati danneggiati e fragili");
                    productHolder.itemView.setOnClickListener(new CompareAction24Listener(this));
                }
            } else if (productCategory == 7) { // Capelli trattati, colorati e sfibrati
                if (position == 0) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.shampoo_prestige_color_300);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("PRESTIGE COLOR SHAMPOO");
                    productHolder.productDetail.setText("Azione trattante protezione del colore");
                    productHolder.itemView.setOnClickListener(new CompareAction25Listener(this));
                } else if (position == 1) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.nutri_mask);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("PRESTIGE COLOR NUTRI MASK");
                    productHolder.productDetail.setText("Trattamento dermo capillare post colorazione");
                    productHolder.itemView.setOnClickListener(new CompareAction26Listener(this));
                } else if (position == 2) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.shampoo_silver_300);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("PRESTIGE SILVER");
                    productHolder.productDetail.setText("Azione ravvivante per capelli grigi e bianchi");
                    productHolder.itemView.setOnClickListener(new CompareAction27Listener(this));
                } else if (position == 3) {
                    Bitmap productThumb = BitmapFactory.decodeResource(getResources(), R.drawable.prestige_blonde_300);
                    productThumb = Bitmap.createScaledBitmap(productThumb, thumbWidth, thumbHeight, true);
                    productHolder.productPhoto.setImageBitmap (productThumb);
                    productHolder.productName.setText("PRESTIGE BLONDE");
                    productHolder.productDetail.setText("Azione neutralizzante antigiallo per capelli biondi, decolorati o meches");
                    productHolder.itemView.setOnClickListener(new CompareAction28Listener(this));
                }
            }
        }

        /**
         * Row count per category: 0 gives 5; 1, 6 and 7 give 4; 2, 3 and 4 give 3; 5 gives 2; any
         * other value gives 0. Each count matches the number of position branches in
         * onBindViewHolder for that category, so every requested position has a branch.
         */
        @Override
        public int getItemCount () {
            if (productCategory == 0) {// Prevenzione
                return 5;
            } else if (productCategory == 1 ||// Caduta lieve -  Caduta intensa - Diradamento
                    productCategory == 6|| // Capelli secchi e fragili
                    productCategory == 7) { // Capelli trattati, colorati e sfibrati
                return 4;
            } else if (productCategory == 2 || // Caduta persistente
                    productCategory == 3 || // Forfora secca
                    productCategory == 4) { // Forfora grassa
                return 3;
            } else if (productCategory == 5) { // Capelli grassi
                return 2;
            } else {
                return 0;
            }
        }
    }
}
