package vn.lanbevan.mobo.view;

import android.view.MotionEvent;
import android.view.View;

class FloatingTouchListener implements View.OnTouchListener {

    final METouchService service;
    int lastX;
    int lastY;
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
                    service.initialized = false;
                    initialX = service.buttonParams.x;
                    initialY = service.buttonParams.y;
                    lastX = service.buttonParams.x;
                    lastY = service.buttonParams.y;
                    startRawX = event.getRawX();
                    startRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    service.touchEnabled = service.distance(lastX, lastY, service.buttonParams.x,
                            service.buttonParams.y) >= 20;
                    service.readScreenMetrics();
                    service.floatingButton.updateBubbleSide(
                            service.buttonParams.x, service.screenWidth);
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

                    if (service.orientation == 1) {
                        if (service.buttonParams.x > (service.screenWidth / 2))
                            service.buttonParams.x = service.screenWidth;
                        else
                            service.buttonParams.x = 0;
                    }

                    if (Math.abs(event.getRawX() - startRawX) < 10
                            && Math.abs(event.getRawY() - startRawY) < 10) {
                        service.initialized = false;
                    }
                    if (service.initialized) {
                        synchronized (this) {
                            try {
                                service.floatingButton.showWithDelay(service.buttonParams);
                            } catch (Exception e) {
                            }
                        }

                    }
                    service.initialized = false;
                    service.updateButtonVisibility();
                    break;

                case MotionEvent.ACTION_MOVE:
                    service.floatingButton.avatarButton.setAlpha(255);
                    service.initialized = true;
                    service.hasUnreadMessage = service.rightMenu.expanded || service.leftMenu.expanded;

                    if (!service.hasUnreadMessage) {
                        Boolean isRightAnimating = service.rightMenu.animating;
                        Boolean isLeftAnimating = service.leftMenu.animating;
                        if (!isRightAnimating && !isLeftAnimating) {
                            service.rightMenu.setVisibility(View.GONE);
                            service.leftMenu.setVisibility(View.GONE);
                            service.rightMenu.expanded = false;
                            service.leftMenu.expanded = false;
                            service.buttonParams.x = initialX
                                    + (int) (event.getRawX() - this.startRawX);
                            service.buttonParams.y = initialY
                                    + (int) (event.getRawY() - this.startRawY);
                            service.floatingButton.showWithDelay(service.buttonParams);
                        }
                    }
                    break;
            }
        }
        return false;
    }
}
