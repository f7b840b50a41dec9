/*
 * Shows a date picker set to today, shows a red warning when the picked date is before today, and
 * returns the picked date in epoch milliseconds when the selection layout is tapped. selectedDate
 * is a single Time object held at midnight. The picker's change callback and the tap handler both
 * write the day, month and year into it. When an analytics listener registry exists, it is told
 * when the activity starts and stops.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.analytics.ListenerRegistry;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatePickerActivity extends Activity implements View.OnClickListener, DatePicker.OnDateChangedListener {
    private static Logger logger = LoggerFactory.getLogger(DatePickerActivity.class);
	private DatePicker datePicker;
	private Time selectedDate;
	private TextView infoText;
	private LinearLayout selectedLayout;
	private Time now;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setTitle(getString(R.string.tm_datepicker_title));
		
		this.setContentView(R.layout.datepicker_view);

		now = new Time();
		now.setToNow();

		selectedDate = new Time();
		selectedDate.setToNow();
		// Zeroing the time fields makes comparisons and the returned milliseconds refer to the
		// start of the day.
		selectedDate.second = 0;
		selectedDate.hour = 0;
		selectedDate.minute = 0;

		// Called for its side effects: it looks up the picker, sets its start date and listener,
		// and disables its text fields.
		this.getDatePicker();
		this.getSelectedLayout().setOnClickListener(this);
		this.getInfoText().setVisibility(View.INVISIBLE);

	}

	private DatePicker getDatePicker() {
		if (this.datePicker == null) {
			this.datePicker = (DatePicker) this.findViewById(R.id.datepicker);
			// Must run after now is set in onCreate, because the picker's start date comes from
			// it.
			this.datePicker.init(now.year, now.month, now.monthDay,
					this);
			disableTextViews(this.datePicker);
		}
		return this.datePicker;
	}

	/**
	 * recursively disables all the text views in the specified viewgroup
	 */
	private void disableTextViews(ViewGroup viewGroup) {

		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = viewGroup.getChildAt(i);
			// An EditText is a TextView, so it is disabled here rather than descended into.
			// ViewGroups that are not TextViews are searched recursively at any depth.
			if (view instanceof TextView) {
				view.setEnabled(false);
			} else if (view instanceof ViewGroup) {
				disableTextViews((ViewGroup) view);
			}
		}
	}

	/**
	 * month is zero-based, as DatePicker supplies it. Hours, minutes and seconds stay at the zero
	 * set in onCreate.
	 */
	private Time setSelectedDate(int dayOfMonth, int month, int year) {

		this.selectedDate.monthDay = dayOfMonth;
		this.selectedDate.month = month;
		this.selectedDate.year = year;

		return this.selectedDate;
	}

	private LinearLayout getSelectedLayout() {
		if (this.selectedLayout == null) {
			this.selectedLayout = (LinearLayout) this
					.findViewById(R.id.selectedlayout);
		}
		return selectedLayout;
	}

	@Override
	public void onClick(View view) {
		if (view == this.getSelectedLayout()) {

			// The date is read from the picker at tap time, so the result is correct even if no
			// change event has fired since start.
			final Time time = setSelectedDate(this.getDatePicker()
					.getDayOfMonth(),
					this.getDatePicker().getMonth(), this.getDatePicker()
							.getYear());

			Intent intent = new Intent();
			intent.putExtra(
					"BUNDLE_KEY_TIME_SELECTED",
					time.toMillis(true));
			this.setResult(301, intent);
			this.finish();
		}

	}

	private TextView getInfoText() {
		if (this.infoText == null) {
			this.infoText = (TextView) this
					.findViewById(R.id.dialog_info_textview);
			this.infoText.setTextColor(Color.RED);
		}
		return this.infoText;
	}

	@Override
	public void onDateChanged(DatePicker datePicker, int year, int monthOfYear,
			int dayOfMonth) {

		setSelectedDate(dayOfMonth, monthOfYear, year);

		/* date is less than today */
		final Time today = new Time();
		today.setToNow();
		today.second = 0;
		today.hour = 0;
		today.minute = 0;

		// Example: if today is day 10 and day 9 is picked, compare is negative and the warning
		// shows. Picking day 10 compares equal, so the warning is hidden.
		if (Time.compare(selectedDate, today) < 0) {
			this.getInfoText().setVisibility(View.VISIBLE);
			this.getInfoText().setText(
					this.getString(R.string.tm_dialog_box_calendar_date_outofrange_less));
		} else {
			this.getInfoText().setVisibility(View.INVISIBLE);
		}

	}

    @Override
    protected void onStart() {
        super.onStart();
        ListenerRegistry registry = Analytics.getListenerRegistry();
        // The registry can be null, so the call is skipped in that case; onStop checks the same
        // way.
        if (registry != null) {
            registry.activityStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ListenerRegistry registry = Analytics.getListenerRegistry();
        if (registry != null) {
            registry.activityStop(this);
        }
    }

}
