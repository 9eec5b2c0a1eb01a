/*
 * Refresh component used as a header, with a setter for the no-more-data flag.
 */
package app.ui.refresh.api;

public interface RefreshHeader
extends RefreshComponent {
    public boolean setNoMoreData(boolean noMoreData);
}
