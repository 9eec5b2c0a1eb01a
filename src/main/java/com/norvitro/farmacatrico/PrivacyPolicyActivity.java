/*
 * Shows the privacy policy text from an app asset next to a signature pad, and carries the
 * customer fields received from the launching intent. The toolbar's back icon closes the screen.
 * The clear button wipes the pad and resets the pen. The "next" menu item continues only after
 * something has been signed. It then stores the signature as a PNG under the app's external files
 * folder and starts SaveCustomerActivity with the same extras. If saving fails, it stays on this
 * screen.
 */
package com.norvitro.farmacatrico;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class PrivacyPolicyActivity extends AppCompatActivity {
    public TextView policyText;
    public SignatureView signatureView;
    public String firstName = null;
    public String lastName = null;
    public String email = null;
    public String phone = null;
    public String notes = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and requestWindowFeature are applied before setContentView, which the
        // platform needs for window features to take effect.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
               WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_privacy_policy);

        CustomToolBar customToolBar = (CustomToolBar) findViewById(R.id.privacypolicybar);
        setSupportActionBar(customToolBar);

        customToolBar.setToolBarTitle("CONFERMA PRIVACY POLICY");
        Drawable leftDrawable = getResources().getDrawable(R.drawable.back);
        customToolBar.setToolBarLeftIcon(leftDrawable);
        customToolBar.setToolBarPopupThem(R.style.ToolBarPopupThem);
        customToolBar.setToolBarTitleColor(Color.WHITE);
        customToolBar.setToolBarTitleSize(18);

        customToolBar.setToolBarLeftIconListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        policyText = (TextView) findViewById(R.id.privacypolicy);
        // The scrolling movement method lets the long policy text scroll inside its TextView.
        policyText.setMovementMethod(ScrollingMovementMethod.getInstance());
        try {
            // The whole asset is read into one buffer sized by available(). A read error is
            // rethrown unchecked, which makes onCreate fail.
            InputStream input = getAssets().open("privacy_policy.txt");
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            String policy = new String(buffer);
            policyText.setText(policy);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        signatureView = (SignatureView) findViewById(R.id.signature);
        signatureView.setPaintColor(Color.BLACK);
        signatureView.setPaintWidth(10);
        signatureView.setCanvasColor(Color.WHITE);
        Button myButton = (Button) findViewById(R.id.button_clear);
        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // wipe the drawn signature and reset the pen
                if (signatureView.canvas != null) {
                    signatureView.sigstatus = false;
                    signatureView.paint.setColor(signatureView.paintColor);
                    signatureView.paint.setStrokeWidth(signatureView.paintWidth);
                    // PorterDuff CLEAR erases the pixels to transparency rather than painting
                    // canvasColor over them.
                    signatureView.canvas.drawColor(signatureView.canvasColor, PorterDuff.Mode.CLEAR);
                    signatureView.invalidate();
                }
                // The pen settings are re-applied whether or not a canvas existed, matching the
                // values set in onCreate.
                signatureView.setPaintColor(Color.BLACK);
                signatureView.setPaintWidth(10);
                signatureView.setCanvasColor(Color.WHITE);
            }
        });
        Intent intent = getIntent();
        intent.getIntExtra("action", 0);
        // These fields are null when the launching intent lacks the extra, and they are passed on
        // unchanged in onOptionsItemSelected.
        firstName = intent.getStringExtra("fname");
        lastName = intent.getStringExtra("lname");
        email = intent.getStringExtra("email");
        phone = intent.getStringExtra("phone");
        notes = intent.getStringExtra("notes");
        findViewById(R.id.signname).setVisibility(View.VISIBLE);
		findViewById(R.id.button_clear).setVisibility(View.VISIBLE);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_privacy_policy, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.privacypolicy_next) {
            if (signatureView.getSigstatus()) {
                // requireNonNull throws if getExternalFilesDir returns null, which happens when
                // shared storage is unavailable.
                String path = Objects.requireNonNull(getExternalFilesDir(null)).getAbsolutePath() + "/FARMACATRICO/";
                String myfile = path + "Signature.png";
                try {
                    signatureView.saveSignature(myfile);
                } catch (IOException e) {
                    // Without the stored signature the next screen can't be reached.
                    e.printStackTrace();
                    Toast.makeText(this, "Salvataggio non riuscito", Toast.LENGTH_SHORT).show();
                    return super.onOptionsItemSelected(item);
                }
                // Uses the same extra keys read in onCreate, so SaveCustomerActivity receives
                // exactly what this screen received, with action set to 0.
                Intent intent = new Intent();
                intent.putExtra("action", 0);
                intent.putExtra("fname", firstName);
                intent.putExtra("lname", lastName);
                intent.putExtra("email", email);
                intent.putExtra("phone", phone);
                intent.putExtra("notes", notes);
                intent.setClass(this, SaveCustomerActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, "È richiesta la firma", Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
