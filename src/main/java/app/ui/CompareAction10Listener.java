/*
 * Handles a click in the compare screen's product list. It records step 4, sub-step 2 on the
 * owning activity, then opens ProductDetailActivity with an intent built from "action" and 10.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.util.IntentFactory;
import com.norvitro.farmacatrico.CompareActivity;
import com.norvitro.farmacatrico.ProductDetailActivity;

public class CompareAction10Listener implements View.OnClickListener{
    public final CompareActivity.ProductAdapter owner;

    public CompareAction10Listener(CompareActivity.ProductAdapter target) {
        super();
        this.owner = target;
    }

    @Override
    public void onClick(View view) {
        owner.activity.step = 4;
        owner.activity.subStep = 2;

        Intent intent = IntentFactory.createIntent("action", 10);
        // setClass makes the intent explicit, so it targets ProductDetailActivity.
        intent.setClass(owner.activity, ProductDetailActivity.class);
        owner.activity.startActivity(intent);
    }

}
