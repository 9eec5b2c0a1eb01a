/*
 * Plain holder of one record's text fields, which HorizontalRecordClickListener copies into its
 * activity.
 */
package app.ui;

public class RecordEntry {
    public String name;
    public String notes;
    public String info;
    public String date;
    public String hour;

}
