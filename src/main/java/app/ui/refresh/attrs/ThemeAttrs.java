/*
 * Holds attribute id arrays for obtainStyledAttributes. Code reading the resulting TypedArray uses
 * each entry's position in the array as its index, so reordering entries changes which value each
 * index returns.
 */
package app.ui.refresh.attrs;

public final class ThemeAttrs {
    public static final int[] dotAttrs = new int[]{2130903498, 2130903499};
    public static final int[] footerAttrs = new int[]{2130903636, 2130903655, 2130903688};
    public static final int[] headerAttrs;
    public static final int[] refreshAttrs;

    static {
        // DotsRefreshHeader reads index 0 as the active color, 1 as the pull style and 2 as the
        // normal color.
        headerAttrs = new int[]{2130903637, 2130903638, 2130903687};
        refreshAttrs = new int[]{16842986, 16842987, 2130903636, 2130903639, 2130903640, 2130903641, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903664, 2130903665, 2130903666, 2130903667, 2130903670, 2130903671, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 2130903684, 2130903688, 2130903689};
    }
}
