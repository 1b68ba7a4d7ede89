/*
 * Binds each order entry to a recycled ListView row. getView inflates the row layout only when no
 * view is handed in, caches its child views in a ViewHolder kept as the view's tag, and reuses
 * that holder on later calls. Each bind fills the texts from the entry and shows either the first
 * image through BitmapUtils or a placeholder drawable. It also attaches a click handler that
 * rebuilds the full image URL list and opens ShowImageActivity with it. Count and items come
 * straight from the list given to the constructor.
 */
package com.ub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.lidroid.xutils.BitmapUtils;
import com.ub.MyApplication;
import com.ub.R;
import com.ub.ShowImageActivity;
import com.ub.base.UBBaseAdapter;
import com.ub.bean.MyOrder;
import com.ub.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends UBBaseAdapter<MyOrder.Result, ListView> {

	/**
	 * Holds the URLs sent to ShowImageActivity under the "image_url" extra; a new list is assigned
	 * on every bind and refilled on each image click.
	 */
	private ArrayList<String> image_url_list;
	private BitmapUtils bitmapUtils;
	/**
	 * The app's one request queue, which MyApplication starts.
	 */
	RequestQueue mQueue = MyApplication.requestQueue;
	/**
	 * Placeholder drawable for entries that have no images.
	 */
	private int[] image = { R.drawable.none };

	public MyOrderAdapter(Context context, List<MyOrder.Result> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot, not the entry, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Read before the view setup and declared final so the click listener below can capture
		// this row's entry.
		final MyOrder.Result result = list.get(position);
		// A null convertView means there is no row to recycle, so the layout is inflated and each
		// child looked up once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View
					.inflate(context, R.layout.myorder_ietm, null);
			holder.myordertime = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.frist_time = (TextView) convertView
					.findViewById(R.id.tv_fristtime);
			holder.second_time = (TextView) convertView
					.findViewById(R.id.tv_secondtime);
			holder.iv_house_info_image = (ImageView) convertView
					.findViewById(R.id.iv_myorder_image);
			holder.tv_house_info_expect_price = (TextView) convertView
					.findViewById(R.id.tv_myorder);
			holder.tv_house_info_refined_decoration_price = (TextView) convertView
					.findViewById(R.id.tv_myorder_price);
			holder.tv_house_info_refined_decoration = (TextView) convertView
					.findViewById(R.id.tv_myorder_decoration);
			holder.tv_house_info_station = (TextView) convertView
					.findViewById(R.id.tv_myorder_station);
			holder.tv_house_detail_data_img = (TextView) convertView
					.findViewById(R.id.tv_myorder_img);
			holder.rl_activity_house_detail_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_order_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bitmapUtils = new BitmapUtils(context);

		// Only the first image appears in the row; its URL is a fixed base, the stored path and a
		// size suffix. getImgPathList() must not be null here or in the checks below.
		if (result.getImgPathList().size() != 0) {
			bitmapUtils
					.display(
							holder.iv_house_info_image,
							"http://cdn.example/"
									+ result.getImgPathList().get(0)
											.getImgPath() + "-n640x420");
		}

		// A recycled row would keep the previous entry's picture, so the placeholder is set
		// explicitly when there are no images.
		if (result.getImgPathList().size() == 0) {
			holder.iv_house_info_image.setImageResource(image[0]);
		}

		// The product is truncated to int: expectPrice 2.5 and area 100 give 2.5 * 100 * 30 =
		// 7500.
		int expect_price = (int) (result.getExpectPrice()
				* result.getHouseArea() * 30);
		holder.tv_house_info_expect_price.setText(String.valueOf(expect_price));
		holder.tv_house_info_refined_decoration_price
				.setText(Integer.toString((int) (result.getHouseArea()))
						+ "m²");
		holder.tv_house_info_refined_decoration.setText(result
				.getDeliverStandard());
		// Integer division of the truncated area gives a range: area 100 gives 100 / 12 = 8 and
		// 100 / 8 = 12, shown as "8-12".
		holder.tv_house_info_station
				.setText(Integer
						.toString((int) (result.getHouseArea()) / 12)
						+ "-"
						+ (int) (result.getHouseArea()) / 8);
		holder.tv_house_detail_data_img.setText(result.getImgPathList().size()
				+ "图");
		holder.myordertime.setText(result.getCnName());
		holder.frist_time
				.setText("首选:" + DateUtils.getTime(result.getEndtime()));
		// A second end time of 0 means there is none; the text is cleared so a recycled row does
		// not show an old alternate time.
		if (result.getSecondendtime() == 0) {
			holder.second_time.setText("");
		} else {
			holder.second_time.setText("备选:"
					+ DateUtils.getTime(result.getSecondendtime()));
		}

		image_url_list = new ArrayList<String>();
		// A new listener is set on every bind, so it always refers to this position's entry.
		holder.iv_house_info_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (result.getImgPathList().size() > 0) {
					// The list is a field that later binds replace, so it is cleared and rebuilt
					// here from the captured entry, which makes the extra match the clicked row.
					image_url_list.clear();
					for (int i = 0; i < result.getImgPathList().size(); i++) {
						image_url_list
								.add("http://cdn.example/"
										+ result.getImgPathList().get(i)
												.getImgPath() + "-n640x420");
					}

					Intent house_info_image = new Intent(context,
							ShowImageActivity.class);
					house_info_image.putExtra("image_url", image_url_list);
					context.startActivity(house_info_image);
				} else {
					// With no images, a short toast is shown instead of opening the viewer.
					Toast.makeText(context, "暂无图片", Toast.LENGTH_SHORT).show();
				}
			};
		});
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {

		ImageView iv_house_info_image;
		TextView tv_house_info_expect_price;
		TextView tv_house_info_refined_decoration_price;
		TextView tv_house_info_refined_decoration;
		TextView tv_house_info_station;

		TextView second_time;
		TextView frist_time;
		TextView tv_house_detail_data_img;
		Button btn_house_detail_appointment;
		CheckBox cb_house_detail_collection;
		TextView myordertime;
		RelativeLayout rl_activity_house_detail_item;
	}
}
