/*
 * Contract for building a refresh header from a context and layout holder.
 */
package app.ui.refresh.api;

import android.content.Context;

public interface HeaderFactory {
    public RefreshHeader createHeader(Context context, LayoutHolder layout);
}
