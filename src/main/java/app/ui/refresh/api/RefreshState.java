package app.ui.refresh.api;

/**
 * State of a refresh layout, handed to onStateChanged.
 */
public class RefreshState {
}
