/*
 * Handles a click on an analysis row. It records step 3, sub-step 2 on the owning activity, then
 * asks it to switch to view state 3, passing the row index fixed at construction.
 */
package app.ui;

import android.view.View;

import com.norvitro.farmacatrico.CompareActivity;

public class CompareFilterClickListener implements View.OnClickListener{
    public final CompareActivity.AnalysisAdapter owner;
    public final int index;

    public CompareFilterClickListener(CompareActivity.AnalysisAdapter target, int index) {
        super();
        this.owner = target;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        owner.activity.step = 3;
        owner.activity.subStep = 2;
        owner.activity.setViewState(3, index);
    }

}
