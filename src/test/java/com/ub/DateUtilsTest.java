/*
 * Checks DateUtils.getTime for each hour of one day, giving each hour its expected label.
 */
package com.ub;

import static org.junit.Assert.assertEquals;

import com.ub.utils.DateUtils;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void everyHourHasItsPeriod() {
		// Indexed by hour: 0-11 上午, 12-14 中午, 15-17 下午, 18-23 晚上.
		String[] labels = { "上午", "上午", "上午", "上午", "上午", "上午", "上午", "上午", "上午", "上午", "上午", "上午",
				"中午", "中午", "中午", "下午", "下午", "下午", "晚上", "晚上", "晚上", "晚上", "晚上", "晚上" };
		Calendar cal = Calendar.getInstance();
		for (int hour = 0; hour < 24; hour++) {
			// 59:59 is the last second of each hour, so a boundary off by one hour shows up.
			cal.set(2030, Calendar.JANUARY, 15, hour, 59, 59);
			// getTime takes seconds, hence the division; hour 14 must give "2030-01-15中午".
			assertEquals("hour " + hour, "2030-01-15" + labels[hour], DateUtils.getTime(cal.getTimeInMillis() / 1000));
		}
	}
}
