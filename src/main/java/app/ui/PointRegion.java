package app.ui;

import android.graphics.Point;

import java.util.ArrayList;

public class PointRegion {
    public ArrayList<Point> points = new ArrayList<Point>();

    public int type = 0;
    public int color;
    public int width;
    public int height;

    public boolean selected;
    public boolean enabled;

    /**
     * A region starts unselected and disabled. Its points list starts empty, and the constructor
     * adds none.
     */
    public PointRegion(int type, int height, int color, int width) {
        this.type = type;
        this.color = color;
        this.width = width;
        this.height = height;
        this.selected = false;
        this.enabled = false;
    }
}
