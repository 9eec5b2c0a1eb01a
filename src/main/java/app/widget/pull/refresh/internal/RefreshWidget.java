/*
 * Gives RefreshComponent default behaviour on a RelativeLayout, so a subclass overrides only what
 * it needs: the view is the widget itself, the style is whatever pullStyle holds, support is
 * reported as false, the pull and state callbacks do nothing, and setNoMoreData changes nothing
 * and returns false.
 */
package app.widget.pull.refresh.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.refresh.api.LayoutHolder;
import app.ui.refresh.api.RefreshComponent;
import app.ui.refresh.api.RefreshState;
import app.ui.refresh.style.PullStyle;

/**
 * View base of the refresh components: the members a component does not write itself.
 */
public abstract class RefreshWidget
extends RelativeLayout
implements RefreshComponent {
    /**
     * Null until a subclass or caller assigns it; getSpinnerStyle returns it as is.
     */
    public PullStyle pullStyle;

    public RefreshWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public PullStyle getSpinnerStyle() {
        return this.pullStyle;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void onLoadStarted(LayoutHolder layout, int height, int extendHeight) {
    }

    @Override
    public void onPullProgress(boolean dragging, float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onPulling(float percent, int offset, int maxOffset) {
    }

    @Override
    public void onStateChanged(RefreshState state, int height, int extendHeight) {
    }

    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
