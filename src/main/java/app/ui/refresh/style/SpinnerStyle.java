package app.ui.refresh.style;

/**
 * Spinner styles; index is each style's position in allStyles and is used for lookup and ordering.
 */
public class SpinnerStyle {
    public static final SpinnerStyle FIXED;
    public static final SpinnerStyle FIXED_BEHIND;
    public static final SpinnerStyle FOLLOW;
    public static final SpinnerStyle FOLLOW_BEHIND;
    public static final SpinnerStyle MATCH;
    public static final SpinnerStyle MATCH_BEHIND;
    public static final SpinnerStyle MATCH_LAYOUT;
    public static final SpinnerStyle MATCH_LAYOUT_BEHIND;
    public static final SpinnerStyle SCALE;
    public static final SpinnerStyle SCALE_BEHIND;
    public static final SpinnerStyle TRANSLATE;
    public static final SpinnerStyle TRANSLATE_BEHIND;
    public static final SpinnerStyle[] allStyles;
    public final boolean behindContent;
    public final int index;

    static {
        TRANSLATE = new SpinnerStyle(0, false);
        TRANSLATE_BEHIND = new SpinnerStyle(1, true);
        SCALE = new SpinnerStyle(2, false);
        SCALE_BEHIND = new SpinnerStyle(3, true);
        FIXED = new SpinnerStyle(4, false);
        FIXED_BEHIND = new SpinnerStyle(5, true);
        FOLLOW = new SpinnerStyle(6, false);
        FOLLOW_BEHIND = new SpinnerStyle(7, true);
        MATCH = new SpinnerStyle(8, false);
        MATCH_BEHIND = new SpinnerStyle(9, true);
        MATCH_LAYOUT = new SpinnerStyle(10, false);
        MATCH_LAYOUT_BEHIND = new SpinnerStyle(11, true);
        // Order must follow the index values, since getReverse indexes this array with index - 1.
        allStyles = new SpinnerStyle[]{TRANSLATE, TRANSLATE_BEHIND, SCALE, SCALE_BEHIND, FIXED, FIXED_BEHIND, FOLLOW, FOLLOW_BEHIND, MATCH, MATCH_BEHIND, MATCH_LAYOUT, MATCH_LAYOUT_BEHIND};
    }

    public SpinnerStyle(int index, boolean behindContent) {
        this.index = index;
        this.behindContent = behindContent;
    }

    /**
     * A behind style maps to the entry before it, e.g. SCALE_BEHIND to SCALE; if that entry is
     * also behind, TRANSLATE is returned.
     */
    public SpinnerStyle getReverse() {
        if (this.behindContent) {
            SpinnerStyle spinnerStyle = SpinnerStyle.allStyles[this.index - 1];
            if (spinnerStyle.behindContent) {
                return TRANSLATE;
            }
            return spinnerStyle;
        }
        return this;
    }

    /**
     * True whenever index is lower; on equal values, behind styles other than MATCH_BEHIND give
     * false, e.g. FIXED_BEHIND is not at most itself.
     */
    public boolean isAtMost(SpinnerStyle spinnerStyle) {
        int own = this.index;
        int other = spinnerStyle.index;
        if (own < other) {
            return true;
        }
        if (this.behindContent && MATCH_BEHIND != this) {
            return false;
        }
        if (own == other) {
            return true;
        }
        return false;
    }
}
