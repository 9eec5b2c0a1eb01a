package app.transform;

import app.reveal.card.RevealCard;

/**
 * Adds nothing to RevealCard. It only provides this type name.
 */
public class CircularRevealMotion extends RevealCard {
}
