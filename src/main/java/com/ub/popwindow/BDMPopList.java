/*
 * Shows, as a popup, the rentable units of one building. A header line gives the building name,
 * the unit count and the price per square metre, and tapping it opens the building's detail
 * screen. Tapping a list row opens that unit's detail screen with its image URLs. The adapter's
 * appointment callback either opens the appointment screen or, when no login token is stored, the
 * login screen. Releasing a touch above the top of the list closes the popup.
 */
package com.ub.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ub.CreateAppointmentActivity;
import com.ub.HouseDetailActivity;
import com.ub.HouseinfoDetailActivity;
import com.ub.LoginActivity;
import com.ub.R;
import com.ub.adapter.HouseInfoDetailAdapter;
import com.ub.bean.HouseInfoDetail;
import com.ub.bean.HouseNews;
import com.ub.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

public class BDMPopList extends PopupWindow  implements HouseInfoDetailAdapter.CreateAppointment{
	private View mMenuView;
	private ListView lv_bdm_list;
	private TextView tv_baidu_map_count;
	private TextView tv_baidu_map_danjia;
	private HouseInfoDetailAdapter adapter;
	/**
	 * Holds the tag of the most recently tapped appointment view and is overwritten on every tap.
	 */
	int ids;
	public BDMPopList(final Context context, final List<HouseInfoDetail.Result> houseInfoDetails,
			final HouseNews house_info) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.activity_baidumap_popwindow_listview, null);
		lv_bdm_list = (ListView) mMenuView.findViewById(R.id.lv_bdm_list);
		tv_baidu_map_count = (TextView) mMenuView.findViewById(R.id.tv_baidu_map_count);
		tv_baidu_map_danjia = (TextView) mMenuView.findViewById(R.id.tv_baidu_map_danjia);
		// For example, a name plus three results shows as "Name (3套)"; an empty list still shows
		// "(0套)".
		tv_baidu_map_count.setText(house_info.getCnName()+" ("+houseInfoDetails.size()+"套)");
		tv_baidu_map_count.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,HouseDetailActivity.class);
				intent.putExtra("ID", house_info.getId());
				((Activity)context).startActivity(intent);
			}
		});
		tv_baidu_map_danjia.setText(house_info.getPriceM2()+"元/天/㎡");
		adapter = new HouseInfoDetailAdapter(context,
				houseInfoDetails,new HouseInfoDetailAdapter.CreateAppointment() {
					
					@Override
					public void CAppointment(View v) {
						// An empty string is the default, so a missing token and an empty stored
						// token both count as not logged in.
						String token = SharePrefUtil.getString(context, "token", "");
						if(!TextUtils.isEmpty(token)){
						  // The tapped view's tag must be an Integer: another type throws
						  // ClassCastException, and null throws NullPointerException on unboxing.
						  ids = (Integer) v.getTag();
						  Intent intent = new Intent(context,CreateAppointmentActivity.class);
						  intent.putExtra("ids", ids);
						  ((Activity)context).startActivityForResult(intent, 1);
						}else {
							Intent login = new Intent(context,LoginActivity.class);
							context.startActivity(login);
						}
					}
				});
		adapter.notifyDataSetChanged();
		lv_bdm_list.setAdapter(adapter);
		lv_bdm_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				HouseInfoDetail.Result  hid = houseInfoDetails.get(position);
				ArrayList<String> imgPathList=new ArrayList<String>();
				for(int x=0;x<hid.getImgPathList().size();x++){
					// Images whose is3D flag equals 1 are left out, so the list may be shorter
					// than getImgPathList().
					if(hid.getImgPathList().get(x).getIs3D()!=1){
						// Each kept path gets a fixed host prefix and a fixed size suffix.
						imgPathList.add("http://cdn.example/"+hid.getImgPathList().get(x).getImgPath()+"-n640x420");
					}
				}
				Intent intent=new Intent(context,HouseinfoDetailActivity.class);
				intent.putExtra("id", hid.getId());
				intent.putExtra("dalou_id", house_info.getId());
				intent.putExtra("favorite", hid.isFavorite());
				intent.putExtra("officebuildingid", hid.getOfficebuildingid());
				intent.putExtra("cnName", hid.getCnName());
				intent.putExtra("constructionRatio", hid.getConstructionRatio());
				intent.putExtra("deliverStandard", hid.getDeliverStandard());
				intent.putExtra("expectPrice", hid.getExpectPrice());
				intent.putExtra("houseArea", hid.getHouseArea());
				intent.putStringArrayListExtra("imgPathList", imgPathList);
				context.startActivity(intent);
			}

		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup take key input while it is shown.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		// The backdrop is black at half opacity, since 0x80 is the alpha byte.
		ColorDrawable dw = new ColorDrawable(0x80000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// getTop() and event.getY() are both measured from mMenuView's own top, so they
				// can be compared directly.
				int height = mMenuView.findViewById(R.id.lv_bdm_list).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, whether or not
				// it dismissed.
				return true;
			}
		});

	}
	@Override
	public void CAppointment(View v) {
		
	}

}
