/*
 * A pull-to-refresh header that draws three dots, which pulse in turn while a refresh runs. The
 * constructor reads pull style and colors from the headerAttrs theme array. onRefreshStarted sets
 * animating, records startTime and switches the paint to the active color. dispatchDraw then
 * scales each dot from the time elapsed since startTime and invalidates itself every frame while
 * animating. onRefreshFinished clears the flag, resets startTime and restores the normal color,
 * which ends that redraw loop.
 */
package app.ui.refresh.header;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.graphics.ColorUtils;

import app.ui.refresh.attrs.ThemeAttrs;
import app.ui.refresh.api.LayoutHolder;
import app.ui.refresh.api.RefreshHeader;
import app.widget.pull.refresh.internal.RefreshWidget;
import app.ui.refresh.style.PullStyle;
import app.widget.pull.refresh.util.DensityUtil;

public class DotsRefreshHeader
extends RefreshWidget
implements RefreshHeader {
    public boolean animating = false;
    /**
     * Paint color while animating; it is replaced by the theme or by setPrimaryColors.
     */
    public int activeColor = -1615546;
    /**
     * Set by setNormalColor; while true, setPrimaryColors leaves the normal color alone.
     */
    public boolean colorOverridden;
    public float dotSpacing;
    public TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    public int normalColor = -1118482;
    public Paint paint;
    /**
     * True when the theme supplied an active color, which blocks setPrimaryColors from replacing
     * it.
     */
    public boolean primaryColorSet;
    /**
     * Start of the pulse timeline in milliseconds; 0 when not animating.
     */
    public long startTime = 0L;

    public DotsRefreshHeader(Context context) {
        super(context, null, 0);
        // Minimum header height is 60 dp.
        this.setMinimumHeight(DensityUtil.dp2px(60.0f));
        TypedArray typedArray = context.obtainStyledAttributes(null, ThemeAttrs.headerAttrs);
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.pullStyle = PullStyle.BEHIND;
        // The theme integer is used directly as an index into allStyles, so it must be 0 to 4.
        // BEHIND's index is the fallback.
        this.pullStyle = PullStyle.allStyles[typedArray.getInt(1, this.pullStyle.index)];
        if (typedArray.hasValue(2)) {
            // setNormalColor also sets colorOverridden, so a theme normal color survives later
            // setPrimaryColors calls. Without this attribute the paint stays white until a color
            // is applied.
            this.setNormalColor(typedArray.getColor(2, 0));
        }
        if (typedArray.hasValue(0)) {
            this.activeColor = typedArray.getColor(0, 0);
            this.primaryColorSet = true;
            // animating is still false in the constructor, so the paint keeps its idle color here.
            if (this.animating) {
                this.paint.setColor(this.activeColor);
            }
        }
        typedArray.recycle();
        // Gap between neighbouring dots, 4 dp.
        this.dotSpacing = DensityUtil.dp2px(4.0f);
    }

    public void dispatchDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        float radius = Math.min(width, height);
        // Six radii plus two gaps fill the shorter side. For example, a height of 60 with spacing
        // 8 gives (60 - 16) / 6 ≈ 7.33.
        radius = (radius - this.dotSpacing * 2.0f) / 6.0f;
        float diameter = radius * 2.0f;
        // Dot i's center is startX + i * (diameter + spacing), which puts dot 1 exactly at width /
        // 2.
        float startX = (float)width / 2.0f - (this.dotSpacing + diameter);
        float centerY = (float)height / 2.0f;
        long now = System.currentTimeMillis();
        int index = 0;
        // three dots pulsing in turn, each one 120 ms behind the previous
        while (index < 3) {
            long elapsed = now - this.startTime;
            int next = index + 1;
            // Dot i starts pulsing (i + 1) * 120 ms after startTime and stays full size until
            // then.
            long delayed = elapsed - (long)(next * 120);
            float fraction = 0.0f;
            if (delayed > 0L) {
                // Each pulse lasts 750 ms. For example, 500 ms elapsed gives dot 0 a delay of 380
                // and a fraction of about 0.507.
                fraction = (float)(delayed % 750L) / 750.0f;
            }
            float interpolation = this.interpolator.getInterpolation(fraction);
            canvas.save();
            float position = (float)index;
            canvas.translate(this.dotSpacing * position + (diameter * position + startX), centerY);
            if (interpolation < 0.5) {
                // Shrinks from scale 1 at 0 to 0.3 at 0.5.
                float scale = 1.0f - interpolation * 2.0f * 0.7f;
                canvas.scale(scale, scale);
            } else {
                // Grows from 0.3 at 0.5 back to 1.0 at 1, so the scale is continuous at the
                // midpoint.
                float scale = interpolation * 2.0f * 0.7f - 0.4f;
                canvas.scale(scale, scale);
            }
            canvas.drawCircle(0.0f, 0.0f, radius, this.paint);
            canvas.restore();
            index = next;
        }
        // Children are drawn after the dots, so they appear on top.
        super.dispatchDraw(canvas);
        if (this.animating) {
            // Requests the next frame only while animating, so the pulse stops once
            // onRefreshFinished clears the flag.
            this.invalidate();
        }
    }

    @Deprecated
    @Override
    public void setPrimaryColors(int ... colors) {
        // With two or more colors, the first becomes the active color unless the theme already set
        // one. The flag ends false, so later calls can still replace it.
        if (!this.primaryColorSet && colors.length > 1) {
            this.activeColor = colors[0];
            this.primaryColorSet = true;
            if (this.animating) {
                this.paint.setColor(this.activeColor);
            }
            this.primaryColorSet = false;
        }
        if (!this.colorOverridden) {
            if (colors.length > 1) {
                this.setNormalColor(colors[1]);
            } else if (colors.length > 0) {
                // With a single color, a fixed color composited over it becomes the normal color.
                this.setNormalColor(ColorUtils.compositeColors(-1711276033, colors[0]));
            }
            // setNormalColor set the flag, so it is cleared here to keep later calls able to
            // update the normal color.
            this.colorOverridden = false;
        }
    }

    /**
     * Stores the idle color and applies it to the paint only when not animating; otherwise
     * onRefreshFinished applies it. Returns this for chaining.
     */
    public DotsRefreshHeader setNormalColor(int color) {
        this.normalColor = color;
        this.colorOverridden = true;
        if (!this.animating) {
            this.paint.setColor(color);
        }
        return this;
    }

    @Override
    public int onRefreshFinished(LayoutHolder layoutHolder, boolean success) {
        // Clearing animating ends the invalidate loop in dispatchDraw.
        this.animating = false;
        this.startTime = 0L;
        this.paint.setColor(this.normalColor);
        return 0;
    }

    @Override
    public void onRefreshStarted(LayoutHolder layoutHolder, int height, int extendHeight) {
        // A repeat start is ignored, so startTime is not reset in the middle of a pulse.
        if (this.animating) {
            return;
        }
        // Triggers the first draw; since animating is set before that frame runs, dispatchDraw
        // keeps invalidating from then on.
        this.invalidate();
        this.animating = true;
        this.startTime = System.currentTimeMillis();
        this.paint.setColor(this.activeColor);
    }

}
