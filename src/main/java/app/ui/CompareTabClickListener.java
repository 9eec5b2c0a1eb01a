/*
 * Maps a tab click to a screen. Tab 0 sets step 1 and view state 1, tab 1 sets step 2 and view
 * state 2, each passing its tab index along. Any other index does nothing.
 */
package app.ui;

import android.view.View;

import com.norvitro.farmacatrico.CompareActivity;

public class CompareTabClickListener implements View.OnClickListener{
    public final CompareActivity.CustomerImageAdapter owner;
    public final int tabIndex;

    public CompareTabClickListener(CompareActivity.CustomerImageAdapter target, int tabIndex) {
        super();
        this.owner = target;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        if (tabIndex == 0) {
            owner.activity.step = 1;
            owner.activity.setViewState(1, tabIndex);
        } else if (tabIndex == 1) {
            owner.activity.step = 2;
            owner.activity.setViewState(2, tabIndex);
        }
    }
}
