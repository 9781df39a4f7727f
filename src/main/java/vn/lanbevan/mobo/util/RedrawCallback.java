package vn.lanbevan.mobo.util;

/**
 * Hook that MenuBackgroundView's handler calls after a slide finishes.
 */
public interface RedrawCallback {
	void redraw();
}
