package app.widget.pull.refresh.listener;

/**
 * Base type of the refresh components.
 */
public interface RefreshBase {
}
