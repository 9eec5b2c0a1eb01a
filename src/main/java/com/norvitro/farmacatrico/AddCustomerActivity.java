/*
 * Builds a full-screen portrait form with a back-arrow toolbar and five text fields, and forwards
 * their text when the menu's next item is chosen. The action extra read in onCreate is kept in a
 * field and passed on unchanged, so the next screen knows whether it is creating or editing; for
 * an edit the names the form was opened with travel as separate extras, because the user may have
 * changed the name fields.
 */
package com.norvitro.farmacatrico;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * The customer form. A new customer (action 0) goes on to the privacy policy; an edited one
 * (action 1, opened prefilled) goes straight to SaveCustomerActivity with the names it was
 * opened with.
 */
public class AddCustomerActivity extends AppCompatActivity {
    /**
     * Any value other than 1, including a missing extra, takes the new-customer path to the
     * privacy policy.
     */
    public int action = 0;
    /**
     * Set only when action is 1; for a new customer they stay null and are never sent.
     */
    public String firstName = null;
    public String lastName = null;
    public EditText firstNameView;
    public EditText lastNameView;
    public EditText emailView;
    public EditText phoneView;
    public EditText notesView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
               WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, which would otherwise make it
        // throw.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_add_customer);

        CustomToolBar customToolBar = (CustomToolBar) findViewById(R.id.addcustomerbar);
        setSupportActionBar(customToolBar);

        customToolBar.setToolBarTitle("DATI CLIENTE");
        Drawable leftDrawable = getResources().getDrawable(R.drawable.back);
        customToolBar.setToolBarLeftIcon(leftDrawable);
        customToolBar.setToolBarPopupThem(R.style.ToolBarPopupThem);
        customToolBar.setToolBarTitleColor(Color.WHITE);
        customToolBar.setToolBarTitleSize(18);

        customToolBar.setToolBarLeftIconListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closes the form without passing anything on.
                finish();
            }
        });

        firstNameView = (EditText) findViewById(R.id.add_fname);
        lastNameView = (EditText) findViewById(R.id.add_lname);
        emailView = (EditText) findViewById(R.id.add_email);
        phoneView = (EditText) findViewById(R.id.add_phone);
        notesView = (EditText) findViewById(R.id.add_notes);

        Intent intent = getIntent();
        action = intent.getIntExtra("action", 0);
        // Only the edit path fills the fields; a new customer starts with an empty form.
        if (action == 1) {
            // editing: the form starts with the customer's values
            firstName = intent.getStringExtra("fname");
            lastName = intent.getStringExtra("lname");
            firstNameView.setText(firstName);
            lastNameView.setText(lastName);
            emailView.setText(intent.getStringExtra("email"));
            phoneView.setText(intent.getStringExtra("phone"));
            notesView.setText(intent.getStringExtra("notes"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_add_customer, which supplies the addcustomer_next item handled below.
        getMenuInflater().inflate(R.menu.menu_add_customer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.addcustomer_next) {
            Intent intent = new Intent();
            intent.putExtra("action", action);
            // These are the texts as currently typed, which for an edit may differ from firstName
            // and lastName.
            intent.putExtra("fname", firstNameView.getText().toString());
            intent.putExtra("lname", lastNameView.getText().toString());
            intent.putExtra("email", emailView.getText().toString());
            intent.putExtra("phone", phoneView.getText().toString());
            intent.putExtra("notes", notesView.getText().toString());
            if (action == 1) {
                // the names the customer's folder and XML still carry
                intent.putExtra("foldnameStatic", firstName);
                intent.putExtra("loldnameStatic", lastName);
                intent.setClass(this, SaveCustomerActivity.class);
            } else {
                intent.setClass(this, PrivacyPolicyActivity.class);
            }
            startActivity(intent);
        }
        // Returns whatever the superclass returns, for the next item as well as any other.
        return super.onOptionsItemSelected(item);
    }
}
