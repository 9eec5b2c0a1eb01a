/*
 * Callbacks a refresh header or footer implements so the hosting layout can drive it. It exposes
 * its view and pull style, follows pull progress and state changes, and reacts as refresh and load
 * phases start and finish. It can also recolour itself from primary colors.
 */
package app.ui.refresh.api;

import android.view.View;

import app.widget.pull.refresh.listener.RefreshBase;
import app.ui.refresh.style.PullStyle;

public interface RefreshComponent
extends RefreshBase {
    public PullStyle getSpinnerStyle();

    public View getView();

    public boolean isSupported();

    public void onLoadStarted(LayoutHolder layout, int height, int extendHeight);

    public void onPullProgress(boolean dragging, float percent, int offset, int height, int extendHeight);

    /**
     * The returned int is up to each implementation; DotsRefreshHeader returns 0.
     */
    public int onRefreshFinished(LayoutHolder layout, boolean success);

    public void onRefreshStarted(LayoutHolder layout, int height, int extendHeight);

    public void onPulling(float percent, int offset, int maxOffset);

    public void onStateChanged(RefreshState state, int height, int extendHeight);

    public void setPrimaryColors(int ... colors);
}
