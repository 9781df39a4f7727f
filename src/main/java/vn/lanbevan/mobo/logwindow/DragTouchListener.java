/*
 * Lets the user drag the floating log window and snap it to a screen edge on release. ACTION_DOWN
 * records the window's position and the raw touch point. Each ACTION_MOVE shifts the service's
 * shared layoutParams by the finger's travel and re-shows the window. ACTION_UP chooses one edge
 * to snap to.
 */
package vn.lanbevan.mobo.logwindow;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener{
    
    final LogWindowService service;
    float touchX;
    float touchY;
    int startX;
    int startY;
    int originX;
    int originY;
    DragTouchListener( LogWindowService service) {
        this.service = service;
        originX = 0;
        originY = 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            service.dragging = false;
            startX = service.layoutParams.x;
            startY = service.layoutParams.y;
            originX = service.layoutParams.x;
            originY = service.layoutParams.y;
            touchX = event.getRawX();
            touchY = event.getRawY();
            
            break;
        case MotionEvent.ACTION_MOVE:
            service.logView.setAlpha(255.0f);
            service.dragging = true;
            // Raw coordinates are relative to the screen, so the offset stays correct while the
            // window moves under the finger.
            service.layoutParams.x = startX + (int) (event.getRawX() - touchX);
            service.layoutParams.y = startY + (int) (event.getRawY() - touchY);
            service.showView();
            break;
        case MotionEvent.ACTION_UP:
            service.readScreenSize();
            
            // Only one edge is chosen, and a top or bottom band of 100 px wins over left or right.
            // For example, with screenWidth 1080 and width 800, a window at mid-height with x=600
            // (past the 540 midpoint) goes to x=1080-800=280.
            if(service.layoutParams.y <= 100){
                service.layoutParams.y = 0;
            }else if(service.layoutParams.y >= service.screenHeight - 100 - LogWindowService.height){
                service.layoutParams.y = service.screenHeight - LogWindowService.height; 
            }else if(service.layoutParams.x <= service.screenWidth/2){
                service.layoutParams.x = 0;
            }else if (service.layoutParams.x > service.screenWidth/2){
                service.layoutParams.x = service.screenWidth - LogWindowService.width;
            }
            // Travel under 10 px on both axes counts as a tap, so the window is not re-shown.
            if (Math.abs(event.getRawX() - touchX) < 10
                    && Math.abs(event.getRawY() - touchY) < 10) {
                service.dragging = false;
            }
            if (service.dragging) {
                synchronized (this) {
                    service.showView();
                }
            }
            service.dragging = false;
            break;

        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
