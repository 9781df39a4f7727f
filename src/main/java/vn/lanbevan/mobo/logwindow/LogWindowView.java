/*
 * Log window content built from an inflated layout wrapped in a FrameLayout; the container field,
 * not this View itself, holds what is shown. New messages appear at the top and the clear button
 * empties the list. The close button asks LogController to hide, which stops the log service.
 */
package vn.lanbevan.mobo.logwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;

public class LogWindowView extends View implements View.OnClickListener{
    private final ViewGroup inflatedView;
    public final ViewGroup container;
    private Button clearButton ;
    private Button closeButton ;
    private LinearLayout contentLayout;
    public LogWindowView(Context context) {
        super(context);
        // The layout root is cast to LinearLayout, so the inflated layout must have one as its
        // root.
        inflatedView = (LinearLayout) 
                ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(LayoutIds.sdk_mobo_show_log_windown, null);
        container = new FrameLayout(context);
        container.addView(inflatedView);
        // Views are bound before listeners because the listeners are set on the buttons found
        // there.
        bindViews();
        bindListeners();
        
    }
    
    private void bindViews(){
             clearButton = (Button)inflatedView.findViewById(ResourceIds.btn_show_log_clear);
             closeButton = (Button)inflatedView.findViewById(ResourceIds.btn_show_log_close);
             contentLayout = (LinearLayout)inflatedView.findViewById(ResourceIds.layout_content_message);
    }
    
    private void bindListeners(){
        clearButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
    
    public void appendMessage(String message){
        TextView content = new TextView(MoboSDK.getInstance().getActivity());
        content.setText("***  "+message);
        // Index 0 puts the newest message first; for example, "***  done" lands above all older
        // lines.
        contentLayout.addView(content, 0);
    }

    @Override
    public void onClick(View view) {
        if (view == clearButton){
            contentLayout.removeAllViews();
        }else if(view  == closeButton){
            LogController.getInstance().hide();
        }
        
    }
    
}
