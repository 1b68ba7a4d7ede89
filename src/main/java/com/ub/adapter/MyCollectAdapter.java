/*
 * Lists the user's favorited houses with the same row contents as the detail list plus the house
 * name, and lets the user remove a favorite or start an appointment. getView binds a
 * HouseInfoDetail.Result to a recycled row. The picture opens ShowImageActivity with every picture
 * address, and a checkbox click posts a delete request with the stored token. The appointment
 * button goes through the adapter's onClick to the CreateAppointment callback. refresh swaps in a
 * new list and redraws.
 */
package com.ub.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ub.R;
import com.ub.ShowImageActivity;
import com.ub.base.UBBaseAdapter;
import com.ub.bean.HouseInfoDetail;
import com.ub.utils.CommonUtil;
import com.ub.utils.SharePrefUtil;
import com.ub.utils.URLString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectAdapter extends UBBaseAdapter<HouseInfoDetail.Result,ListView> implements
		View.OnClickListener {
	private ViewHolder holder;
	private ArrayList<String> image_url_list;
	/**
	 * The placeholder drawable shown when an item has no pictures.
	 */
	private int[] image = { R.drawable.none };
	private CreateAppointment createAppointment;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig displayConfig;

	public MyCollectAdapter(Context context, List<HouseInfoDetail.Result> data,
			CreateAppointment createAppointment) {
		super(context, data);
		this.context = context;
		this.list = data;
		this.createAppointment = createAppointment;
		// 获取应用程序最大可用内存
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// An eighth of the maximum heap goes to the memory cache, e.g. 256 MB gives 32 MB.
		int cacheSize = maxMemory / 8;
		CommonUtil.FileUtils fileUtils = new CommonUtil.FileUtils(context, "jereh");
		bitmapUtils = new BitmapUtils(context, fileUtils.getCacheDir(),
				cacheSize);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(context));
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(500);
		displayConfig.setAnimation(alphaAnimation);
	}

	public interface CreateAppointment {
		void CAppointment(View view);
	}

	/**
	 * Keeps the given list itself and asks the list view to rebind its visible rows.
	 */
	public void refresh(List<HouseInfoDetail.Result> data) {
		list = data;
		// 刷新
		this.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		// Declared final so the listeners below act on this row's item.
		final HouseInfoDetail.Result r = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.mycollect_item, null);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			holder.iv_house_info_image = (ImageView) convertView
					.findViewById(R.id.iv_mycollect_image);
			holder.tv_house_info_expect_price = (TextView) convertView
					.findViewById(R.id.tv_mycollect_price);
			holder.tv_house_info_refined_decoration_price = (TextView) convertView
					.findViewById(R.id.tv_mycollect_area);
			holder.tv_house_info_refined_decoration = (TextView) convertView
					.findViewById(R.id.tv_mycollect_decoration);
			holder.tv_house_info_station = (TextView) convertView
					.findViewById(R.id.tv_mycollect_station);
			holder.tv_house_detail_data_img = (TextView) convertView
					.findViewById(R.id.tv_collect_forimg);

			holder.cb_house_detail_collection = (CheckBox) convertView
					.findViewById(R.id.cb_mycollect_collection);
			holder.btn_house_detail_appointment = (Button) convertView
					.findViewById(R.id.btn_mycollect_appointment);
			holder.rl_activity_house_detail_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_mycollect_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The two checks cover both cases, since the size is either zero or not, so exactly one of
		// them runs.
		if (r.getImgPathList().size() != 0) {
			bitmapUtils.display(holder.iv_house_info_image,
					"http://img.example/"
							+ r.getImgPathList().get(0).getImgPath()
							+ "-n640x420", displayConfig);
		}
		// With no pictures the placeholder is set directly; without it a recycled row would keep
		// the previous house's picture.
		if (r.getImgPathList().size() == 0) {
			holder.iv_house_info_image.setImageResource(image[0]);

		}
		holder.tv_area.setText(r.getCnName());
		// The price is expectPrice × houseArea × 30, truncated, e.g. 3.0 × 50 × 30 = 4500.
		holder.tv_house_info_expect_price.setText(Integer.toString((int) (r
				.getExpectPrice() * r.getHouseArea() * 30.0)));

		holder.tv_house_info_refined_decoration_price.setText(Integer
				.toString((int) r.getHouseArea()) + "m²");

		holder.tv_house_info_refined_decoration.setText(r.getDeliverStandard());

		// Both divisions are integer divisions on the truncated area, e.g. an area of 60 gives
		// 60/12 = 5 and 60/8 = 7, shown as "5-7".
		holder.tv_house_info_station.setText(Integer.toString((int) r
				.getHouseArea() / 12) + "-" + (int) r.getHouseArea() / 8);

		holder.tv_house_detail_data_img.setText(r.getImgPathList().size()
				+ "图");

		// Rebuilt on each bind; each click handler refills it from its own row before opening the
		// picture screen.
		image_url_list = new ArrayList<String>();

		holder.iv_house_info_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Addresses are built in picture order from this row's item; with no pictures only
				// a toast is shown.
				if (r.getImgPathList().size() > 0) {
					image_url_list.clear();
					for (int i = 0; i < r.getImgPathList().size(); i++) {
						image_url_list
								.add("http://img.example/"
										+ r.getImgPathList().get(i)
												.getImgPath() + "-n640x420");
					}
					Intent house_info_image = new Intent(context,
							ShowImageActivity.class);
					house_info_image.putExtra("image_url", image_url_list);
					context.startActivity(house_info_image);
				} else {
					Toast.makeText(context, "暂无图片", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// 从收藏删除
		holder.cb_house_detail_collection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click listener, not a checked-change listener, so binding rows sends nothing,
				// and every click sends a delete whatever the box's state. The token is read with
				// an empty default and sent as it is.
				RequestParams params = new RequestParams();
				// 请求头
				params.addHeader("ubanToken", SharePrefUtil.getString(context,
						"token", ""));
				// 发送房源id
				params.addBodyParameter("id", String.valueOf(r.getId()));
				// 发送请求
				HttpUtils http = new HttpUtils();
				// The item is not removed from the list here; the row stays until refresh is given
				// new data.
				http.send(HttpRequest.HttpMethod.POST, URLString.COLLECTION_DELETE,
						params, new RequestCallBack<String>() {
							@Override
							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									// Reads the "results" field of the JSON reply. A reply that is
									// not JSON or lacks that field throws JSONException, which is
									// only printed.
									Object results = new JSONObject(
											responseInfo.result).get("results");
									System.out.println(responseInfo.result
											+ "-------------------");
									// The toast shows whenever results is anything other than an
									// empty string.
									if (!results.equals("")) {
										Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// Failures are ignored: no message is shown and the checkbox keeps its
							// new state.
							@Override
							public void onFailure(HttpException error, String msg) {
							}
						});

			}
		});

		// 立即预约操作
		holder.btn_house_detail_appointment.setOnClickListener(this);

		// Stores the house id on the button for the appointment callback.
		holder.btn_house_detail_appointment.setTag(r.getId());

		return convertView;
	}

	/**
	 * Holds the row's child views in the row's tag, so a recycled row skips the lookups.
	 */
	class ViewHolder {
		ImageView iv_house_info_image;
		TextView tv_area;
		TextView tv_house_info_expect_price;
		TextView tv_house_info_refined_decoration_price;
		TextView tv_house_info_refined_decoration;
		TextView tv_house_info_station;
		TextView tv_house_detail_data_img;
		CheckBox cb_house_detail_collection;
		Button btn_house_detail_appointment;
		RelativeLayout rl_activity_house_detail_item;
	}

	@Override
	public void onClick(View v) {
		// Forwards the tapped appointment button, whose tag holds the house id.
		createAppointment.CAppointment(v);

	}
}
