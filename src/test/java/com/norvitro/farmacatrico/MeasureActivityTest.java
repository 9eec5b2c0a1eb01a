/*
 * Tests for the measuring screen. Each test writes a dark gray JPEG into the MarioRossi folder,
 * opens MeasureActivity on it and drives MeasureView with touch events and menu items, then reads
 * the pixels the view drew and the picture it saved. Native graphics mode makes bitmaps hold real
 * pixels. The CanvasSurface shadow gives the view's surface a canvas over the shared screen
 * bitmap, so a red pixel there proves a line was drawn. The screen is 640 by 400 dp, and top holds
 * the picture's vertical offset so that test points can be written relative to it.
 */
package com.norvitro.farmacatrico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowSurfaceView;

import app.ui.MeasureView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp", shadows = MeasureActivityTest.CanvasSurface.class)
public class MeasureActivityTest {
    /** The surface Android gives a SurfaceView: its holder locks a Canvas over the screen. */
    @Implements(SurfaceView.class)
    public static class CanvasSurface extends ShadowSurfaceView {
        /**
         * Shared through a static field because Robolectric builds the shadow, not the test; open
         * sets it to the view's size before the surface comes up.
         */
        static Bitmap screen;
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // Each lock wraps the same bitmap, so every frame draws over what the test later
                // reads.
                return new Canvas(screen);
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    MeasureActivity activity;
    MeasureView view;
    File picture;
    int top;

    @Before
    public void setUp() throws Exception {
        // A 600x200 picture, narrower than the 640 wide screen, is used by every test unless it
        // calls open again.
        open(600, 200);
    }

    void open(int width, int height) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("FARMACATRICO", 0).edit().putString("login", "verified").commit();
        File dir = new File(ctx.getExternalFilesDir(null), "FARMACATRICO/MarioRossi");
        dir.mkdirs();
        // The file name matches the date and hour extras passed in the intent below, plus .jpg.
        picture = new File(dir, "2024-01-02 10.30.00.jpg");
        Bitmap pic = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            pic.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = new Intent(ctx, MeasureActivity.class).putExtra("fname", "Mario")
                .putExtra("lname", "Rossi").putExtra("date", "2024-01-02").putExtra("hour", "10.30.00");
        activity = Robolectric.buildActivity(MeasureActivity.class, intent).setup().get();
        view = activity.measureView;
        CanvasSurface.screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Robolectric never creates the surface itself, so the callback is called by hand, after
        // the screen bitmap exists.
        view.surfaceCreated(view.getHolder());
        top = (int) view.offsetY;
    }

    void touch(int action, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void line(int x0, int y0, int x1, int y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // The move lands 5 px below the end and the up event at the end itself, so the asserted
        // end point shows that the up event, not the last move, sets it.
        touch(MotionEvent.ACTION_MOVE, x1, y1 + 5);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    void menu(int id) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
    }

    static boolean red(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        // The dark gray background has equal red and blue, so only pixels drawn in red pass the
        // margin of 40.
        return Color.red(c) > Color.blue(c) + 40;
    }

    @Test
    public void linesAreDrawnSavedAndHandedToSaveRecord() {
        menu(R.id.measure_line);
        line(100, top + 100, 400, top + 100);
        menu(R.id.measure_plain_line);
        line(100, top + 150, 300, top + 200);
        // Both the measuring line and the plain line are kept in lines.
        assertEquals(2, view.lines.size());
        assertEquals(new Point(400, top + 100), view.lines.get(0).points.get(1));
        Bitmap screen = CanvasSurface.screen;
        assertTrue(red(screen, 250, top + 100));
        assertTrue(red(screen, 200, top + 175));

        menu(R.id.measure_save);
        Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
        // The saved file is checked at the same x but with top taken off y, as the file holds the
        // picture alone without the view's vertical offset.
        assertTrue(red(saved, 250, 100));
        assertTrue(red(saved, 200, 175));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Mario", next.getStringExtra("fname"));
        assertEquals("Rossi", next.getStringExtra("lname"));
        assertEquals("2024-01-02", next.getStringExtra("date"));
        assertEquals("10.30.00", next.getStringExtra("hour"));
        // 300 px * 0.379187 / 60 = 1.896 mm; the plain line is not listed
        assertEquals("1.896mm,", next.getStringExtra("info"));
    }

    @Test
    public void endWithin30pxIsGrabbedDraggedNudgedAndLinesUndoRedoClear() {
        menu(R.id.measure_line);
        line(100, top + 100, 400, top + 100);
        touch(MotionEvent.ACTION_DOWN, 69, top + 100); // 31 px from the start: a new line begins
        assertFalse(view.dragging);
        touch(MotionEvent.ACTION_UP, 69, top + 100); // a tap adds no line
        touch(MotionEvent.ACTION_DOWN, 70, top + 100); // 30 px: the start is grabbed
        assertTrue(view.dragging);
        touch(MotionEvent.ACTION_MOVE, 80, top + 120);
        touch(MotionEvent.ACTION_UP, 80, top + 120);
        assertEquals(1, view.lines.size());
        assertEquals(new Point(80, top + 120), view.lines.get(0).points.get(0));
        // (240, top + 110) is the midpoint between the moved start (80, top + 120) and the end
        // (400, top + 100), so red there shows the line was redrawn from its new start.
        assertTrue(red(CanvasSurface.screen, 240, top + 110));

        menu(R.id.measure_left);
        menu(R.id.measure_up);
        // Each arrow item moves the grabbed point by one pixel: left and up take (80, top + 120)
        // to (79, top + 119), and then two rights and two downs give (81, top + 121).
        assertEquals(new Point(79, top + 119), view.lines.get(0).points.get(0));
        menu(R.id.measure_right);
        menu(R.id.measure_right);
        menu(R.id.measure_down);
        menu(R.id.measure_down);
        assertEquals(new Point(81, top + 121), view.lines.get(0).points.get(0));

        menu(R.id.measure_undo);
        assertEquals(0, view.lines.size());
        assertFalse(red(CanvasSurface.screen, 240, top + 110));
        menu(R.id.measure_redo);
        assertEquals(1, view.lines.size());
        assertTrue(red(CanvasSurface.screen, 240, top + 110));
        menu(R.id.measure_undo);
        menu(R.id.measure_clear);
        // Clear empties the redo history as well, so redo after it brings nothing back.
        menu(R.id.measure_redo);
        assertEquals(0, view.lines.size());

        // the grabbed line undone or cleared: arrows do nothing and the next touch draws again
        for (int item : new int[] {R.id.measure_undo, R.id.measure_clear}) {
            line(100, top + 100, 400, top + 100);
            // A tap right on the end grabs the new line before it is undone or cleared.
            touch(MotionEvent.ACTION_DOWN, 400, top + 100);
            touch(MotionEvent.ACTION_UP, 400, top + 100);
            menu(item);
            menu(R.id.measure_left);
            line(100, top + 50, 300, top + 60);
            // The arrow moved nothing and the next touch drew a fresh line, so only that one line
            // exists.
            assertEquals(1, view.lines.size());
            menu(R.id.measure_clear);
        }
    }

    @Test
    public void aPictureFitsWhicheverSideOverflowsMoreByRatio() throws Exception {
        // 1280x720 overflows the view more in pixels across, but more by ratio in height
        open(1280, 720);
        assertEquals(0, (int) view.offsetY);
        assertEquals(view.getHeight(), (int) view.scaledHeight);
        assertTrue(view.scaledWidth <= view.getWidth());
    }

    @Test
    public void touchesOutsideThePictureCancelTheLine() {
        menu(R.id.measure_line);
        // bottom mirrors top across the view's height, and a move to it still counts as inside the
        // picture.
        int bottom = (int) (view.getHeight() - view.offsetY);
        // Four points, one for each side: x 0 and x 640 at the left and right, the row at top
        // itself, and one pixel below bottom.
        int[][] outside = {{0, top + 50}, {640, top + 50}, {100, top}, {100, bottom + 1}};
        for (int[] p : outside) {
            touch(MotionEvent.ACTION_DOWN, 100, top + 50);
            touch(MotionEvent.ACTION_MOVE, 300, bottom);
            assertTrue(red(CanvasSurface.screen, 200, (top + 50 + bottom) / 2));
            touch(MotionEvent.ACTION_MOVE, p[0], p[1]);
            // Moving out of the picture takes the line drawn so far off the screen, and the later
            // up event adds no line.
            assertFalse(red(CanvasSurface.screen, 200, (top + 50 + bottom) / 2));
            touch(MotionEvent.ACTION_UP, 300, bottom);
        }
        assertEquals(0, view.lines.size());
    }

    @Test
    public void fitAfterOriginalSizeKeepsLinesOnThePicture() {
        menu(R.id.measure_original);
        assertEquals(20, (int) view.offsetX); // the 600 px picture centred unscaled in 640 px
        // Going back to fit after original size must place the new line on the picture, which the
        // saved file then shows at (150, 30).
        menu(R.id.measure_fit);
        menu(R.id.measure_line);
        line(10, top + 30, 300, top + 30);
        menu(R.id.measure_save);
        assertTrue(red(BitmapFactory.decodeFile(picture.getPath()), 150, 30));
    }
}
