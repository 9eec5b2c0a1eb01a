/*
 * Shows a landscape full-screen WebView on the camera's address under a back-arrow toolbar. The
 * address comes from CameraAddress, so changing the "camera" preference changes the page, and the
 * WebView client keeps navigation inside the app and answers HTTP authentication by itself.
 */
package com.norvitro.farmacatrico;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.CameraAddress;

/**
 * The camera's own admin page, opened by the settings screen's Internet button.
 */
public class InternetActivity extends AppCompatActivity {

    /**
     * JavaScript is turned on below, which is what this suppression covers.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //Always On
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Action Bar
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        //Landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The window flags and the feature request come before this call, as requestWindowFeature
        // must.
        setContentView(R.layout.activity_internet);

        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.internetbar);
        setSupportActionBar(toolBar);
        toolBar.setToolBarTitle("INTERNET");
        toolBar.setToolBarLeftIcon(getResources().getDrawable(R.drawable.back));
        toolBar.setToolBarPopupThem(R.style.ToolBarPopupThem);
        toolBar.setToolBarTitleColor(Color.WHITE);
        toolBar.setToolBarTitleSize(18f);
        toolBar.setToolBarLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.internetwebview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The camera asks for basic auth; its pages open inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Every auth request, for any host or realm, gets the same fixed user name and
                // password, so the page loads without a login prompt.
                handler.proceed("admin", "admin");
            }
        });
        webView.loadUrl("http://" + CameraAddress.get(this) + "/");
    }
}
