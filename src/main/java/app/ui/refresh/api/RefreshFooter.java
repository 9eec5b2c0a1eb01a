/*
 * Refresh component used as a footer; it adds no methods of its own.
 */
package app.ui.refresh.api;

public interface RefreshFooter
extends RefreshComponent {
}
