package app.ui;

/**
 * One entry of a Compare screen list: a title and the text of its button, both null until
 * assigned.
 */
public class CompareItem {
        public String buttonText;
        public String title;
    }
