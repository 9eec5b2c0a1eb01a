/*
 * Contract for building a refresh footer from a context and layout holder.
 */
package app.ui.refresh.api;

import android.content.Context;

public interface FooterFactory {
    public RefreshFooter createFooter(Context context, LayoutHolder layout);
}
