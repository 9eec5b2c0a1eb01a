package app.ui;

import android.graphics.Point;

import java.util.ArrayList;

public class PointRegion {
    public ArrayList<Point> points = new ArrayList<Point>();

    public int type = 0;
    public int color;
    public int textSize;
    public int strokeWidth;

    public boolean startGrabbed;
    public boolean endGrabbed;

    /**
     * A line starts with neither end grabbed. Its points list starts empty, and the constructor
     * adds none.
     */
    public PointRegion(int type, int strokeWidth, int color, int textSize) {
        this.type = type;
        this.color = color;
        this.textSize = textSize;
        this.strokeWidth = strokeWidth;
        this.startGrabbed = false;
        this.endGrabbed = false;
    }
}
