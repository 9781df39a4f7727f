/*
 * Draw loop for MenuBackgroundView. While running is set and the surface is valid, it locks a
 * canvas, calls the view's onDraw, and posts the result.
 */
package vn.lanbevan.mobo.util;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import vn.lanbevan.mobo.log.LogManager;

class RenderThread extends Thread {
	final MenuBackgroundView owner;
	private SurfaceHolder holder;
	private MenuBackgroundView view;
	private boolean running = false;

	public RenderThread(MenuBackgroundView menuBackgroundView,
			SurfaceHolder surfaceHolder,
			MenuBackgroundView moboAnimationMenuTypeSurface) {
		owner = menuBackgroundView;
		holder = surfaceHolder;
		view = moboAnimationMenuTypeSurface;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@SuppressLint("WrongCall")
	@Override
	public void run() {
		Canvas c;
		while (running) {
			if (holder.getSurface().isValid()) {
				c = null;
				try {
					// Drawing holds the view's lock. Both constructor calls pass the same view as
					// owner and view.
					synchronized (view) {
						c = holder.lockCanvas(null);
						if (c != null) {
							owner.onDraw(c);
						}
					}
				} finally {
					// The canvas is posted in finally, so it is released even if onDraw throws.
					if (c != null) {
						try {
							holder.unlockCanvasAndPost(c);
						} catch (Exception e) {
							LogManager.getInstance().error(
									"MBMenuBackgroundView",
									"Error: " + e.getMessage());
						}

					}

				}
			}
		}
	}
}
