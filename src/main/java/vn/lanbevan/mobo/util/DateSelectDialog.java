/*
 * Shows a date picker dialog. When its confirm button is pressed, the dialog passes the chosen
 * date to the callback as a "dd/MM/yyyy" string and closes.
 */
package vn.lanbevan.mobo.util;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.sdk.lib.ResultListener;

public class DateSelectDialog extends Dialog implements View.OnClickListener{
	 private Button confirmButton;
	 private DatePicker datePicker;
	 private ResultListener<String> callback;
	
	/**
	 * The callback must not be null, because onClick calls it without a check.
	 */
	public DateSelectDialog(Context context,ResultListener<String> callback) {
		super(context);
		this.callback = callback;
		setContentView(LayoutIds.sdk_mobo_updateuserinfo_datetime);
		
		setTitle(context.getString(ResourceIds2.LayerUpdateUserInfo_dialog_title));
		
		confirmButton = (Button) findViewById(ResourceIds.button1);
		confirmButton.setOnClickListener(this);
		
		datePicker = (DatePicker) findViewById(ResourceIds.datePicker1);
	}

	@Override
	public void onClick(View v) {
		if(v == confirmButton){
			// Clearing focus first commits any value still being typed into a picker field before
			// the fields are read.
			datePicker.clearFocus();
			String year,day,mon,date;
			year =String.valueOf(datePicker.getYear());
			day = String.valueOf(datePicker.getDayOfMonth());
			if(datePicker.getDayOfMonth()<10){
				day = "0"+day;
			}
			// getMonth is zero-based, so 1 is added. For 5 March 2020 the month 2 becomes "03" and
			// the day 5 becomes "05", which gives "05/03/2020".
			mon = String.valueOf(datePicker.getMonth()+1);
			if(datePicker.getMonth()+1<10){
				mon = "0"+mon;
			}
			date = day+"/"+mon+"/"+year;
			Log.w("ngay", date);
			// The callback runs before dismiss, so it still sees the dialog as open.
			callback.onSuccess(date);
			dismiss();
		}
	}

}
