/*
 * Lists customers in a vertical list with a search box, sends the user to the login screen until a
 * stored flag reads verified, and asks for storage permissions. onCreate sets up the toolbar, list
 * and search listener, makes sure the data folder exists, and runs a MainShowProgressTask on the
 * UI thread. It then starts a CustomerListLoader on a new thread, with both given this activity.
 * The adapter always shows filteredCustomers: a submitted search rebuilds it from customers by
 * name, and clearing the query copies customers back. parseCustomer turns one customer XML file
 * into a CustomerInfo.
 */
package com.norvitro.farmacatrico;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CustomerInfo;
import app.ui.CustomerListLoader;
import app.ui.DeleteCustomerClickListener;
import app.ui.EditCustomerClickListener;
import app.ui.MainShowProgressTask;
import app.ui.OpenRecordClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public RecyclerView recyclerView = null;
    public MainActivity.CustomerAdapter adapter;
    public ProgressDialog progressDialog;
    public SearchView searchView;
    /**
     * Full customer list and the subset on screen; only filteredCustomers drives the adapter, so a
     * customer held in customers is not shown until it is copied across.
     */
    public List<CustomerInfo> customers = new ArrayList<CustomerInfo>();
    public List<CustomerInfo> filteredCustomers = new ArrayList<CustomerInfo>();
    public boolean loading = false;
    public String firstName = "";
    public String lastName = "";
    public String email = "";
    public String phone = "";
    public String notes = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_main);

        CustomToolBar customToolBar = (CustomToolBar) findViewById(R.id.customerbar);
        setSupportActionBar(customToolBar);
        customToolBar.setToolBarTitle("CLIENTI");
        customToolBar.setToolBarPopupThem(R.style.ToolBarPopupThem);
        customToolBar.setToolBarTitleColor(Color.WHITE);
        customToolBar.setToolBarTitleSize(18f);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator ();
        // Adds and removals each animate over 500 ms.
        itemAnimator.setAddDuration(500l);
        itemAnimator.setRemoveDuration(500l);
        recyclerView.setItemAnimator(itemAnimator);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        searchView = (SearchView) findViewById(R.id.searchview);
        searchView.clearFocus();
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("CERCA");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {

                // Submit filters case-sensitively on the first and last name joined by one space:
                // for first name "Lu" and last name "Ca" the tested text is "Lu Ca", so the query
                // "u C" matches while "lu" does not.
                filteredCustomers.clear();
                int len = customers.size();

                for (int index = 0; index < len; index++) {

                    CustomerInfo entry = customers.get(index);
                    String name = entry.firstName + " " + entry.lastName;

                    if (name.contains(query)) {

                        filteredCustomers.add(entry);
                    }
                }

                // The adapter is refreshed whenever it exists (it is null until the list has loaded).
                if (adapter != null) {

                    recyclerView.removeAllViews();
                    adapter.notifyDataSetChanged();
                }

                // Returning false lets the SearchView also run its own default submit handling.
                return false;
            }

            public boolean onQueryTextChange(String newText) {

                // An empty query restores the full customer list
                if (TextUtils.isEmpty(newText)) {

                    filteredCustomers.clear();
                    // A new list is assigned rather than refilled; the adapter reads the
                    // filteredCustomers field on every call, so it picks up the new list after the
                    // notify below.
                    filteredCustomers = new ArrayList<CustomerInfo>(customers);

                    if (adapter != null) {

                        recyclerView.removeAllViews();
                        adapter.notifyDataSetChanged();
                    }
                }

                // Non-empty text changes nothing here, so the list is filtered only when a query
                // is submitted; true marks the change as handled.
                return true;
            }
        });

        // Called for its effect of creating the data folder before the loader thread starts; the
        // returned path is not kept here.
        getAppDirectory();

        // runOnUiThread on the UI thread runs the task at once, so it completes before the loader
        // thread begins.
        runOnUiThread(new MainShowProgressTask(MainActivity.this));
        Thread thread = new Thread(new CustomerListLoader(MainActivity.this));
        thread.start();

        // Both permissions are requested together if either is missing, and request code 101 ties
        // the answer to onRequestPermissionsResult.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            String permission[] = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissions(permission, 101);
        }

        SharedPreferences saved = getSharedPreferences("FARMACATRICO", MODE_PRIVATE);
        // A missing flag reads as "", so on first launch LogonActivity opens on top of this screen
        // while the customer list is already loading beneath it.
        String status = saved.getString("login", "");

        if (!status.equalsIgnoreCase("verified")) {

            Intent intent = new Intent();
            intent.setClass(MainActivity.this, LogonActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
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

        if (id == R.id.main_preview) {

            Intent intent = new Intent();
            // MjpegActivity gets isPreview 0 with empty first and last names, and
            // AddCustomerActivity below gets action 0.
            intent.putExtra("isPreview", 0);
            intent.putExtra("fname", "");
            intent.putExtra("lname", "");
            intent.setClass(MainActivity.this, MjpegActivity.class);
            startActivity(intent);
        } else if (id == R.id.main_add) {

            Intent intent = new Intent();
            intent.putExtra("action", 0);
            intent.setClass(MainActivity.this, AddCustomerActivity.class);
            startActivity(intent);
        } else if (id == R.id.main_about) {

            Toast toast = Toast.makeText(this, "Copyright (C) Sample Company V1.0", Toast.LENGTH_SHORT);
            toast.show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An interrupted request can return empty arrays, hence the length check; indexes 0 and 1
        // follow the order of the request array, write then read.
        if (requestCode == 101 && grantResults.length >= 2) {

            // A denial only shows a toast: nothing here asks again or stops the loader.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {

                Toast toast = Toast.makeText(getApplicationContext(), "Permission denied, please enable permission", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Inner class holding one item_list row's views, looked up once per holder so each bind only
     * sets text and listeners.
     */
    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView = null;
        public TextView phoneView = null;
        public TextView emailView = null;
        public TextView notesView = null;
        public Button deleteButton = null;
        public Button editButton = null;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.edit_name);
            phoneView = (TextView) itemView.findViewById(R.id.edit_phone);
            emailView = (TextView) itemView.findViewById(R.id.edit_email);
            notesView = (TextView) itemView.findViewById(R.id.edit_notes);
            deleteButton = (Button) itemView.findViewById(R.id.delete_button);
            editButton = (Button) itemView.findViewById(R.id.edit_button);
        }
    }

    public class CustomerAdapter extends RecyclerView.Adapter<MainActivity.CustomerViewHolder> {
        public MainActivity activity = MainActivity.this;

        @Override
        public void onBindViewHolder(MainActivity.CustomerViewHolder holder, int position) {
            // Positions index filteredCustomers, so the position given to each listener refers to
            // the filtered list, not to customers.
            CustomerInfo entry = filteredCustomers.get(position);
            holder.nameView.setText(entry.firstName + " " + entry.lastName);
            holder.phoneView.setText(entry.phone);
            holder.emailView.setText(entry.email);
            holder.notesView.setText(entry.notes);
            holder.deleteButton.setOnClickListener(new DeleteCustomerClickListener(CustomerAdapter.this, position));
            holder.editButton.setOnClickListener(new EditCustomerClickListener(CustomerAdapter.this, position));
            holder.itemView.setOnClickListener(new OpenRecordClickListener(CustomerAdapter.this, position));
        }

        @Override
        public MainActivity.CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed for layout parameters, with attachToRoot false because the
            // RecyclerView adds the view itself.
            View itemView = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_list, parent, false);

            return new MainActivity.CustomerViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return filteredCustomers.size();
        }
    }

    // Returns the app's data folder, creating it if missing
    public String getAppDirectory() {

        File externalFilesDir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; requireNonNull then
        // throws instead of building a path from null.
        Objects.requireNonNull(externalFilesDir);
        String path = externalFilesDir.getAbsolutePath() + "/FARMACATRICO/";
        File myDir = new File (path);

        if (myDir.exists() == false) {

            // mkdir creates only the last folder level, whose parent getExternalFilesDir has
            // already created; its result is not checked, so the path is returned either way.
            myDir.mkdir();
        }

        return path;
    }

    // Reads a customer XML file; returns null if it cannot be parsed completely
    public static CustomerInfo parseCustomer(MainActivity activity, String file) {

        CustomerInfo customer = null;
        XmlPullParserFactory factory = null;
        XmlPullParser parser = null;
        InputStream inputStream = null;
        int eventType;

        try {
            factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            File f = new File(file);
            inputStream = new FileInputStream(f);
            parser.setInput(inputStream, "UTF-8");
            eventType = parser.getEventType();

            CustomerInfo parsed = new CustomerInfo();

            // The loop visits every parser event up to END_DOCUMENT, acting only on start tags.
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        // Each person start tag resets all five fields to null, so with several
                        // person elements the result holds only values from tags after the last
                        // one, and any field that element lacks comes back null.
                        if ("person".equals(parser.getName())) {
                            parser.getAttributeValue(null, "id");
                            parsed.firstName = null;
                            parsed.lastName = null;
                            parsed.email = null;
                            parsed.phone = null;
                            parsed.notes = null;
                        } else if ("fname".equals(parser.getName())) {
                            // nextText returns the element's text and moves the parser to its end
                            // tag; names are matched case-sensitively, and any other tag is passed
                            // over.
                            parsed.firstName = parser.nextText();
                        } else if ("lname".equals(parser.getName())) {
                            parsed.lastName = parser.nextText();
                        } else if ("email".equals(parser.getName())) {
                            parsed.email = parser.nextText();
                        } else if ("phone".equals(parser.getName())) {
                            parsed.phone = parser.nextText();
                        } else if ("notes".equals(parser.getName())) {
                            parsed.notes = parser.nextText();
                        }

                }

                eventType = parser.next();
            }

            // Reached only after END_DOCUMENT, so any exception jumps to the catch and customer
            // keeps its null.
            customer = parsed;
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // The stream is closed whether or not parsing succeeded; an error while closing is
            // ignored and does not change the returned customer.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return customer;
    }
}
