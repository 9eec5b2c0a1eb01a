package app.ui;

import android.graphics.Point;

import java.util.ArrayList;

public class PointRegion {
    public ArrayList<Point> points = new ArrayList<Point>();

    public int x = 0;
    public int y;
    public int width;
    public int height;

    public boolean selected;
    public boolean enabled;

    /**
     * A region starts unselected and disabled. Its points list starts empty, and the constructor
     * adds none.
     */
    public PointRegion(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.selected = false;
        this.enabled = false;
    }
}
