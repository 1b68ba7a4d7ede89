/*
 * Collects a listing request in a second form screen: district and business-circle choices from
 * two dropdowns, plus building name, area and expected price, which are posted as JSON to a
 * server. Tapping the first checkbox starts JSONload, which fetches the filter data once, groups
 * it by district name into the static allMap cache, and fills the district menu. Picking a
 * district builds the circle menu, and picking a circle stores both ids in two TextViews.
 * Submitting needs a saved token; SubmitMessage posts the form, and the server's statusCode,
 * passed through SharedPreferences under "secondcode", decides whether the success dialog appears.
 */
package com.ub;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ub.bean.AuthroizeFrist;
import com.ub.popwindow.AppointmentMenu;
import com.ub.utils.CustomDialog;
import com.ub.utils.MyUtils;
import com.ub.utils.SharePrefUtil;
import com.ub.utils.URLString;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企委加强版第2页面
 * 
 */
public class Authroize_SecondActivity extends Activity implements OnClickListener{
	private ImageView authroize_back_image;
	private AppointmentMenu popMenu1;
	private CheckBox cb1;;
	private AppointmentMenu popMenu2;
	private CheckBox cb2;
	private TextView tvphone;
	private Button submitbtn;
	private EditText edit1,edit2,edit3;
	/**
	 * District name to its circle records, filled by the first JSONload to finish and shared by
	 * every instance of this activity, so later loads skip the network.
	 */
	public static Map<String, List<AuthroizeFrist>> allMap;
	/**
	 * Hold the circle id and district id of the last circle picked; SubmitMessage reads them back
	 * as the ids to send.
	 */
	private TextView tv_circle_id,tv_district_id;
	/**
	 * Raw response body of the last submit, as returned by showResponseResult.
	 */
	private String rusult = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_authroize__second);
		cb1 = (CheckBox) findViewById(R.id.checkbox_1);
		cb1.setOnClickListener(this);
		cb2 = (CheckBox) findViewById(R.id.checkbox_2);
		tvphone = (TextView) findViewById(R.id.authroize_phone_tv);
		authroize_back_image = (ImageView) findViewById(R.id.authoroize_second_back);
		submitbtn=(Button) findViewById(R.id.authroize_second_submit);
		edit1 = (EditText) findViewById(R.id.aut_second_name);
		edit2 = (EditText) findViewById(R.id.aut_second_area);
		edit3 = (EditText) findViewById(R.id.aut_second_price);
		tv_circle_id=(TextView) findViewById(R.id.tv_second1);
		tv_district_id=(TextView)findViewById(R.id.tv_second2);
		// Measuring with UNSPECIFIED specs makes getMeasuredWidth usable before layout, so the
		// AppointmentMenu popups can be sized to the checkbox widths.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		cb1.measure(w, h);
		cb2.measure(w, h);
		
		authroize_back_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
// 电话点击事件
		tvphone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		submitbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//必须登陆了才能提交，不然上传不了token
				String token = SharePrefUtil.getString(Authroize_SecondActivity.this, "token", "0");
				// The token pref defaults to "0", so "0" means no token has been saved and the
				// user is sent to LoginActivity instead of submitting.
				if (token.equals("0")) {
					Toast.makeText(Authroize_SecondActivity.this, "您还没有登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
				} else{
					if (!token.equals("0")) {
						// 清掉上一次的结果, 对话框只看这一次提交的结果
						SharePrefUtil.saveString(getApplicationContext(), "secondcode", "11");
						SubmitMessage message=new SubmitMessage();
						message.execute();
					}
				}
			}
		});

	}

	/*
	 * Activity中重写方法会自动运行
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 页面统计
		StatService.onResume(this);
	}

	/*
	 * Activity中重写方法会自动运行
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 页面统计
		StatService.onPause(this);
	}
	
	/**
	 * Registered only on cb1. A new district menu is created and shown at once, empty; JSONload's
	 * onPostExecute runs on the main thread after this returns and adds the items to this same
	 * popMenu1.
	 */
	@Override
	public void onClick(View v) {
		popMenu1 = new AppointmentMenu(getApplicationContext(),
				cb1.getMeasuredWidth());
		JSONload json=new JSONload();
		json.execute();
		popMenu1.showAsDropDown(v);
	}
	/**
	 * JSON解析类，这里可以重用
	 */

	public class JSONload extends
			AsyncTask<String, Integer, List<AuthroizeFrist>> {

		@Override
		protected List<AuthroizeFrist> doInBackground(String... params) {
			List<AuthroizeFrist> dataList = null;
			String str = null;
			// Returning null here is fine because onPostExecute takes its cached allMap branch and
			// never reads the result.
			if (allMap != null) {
				return null;
			}
			BufferedReader in = null;
			try {
				DefaultHttpClient httpCient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet();
				httpGet.setURI(new URI(URLString.FINDOFFICE_FILTERDATA));
				HttpResponse response = httpCient.execute(httpGet);
				in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line;
				// Lines are rejoined with the platform separator so the body matches the server
				// text before MyUtils.strJSON parses it.
				String NL = System.getProperty("line.separator");

				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();
				str = sb.toString();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭字符流
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			dataList = MyUtils.strJSON(str);
			return dataList;
		}

		// 这里被doInBackground方法运行完毕后自动调用

		@Override
		protected void onPostExecute(final List<AuthroizeFrist> result) {
			super.onPostExecute(result);
			final Map<String, List<AuthroizeFrist>> map_outter = new HashMap<String, List<AuthroizeFrist>>();
			if (allMap == null) {
				// Groups records by district name; each new name triggers a full scan collecting
				// every record with that name. For records A-x, B-y, A-z this gives A to [A-x,
				// A-z] and B to [B-y], and the later A record is skipped by containsKey.
				for (int i = 0; i < result.size(); i++) {
					AuthroizeFrist authroize = result.get(i);
					String key = authroize.getDistrict_name();
					if (!map_outter.containsKey(key)) {
						List<AuthroizeFrist> list = new ArrayList<AuthroizeFrist>();
						for (int m = 0; m < result.size(); m++) {
							if (key.equals(result.get(m).getDistrict_name())) {
								list.add(result.get(m));
							}
						}
						map_outter.put(key, list);
					}
				}
				allMap = map_outter;
			} else {
				map_outter.putAll(allMap);
			}
			 // Names come from a HashMap key set, so menu order follows hashing, not server order;
			 // districtNames is final so the item listener can map a position back to its name.
			 final String[] districtNames =new String[map_outter.size()];
			int pos = 0;
			for (String key : map_outter.keySet()) {
				districtNames[pos] = key;
				pos++;
			}
			popMenu1.addItems(districtNames);
			popMenu1.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					cb1.setText(districtNames[position]);
					if (cb1.getText() != null) {
						// cb2 gets its click listener only after a district is chosen, so the
						// circle menu cannot be opened before popMenu2 exists.
						cb2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								popMenu2.showAsDropDown(v);
							}
						});
						if (districtNames[position] != null
								&& !districtNames[position].equals("")) {
							List<AuthroizeFrist> list2 = map_outter
									.get(districtNames[position]);
							// Three parallel arrays indexed the same way as the menu items, so one
							// clicked position gives the circle name, circle id and district id
							// together.
							final String[] circleNames = new String[list2.size()];
							final String[] circleIds = new String[list2.size()];
							final String[] districtIds = new String[list2.size()];
							for (int pos = 0; pos < list2.size(); pos++) {
								circleNames[pos] = list2.get(pos)
										.getBusinessCircleName();
								circleIds[pos] = list2.get(pos)
										.getBusinessCircleId();
								districtIds[pos]=list2.get(pos).getDistrict_id();
							}
							// Rebuilt on every district choice, and cb2 text is reset, so an
							// earlier district's circles are never offered.
							popMenu2 = new AppointmentMenu(
									getApplicationContext(), cb2
											.getMeasuredWidth());
							popMenu2.addItems(circleNames);
							cb2.setText("商圈");
							popMenu2.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									cb2.setText(circleNames[position]);
									tv_circle_id.setText(circleIds[position]);
									tv_district_id.setText(districtIds[position]);
									popMenu2.dismiss();
								}
							});
						}

					}
					popMenu1.dismiss();
				}
			});
		}
	}
	class SubmitMessage extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// All seven values are read from the views as they stand when the task runs; empty
			// fields are sent as empty strings.
			String districtid = tv_district_id.getText().toString();
			String districtname = cb1.getText().toString();
			String circleid = tv_circle_id.getText().toString();
			String circlename = cb2.getText().toString();
			String officebuildingname = edit1.getText().toString();
			String housearea=edit2.getText().toString();
			String expectprice=edit3.getText().toString();
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("districtid", districtid);
				jsonObj.put("districtname", districtname);
				jsonObj.put("circleid", circleid);
				jsonObj.put("circlename", circlename);
				jsonObj.put("officebuildingname", officebuildingname);
				jsonObj.put("housearea", housearea);
				jsonObj.put("expectprice", expectprice);
				String jsonresult = jsonObj.toString();
				HttpEntity requestHttpEntity =  new StringEntity(jsonresult, "utf-8");
				HttpPost httpPost = new HttpPost(URLString.PUBLIC_COMMIT);
				//上传token
				String token = SharePrefUtil.getString(Authroize_SecondActivity.this, "token", "0");
				// The ubanToken header is added only when a real token is saved, matching the
				// check made before this task is started.
				if (!token.equals("0")) {
					httpPost.setHeader("ubanToken", token);
				}
				
				httpPost.setHeader("Content-Type", "application/json; charset=UTF-8");
				httpPost.setEntity(requestHttpEntity);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpPost);
				rusult = showResponseResult(response);
				// Shutting down the connection manager after the body has been read releases this
				// one-off client's connections.
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always returns null; the outcome travels through the "secondcode" pref set in
			// showResponseResult, not through the result.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			String secondcode=SharePrefUtil.getString(getApplicationContext(), "secondcode", "11");
			// Any statusCode other than "11" shows the dialog. If the request or JSON parse fails,
			// the pref keeps the "11" set before submitting and nothing is shown.
			if(!secondcode.equals("11")){
				CustomDialog.Builder builder = new CustomDialog.Builder(
						Authroize_SecondActivity.this);
				builder.setMessage("房源投放成功,我们将以最快的速度联系您,并免费委派专业摄影师为您的空间拍摄照片,并制作精美的720°全景图");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								// Confirming closes both the dialog and this screen.
								finish();
							}
						});
				builder.create().show();
			}
		}

		public String showResponseResult(HttpResponse response) {
			String result = "";
			HttpEntity entity = response.getEntity();
			InputStream inputStream = null;
			try {
				inputStream = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				String tempLine;
				while ((tempLine = reader.readLine()) != null) {
					// Lines are joined with no separator, which is enough for parsing the JSON
					// body.
					result += tempLine;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				JSONObject commentObject = new JSONObject(result);
				// Saves statusCode for onPostExecute to read on the main thread; a body without
				// that key throws JSONException and leaves the pref unchanged.
				String secondcode = commentObject.getString("statusCode");
				SharePrefUtil.saveString(Authroize_SecondActivity.this, "secondcode", secondcode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
		
	}
}
