/*
 * Click handler held by the compare screen's product adapter. It sets step 4 and sub-step 2 on the
 * adapter's activity, then starts the product detail screen with an intent built from "action" and
 * 14.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.util.IntentFactory;

import com.norvitro.farmacatrico.CompareActivity;
import com.norvitro.farmacatrico.ProductDetailActivity;

public class CompareAction14Listener implements View.OnClickListener {
	public final CompareActivity.ProductAdapter adapter;

	@Override
	public void onClick(View v) {
		CompareActivity activity = adapter.activity;
		activity.step = 4;
		activity.subStep = 2;
		Intent intent = IntentFactory.createIntent("action", 14);
		intent.setClass(adapter.activity, ProductDetailActivity.class);
		adapter.activity.startActivity(intent);
	}

	public CompareAction14Listener(CompareActivity.ProductAdapter adapter) {
		this.adapter = adapter;
	}
}
