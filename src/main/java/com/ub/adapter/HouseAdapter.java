/*
 * Binds each HouseNews in the adapter's list to a recycled list row, filling five text views and
 * loading a remote picture into its image view. The constructor builds one image loader, with a
 * memory cache sized from the heap, and one display configuration. getView reuses both for every
 * row, so all rows share one cache and the same fade-in.
 */
package com.ub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.ub.R;
import com.ub.base.UBBaseAdapter;
import com.ub.bean.HouseNews;
import com.ub.utils.CommonUtil;

import java.util.List;

public class HouseAdapter extends UBBaseAdapter<HouseNews,ListView> {
	/**
	 * One loader serves every row, so all pictures share a single memory and disk cache.
	 */
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig displayConfig;
	public HouseAdapter(Context context, List<HouseNews> data) {
		super(context, data);
		this.context = context;
		this.list = data;
		// 获取应用程序最大可用内存
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// An eighth of the maximum heap goes to the bitmap memory cache, e.g. a 256 MB heap gives
		// a 32 MB cache.
		int cacheSize = maxMemory / 8;
		CommonUtil.FileUtils fileUtils = new CommonUtil.FileUtils(context, "jereh");
		bitmapUtils = new BitmapUtils(context, fileUtils.getCacheDir(),
				cacheSize);
		displayConfig = new BitmapDisplayConfig();
		// Decoded bitmaps are limited to the screen dimensions.
		displayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(context));
		// Each loaded picture fades in from 10% to full opacity over 500 ms.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(500);
		displayConfig.setAnimation(alphaAnimation);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		
		// The row is inflated and its child views are looked up only for a new row. A recycled row
		// gets its holder back from the view's tag and skips the findViewById calls.
		if(convertView==null){
			holder=new Holder();
			
			convertView=View.inflate(context, R.layout.house_office_building_item, null);
			
			holder.imageView_house=(ImageView)convertView.findViewById(R.id.house_imageview);
			holder.textView_house1=(TextView) convertView.findViewById(R.id.house_tv1);
			holder.textView_house2=(TextView)convertView.findViewById(R.id.house_tv2);
			holder.textView_house3=(TextView)convertView.findViewById(R.id.house_tv3);
			holder.textView_house4=(TextView)convertView.findViewById(R.id.house_tv4);
			holder.textView_house5=(TextView)convertView.findViewById(R.id.house_txtv_Header);
			
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		// Every field is set again below on each call, so a recycled row never keeps the previous
		// item's text.
		HouseNews hn=list.get(position);
		
		
		holder.textView_house1.setText(hn.getCnName());//楼盘名称
		
		holder.textView_house2.setText(hn.getDistrictName());//楼盘交易区名称
		
		holder.textView_house3.setText(hn.getBusinessCircleName());//楼盘交易商圈名称
		
		holder.textView_house4.setText(hn.getPriceM2());//楼盘价格
		
		// The house count is an int, so it is turned into a string first, because setText with a
		// plain int is read as a resource id.
		holder.textView_house5.setText(Integer.toString(hn.getHouseCount()));//楼盘空房数
		
		
		// The picture address is the item's image path placed between a fixed prefix and a fixed
		// suffix.
		String newUrl = "http://img.example/"
				+ hn.getImgPath() + "-n640x420";
		
		bitmapUtils.display(holder.imageView_house, newUrl, displayConfig);
		
		return convertView;
	}
	class Holder{
		private ImageView imageView_house;
		private TextView textView_house1;
		private TextView textView_house2;
		private TextView textView_house3;
		private TextView textView_house4;
		private TextView textView_house5;
	}
}
