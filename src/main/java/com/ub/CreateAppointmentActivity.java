/*
 * Lets the user book a viewing for the unit whose id arrives as the "ids" extra, with a required
 * first choice and an optional backup, each made of a date and a time period. onCreate fills seven
 * date labels and wires four radio buttons. Each button opens a drop-down menu, and the picked
 * index goes into chosen at that button's slot. submit needs the first date and period, turns each
 * date/period pair into begin and end Unix seconds through seconds and day, and posts them. A zero
 * statusCode sets RESULT_OK and closes the screen.
 */
package com.ub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ub.popwindow.AppointmentMenu;
import com.ub.utils.SharePrefUtil;
import com.ub.utils.URLString;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 预约看房：首选和备选的日期、时段
 */
public class CreateAppointmentActivity extends Activity implements View.OnClickListener {
	/**
	 * The index picked here is what chosen[1] and chosen[3] hold, and the same index reads
	 * BEGIN_HOURS and END_HOURS, so the three arrays must keep equal length and matching order.
	 */
	private static final String[] PERIODS = { "上午", "中午", "下午", "晚上" };
	/**
	 * Each period is sent as hours that DateUtils.getTime labels with it
	 * (上午 0-11, 中午 12-14, 下午 15-17, 晚上 18-23), so My orders reads back the chosen period.
	 */
	private static final int[] BEGIN_HOURS = { 0, 12, 15, 19 };
	private static final int[] END_HOURS = { 2, 14, 17, 21 };

	// 首选日期, 首选时段, 备选日期, 备选时段
	private RadioButton[] buttons = new RadioButton[4];
	/**
	 * Slots follow the buttons order and -1 means not chosen yet. Even slots hold an index into
	 * dates and odd slots an index into PERIODS.
	 */
	private int[] chosen = { -1, -1, -1, -1 };
	/**
	 * Index i is i + 1 days from today, built with the same day(i, ...) that seconds uses, so a
	 * chosen date index maps back to the same calendar day.
	 */
	private String[] dates = new String[7];// 往后7天
	private AppointmentMenu popMenu;
	private int ids;// 房源id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_create_appointment);
		// A missing extra gives 0, which is still posted as houseid.
		ids = getIntent().getIntExtra("ids", 0);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < dates.length; i++) {
			// Only the date part of day(i, 0) is used here; for example, i = 0 formats tomorrow's
			// date.
			dates[i] = format.format(day(i, 0).getTime());
		}

		buttons[0] = (RadioButton) findViewById(R.id.rb_create_start_date);
		buttons[1] = (RadioButton) findViewById(R.id.rb_create_start_time);
		buttons[2] = (RadioButton) findViewById(R.id.rb_create_start_date_ed);
		buttons[3] = (RadioButton) findViewById(R.id.rb_create_start_time_ed);
		// All four buttons share this activity's onClick, which tells them apart by comparing the
		// view with each array entry.
		for (RadioButton rb : buttons) {
			rb.setOnClickListener(this);
		}

		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btn_create_appointment_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						submit();
					}
				});
	}

	/**
	 * 第index天(从明天起)的hour点
	 */
	private static Calendar day(int index, int hour) {
		Calendar cal = Calendar.getInstance();
		// The + 1 makes index 0 mean tomorrow, and adding to DAY_OF_YEAR rolls over month and year
		// ends.
		cal.add(Calendar.DAY_OF_YEAR, index + 1);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/**
	 * 所选日期和时段的秒数, 没选时为0
	 */
	private long seconds(int date, int period, int[] hours) {
		// Both the date and its period must be set. Otherwise 0 is returned, so an unset backup is
		// posted as 0 for both secondbegintime and secondendtime.
		if (chosen[date] < 0 || chosen[period] < 0) {
			return 0;
		}
		// Example: date index 0 and period 2 (下午) with BEGIN_HOURS give tomorrow at 15:00:00 local
		// time, in milliseconds divided by 1000 to get seconds.
		return day(chosen[date], hours[chosen[period]]).getTimeInMillis() / 1000;
	}

	// 选择日期或时段
	@Override
	public void onClick(View v) {
		// Any view that is not one of the first three buttons is treated as slot 3.
		final int which = v == buttons[0] ? 0 : v == buttons[1] ? 1 : v == buttons[2] ? 2 : 3;
		// Even slots are date buttons and get the seven dates; odd slots get the four periods.
		final String[] items = which % 2 == 0 ? dates : PERIODS;
		// A new menu is built on every click, as wide as the tapped button, and popMenu keeps the
		// latest one so the item listener can dismiss it.
		popMenu = new AppointmentMenu(this, v.getWidth());
		popMenu.addItems(items);
		popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chosen[which] = position;
				buttons[which].setText(items[position]);
				popMenu.dismiss();
			}
		});
		popMenu.showAsDropDown(v);
	}

	private void submit() {
		// Only the first choice is checked here; the backup may stay unset and is then sent as
		// zeros.
		if (chosen[0] < 0 || chosen[1] < 0) {
			Toast.makeText(this, "请选择看房日期和时段", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		// With no stored token the header is sent as an empty string.
		params.addHeader("ubanToken", SharePrefUtil.getString(this, "token", ""));
		params.addBodyParameter("houseid", String.valueOf(ids));
		params.addBodyParameter("begintime", String.valueOf(seconds(0, 1, BEGIN_HOURS)));
		params.addBodyParameter("endtime", String.valueOf(seconds(0, 1, END_HOURS)));
		params.addBodyParameter("secondbegintime", String.valueOf(seconds(2, 3, BEGIN_HOURS)));
		params.addBodyParameter("secondendtime", String.valueOf(seconds(2, 3, END_HOURS)));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, URLString.APPOINTMENT,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Success requires statusCode 0. Any other code, or a body that fails
							// to parse, falls through to the failure toast below.
							if (new JSONObject(responseInfo.result).getInt("statusCode") == 0) {
								Toast.makeText(CreateAppointmentActivity.this, "预约成功",
										Toast.LENGTH_SHORT).show();
								// The result code tells a caller that used startActivityForResult
								// that the booking went through.
								setResult(RESULT_OK);
								finish();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						Toast.makeText(CreateAppointmentActivity.this, "预约失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(CreateAppointmentActivity.this, "预约失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
