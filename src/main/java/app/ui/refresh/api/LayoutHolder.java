/*
 * Gives refresh components access to the hosting refresh layout's ViewGroup.
 */
package app.ui.refresh.api;

import android.view.ViewGroup;

public interface LayoutHolder {
    public ViewGroup getLayout();
}
