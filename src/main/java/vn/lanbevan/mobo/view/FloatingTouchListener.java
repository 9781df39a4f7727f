/*
 * Drags a floating button and snaps it to a screen edge when released. Touch-down records the
 * start position and raw touch point. A move hides both side menus and shifts the button by the
 * raw finger offset, unless a menu is shown or animating. Release picks an edge, updates the
 * bubble's side and re-shows it after a real drag. It reads and writes state shared with
 * METouchService, and does nothing while the service is hidden.
 */
package vn.lanbevan.mobo.view;

import android.view.MotionEvent;
import android.view.View;

class FloatingTouchListener implements View.OnTouchListener {

    final METouchService service;
    /**
     * Position at touch-down, compared on release with the final position to decide pressed.
     */
    int lastX;
    int lastY;
    /**
     * During a drag, the new position is this start position plus the raw finger offset; raw
     * screen coordinates keep the offset independent of the moving view.
     */
    int initialX;
    int initialY;
    float startRawX;
    float startRawY;

    FloatingTouchListener(METouchService service) {
        this.service = service;
        lastX = 0;
        lastY = 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!service.hidden) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    service.moving = false;
                    initialX = service.buttonParams.x;
                    initialY = service.buttonParams.y;
                    lastX = service.buttonParams.x;
                    lastY = service.buttonParams.y;
                    startRawX = event.getRawX();
                    startRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    // pressed becomes true when the button ended at least 20 away from where the
                    // touch began.
                    service.pressed = service.distance(lastX, lastY, service.buttonParams.x,
                            service.buttonParams.y) >= 20;
                    service.readScreenMetrics();
                    service.bubbleView.updateBubbleSide(
                            service.buttonParams.x, service.screenWidth);
                    // First match wins: within 100 of the top snaps y to 0, within 100 of the
                    // bottom (button height included) snaps to the bottom, otherwise x snaps to
                    // the nearer side. Example: screenWidth 1080, buttonWidth 100: x 400 becomes 0
                    // and x 700 becomes 980.
                    if (service.buttonParams.y <= 100) {
                        service.buttonParams.y = 0;
                    } else if (service.buttonParams.y >= (service.screenHeight - 100
                            - service.buttonHeight)) {
                        service.buttonParams.y = service.screenHeight - service.buttonHeight;
                    } else if (service.buttonParams.x <= (service.screenWidth / 2)) {
                        service.buttonParams.x = 0;
                    } else if (service.buttonParams.x > (service.screenWidth / 2)) {
                        service.buttonParams.x = service.screenWidth - service.buttonWidth;
                    }

                    // With orientation 1 the side snap is applied as well, so a button snapped to
                    // the top or bottom also ends on a side edge.
                    if (service.orientation == 1) {
                        if (service.buttonParams.x > (service.screenWidth / 2))
                            service.buttonParams.x = service.screenWidth - service.buttonWidth;
                        else
                            service.buttonParams.x = 0;
                    }

                    // A release within 10 of the start point on both axes counts as a tap, so the
                    // bubble is not re-shown.
                    if (Math.abs(event.getRawX() - startRawX) < 10
                            && Math.abs(event.getRawY() - startRawY) < 10) {
                        service.moving = false;
                    }
                    if (service.moving) {
                        synchronized (this) {
                            try {
                                service.bubbleView.showWithDelay(service.buttonParams);
                            } catch (Exception e) {
                            }
                        }

                    }
                    service.moving = false;
                    service.restoreBubbleIfMenusHidden();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Full opacity, 255, while dragging.
                    service.bubbleView.avatarButton.setAlpha(255);
                    service.moving = true;
                    // While either side menu is shown the flag is true and the drag is ignored.
                    service.hasUnreadMessage = service.rightMenu.shown || service.leftMenu.shown;

                    if (!service.hasUnreadMessage) {
                        // Menus are hidden and the button is moved only when neither menu is
                        // mid-animation.
                        Boolean isRightAnimating = service.rightMenu.animating;
                        Boolean isLeftAnimating = service.leftMenu.animating;
                        if (!isRightAnimating && !isLeftAnimating) {
                            service.rightMenu.setVisibility(View.GONE);
                            service.leftMenu.setVisibility(View.GONE);
                            service.rightMenu.shown = false;
                            service.leftMenu.shown = false;
                            service.buttonParams.x = initialX
                                    + (int) (event.getRawX() - this.startRawX);
                            service.buttonParams.y = initialY
                                    + (int) (event.getRawY() - this.startRawY);
                            service.bubbleView.showWithDelay(service.buttonParams);
                        }
                    }
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }
}
