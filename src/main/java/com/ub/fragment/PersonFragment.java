/*
 * Shows the personal page: a login button or a masked phone number, a logout row, favourite and
 * booking counts, and links to about, phone, favourites and orders. Login state is read from
 * SharePrefUtil's "token" and "phone" entries each time it is needed, not kept in fields. onResume
 * refreshes the phone display and, when a token is stored, fetches both counts through
 * GetinfoMethod. getData runs on a background thread, sends a GET with the token header, and
 * passes the bytes or a failure back through the static Handler to an OnRequestListener, which
 * updates the TextViews.
 */
package com.ub.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ub.AboutUsActivity;
import com.ub.LoginActivity;
import com.ub.MyCollectActivity;
import com.ub.MyorderActivity;
import com.ub.R;
import com.ub.utils.CustomDialog;
import com.ub.utils.SharePrefUtil;
import com.ub.utils.URLString;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonFragment extends Fragment{
	
	private Context ct;
	private RelativeLayout ll_collect;
	private RelativeLayout ll_order;
	private RelativeLayout ll_esc;
	private RelativeLayout aboutus;
	private Button btn;
	private TextView tv;
	private TextView telephone_tv;
	private TextView collectcount;
	private String count;
	private String count1;
	private TextView ordercount;
	private TextView textview_44;
	/**
	 * Shared by all instances; Handler() binds to the looper of the thread that first loads this
	 * class, and getData posts listener callbacks through it so they run there rather than on the
	 * worker thread.
	 */
	private static Handler handler = new Handler();
	/**
	 * A fixed pool of three threads shared by every instance, used only when GetinfoMethod is
	 * called with isRequestBitmap set to true.
	 */
	private static ExecutorService eService = Executors.newFixedThreadPool(3);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_person, null);
		ct = getActivity();
		ll_collect = (RelativeLayout) view.findViewById(R.id.ll_mycollect);
		ll_order = (RelativeLayout) view.findViewById(R.id.ll_myorder);
		ll_esc = (RelativeLayout) view.findViewById(R.id.rl_setback);
		btn = (Button) view.findViewById(R.id.person_button);
		tv = (TextView) view.findViewById(R.id.entrytv);
		telephone_tv = (TextView) view.findViewById(R.id.txtv_telephone);
		collectcount = (TextView) view.findViewById(R.id.txtv_collect_count);
		ordercount = (TextView) view.findViewById(R.id.txtv_order_count);
		aboutus=(RelativeLayout) view.findViewById(R.id.rl_aboutus);
		textview_44=(TextView) view.findViewById(R.id.textview44);
		// A missing token reads as "1", so the logout row and its label start hidden until
		// onResume finds a stored token.
		String token =SharePrefUtil.getString(getActivity(), "token", "1");
		if(token.equals("1")){
			ll_esc.setVisibility(View.GONE);
			textview_44.setVisibility(View.GONE);
		}
		aboutus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ct , AboutUsActivity.class);
				ct.startActivity(intent);
				
			}
		});

		ll_esc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final CustomDialog.Builder builder = new CustomDialog.Builder(
						ct);
				builder.setMessage("确定要退出登录吗?");
				// The confirm button checks the token again, so confirming when no token is stored
				// only dismisses the dialog; when logging out, it restores the login button, hides
				// the phone text, blanks both counts and hides the logout row.
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String token = SharePrefUtil.getString(
										getActivity(), "token", "1");
								if (!token.equals("1")) {
									
									btn.setVisibility(View.VISIBLE);
									tv.setVisibility(View.INVISIBLE);
									SharePrefUtil.clear(ct);
									Toast.makeText(getActivity(), "退出成功",
											Toast.LENGTH_SHORT).show();
								    ordercount.setText(" ");
									collectcount.setText(" ");
									ll_esc.setVisibility(View.GONE);
									textview_44.setVisibility(View.GONE);
								}

								
								dialog.dismiss();

							}
						});

				builder.create().show();
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ct, LoginActivity.class);
				ct.startActivity(intent);

			}
		});

		telephone_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 点击拨打电话
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:400-000-0000"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ct.startActivity(intent);

			}
		});

		ll_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The favourites and orders rows both need a token; without one they show a
				// not-logged-in toast and open LoginActivity instead.
				String token = SharePrefUtil.getString(getActivity(), "token",
						"1");
				if (token.equals("1")) {
					Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent();
					intent.setClass(ct, LoginActivity.class);
					ct.startActivity(intent);

				} else {

					Intent intent = new Intent();
					intent.setClass(getActivity(), MyCollectActivity.class);
					startActivity(intent);
				}
			}
		});
		ll_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String token = SharePrefUtil.getString(getActivity(), "token",
						"1");
				if (token.equals("1")) {
					Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_LONG)
							.show();
					Intent intent = new Intent();
					intent.setClass(ct, LoginActivity.class);
					ct.startActivity(intent);

				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MyorderActivity.class);
					startActivity(intent);
				}

			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		StatService.onResume(this);
		// 判断是否登录，已登录则把手机号显示在控件上，如果没有登录就显示登录按钮
		String phone = SharePrefUtil.getString(ct, "phone", "0");

		// "0" is the default for a missing phone entry.
		if (phone.equals("0")) {
			btn.setVisibility(View.VISIBLE);

			tv.setVisibility(View.GONE);
		}
		if (!phone.equals("0")) {
			btn.setVisibility(View.INVISIBLE);
			tv.setVisibility(View.VISIBLE);

			// Masks the middle digits: characters 0 to 2 are kept, 3 to 6 become four asterisks,
			// and 7 onward are kept, so "12345678901" shows as "123****8901"; a stored phone
			// shorter than seven characters makes substring throw.
			String str1 = phone.substring(0, 3);
			String str2 = phone.substring(7, phone.length());
			StringBuilder builder = new StringBuilder(str1);
			builder.append("****").append(str2);
			String str = builder.toString();
			tv.setText(str);
		}
		
		// Only shows the row here; onResume never hides it again, so hiding is left to the logout
		// handler.
		String token =SharePrefUtil.getString(getActivity(), "token", "1");
		if(!token.equals("1")){
			ll_esc.setVisibility(View.VISIBLE);
			textview_44.setVisibility(View.VISIBLE);
		}
		
		
		
		
		// 获取我的收藏和预约的数量
		if (!SharePrefUtil.getString(getActivity(), "token", "99").equals("99")) {
			// This guard defaults to "99", so both requests are sent whenever a token other than
			// "99" is stored; they run on separate threads and may finish in either order, each
			// writing only its own TextView.
			GetinfoMethod(URLString.COLLECT, false, new OnRequestListener() {

				@Override
				public void successed(byte[] data) {

					try {
						// Expects a JSON object with a "count" member shown in parentheses, so "5"
						// becomes "(5)"; a body that is not JSON or has no count is only printed,
						// and the old text stays.
						JSONObject ob = new JSONObject(new String(data));
						count1 = ob.getString("count");
						
						collectcount.setText("(" + count1 + ")");

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				public void failed(String message) {
				}

			});
			GetinfoMethod(URLString.ORDER, false, new OnRequestListener() {

				@Override
				public void successed(byte[] data) {
					try {
						JSONObject ob = new JSONObject(new String(data));
						count = ob.getString("count");
						ordercount.setText("(" + count + ")");

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void failed(String message) {

				}
			});
		}

	}

	/**
	 * getData posts exactly one of these per request, success on a 200 response and failure
	 * otherwise.
	 */
	public static interface OnRequestListener {
		public void successed(byte[] data);
		public void failed(String message);
	}

	/**
	 * isRequestBitmap only chooses the thread: true queues the work on the shared three-thread
	 * pool, false starts a new thread for each call, which is what onResume uses for both of its
	 * requests.
	 */
	public void GetinfoMethod(final String strUrl,
			boolean isRequestBitmap, final OnRequestListener listener) {
		if (isRequestBitmap) {
			eService.execute(new Runnable() {

				@Override
				public void run() {

					getData(strUrl, listener);

				}
			});
		} else {
			Thread getBitmapThread = new Thread() {
				public void run() {
					super.run();
					getData(strUrl, listener);
				}
			};
			getBitmapThread.start();

		}
	}

	private void getData(final String strUrl,
			final OnRequestListener listener) {
		// A new client for each request, shut down in finally whatever the outcome.
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(strUrl);
		String token = SharePrefUtil.getString(ct, "token", "0");
		if (!token.equals("0")) {
			// The ubanToken header is added only when a token is stored; with none, the request
			// goes out without it.
			request.setHeader("ubanToken", token);
		}
		boolean isSuccessed = false;
		try {
			HttpResponse response = client.execute(request);

			// Only status 200 counts as success; any other status, like an IOException, leads to
			// the failure post in finally.
			if (response.getStatusLine().getStatusCode() == 200) {
				final HttpEntity entity = response.getEntity();
				final byte[] resultData = EntityUtils.toByteArray(entity);
				// Set before posting, so finally does not report a failure as well.
				isSuccessed = true;
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.successed(resultData);
					}
				});

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
			if (!isSuccessed) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.failed("请求失败");
					}
				});
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
