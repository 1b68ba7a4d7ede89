/*
 * Shows one rental unit built entirely from Intent extras, with no request of its own. It also
 * lets the user book a viewing and toggle the favorite. Tapping the image opens the full URL list
 * in ShowImageActivity. The favorite CheckBox flips on tap; its listener then either flips it back
 * and opens login when no token is stored, or posts to the add or delete collection endpoint
 * depending on the new state.
 */
package com.ub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ub.utils.SharePrefUtil;
import com.ub.utils.URLString;

import java.util.ArrayList;

/**
 * 房源详情：显示传入的房源信息
 */
public class HouseinfoDetailActivity extends Activity {
	private CheckBox cb_houseinfo_detail_favorite;// 收藏
	private int id;// 房源id
	private ArrayList<String> imgPathList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_houseinfo_detail);
		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		// Missing price or area defaults to 0. Example: price 5 元/天/㎡ and area 100 give 5 × 100 ×
		// 30 = 15000元/月.
		double expectPrice = intent.getDoubleExtra("expectPrice", 0);
		// The workstation range is area / 12 to area / 8 in integer division, so 100 m² shows
		// 8-12个工位.
		double houseArea = intent.getDoubleExtra("houseArea", 0);
		imgPathList = intent.getStringArrayListExtra("imgPathList");
		// A missing list is replaced by an empty one, so the size checks and the click handler
		// below never see null.
		if (imgPathList == null) {
			imgPathList = new ArrayList<String>();
		}

		((TextView) findViewById(R.id.tv_houseinfo_detail_title_text))
				.setText(intent.getStringExtra("cnName"));
		// 月租金 = 单价(元/天/㎡) × 面积 × 30
		((TextView) findViewById(R.id.tv_houseinfo_detail_all_price))
				.setText(Integer.toString((int) (expectPrice * houseArea * 30.0)) + "元/月");
		((TextView) findViewById(R.id.tv_houseinfo_detail_onepirce))
				.setText(expectPrice + "元/天/㎡");
		((TextView) findViewById(R.id.tv_houseinfo_detail_housearea))
				.setText(Integer.toString((int) houseArea) + "m²");
		((TextView) findViewById(R.id.tv_houseinfo_detail_gongwei))
				.setText(Integer.toString((int) houseArea / 12) + "-" + (int) houseArea / 8 + "个工位");
		((TextView) findViewById(R.id.tv_houseinfo_detail_biaozhun))
				.setText(intent.getStringExtra("deliverStandard"));
		((TextView) findViewById(R.id.tv_houseinfo_imagelist_num))
				.setText(imgPathList.size() + "图");

		ImageView iv_houseinfo_detail_imagelist = (ImageView) findViewById(R.id.iv_houseinfo_detail_imagelist);
		if (imgPathList.size() > 0) {
			new BitmapUtils(this).display(iv_houseinfo_detail_imagelist,
					imgPathList.get(0));
		} else {
			iv_houseinfo_detail_imagelist.setImageResource(R.drawable.none);
		}
		iv_houseinfo_detail_imagelist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imgPathList.size() > 0) {
					Intent house_info_image = new Intent(HouseinfoDetailActivity.this,
							ShowImageActivity.class);
					// The whole URL list is passed under "image_url", not just the first image.
					house_info_image.putExtra("image_url", imgPathList);
					startActivity(house_info_image);
				} else {
					Toast.makeText(HouseinfoDetailActivity.this, "暂无图片",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		findViewById(R.id.iv_houseinfo_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 看房
		findViewById(R.id.btn_houseinfo_detail_lookhouse).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent appointment = new Intent(HouseinfoDetailActivity.this,
								CreateAppointmentActivity.class);
						// The id comes from the "id" extra read at creation; 0 if it was absent.
						appointment.putExtra("ids", id);
						startActivityForResult(appointment, 1);
					}
				});

		// 收藏状态
		cb_houseinfo_detail_favorite = (CheckBox) findViewById(R.id.cb_houseinfo_detail_favorite);
		// The starting state comes from the row's favorite flag, default false, not from a fresh
		// server query.
		cb_houseinfo_detail_favorite.setChecked(intent.getBooleanExtra("favorite", false));
		cb_houseinfo_detail_favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled when onClick runs, so isChecked is the state
				// the user now wants.
				final boolean isChecked = cb_houseinfo_detail_favorite.isChecked();
				String token = SharePrefUtil.getString(HouseinfoDetailActivity.this,
						"token", "");
				if (TextUtils.isEmpty(token)) {
					// 没有登录，先去登录
					cb_houseinfo_detail_favorite.setChecked(!isChecked);
					startActivity(new Intent(HouseinfoDetailActivity.this,
							LoginActivity.class));
					return;
				}
				RequestParams params = new RequestParams();
				// 请求头
				params.addHeader("ubanToken", token);
				// 发送房源id: 添加用id, 取消用houseid
				params.addBodyParameter(isChecked ? "id" : "houseid",
						String.valueOf(id));
				// Checked posts the id to the add endpoint and unchecked posts houseid to the
				// delete endpoint. The response body is never read, and onFailure leaves the box
				// in its new state with no message.
				new HttpUtils().send(HttpRequest.HttpMethod.POST,
						isChecked ? URLString.COLLECTION_ADD : URLString.COLLECTION_DELETE,
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// The text follows isChecked as captured at tap time, not the
								// box's state when the response arrives.
								Toast toast = Toast.makeText(HouseinfoDetailActivity.this,
										isChecked ? "添加成功！" : "取消成功！",
										Toast.LENGTH_SHORT);
								// 让Toast显示在屏幕中间
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}

							@Override
							public void onFailure(HttpException error, String msg) {
							}
						});
			}
		});
	}
}
