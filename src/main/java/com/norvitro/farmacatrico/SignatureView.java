/*
 * Keeps the strokes in an offscreen bitmap that is recreated on every size change, and draws that
 * bitmap over a canvasColor fill that stays outside the bitmap. One Path runs from each
 * ACTION_DOWN, and every ACTION_MOVE extends it and paints the whole path into the bitmap again.
 * saveSignature can run only after the first layout has created the bitmap.
 */
package com.norvitro.farmacatrico;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A view the finger draws a signature on. The strokes go into a transparent bitmap that
 * saveSignature writes as a PNG; sigstatus tells whether a stroke has been drawn.
 */
public class SignatureView extends View {
    /**
     * null until the first onSizeChanged; a touch before then only moves the path and sets no
     * status.
     */
    public Canvas canvas = null;
    public Paint paint = new Paint();
    public int paintColor = Color.BLACK;
    public int paintWidth = 10;
    /**
     * Painted only behind the bitmap in onDraw, never into it, so it does not appear in the saved
     * PNG.
     */
    public int canvasColor = Color.WHITE;
    /**
     * Set on the first drawn move; no method of this class sets it back to false.
     */
    public boolean sigstatus = false;
    private Bitmap bitmap = null;
    private final Path path = new Path();

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(paintColor);
        paint.setStrokeWidth(paintWidth);
    }

    public void setPaintColor(int color) {
        paintColor = color;
        paint.setColor(color);
    }

    public void setPaintWidth(int width) {
        paintWidth = width;
        paint.setStrokeWidth(width);
    }

    /**
     * Takes effect at the next onDraw; no invalidate is issued here.
     */
    public void setCanvasColor(int color) {
        canvasColor = color;
    }

    public boolean getSigstatus() {
        return sigstatus;
    }

    // Writes the drawn signature as a PNG file
    public void saveSignature(String path) throws IOException {
        // bitmap is null before the view has been sized, so this needs a laid-out view.
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any resize swaps in a blank bitmap, so strokes drawn before it are lost while sigstatus
        // keeps its value.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        super.onDraw(viewCanvas);
        viewCanvas.drawColor(canvasColor);
        if (bitmap != null) {
            viewCanvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.reset();
            path.moveTo(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && canvas != null) {
            // a stroke counts as a signature
            path.lineTo(x, y);
            canvas.drawPath(path, paint);
            sigstatus = true;
            invalidate();
        }
        // Returning true for every action, ACTION_DOWN included, keeps the view receiving the rest
        // of the gesture; ACTION_UP and other actions change nothing.
        return true;
    }
}
