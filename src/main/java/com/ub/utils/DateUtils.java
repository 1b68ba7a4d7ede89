/*
 * Turns epoch timestamps given in seconds into Date objects and into a "yyyy-MM-dd" day string
 * followed by a Chinese period-of-day label. getTime chains getTotleTime and MyHour to find the
 * hour, then IntToLong to format the day. All results use the device's default time zone.
 */
package com.ub.utils;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转化
 */
public class DateUtils {
	
	/**
	 * 转化时间格式 用long
	 * @param date long型（秒）
	 * @return
	 */
	public static Date getTotleTime(long date){
		 SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		 // Seconds are scaled to milliseconds, e.g. 1 becomes 1000.
		 Date date1= new Date(date*1000);
 	     System.out.println("&&&&&&&&&&&&&&&&&&&&--------------------&&&&&&"+date1);
		return date1;
	}
	
	public static int MyHour(Date date){
		Calendar cal =Calendar.getInstance();//使用日历类
		 cal.setTime(date);
		 // HOUR_OF_DAY always lies in 0–23, so exactly one bucket below matches and period is
		 // never left null.
		 int hour= cal.get(Calendar.HOUR_OF_DAY);//得到小时
		return hour;
	}
	
	/**
	 * 转化时间格式：日期加时段
	 * @param date long型（秒）
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTime(long date){
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
		simpleDateFormat.format(new Date(date*1000));
		int hour=MyHour(getTotleTime(date));
		System.out.println("##############--------*****-------##########"+hour);
		String period = null;
		// Buckets are 0–11 上午, 12–14 中午, 15–17 下午 and 18–23 晚上; for example hour 14 gives 中午 and
		// hour 15 gives 下午.
		if(hour>=0&hour<=11){
			period="上午";
		}
		if(hour>=12&hour<=14){
			period="中午";
		}
		if(hour>14&hour<=17){
			period="下午";
		}
		if(hour<=23&hour>=18){
			period="晚上";
		}
		Timestamp time;
		String str = null;
		try {
			time = new Timestamp(IntToLong(date));
			String day=simpleDateFormat.format(time);
			 str = day+period;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	/** 
	 * 转化long类型的时间 由秒变成毫秒
	 */
	public static long IntToLong(long i) {
		long result = 0;
		result = i;
		// Nothing checks for overflow: inputs above Long.MAX_VALUE/1000 wrap around.
		result *= 1000;
		return result;
	}
	
	 
	

}
