/*
 * Shows one office building, whose id comes in as the "ID" extra, together with its units for
 * rent. After binding views, onCreate sends two Volley requests on the shared queue: one fetches
 * the building details, which showDetail renders, and one fetches up to 100 units, which refill
 * houseInfoDetails and refresh the adapter. Tapping a unit row hands that unit's fields to
 * HouseinfoDetailActivity. The adapter's appointment button calls back into CAppointment, which
 * opens the booking screen only when a token is stored.
 */
package com.ub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.BitmapUtils;
import com.ub.adapter.HouseInfoDetailAdapter;
import com.ub.bean.HouseInfoDetail;
import com.ub.bean.HouseNewsDetail;
import com.ub.data.request.result.HouseDetailResult;
import com.ub.data.request.result.HouseInfoDetailResult;
import com.ub.utils.AppendUrl;
import com.ub.utils.SharePrefUtil;
import com.ub.utils.URLString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 写字楼详情：楼盘信息和在租房源
 */
public class HouseDetailActivity extends Activity implements
		HouseInfoDetailAdapter.CreateAppointment {
	private TextView tv_house_detail_title_text;// 楼盘名称
	private TextView txtv_Header;// 地址
	private ImageView iv_house_detail_list;// 楼盘图片
	private TextView tv_image_num;// 图片个数
	private TextView tv_district_name;// 区域 商圈
	private TextView tv_priceM2;// 单价
	private TextView tv_house_count;// 房源套数
	private TextView tv_property_management_level;
	private TextView tv_investor;
	private TextView tv_groundFloor;
	private TextView tv_totalCFA;
	private TextView tv_floorHeight;
	private TextView tv_propertyManagementMoney;
	private TextView tv_propertyManagementer;
	private TextView tv_description;
	private ListView lv_house_count;// 房源列表

	private int ID;// 楼盘id
	/**
	 * The adapter shares this list instance. The unit callback clears and refills it in place, and
	 * row clicks read it by position, so its order must match the rows.
	 */
	public List<HouseInfoDetail.Result> houseInfoDetails = new ArrayList<HouseInfoDetail.Result>();
	private HouseInfoDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_house_detail);
		ID = getIntent().getIntExtra("ID", 0);

		tv_house_detail_title_text = (TextView) findViewById(R.id.tv_house_detail_title_text);
		txtv_Header = (TextView) findViewById(R.id.txtv_Header);
		iv_house_detail_list = (ImageView) findViewById(R.id.iv_house_detail_list);
		tv_image_num = (TextView) findViewById(R.id.tv_image_num);
		tv_district_name = (TextView) findViewById(R.id.tv_district_name);
		tv_priceM2 = (TextView) findViewById(R.id.tv_priceM2);
		tv_house_count = (TextView) findViewById(R.id.tv_house_count);
		tv_property_management_level = (TextView) findViewById(R.id.tv_property_management_level);
		tv_investor = (TextView) findViewById(R.id.tv_investor);
		tv_groundFloor = (TextView) findViewById(R.id.tv_groundFloor);
		tv_totalCFA = (TextView) findViewById(R.id.tv_totalCFA);
		tv_floorHeight = (TextView) findViewById(R.id.tv_floorHeight);
		tv_propertyManagementMoney = (TextView) findViewById(R.id.tv_propertyManagementMoney);
		tv_propertyManagementer = (TextView) findViewById(R.id.tv_propertyManagementer);
		tv_description = (TextView) findViewById(R.id.tv_description);
		lv_house_count = (ListView) findViewById(R.id.lv_house_count);

		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The activity is also passed as the CreateAppointment callback, so row buttons end up in
		// CAppointment.
		adapter = new HouseInfoDetailAdapter(this, houseInfoDetails, this);
		lv_house_count.setAdapter(adapter);
		// 房源列表--->点击进入房源详情
		lv_house_count.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HouseInfoDetail.Result hid = houseInfoDetails.get(position);
				ArrayList<String> imgPathList = new ArrayList<String>();
				for (int x = 0; x < hid.getImgPathList().size(); x++) {
					// Images flagged as 3D are skipped, and every other path becomes a full URL
					// with the 640x420 size suffix that the detail screen loads directly.
					if (hid.getImgPathList().get(x).getIs3D() != 1) {
						imgPathList.add("http://img.example/"
								+ hid.getImgPathList().get(x).getImgPath()
								+ "-n640x420");
					}
				}
				Intent intent = new Intent(HouseDetailActivity.this,
						HouseinfoDetailActivity.class);
				// All fields travel as extras, so the unit screen shows them without a request of
				// its own.
				intent.putExtra("id", hid.getId());
				intent.putExtra("dalou_id", ID);
				intent.putExtra("favorite", hid.isFavorite());
				intent.putExtra("officebuildingid", hid.getOfficebuildingid());
				intent.putExtra("cnName", hid.getCnName());
				intent.putExtra("constructionRatio", hid.getConstructionRatio());
				intent.putExtra("deliverStandard", hid.getDeliverStandard());
				intent.putExtra("expectPrice", hid.getExpectPrice());
				intent.putExtra("houseArea", hid.getHouseArea());
				intent.putStringArrayListExtra("imgPathList", imgPathList);
				startActivity(intent);
			}
		});

		HashMap<String, String> params = new HashMap<String, String>();
		// The same map feeds both requests, so the unit URL built later carries both id and
		// pagesize.
		params.put("id", Integer.toString(ID));
		StringRequest detailRequest = new StringRequest(AppendUrl.getUrl(
				params, URLString.OFFICEDETAIL), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// Parse errors are only printed, and the null error listener means a failed
					// request leaves the header views as laid out.
					showDetail(new HouseDetailResult(response).houseDetail);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, null);
		MyApplication.requestQueue.add(detailRequest);

		// Units are fetched as a single page of 100, and any beyond that are not listed.
		params.put("pagesize", Integer.toString(100));
		// 带上token，房源的收藏状态才是当前用户的
		StringRequest houseinfoRequest = new StringRequest(AppendUrl.getUrl(
				params, URLString.HOUSEINFO), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					HouseInfoDetailResult hidr = new HouseInfoDetailResult(response);
					// Refilling in place keeps the reference the adapter and click handler hold.
					houseInfoDetails.clear();
					houseInfoDetails.addAll(hidr.houseInfoDetail.getResults());
					// The count shown is the number of units received in this page.
					tv_house_count.setText("在租房源(" + houseInfoDetails.size() + "套)");
					adapter.refresh(houseInfoDetails);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, null) {
			@Override
			public Map<String, String> getHeaders() {
				// The header is added only when a token exists, so logged-out users still get the
				// list.
				Map<String, String> headers = new HashMap<String, String>();
				String token = SharePrefUtil.getString(HouseDetailActivity.this, "token", "");
				if (!TextUtils.isEmpty(token)) {
					headers.put("ubanToken", token);
				}
				return headers;
			}
		};
		MyApplication.requestQueue.add(houseinfoRequest);
	}

	private void showDetail(HouseNewsDetail detail) {
		tv_house_detail_title_text.setText(detail.getCnName());
		txtv_Header.setText(detail.getAddress());
		tv_district_name.setText(detail.getDistrictName() + " "
				+ detail.getBusinessCircleName());
		tv_priceM2.setText(detail.getPriceM2() + "元/天/㎡");
		// Only the first image is loaded, while the count reflects every image. A null or empty
		// list shows the none drawable and "0图".
		if (detail.getImgPathList() != null && detail.getImgPathList().size() > 0) {
			new BitmapUtils(this).display(iv_house_detail_list,
					"http://img.example/" + detail.getImgPathList().get(0).getImgPath()
							+ "-n640x420");
			tv_image_num.setText(detail.getImgPathList().size() + "图");
		} else {
			iv_house_detail_list.setImageResource(R.drawable.none);
			tv_image_num.setText("0图");
		}
		tv_property_management_level.setText("物业等级：" + detail.getPropertyManagementLevel());
		tv_investor.setText("开发商：" + detail.getInvestor());
		tv_groundFloor.setText("地上层数：" + detail.getGroundFloor() + "层");
		// The total area is cast to int, so the fraction is dropped rather than rounded.
		tv_totalCFA.setText("总建筑面积：" + (int) detail.getTotalCFA() + "m²");
		tv_floorHeight.setText("层高：" + detail.getFloorHeight() + "m");
		tv_propertyManagementMoney.setText("物业费：" + detail.getPropertyManagementMoney() + "元/m²/月");
		tv_propertyManagementer.setText("物业公司：" + detail.getPropertyManagementer());
		tv_description.setText(detail.getDescription());
	}

	// 立即预约：登录后才能预约
	@Override
	public void CAppointment(View v) {
		String token = SharePrefUtil.getString(this, "token", "");
		if (!TextUtils.isEmpty(token)) {
			Intent intent = new Intent(this, CreateAppointmentActivity.class);
			// The row button's tag must hold the unit id as an Integer, which is forwarded as the
			// "ids" extra that CreateAppointmentActivity reads.
			intent.putExtra("ids", (Integer) v.getTag());
			// Request code 1 makes the booking screen's RESULT_OK come back to this activity.
			startActivityForResult(intent, 1);
		} else {
			// Without a token only the login screen opens, and the user has to tap the booking
			// button again afterwards.
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
}
