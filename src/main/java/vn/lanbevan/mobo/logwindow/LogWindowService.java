/*
 * Hosts a floating, non-focusable log window drawn over other apps. onCreate reads the screen size
 * and window manager, builds the view, sizes and centres its layout parameters, and attaches the
 * drag listener. It does these in that order because each step uses the results of the earlier
 * ones, then registers a receiver for the controller's action. The window appears when a start
 * command carries the "show" extra. DragTouchListener moves it by editing layoutParams and calling
 * showView.
 */
package vn.lanbevan.mobo.logwindow;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.MoboSDK;

@SuppressLint("NewApi")
public class LogWindowService extends Service {

    /**
     * Static so DragTouchListener can read them for edge snapping. They stay 0 if initLayoutParams
     * fails before sizing.
     */
    public static int width = 0;
    public static int height = 0;
    private WindowManager windowManager;
    /**
     * Shared with DragTouchListener, which changes x and y directly before calling showView.
     */
    WindowManager.LayoutParams layoutParams;
    int screenWidth;
    int screenHeight;
    boolean dragging;
    LogWindowView logView;
    private final BroadcastReceiver receiver = new LogReceiver(this);

    private void attachTouchListener(){
        logView.container.setOnTouchListener(new DragTouchListener(this));
    }
    
   
    private void initLayoutParams() {
        try {
            
            // Sizes the window from the host activity's display. Any failure here, such as a
            // missing activity, drops to the catch branch.
            DisplayMetrics metrics = new DisplayMetrics();
            MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            
            // 90% of the screen size
            int testWith  = (int)(metrics.widthPixels*.9);
            int testHeight  = (int)(metrics.heightPixels*.9);

          
            
            //get x y of view 
            int x  = metrics.widthPixels/2-testWith/2;
            // For a 1080x1920 display, testWith is 972 and testHeight is 1728, so x = 540-486 = 54
            // and y = 960-864 = 96, which centres the 90% box.
            int y  = metrics.heightPixels/2-testHeight/2;
           
            // view is sized from the smaller side; height is half of width
            int size;
            // Continuing the example, size = 972-100 = 872, which gives a window of 872x436.
            if (testWith<testHeight){
                size = testWith-100;
            }else{
                size = testHeight-100;
            }
            
            // COMPLEX_UNIT_PX returns the value unchanged, so width and height are plain pixel
            // counts.
            width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, getResources().getDisplayMetrics());
            height =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size/2, getResources().getDisplayMetrics());
            layoutParams  = new WindowManager.LayoutParams(
                            width,
                            height,
                            WindowManager.LayoutParams.TYPE_PHONE, 
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                                );
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = x;
            layoutParams.y = y;
        } catch (Exception e) {
            // Keeps params built before the failure. Otherwise it falls back to wrap-content, and
            // either way the window is placed at the top-left corner.
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT
                        );
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            }
            layoutParams.x = 0;
            layoutParams.y = 0;
            
        }
        
    }
    
    private void createLogView(){
        logView = new LogWindowView(getApplicationContext());
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    /* package*/ final void readScreenSize() {
        // Also caches windowManager, which showView and onDestroy rely on, so this must run before
        // either of them.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        LogManager.getInstance().warn("ShowLogSerVice", "on create log service");

        readScreenSize();
        dragging = false;
        // The view must exist before attachTouchListener, which sets the listener on its
        // container.
        createLogView();
        initLayoutParams();
        attachTouchListener();
        try{
            IntentFilter filter = new IntentFilter();
            filter.addAction(LogController.getInstance().actionName);
            registerReceiver(receiver, filter);
        }catch(Exception ex){
            LogManager.getInstance().error("ShowLogSerVice", "onCreate Error: "  + ex.getMessage());

        }
    }

    public void showView() {
        try {
            // addView throws once the view is already attached. That exception is caught, and
            // updateViewLayout then applies the new position, so repeated calls during a drag just
            // move the window.
            windowManager.addView(logView.container, layoutParams);
            LogManager.getInstance().warn("ShowLogSerVice", "added view to windowns manager ");

        } catch (Exception e) {
            LogManager.getInstance().warn("ShowLogSerVice", "fail to add view ");
        }
        windowManager.updateViewLayout(logView.container, layoutParams);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Each cleanup step has its own try, so a failed unregister does not stop the view from
        // being removed.
        try{
            unregisterReceiver(receiver);
        }catch(Exception ex){
            LogManager.getInstance().error("ShowLogSerVice", "onDestroy Error: "  + ex.getMessage());
        }
        
        
        try{
            if(logView != null && logView.container != null)
                windowManager.removeView(logView.container);
        }catch(Exception ex){
            LogManager.getInstance().error("ShowLogSerVice", "onDestroy Error: "  + ex.getMessage());
        }
        
    }
    
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogManager.getInstance().warn("ShowLogSerVice", "start comment show log service ");

        try {
            // A START_STICKY restart can deliver a null intent, and that case is skipped here. Any
            // extra value other than "show" is only logged.
            if (intent != null ) {
                if (intent.getExtras() != null && intent.getExtras().getString("logWindown") != null){
                    String message =  intent.getExtras().getString("logWindown").toString();
                    LogManager.getInstance().warn("ShowLogSerVice", "command : " + message);
                    if ( "show".equals(message)){
                        showView();
                    }
                    
                }
            }
        } catch (Exception e) {
            LogManager.getInstance().warn("ShowLogSerVice", "can't start show log service ");
        }
        
        return START_STICKY;
    }
}
