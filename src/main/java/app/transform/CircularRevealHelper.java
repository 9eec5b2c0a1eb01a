package app.transform;

import app.reveal.RevealLayout;

/**
 * Adds nothing to RevealLayout. It only provides this type name.
 */
public class CircularRevealHelper extends RevealLayout {
}
