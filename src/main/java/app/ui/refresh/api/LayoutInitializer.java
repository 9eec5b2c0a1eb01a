/*
 * Callback handed a context and layout holder to set up a refresh layout.
 */
package app.ui.refresh.api;

import android.content.Context;

public interface LayoutInitializer {
    public void initLayout(Context context, LayoutHolder layout);
}
