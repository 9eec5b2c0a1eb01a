/*
 * Records step 4 and sub-step 2 on the adapter's CompareActivity, then starts
 * ProductDetailActivity with an intent whose only extra is the int 15 under "action".
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.util.IntentFactory;

import com.norvitro.farmacatrico.CompareActivity;
import com.norvitro.farmacatrico.ProductDetailActivity;

/**
 * Like CompareAction14Listener, but passes an "action" value of 15.
 */
public class CompareAction15Listener implements View.OnClickListener {
	public final CompareActivity.ProductAdapter adapter;

	@Override
	public void onClick(View v) {
		CompareActivity activity = adapter.activity;
		// The step values are set before startActivity, so the compare screen already holds them
		// when it is shown again.
		activity.step = 4;
		activity.subStep = 2;
		Intent intent = IntentFactory.createIntent("action", 15);
		intent.setClass(adapter.activity, ProductDetailActivity.class);
		adapter.activity.startActivity(intent);
	}

	public CompareAction15Listener(CompareActivity.ProductAdapter adapter) {
		this.adapter = adapter;
	}
}
