/*
 * Draws a white pill on a translucent surface: two end circles joined by a rectangle. It animates
 * the pill collapsing into one end circle. RenderThread calls onDraw in a loop, and each call
 * paints the shape and then moves it by speed pixels. When a slide ends, requestRedraw posts a
 * message that BackgroundRedrawHandler turns into callback.redraw().
 */
package vn.lanbevan.mobo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import vn.lanbevan.mobo.log.LogManager;

public class MenuBackgroundView extends SurfaceView implements
		SurfaceHolder.Callback {
	Paint paint;
	int viewWidth;
	int viewHeight;
	int centerY;
	int surfaceHeight;
	int offsetX;
	int offsetY;
	int clipOffset;
	int circleLeftX;
	int circleRightX;
	public int speed;
	int animationType;
	RedrawCallback callback;
	int scratchX = 0;
	int scratchY = 0;

	long timeStamp = 0;
	long lastTime = 0;
	long elapsedTime = 0;
	private RenderThread renderThread;
	boolean movingBack = false;
	boolean finishing = false;
	boolean ready = false;
	boolean animating;
	boolean reverse;

	/**
	 * Handler() binds to the Looper of the thread that builds the view, so redraw() runs there,
	 * not on the render thread.
	 */
	Handler redrawHandler = new BackgroundRedrawHandler(this);

	public void requestRedraw() {
		redrawHandler.sendEmptyMessage(0);
	}

	public MenuBackgroundView(Context context) {
		super(context);

		// The view has no size before layout, so these start at zero. surfaceChanged then sets the
		// real geometry and ready.
		viewWidth = getWidth();
		viewHeight = getHeight();
		centerY = viewHeight / 2;
		circleLeftX = viewHeight / 2;
		circleRightX = viewHeight / 2;

		paint = new Paint();
		paint.setAntiAlias(true);

		getHolder().addCallback(this);
		setFocusable(true);
		speed = 35;
		animating = false;

		renderThread = new RenderThread(this, getHolder(), this);

		// The translucent format lets cleared areas outside the shape show what lies below the
		// surface.
		getHolder().setFormat(PixelFormat.TRANSLUCENT);

	}

	/**
	 * Only sets state; the frames the render thread draws do the moving. Clearing movingBack and
	 * finishing selects the forward slide.
	 */
	public void startAnimation(int animationType, RedrawCallback callback) {
		this.callback = callback;
		this.animationType = animationType;
		animating = true;

		movingBack = false;
		finishing = false;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
		canvas.drawARGB(0, 0, 0, 0);
		Paint paint1 = new Paint();
		paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		if (ready) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);

			// painting left rounded half-rectangle
			canvas.drawCircle(circleLeftX, centerY, viewHeight / 2, paint);
			// painting right rounded half-rectangle
			canvas.drawCircle(circleRightX, centerY, viewHeight / 2, paint);

			// painting rectangle
			Rect blackRect = new Rect();
			// The rectangle spans from the left circle's centre (height/2 + clipOffset) to the
			// right one's (width - offsetX - height/2). Once an offset reaches width - height, it
			// is empty and one circle remains.
			int blackRectRight = canvas.getWidth() - offsetX
					- canvas.getHeight() / 2;
			blackRect.set((canvas.getHeight() / 2) + clipOffset, 0,
					blackRectRight, canvas.getHeight());
			canvas.drawRect(blackRect, paint);
		}

		if (animating) {
			if (!finishing) {
				if (!movingBack) {
					if (animationType == 2) {
						// Take width 300, height 100 and speed 35. circleLeftX steps through 50,
						// 85, 120, 155, 190 and 225. Since 225 is not below 215, it snaps to 250
						// with clipOffset 200, on top of the right circle.
						if (circleLeftX < (viewWidth - viewHeight / 2) - speed) {
							circleLeftX += speed;
							clipOffset += speed;
						} else if (circleLeftX >= (viewWidth - viewHeight / 2)
								- speed) {
							circleLeftX = viewWidth - viewHeight / 2;
							clipOffset = viewWidth - viewHeight;
							animating = false;
							requestRedraw();
						}
					} else {
						// Mirror of type 2: the right circle slides left to height/2 while offsetX
						// grows to width - height.
						if (circleRightX > (viewHeight / 2) + speed) {
							circleRightX -= speed;
							offsetX += speed;
						} else if (circleRightX <= (viewHeight / 2) + speed) {
							circleRightX = viewHeight / 2;
							offsetX = viewWidth - viewHeight;
							animating = false;
							requestRedraw();
						}
					}
				}

			}

			// The reverse slide returns the moved circle to its end and its offset to zero,
			// restoring the full pill.
			if (movingBack) {
				if (animationType == 2) {
					if (circleRightX < (viewWidth - viewHeight / 2) - speed) {
						circleRightX += speed;
						offsetX -= speed;
					} else if (circleRightX >= (viewWidth - viewHeight / 2)
							- speed) {
						circleRightX = viewWidth - viewHeight / 2;
						offsetX = 0;
						animating = false;
						reverse = false;
						requestRedraw();
					}
				} else {
					if (circleLeftX > (viewHeight / 2) + speed) {
						circleLeftX -= speed;
						clipOffset -= speed;
					} else if (circleLeftX <= (viewHeight / 2) + speed) {
						circleLeftX = viewHeight / 2;
						clipOffset = 0;
						animating = false;
						reverse = false;
						requestRedraw();
					}
				}

			}

			// Finishing restarts with the other animation type, so the next collapse goes toward
			// the opposite end.
			if (finishing) {
				animating = false;
				if (animationType == 2) {
					startAnimation(1, callback);
				} else {
					startAnimation(2, callback);
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
							   int width, int height) {
		// Resets to the full pill: circles at height/2 and width - height/2, offsets zero.
		viewWidth = width;
		viewHeight = height;
		centerY = viewHeight / 2;
		circleLeftX = viewHeight / 2;
		circleRightX = viewWidth - viewHeight / 2;
		surfaceHeight = height;
		offsetX = 0;
		clipOffset = 0;
		offsetY = 0;
		ready = true;

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// A Thread can start only once, so one that ended after surfaceDestroyed is replaced.
		if (renderThread.getState() == Thread.State.NEW) {
			renderThread.start();
		}

		if (renderThread.getState() == Thread.State.TERMINATED) {
			renderThread = new RenderThread(this, getHolder(), this);
			renderThread.start();
		}
		renderThread.setRunning(true);

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		renderThread.setRunning(false);
		boolean retry = true;
		// Joins until the render thread ends, so no frame is drawn on a destroyed surface. An
		// interrupt only logs and retries.
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {
				LogManager.getInstance().error(
						"MBMenuBackgroundView",
						"surfaceDestroyed Error: " + e.getMessage());
			}
		}
	}
}
