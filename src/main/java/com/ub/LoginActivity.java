/*
 * Runs a phone-number login screen. The first button checks the number, posts it to the code
 * endpoint in the background, and starts a 60-second countdown that keeps that button disabled.
 * The login button posts the phone and code, waits until the background request has stored the
 * response body in rusult, then reads its statusCode. A status of 0 stores the phone and token
 * through SharePrefUtil and closes the screen. Every countdown shares the one Timer, which
 * onDestroy cancels.
 */
package com.ub;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ub.utils.MyUtils;
import com.ub.utils.SharePrefUtil;
import com.ub.utils.URLString;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	private static final String PHONE_PATTERN = "[1]{1}[3,4,5,8]{1}[0-9]{9}";
	private Button btn; // 获取验证码按钮
	private Button btn_entry;// 登陆按钮
	private EditText et1; // 手机号输入框
	private EditText et2; // 验证码输入框
	private ImageView image_back;
	/**
	 * Written by the MyEentry background thread and read on the UI thread after get() returns;
	 * volatile makes that write visible there.
	 */
	private volatile String rusult = "";
	/**
	 * Seconds left in the countdown; each valid click resets it to 60 before scheduling, so the
	 * initial 10 is never shown.
	 */
	private int time = 10;
	/**
	 * One Timer per activity, reused by every countdown; cancelling a single TimerTask leaves the
	 * Timer usable for the next click.
	 */
	private Timer timer = new Timer();
	TimerTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entry);
		image_back = (ImageView) findViewById(R.id.image_back);
		btn = (Button) this.findViewById(R.id.button_entry);
		btn_entry = (Button) this.findViewById(R.id.btn_entrylogin);
		et1 = (EditText) findViewById(R.id.editText2);
		et2 = (EditText) findViewById(R.id.editText3);
		image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {

			// Accepts exactly 11 digits that start with 1 and have a second digit from the class.
			// For example, "13812345678" matches, while "12812345678" and any 10-digit number do
			// not; empty or null text fails before matching.
			private boolean isValidPhone(String phone) {
				if (TextUtils.isEmpty(phone)) {
					return false;
				} else {
					String phonePattern = "[1]{1}[3,4,5,8]{1}[0-9]{9}";
					return phone.matches(phonePattern);
				}
			}

			@Override
			public void onClick(View arg0) { // Button点击事件
				String num = et1.getText().toString();
				// An invalid number does nothing: no request, no countdown, no message.
				if (isValidPhone(num)) {
					MyMessageCode myMsg = new MyMessageCode();
					myMsg.execute();

					// 倒计时期间禁用按钮
					btn.setEnabled(false);
					task = new TimerTask() {
						@Override
						public void run() {
							// Ticks run on the timer thread, so the button changes are posted to
							// the UI thread.
							runOnUiThread(new Runnable() {
								public void run() {
									// With time at 60, the first tick shows "60 " and each later
									// tick one less. The 61st tick sees 0, restores the label,
									// re-enables the button and cancels the task, so the timer
									// stops calling it.
									if (time <= 0) {
										btn.setEnabled(true);
										btn.setText("获取验证码");
										task.cancel();
									} else {
										btn.setText(time + " ");
									}
									time--;
								}
							});
						}
					};
					// Set after the task is built but before any posted update can run, since
					// those run on the UI thread only after this click handler returns.
					time = 60;
					timer.schedule(task, 0, 1000);
				}
			}

			// Reads the whole body and discards it; the code request's response has no effect on
			// the screen. A null response returns at once.
			private void showResponseResult(HttpResponse response) {
				if (null == response) {
					return;
				}
				HttpEntity entity = response.getEntity();
				InputStream is;
				try {
					is = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));

					String line = null;
					String result = "";
					while ((line = reader.readLine()) != null) {
						result += line;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			class MyMessageCode extends AsyncTask<String, Integer, String> { // 向服务器请求验证码

				@Override
				protected String doInBackground(String... arg0) {
					String phone = et1.getText().toString();
					BasicNameValuePair bs = new BasicNameValuePair("phone", phone); // 设置传递的参数
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(bs);
					try {
						UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(
								list);
						HttpPost post = new HttpPost(
								URLString.AUTHCODE); // server
						// 服务器请求种子链接
						post.setEntity(urlEntity);
						HttpClient client = new DefaultHttpClient();
						HttpResponse response = client.execute(post);
						showResponseResult(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Nothing in this task reports success or failure to the screen.
					return null;

				}

			}

		});
		btn_entry.setOnClickListener(new View.OnClickListener() { // 登录Button的点击事件

			@Override
			public void onClick(View arg0) {

				try {
					// Cleared so that a failed request leaves an empty string rather than the
					// previous attempt's body.
					rusult = "";
					MyEentry auf = new MyEentry();
					// get() waits for doInBackground to finish, so rusult holds this attempt's
					// body before parsing.
					auf.execute();
					// 等待后台请求写入结果
					auf.get();
					JSONObject jsonlist = MyUtils.JsonDownload(rusult); // 解析
					// 服务器端
					// 返回的值

					String statusCode = jsonlist.getString("statusCode");

					// Only codes 0 and 2 are handled. Any other code leaves the screen unchanged
					// with no message, and a body without statusCode throws and is only printed.
					if (statusCode.equals("0")) { // statusCode为0表示登陆成功

						JSONObject list = jsonlist.getJSONObject("results");
						String phone1 = list.getString("phone");
						String token = list.getString("token");
						SharePrefUtil.saveString(getApplicationContext(), "phone",
								phone1);
						SharePrefUtil.saveString(LoginActivity.this, "token", token);
						Toast.makeText(getApplication(), "登录成功", Toast.LENGTH_SHORT)
								.show();
						
						finish();

					}
					if (statusCode.equals("2")) {
						Toast.makeText(getApplication(), "验证码输入有误",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			class MyEentry extends AsyncTask<String, Integer, String> { // 向服务器发送手机号和验证码(code)

				@Override
				protected String doInBackground(String... arg0) {
					String phone = et1.getText().toString();
					String code = et2.getText().toString();
					BasicNameValuePair bs1 = new BasicNameValuePair("phone",
							phone);
					BasicNameValuePair bs2 = new BasicNameValuePair("code",
							code);
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(bs1);
					list.add(bs2);
					try {
						UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(
								list);
						HttpPost post = new HttpPost(
								URLString.ENTRYCODE); // 服务器端种子链接
						post.setEntity(urlEntity);
						HttpClient client = new DefaultHttpClient();
						HttpResponse response = client.execute(post);

						// Resolves to the activity-level showResponseResult, which returns the
						// body text, unlike the void helper in the other listener.
						rusult = showResponseResult(response);

					} catch (Exception e) {

						e.printStackTrace();
					}
					return null;
				}

			}
		});
	}

	/**
	 * Joins the body lines with no newline between them. On a read error it returns whatever was
	 * read so far, possibly "". It needs a non-null response with an entity.
	 */
	public String showResponseResult(HttpResponse response) {
		String result = "";
		HttpEntity entity = response.getEntity();
		InputStream is;
		try {
			is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));

			String line = null;
			while ((line = reader.readLine()) != null) {
				result += line;
			}
			System.out.println(result + "-----------result----------");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer drops any countdown still running, so no task touches the button
		// after the screen is gone.
		super.onDestroy();
		// 倒计时的线程随页面一起结束
		timer.cancel();
	}

}
