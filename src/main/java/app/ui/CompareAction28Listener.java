/*
 * Handles a click in the compare screen's product adapter by recording step 4 and sub-step 2 on
 * the owning CompareActivity, then opening ProductDetailActivity with an intent built for action
 * 28.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.util.IntentFactory;
import com.norvitro.farmacatrico.CompareActivity;
import com.norvitro.farmacatrico.ProductDetailActivity;

public class CompareAction28Listener
implements View.OnClickListener {
    public final CompareActivity.ProductAdapter adapter;

    public CompareAction28Listener(CompareActivity.ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        CompareActivity activity = this.adapter.activity;
        activity.step = 4;
        activity.subStep = 2;
        // IntentFactory builds the intent from the key and number, and setClass then targets it
        // explicitly.
        Intent intent = IntentFactory.createIntent("action", 28);
        intent.setClass(this.adapter.activity, ProductDetailActivity.class);
        this.adapter.activity.startActivity(intent);
    }
}
