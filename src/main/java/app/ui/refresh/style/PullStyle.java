/*
 * A fixed set of pull styles, each holding an index, whether it translates content, and a legacy
 * flag. allStyles lists them in index order, so allStyles[i].index equals i. DotsRefreshHeader
 * relies on this when it looks up a theme integer in the array.
 */
package app.ui.refresh.style;

public class PullStyle {
    public static final PullStyle BEHIND = new PullStyle(0, true, false);
    @Deprecated
    public static final PullStyle BEHIND_LEGACY = new PullStyle(1, true, true);
    public static final PullStyle FRONT = new PullStyle(2, false, false);
    public static final PullStyle SCALE_FRONT;
    public static final PullStyle SCALE_STYLE;
    public static final PullStyle[] allStyles;
    public final int index;
    public final boolean legacy;
    public final boolean translatesContent;

    static {
        // SCALE_STYLE and SCALE_FRONT carry the same flags as BEHIND and differ only by index.
        SCALE_STYLE = new PullStyle(3, true, false);
        SCALE_FRONT = new PullStyle(4, true, false);
        allStyles = new PullStyle[]{BEHIND, BEHIND_LEGACY, FRONT, SCALE_STYLE, SCALE_FRONT};
    }

    public PullStyle(int index, boolean translatesContent, boolean legacy) {
        this.index = index;
        this.translatesContent = translatesContent;
        this.legacy = legacy;
    }
}
