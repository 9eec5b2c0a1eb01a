/*
 * A surface view that shows one bitmap fitted to the view and lets the user draw straight
 * measuring lines on it, drag or nudge their end points, undo and redo them, and save the result
 * as a JPEG. Touches build an in-progress line in startX..endY and commit it to lines on release.
 * Each change ends in redraw, which paints the bitmap through matrix, then the preview, then each
 * line with its length in millimetres. fitToView sets the offsets and drawn size that onTouchEvent
 * uses as bounds and saveImage as output size.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norvitro.farmacatrico.MeasureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class MeasureView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Start and end of the line being drawn, in view coordinates; 0 means unset (see clearPoints).
     */
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    /**
     * Width and height of the bitmap as drawn on screen, set by fitToView and drawScaled;
     * saveImage uses them as the output size.
     */
    public float scaledWidth;
    public float scaledHeight;
    /**
     * Factor the bitmap is drawn with; fitToView sets it equal to fitScale.
     */
    public float scale;
    public float fitScale;
    /**
     * Last position of a grabbed end point, set on a press that hits and on each drag move;
     * setMovePixel moves from it.
     */
    public Point touchPoint;
    public Bitmap bitmap;
    /**
     * Set to bitmap by redraw and used there as both drawing source and lock.
     */
    public Bitmap viewCacheBitmap;
    public boolean surfaceCreated;
    /**
     * Bitmap-to-view transform, rebuilt by each fit or scaled draw.
     */
    public Matrix matrix;
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * Top-left corner of the drawn bitmap in the view. Touches inside these margins cancel the
     * preview, and drawMeasurements subtracts them.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Divisor of the millimetre conversion, 60 by default; a larger value gives shorter lengths.
     */
    public float calibration;
    public int strokeWidth;
    public int lineColor;
    public int textSize;
    /**
     * Line whose point the last press grabbed, or -1. Touch handling, undo and clear keep it equal
     * to activeIndex.
     */
    public int selectedIndex;
    /**
     * Index into lines of the line whose end point is being dragged, or -1. Undo and clear set it
     * back to -1 when they remove that line.
     */
    public int activeIndex;
    /**
     * Set on each press: true when it grabbed an end point, so MOVE moves that point instead of
     * the preview end.
     */
    public boolean dragging;
    /**
     * Committed lines, each with two points in view coordinates; only types 1 and 9 are drawn,
     * hit-tested and measured.
     */
    public ArrayList<PointRegion> lines;
    /**
     * Lines removed by undo, newest last; redo takes from the end.
     */
    public ArrayList<PointRegion> undoneLines;
    public MeasureCallback callback;
    public int viewWidth;
    public int viewHeight;
    public final SurfaceHolder surfaceHolder;
    public MeasureListener listener;
    /**
     * Display mode; 4 makes fitToView always scale the bitmap to the view.
     */
    public int showMode;
    /**
     * 1 asks the next draw to fit the bitmap again; reset to 0 once the fit is done.
     */
    public int drawMode;
    /**
     * Line tool: 1 and 9 let touches draw lines of that type; other values, such as the default 0,
     * draw none.
     */
    public int toolMode;

    @Override 
    public boolean onTouchEvent(MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        float touchX = point.x;
        // A touch outside the drawn bitmap cancels any in-progress line and is consumed. The
        // bounds come from the fit offsets, mirrored on both sides.
        if (touchX >= this.viewWidth - this.offsetX || touchX <= this.offsetX) {
            clearPoints();
            redraw();
        } else {
            float touchY = point.y;
            // E.g. with offsetY 150 in an 800-high view, y ≤ 150 or y > 650 counts as outside.
            if (touchY > this.viewHeight - this.offsetY || touchY <= this.offsetY) {
                clearPoints();
                redraw();
            } else {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Drops the grab flags of the line grabbed by the previous press before
                        // searching again; selectedIndex is kept until the search decides.
                        setSelectedZero(this.selectedIndex);
                        int size = this.lines.size();
                        int index = 0;
                        boolean hit;
                        // a touch within 30 px of an end point grabs that point
                        while (true) {
                            if (index >= size) {
                                // No end point matched: the previous grab is cleared and
                                // activeIndex drops to -1, so redraw shows no ring.
                                setSelectedZero(this.selectedIndex);
                                this.activeIndex = -1;
                                hit = false;
                                break;
                            }
                            PointRegion pointRegion = this.lines.get(index);
                            int type = pointRegion.type;
                            // Only types 1 and 9 have grabbable points; other types are passed
                            // over.
                            if (type == 1) {
                                int dx = Math.abs(pointRegion.points.get(0).x - point.x);
                                int dy = Math.abs(pointRegion.points.get(0).y - point.y);
                                // The distance is truncated to int before the compare, so a touch
                                // 18 px across and 24 px down (exactly 30) grabs the point. Lines
                                // are searched in list order, start point before end point, so the
                                // first match wins.
                                if (((int) Math.sqrt(Math.pow(dy, 2.0d) + Math.pow(dx, 2.0d))) <= 30) {
                                    this.activeIndex = index;
                                    pointRegion.startGrabbed = true;
                                    this.selectedIndex = index;
                                    hit = true;
                                    break;
                                }
                                int endDx = Math.abs(pointRegion.points.get(1).x - point.x);
                                int endDy = Math.abs(pointRegion.points.get(1).y - point.y);
                                if (((int) Math.sqrt(Math.pow(endDy, 2.0d) + Math.pow(endDx, 2.0d))) <= 30) {
                                    this.activeIndex = index;
                                    pointRegion.endGrabbed = true;
                                    this.selectedIndex = index;
                                    hit = true;
                                    break;
                                }
                            } else if (type == 9) {
                                int dx = Math.abs(pointRegion.points.get(0).x - point.x);
                                int dy = Math.abs(pointRegion.points.get(0).y - point.y);
                                if (((int) Math.sqrt(Math.pow(dy, 2.0d) + Math.pow(dx, 2.0d))) <= 30) {
                                    this.activeIndex = index;
                                    pointRegion.startGrabbed = true;
                                    this.selectedIndex = index;
                                    hit = true;
                                    break;
                                }
                                int endDx = Math.abs(pointRegion.points.get(1).x - point.x);
                                int endDy = Math.abs(pointRegion.points.get(1).y - point.y);
                                if (((int) Math.sqrt(Math.pow(endDy, 2.0d) + Math.pow(endDx, 2.0d))) <= 30) {
                                    this.activeIndex = index;
                                    pointRegion.endGrabbed = true;
                                    this.selectedIndex = index;
                                    hit = true;
                                    break;
                                }
                            }
                            index++;
                        }
                        this.dragging = hit;
                        if (!hit) {
                            // With nothing grabbed and nothing selected, the press starts a new
                            // line in tools 1 and 9. A miss while a line was selected only
                            // deselects it, so that tap starts no line.
                            if (this.selectedIndex == -1) {
                                if (this.toolMode == 1 || this.toolMode == 9) {
                                    this.startX = point.x;
                                    this.startY = point.y;
                                }
                                return true;
                            }
                            this.selectedIndex = -1;
                        } else {
                            // This is the base that ACTION_MOVE and setMovePixel move the grabbed
                            // point from.
                            this.touchPoint = new Point(point.x, point.y);
                        }
                        // Throws NullPointerException when setCallBack was never called.
                        Objects.requireNonNull((MeasureActivity) this.callback);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!this.dragging) {
                            // A line is added only after a MOVE since the press, because endX and
                            // endY stay 0 until then and fail the positive checks. Start and end
                            // must also differ on both axes, so an exactly horizontal or vertical
                            // drag adds nothing.
                            if (this.toolMode == 1) {
                                if (this.startX != this.endX) {
                                    if (this.startY != this.endY && this.startX > 0 && this.startY > 0 && this.endX > 0 && this.endY > 0) {
                                        // The checks used the last MOVE position; the end is
                                        // replaced by the release point only after they pass.
                                        this.endX = point.x;
                                        this.endY = point.y;
                                        PointRegion newLine = new PointRegion(1, this.strokeWidth, this.lineColor, this.textSize);
                                        newLine.points.add(new Point(this.startX, this.startY));
                                        newLine.points.add(new Point(this.endX, this.endY));
                                        this.lines.add(newLine);
                                        // Resetting to 0 ends the preview, so redraw stops drawing
                                        // it.
                                        clearPoints();
                                    }
                                }
                            } else if (this.toolMode == 9) {
                                if (this.startX != this.endX) {
                                    if (this.startY != this.endY && this.startX > 0 && this.startY > 0 && this.endX > 0 && this.endY > 0) {
                                        this.endX = point.x;
                                        this.endY = point.y;
                                        PointRegion newLine = new PointRegion(9, this.strokeWidth, this.lineColor, this.textSize);
                                        newLine.points.add(new Point(this.startX, this.startY));
                                        newLine.points.add(new Point(this.endX, this.endY));
                                        this.lines.add(newLine);
                                        clearPoints();
                                    }
                                }
                            }
                        }
                        // A drag release leaves activeIndex and the grab flags set, so the ring
                        // stays and setMovePixel can still nudge the point.
                        redraw();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!this.dragging) {
                            if (this.toolMode == 1 || this.toolMode == 9) {
                                // Only the preview end follows the finger; redraw draws the
                                // preview once all four coordinates are positive.
                                this.endX = point.x;
                                this.endY = point.y;
                            }
                        } else {
                            this.touchPoint = new Point(point.x, point.y);
                            // activeIndex is valid here because dragging is true only after a hit
                            // set it.
                            PointRegion draggedLine = this.lines.get(this.activeIndex);
                            if (draggedLine.startGrabbed) {
                                // The point is moved in place, so its length label changes on the
                                // next redraw.
                                draggedLine.points.get(0).set(this.touchPoint.x, this.touchPoint.y);
                            } else if (draggedLine.endGrabbed) {
                                draggedLine.points.get(1).set(this.touchPoint.x, this.touchPoint.y);
                            }
                        }
                        redraw();
                        break;
                }
            }
        }
        return true;
    }

    /**
     * Stores the display mode and forces a refit. drawMode is set to 1 just before the switch, so
     * the bitmap is fitted and drawn on black. Only the bitmap is painted; the lines come back on
     * the next redraw. Without a surface, drawMode stays 1 and the next redraw does the fit
     * instead.
     */
    public void setShowMode(int showMode) {
        Canvas canvas = null;
        this.showMode = showMode;
        this.drawMode = 1;
        if (this.surfaceCreated) {
            try {
                canvas = this.surfaceHolder.lockCanvas();
                synchronized (this.surfaceHolder) {
                    // Locks on bitmap, so bitmap must be set whenever this runs with a live
                    // surface; a null bitmap throws here.
                    synchronized (this.bitmap) {
                        canvas.drawColor(Color.BLACK);
                        switch (this.drawMode) {
                            case 1:
                                fitToView(canvas);
                                canvas.drawBitmap(this.bitmap, this.matrix, null);
                                break;
                            case 2:
                            case 3:
                                drawScaled(canvas);
                                break;
                            case 4:
                                Matrix matrix = this.matrix;
                                matrix.reset();
                                float left = this.offsetX + 0.0f;
                                float top = this.offsetY + 0.0f;
                                matrix.postScale(this.scale, this.scale);
                                matrix.postTranslate(left, top);
                                this.offsetX = left;
                                this.offsetY = top;
                                canvas.drawBitmap(this.bitmap, this.matrix, null);
                                break;
                            default:
                                canvas.drawBitmap(this.bitmap, this.matrix, null);
                                break;
                        }
                        // Cleared so the next redraw does not fit again.
                        this.drawMode = 0;
                    }
                }
            } finally {
                if (canvas != null) {
                    this.surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The listener hears of the loss first. Afterwards redraw and setShowMode skip drawing
        // until surfaceCreated sets the flag again.
        if (this.listener != null) {
            this.listener.onSurfaceDestroyed();
        }
        this.surfaceCreated = false;
    }

    public Surface getSurface() {
        return this.surfaceHolder.getSurface();
    }

    public void setCallBack(MeasureCallback activity) {
        this.callback = activity;
    }

    /**
     * Starts with no bitmap, no lines and tool 0, so touches draw nothing. showMode 4 makes the
     * first fit always scale the bitmap to the view, and drawMode 1 makes the first redraw do that
     * fit.
     */
    public MeasureView(Context context, MeasureListener measureListener) {
        super(context);
        this.bitmap = null;
        this.viewCacheBitmap = null;
        this.surfaceCreated = false;
        this.matrix = new Matrix();
        this.bitmapWidth = 0;
        this.bitmapHeight = 0;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.calibration = 60.0f;
        this.strokeWidth = 2;
        this.lineColor = Color.RED;
        this.textSize = 16;
        this.selectedIndex = -1;
        this.activeIndex = -1;
        this.dragging = false;
        this.lines = new ArrayList<>();
        this.undoneLines = new ArrayList<>();
        this.callback = null;
        setFocusable(true);
        // These read the size at construction; surfaceChanged and fitToView later overwrite them
        // with the laid-out size.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        this.surfaceHolder = getHolder();
        this.listener = measureListener;
        this.surfaceHolder.addCallback(this);
        this.showMode = 4;
        this.drawMode = 1;
        this.toolMode = 0;
    }

    /**
     * Draws the bitmap at scale. An axis is centred when the stored scaledWidth or scaledHeight is
     * smaller than the view, e.g. view width 1000 and new width 600 give left 200. Otherwise the
     * new size decides the edge: left or top is 0, or view size minus new size when the image is
     * smaller than the view. It then stores the new offsets and drawn size.
     */
    public final void drawScaled(Canvas canvas) {
        this.matrix.reset();
        this.matrix.postScale(this.scale, this.scale);
        float width = this.bitmap.getWidth() * this.scale;
        float height = this.bitmap.getHeight() * this.scale;
        float viewW = this.viewWidth;
        float top = 0.0f;
        float left;
        if (this.scaledWidth < viewW) {
            left = (viewW - width) / 2.0f;
        } else {
            left = (this.offsetX * 0.0f) + 0.0f;
            if (left > 0.0f) {
                left = 0.0f;
            } else if (viewW - left > width) {
                left = viewW - width;
            }
        }
        float viewH = this.viewHeight;
        if (this.scaledHeight < viewH) {
            top = (viewH - height) / 2.0f;
        } else {
            float currentTop = (this.offsetY * 0.0f) + 0.0f;
            if (!(currentTop > 0.0f)) {
                if (viewH - currentTop > height) {
                    top = viewH - height;
                } else {
                    top = currentTop;
                }
            }
        }
        this.matrix.postTranslate(left, top);
        this.offsetX = left;
        this.offsetY = top;
        this.scaledWidth = width;
        this.scaledHeight = height;
        canvas.drawBitmap(this.bitmap, this.matrix, null);
    }

    /**
     * Rebuilds matrix, offsets, scale and drawn size from the bitmap and the view's current size,
     * then draws the bitmap. It does nothing while bitmap is null. Both scale and fitScale receive
     * the chosen factor.
     */
    public final void fitToView(Canvas canvas) {
        if (this.bitmap != null) {
            this.matrix.reset();
            this.bitmapWidth = this.bitmap.getWidth();
            this.bitmapHeight = this.bitmap.getHeight();
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
            // scale down when forced or when the bitmap does not fit, otherwise center it unscaled
            if (this.showMode == 4 || this.bitmapWidth > this.viewWidth || this.bitmapHeight > this.viewHeight) {
                float fit;
                // The axis that overflows more by ratio sets the scale. E.g. a 2000x1000 bitmap in
                // a 1000x800 view: 2 > 1.25, so fit = 0.5, the scaled height is 500, and top =
                // 150.
                if (((float) this.bitmapWidth) / this.viewWidth > ((float) this.bitmapHeight) / this.viewHeight) {
                    fit = (float) this.viewWidth / this.bitmapWidth;
                    this.matrix.postScale(fit, fit);
                    float top = (this.viewHeight - this.bitmapHeight * fit) / 2.0f;
                    this.matrix.postTranslate(0.0f, top);
                    this.offsetY = top;
                    this.offsetX = 0.0f;
                } else {
                    fit = (float) this.viewHeight / this.bitmapHeight;
                    this.matrix.postScale(fit, fit);
                    float left = (this.viewWidth - this.bitmapWidth * fit) / 2.0f;
                    this.matrix.postTranslate(left, 0.0f);
                    this.offsetX = left;
                    this.offsetY = 0.0f;
                }
                this.fitScale = fit;
                this.scale = fit;
            } else {
                // A bitmap that fits is centred unscaled, e.g. 400x300 in 1000x800 gives left 300
                // and top 250.
                float left = (this.viewWidth - this.bitmap.getWidth()) / 2.0f;
                float top = (this.viewHeight - this.bitmap.getHeight()) / 2.0f;
                this.matrix.postTranslate(left, top);
                this.offsetX = left;
                this.offsetY = top;
                this.fitScale = 1.0f;
                this.scale = 1.0f;
            }
            // saveImage uses this size for its output, and drawScaled compares it with the view.
            this.scaledWidth = this.bitmapWidth * this.fitScale;
            this.scaledHeight = this.bitmapHeight * this.fitScale;
            canvas.drawBitmap(this.bitmap, this.matrix, null);
        }
    }

    /**
     * Zero marks a coordinate as unset. The preview and commit checks need all four to be
     * positive, so a point on row 0 or column 0 also counts as unset.
     */
    public void clearPoints() {
        this.startY = 0;
        this.startX = 0;
        this.endY = 0;
        this.endX = 0;
    }

    /**
     * Repaints the whole frame in layers: the bitmap (fitted first when drawMode is 1), the
     * in-progress line, each type 1 or 9 line with its millimetre label at its end point, and a 15
     * px ring at a grabbed point. It does nothing without a surface. Exceptions while drawing are
     * swallowed, and the canvas is still posted in the finally block.
     */
    public void redraw() {
        this.viewCacheBitmap = this.bitmap;
        Paint paint = new Paint();
        if (this.surfaceCreated) {
            Canvas canvas = null;
            try {
                canvas = this.surfaceHolder.lockCanvas();
                synchronized (this.surfaceHolder) {
                    try {
                        // viewCacheBitmap was just set to bitmap, so a null bitmap throws here and
                        // ends in the empty catch.
                        synchronized (this.viewCacheBitmap) {
                            if (this.drawMode == 1) {
                                // drawMode is cleared before fitting, so each request refits once.
                                this.drawMode = 0;
                                fitToView(canvas);
                            }
                            canvas.drawBitmap(this.viewCacheBitmap, this.matrix, paint);
                            if (this.toolMode == 1) {
                                if (!(this.startX <= 0 || this.startY <= 0 || this.endX <= 0 || this.endY <= 0)) {
                                    paint.setColor(this.lineColor);
                                    paint.setStrokeWidth(this.strokeWidth);
                                    canvas.drawLine(this.startX, this.startY, this.endX, this.endY, paint);
                                }
                            } else if (this.toolMode == 9 && this.startX > 0 && this.startY > 0 && this.endX > 0 && this.endY > 0) {
                                paint.setColor(this.lineColor);
                                paint.setStrokeWidth(this.strokeWidth);
                                canvas.drawLine(this.startX, this.startY, this.endX, this.endY, paint);
                            }
                            int size = this.lines.size();
                            for (int index = 0; index < size; index++) {
                                PointRegion pointRegion = this.lines.get(index);
                                int type = pointRegion.type;
                                if (type == 1) {
                                    paint.setColor(pointRegion.color);
                                    paint.setStrokeWidth(pointRegion.strokeWidth);
                                    canvas.drawLine(pointRegion.points.get(0).x, pointRegion.points.get(0).y, pointRegion.points.get(1).x, pointRegion.points.get(1).y, paint);
                                    // The length is in view pixels, because the points come from
                                    // touch coordinates; a zero-length line gets no label.
                                    double length = Math.sqrt(Math.pow(pointRegion.points.get(1).y - pointRegion.points.get(0).y, 2.0d) + Math.pow(pointRegion.points.get(1).x - pointRegion.points.get(0).x, 2.0d));
                                    if (length > 0.0d) {
                                        paint.setTextSize(pointRegion.textSize);
                                        // pixel length converted to millimetres, rounded to three decimals
                                        double millimetres = Math.round(((length * 0.379187d) / this.calibration) * 1000.0d) / 1000.0d;
                                        // E.g. 300 px with calibration 60: 300 × 0.379187 / 60 =
                                        // 1.89593…, rounded to 1.896 and drawn as "1.896mm".
                                        canvas.drawText(Double.toString(millimetres) + "mm", pointRegion.points.get(1).x, pointRegion.points.get(1).y, paint);
                                    }
                                } else if (type == 9) {
                                    paint.setColor(pointRegion.color);
                                    paint.setStrokeWidth(pointRegion.strokeWidth);
                                    canvas.drawLine(pointRegion.points.get(0).x, pointRegion.points.get(0).y, pointRegion.points.get(1).x, pointRegion.points.get(1).y, paint);
                                    double length = Math.sqrt(Math.pow(pointRegion.points.get(1).y - pointRegion.points.get(0).y, 2.0d) + Math.pow(pointRegion.points.get(1).x - pointRegion.points.get(0).x, 2.0d));
                                    if (length > 0.0d) {
                                        double millimetres = Math.round(((length * 0.379187d) / this.calibration) * 1000.0d) / 1000.0d;
                                        paint.setTextSize(pointRegion.textSize);
                                        canvas.drawText(Double.toString(millimetres) + "mm", pointRegion.points.get(1).x, pointRegion.points.get(1).y, paint);
                                    }
                                }
                            }
                            // activeIndex stays set after release, so the ring marks the point
                            // that setMovePixel will nudge.
                            if (this.activeIndex > -1) {
                                PointRegion activeLine = this.lines.get(this.activeIndex);
                                if (activeLine.startGrabbed) {
                                    paint.setColor(activeLine.color);
                                    paint.setStrokeWidth(activeLine.strokeWidth);
                                    paint.setStyle(Paint.Style.STROKE);
                                    canvas.drawCircle(activeLine.points.get(0).x, activeLine.points.get(0).y, 15.0f, paint);
                                } else if (activeLine.endGrabbed) {
                                    paint.setColor(activeLine.color);
                                    paint.setStrokeWidth(activeLine.strokeWidth);
                                    paint.setStyle(Paint.Style.STROKE);
                                    canvas.drawCircle(activeLine.points.get(1).x, activeLine.points.get(1).y, 15.0f, paint);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } finally {
                if (canvas != null) {
                    this.surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Draws the committed lines into the saved image. Points are in view coordinates, so each is
     * shifted by the offsets onto an image whose origin is the bitmap's top-left corner. E.g. with
     * offsetY 150, view y 400 becomes 250. Lengths use the unshifted points; the shift cancels, so
     * the value is the same.
     */
    public final void drawMeasurements(Paint paint, Canvas canvas) {
        int size = this.lines.size();
        for (int index = 0; index < size; index++) {
            PointRegion pointRegion = this.lines.get(index);
            int type = pointRegion.type;
            if (type == 1) {
                paint.setColor(pointRegion.color);
                paint.setStrokeWidth(pointRegion.strokeWidth);
                canvas.drawLine(pointRegion.points.get(0).x - this.offsetX, pointRegion.points.get(0).y - this.offsetY, pointRegion.points.get(1).x - this.offsetX, pointRegion.points.get(1).y - this.offsetY, paint);
                double length = Math.sqrt(Math.pow(pointRegion.points.get(1).x - pointRegion.points.get(0).x, 2.0d) + Math.pow(pointRegion.points.get(1).y - pointRegion.points.get(0).y, 2.0d));
                if (length > 0.0d) {
                    paint.setTextSize(pointRegion.textSize);
                    double millimetres = Math.round(((length * 0.379187d) / this.calibration) * 1000.0d) / 1000.0d;
                    canvas.drawText(Double.toString(millimetres) + "mm", pointRegion.points.get(1).x - this.offsetX, pointRegion.points.get(1).y - this.offsetY, paint);
                }
            } else if (type == 9) {
                paint.setColor(pointRegion.color);
                paint.setStrokeWidth(pointRegion.strokeWidth);
                canvas.drawLine(pointRegion.points.get(0).x - this.offsetX, pointRegion.points.get(0).y - this.offsetY, pointRegion.points.get(1).x - this.offsetX, pointRegion.points.get(1).y - this.offsetY, paint);
                double length = Math.sqrt(Math.pow(pointRegion.points.get(1).x - pointRegion.points.get(0).x, 2.0d) + Math.pow(pointRegion.points.get(1).y - pointRegion.points.get(0).y, 2.0d));
                if (length > 0.0d) {
                    double millimetres = Math.round(((length * 0.379187d) / this.calibration) * 1000.0d) / 1000.0d;
                    paint.setTextSize(pointRegion.textSize);
                    canvas.drawText(Double.toString(millimetres) + "mm", pointRegion.points.get(1).x - this.offsetX, pointRegion.points.get(1).y - this.offsetY, paint);
                }
            }
        }
    }

    /**
     * Writes the bitmap at its on-screen size, with the lines drawn over it, to filepath as a JPEG
     * at quality 100. It returns the lengths of the type 1 lines, e.g. "1.896mm,2.5mm," with a
     * trailing comma. It returns an empty string when bitmap is null or a file step fails. That is
     * also the result when no type 1 line has a positive length.
     */
    public String saveImage(String filepath) {
        String str = "";
        if (this.bitmap == null) {
            return "";
        }
        // scaledWidth and scaledHeight come from the last fit, so one must have happened;
        // Bitmap.createBitmap rejects a zero width or height.
        Rect rect = new Rect(0, 0, (int) this.scaledWidth, (int) this.scaledHeight);
        Bitmap createBitmap = Bitmap.createBitmap((int) this.scaledWidth, (int) this.scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        // Drawing into rect scales the whole bitmap to the output size.
        canvas.drawBitmap(this.bitmap, null, rect, paint);
        drawMeasurements(paint, canvas);
        File file = new File(filepath);
        try {
            // The return value is not checked; an existing file is then overwritten by the stream.
            file.createNewFile();
        } catch (IOException e) {
            return "";
        }
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        try {
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // comma-separated lengths of the type 1 lines
        int size = this.lines.size();
        for (int index = 0; index < size; index++) {
            PointRegion pointRegion = this.lines.get(index);
            // Type 9 lines are drawn into the image but left out of the returned list.
            if (pointRegion.type == 1) {
                double length = Math.sqrt(Math.pow(pointRegion.points.get(1).x - pointRegion.points.get(0).x, 2.0d) + Math.pow(pointRegion.points.get(1).y - pointRegion.points.get(0).y, 2.0d));
                if (length > 0.0d) {
                    double millimetres = Math.round(((length * 0.379187d) / this.calibration) * 1000.0d) / 1000.0d;
                    str = str.concat(Double.toString(millimetres) + "mm,");
                }
            }
        }
        return str;
    }

    /**
     * Moves the grabbed end point one pixel: 1 is left, 2 up, 3 right, 4 down. Without a grabbed
     * end point it does nothing.
     */
    public void setMovePixel(int type) {
        // activeIndex is -1 unless a press grabbed a point, so touchPoint has been set whenever
        // this check passes.
        if (this.activeIndex < 0) {
            return;
        }
        // The new position is taken from touchPoint, which matches the grabbed point after any
        // drag. Any other type value leaves it unchanged but still copies it onto the point.
        Point point = new Point(this.touchPoint.x, this.touchPoint.y);
        if (type == 1) {
            this.touchPoint.x = point.x - 1;
            this.touchPoint.y = point.y;
        } else if (type == 2) {
            this.touchPoint.x = point.x;
            this.touchPoint.y = point.y - 1;
        } else if (type == 3) {
            this.touchPoint.x = point.x + 1;
            this.touchPoint.y = point.y;
        } else if (type == 4) {
            this.touchPoint.x = point.x;
            this.touchPoint.y = point.y + 1;
        }
        PointRegion pointRegion = this.lines.get(this.activeIndex);
        if (pointRegion.startGrabbed) {
            pointRegion.points.get(0).x = this.touchPoint.x;
            pointRegion.points.get(0).y = this.touchPoint.y;
        } else if (pointRegion.endGrabbed) {
            pointRegion.points.get(1).x = this.touchPoint.x;
            pointRegion.points.get(1).y = this.touchPoint.y;
        }
        redraw();
    }

    /**
     * Clears both grab flags of the line at position without changing selectedIndex or
     * activeIndex; -1 means no line and is ignored.
     */
    public void setSelectedZero(int position) {
        if (position > -1) {
            PointRegion pointRegion = this.lines.get(position);
            pointRegion.startGrabbed = false;
            pointRegion.endGrabbed = false;
        }
    }

    /**
     * Type 0 undoes the last line by moving it to undoneLines. Type 1 moves the last undone line
     * back, and type 2 empties both lists. Other values only drop the preview and redraw. The
     * in-progress line is dropped in every case. Drawing a new line does not empty undoneLines, so
     * redo can put a line back after newer ones.
     */
    public void setUndo(int type) {
        clearPoints();
        if (type == 0) {
            int last = this.lines.size() - 1;
            if (last >= 0) {
                PointRegion pointRegion = this.lines.get(last);
                // A grab on the removed line ends with it.
                if (this.selectedIndex == last) {
                    setSelectedZero(last);
                    this.selectedIndex = -1;
                    this.activeIndex = -1;
                }
                this.undoneLines.add(pointRegion);
                this.lines.remove(pointRegion);
            }
        } else if (type == 1) {
            int last = this.undoneLines.size() - 1;
            if (last >= 0) {
                PointRegion pointRegion = this.undoneLines.get(last);
                this.lines.add(pointRegion);
                this.undoneLines.remove(pointRegion);
            }
        } else if (type == 2) {
            // Indices are reset first, since the lines they point into are removed below.
            this.selectedIndex = -1;
            this.activeIndex = -1;
            for (int index = this.lines.size() - 1; index >= 0; index--) {
                PointRegion pointRegion = this.lines.get(index);
                this.lines.remove(pointRegion);
            }
            for (int index = this.undoneLines.size() - 1; index >= 0; index--) {
                PointRegion pointRegion = this.undoneLines.get(index);
                this.undoneLines.remove(pointRegion);
            }
        }
        redraw();
    }

    /**
     * Only records the new size under the holder lock; nothing is redrawn here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (this.surfaceHolder) {
            this.viewWidth = width;
            this.viewHeight = height;
        }
    }

    /**
     * Marks the surface ready and paints the first frame before telling the listener. The callback
     * is cast to MeasureActivity, so setCallBack with that activity must come first; a missing
     * callback throws at the measureView access.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceCreated = true;
        MeasureActivity measureActivity = (MeasureActivity) this.callback;
        measureActivity.measureView.redraw();
        if (this.listener != null) {
            this.listener.onSurfaceReady(holder.getSurface());
        }
    }

    /**
     * Surface lifecycle hooks: onSurfaceReady runs after the first redraw, and onSurfaceDestroyed
     * runs before drawing is turned off.
     */
    public interface MeasureListener {
        void onSurfaceReady(Surface surface);

        void onSurfaceDestroyed();
    }
}
