package app.ui;

/**
 * The screen that hosts a MeasureView; MeasureView reads the host's measureView through it.
 */
public interface MeasureCallback {
}
