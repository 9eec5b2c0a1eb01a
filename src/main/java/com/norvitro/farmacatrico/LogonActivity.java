/*
 * Gates the app behind an access code. The OK button is usable only while the typed text matches
 * one of the accepted codes, ignoring case. Pressing it stores "login" = "verified" in the
 * "FARMACATRICO" preferences and closes the screen. Back presses go to AppExit.exit().
 */
package com.norvitro.farmacatrico;

import androidx.appcompat.app.AppCompatActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class LogonActivity extends AppCompatActivity {

    public EditText passwordView = null;
    public Button ok = null;

    @Override
    public void onBackPressed() {
        AppExit.exit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // When this activity is shown as a dialog, touches outside its window do not finish it.
        setFinishOnTouchOutside(false);

        passwordView = (EditText) findViewById(R.id.passwordView);
        ok = (Button) findViewById(R.id.OKButton);
        // OK is disabled from the start, and only the text watcher below can enable it.
        ok.setEnabled(false);

        passwordView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // The OK button is enabled only for one of the accepted access codes
                String pwd = passwordView.getText().toString();
                // The check runs after every edit, so deleting one character from a matching code
                // disables OK again; equalsIgnoreCase means "access_code_01" counts the same as
                // "ACCESS_CODE_01".
                if (!(pwd.equalsIgnoreCase("ACCESS_CODE_01") || pwd.equalsIgnoreCase("ACCESS_CODE_02") || pwd.equalsIgnoreCase("ACCESS_CODE_03")
                        || pwd.equalsIgnoreCase("ACCESS_CODE_04") || pwd.equalsIgnoreCase("ACCESS_CODE_05") || pwd.equalsIgnoreCase("ACCESS_CODE_06")
                        || pwd.equalsIgnoreCase("ACCESS_CODE_07") || pwd.equalsIgnoreCase("ACCESS_CODE_08") || pwd.equalsIgnoreCase("ACCESS_CODE_09")
                        || pwd.equalsIgnoreCase("ACCESS_CODE_10") || pwd.equalsIgnoreCase("ACCESS_CODE_11") || pwd.equalsIgnoreCase("ACCESS_CODE_12")
                        || pwd.equalsIgnoreCase("ACCESS_CODE_13") || pwd.equalsIgnoreCase("ACCESS_CODE_14") || pwd.equalsIgnoreCase("ACCESS_CODE_15")
                        || pwd.equalsIgnoreCase("ACCESS_CODE_16") || pwd.equalsIgnoreCase("ACCESS_CODE_17") || pwd.equalsIgnoreCase("ACCESS_CODE_18")
                        || pwd.equalsIgnoreCase("ACCESS_CODE_19") || pwd.equalsIgnoreCase("ACCESS_CODE_20"))) {
                    ok.setEnabled(false);
                } else {
                    ok.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The file name "FARMACATRICO" and the key "login" must match what MainActivity
                // reads.
                SharedPreferences saved = getSharedPreferences("FARMACATRICO", MODE_PRIVATE);
                SharedPreferences.Editor saver = saved.edit();
                saver.putString("login", "verified");
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background, so any later read in this process sees "verified" even before the
                // write ends.
                saver.apply();

                // finish returns to the activity that started this one.
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key ends the app (onBackPressed): it never uncovers the screen below.
            onBackPressed();
            // Returning true consumes the key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
