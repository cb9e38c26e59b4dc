package cn.valravex.vendor.utils;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.valravex.vendor.inter.SelectDateListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a time of day in the system time picker and hands it, as "HH:mm", to a
 * SelectDateListener. The label passed in only gives the starting value; it is not changed here.
 */
public class DateTimePickerDialog {

	private Activity activity;

	public DateTimePickerDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the picker, starting from the label's "HH:mm" text if it holds one (otherwise from
	 * now); on confirm, listener.selectDate gets the chosen time. The app only uses mode 2 (time
	 * of day), so the mode is not otherwise interpreted.
	 */
	public void dateTimePicKDialog(TextView label, int mode, final SelectDateListener listener) {
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		String text = label == null ? "" : label.getText().toString().trim();
		// Only text with exactly one colon is used. "8:05" starts at 08:05, while "8:05:00" or
		// "abc" start from now.
		String[] parts = text.split(":");
		if (parts.length == 2) {
			try {
				int h = Integer.parseInt(parts[0].trim());
				int m = Integer.parseInt(parts[1].trim());
				// An out-of-range time such as "25:00" is ignored and the picker starts from now.
				if (h >= 0 && h < 24 && m >= 0 && m < 60) {
					hour = h;
					minute = m;
				}
			} catch (NumberFormatException e) {
				// Not a time: start from now.
			}
		}
		// The last argument, true, shows the picker in 24-hour mode.
		new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
				if (listener != null) {
					// Locale.US keeps the digits ASCII on any device locale. For example, 9 and 5
					// give "09:05".
					listener.selectDate(String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour));
				}
			}
		}, hour, minute, true).show();
	}
}
