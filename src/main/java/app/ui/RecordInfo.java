package app.ui;

/**
 * Holds a path and a title, both null until assigned.
 */
public class RecordInfo {
        public String path;
        public String title;
    }
