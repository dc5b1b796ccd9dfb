/*
 * Turns a creation time, given as epoch milliseconds in a string, into a short relative label when
 * it is under a day old, or into a formatted date otherwise.
 */
package com.pelmenex.util;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Date;

import org.apache.http.ParseException;

public class TimeDifference {
	private static String _Ago;

	public static String timeDifference(String createDate) throws ParseException {
		final Date c = new Date();
		final long diff = c.getTime() - Long.parseLong(createDate);
		// A year here is 360 days and a month 30, and every count truncates toward zero.
		final int year = (int) (diff / (360 * DateUtils.DAY_IN_MILLIS));
		final int months = (int) (diff / (30 * DateUtils.DAY_IN_MILLIS));
		final int days = (int) (diff / DateUtils.DAY_IN_MILLIS);
		final int hours = (int) (diff / DateUtils.HOUR_IN_MILLIS);
		final int minutes = (int) (diff / DateUtils.MINUTE_IN_MILLIS);
		// Under one day. At 150 minutes, hours is 2 and the label is "2 hours ago"; exactly one
		// hour gives " an hour ago". Up to one minute, or a future time where diff is negative,
		// gives " a minute ago", with a leading space.
		if ((year <= 0) && (months <= 0) && (days <= 0)) {
			if (hours < 1) {
				if (minutes <= 1) {
					_Ago = " a minute ago";
				} else {
					_Ago = Integer.toString(minutes) + " minutes ago";
				}
			} else {
				if (hours > 1) {
					_Ago = Integer.toString(hours) + " hours ago";
				} else {
					_Ago = " an hour ago";
				}
			}
		} else {
			// A day or more old shows a month/day/year date with 12-hour time and AM/PM.
			final long millisecond = Long.parseLong(createDate);
			_Ago = DateFormat.format("MM/dd/yyyy hh:mm a", new Date(millisecond)).toString();
		}
		return _Ago;
	}
}
