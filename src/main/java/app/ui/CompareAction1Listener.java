/*
 * Opens the product detail screen when a compare row is clicked. It first sets the owning
 * activity's step to 4 and subStep to 2, then starts ProductDetailActivity with an Intent obtained
 * from IntentFactory under the key "action" and value 1.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.util.IntentFactory;

import com.norvitro.farmacatrico.CompareActivity;
import com.norvitro.farmacatrico.ProductDetailActivity;

public class CompareAction1Listener implements android.view.View.OnClickListener {
    public final CompareActivity.ProductAdapter owner;

    public CompareAction1Listener(CompareActivity.ProductAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // step and subStep are assigned before startActivity, so the activity already holds 4 and
        // 2 when the detail screen is launched.
        this.owner.activity.step = 4;
        this.owner.activity.subStep = 2;
        Intent intent = IntentFactory.createIntent("action", 1);
        intent.setClass(this.owner.activity, ProductDetailActivity.class);
        this.owner.activity.startActivity(intent);
    }
}
