/*
 * Shows the user's collected listings: a background GET to URLString.COLLECT returns JSON whose
 * "count" fills the title and whose results are appended to houseInfoDetails, which the inner
 * MyCollectAdapter renders row by row. Network work runs off the main thread in getData, and
 * results come back through OnRequestListener callbacks posted on the static handler. A row click
 * opens HouseinfoDetailActivity, and the image opens ShowImageActivity. The checkbox goes through
 * showInfo, which removes the item locally, posts a delete and then re-reads the count. The
 * appointment button reaches CAppointment through the CreateAppointment interface, carrying the
 * listing id as the view tag.
 */
package com.ub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ub.adapter.MyCollectAdapter.CreateAppointment;
import com.ub.base.UBBaseAdapter;
import com.ub.bean.HouseInfoDetail;
import com.ub.data.request.result.HouseInfoDetailResult;
import com.ub.utils.SharePrefUtil;
import com.ub.utils.URLString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyCollectActivity extends Activity implements
		View.OnClickListener,CreateAppointment {
	private ListView collectlv;
	private ImageView imagecollect;
	/**
	 * Placeholder drawable shown when a listing has no images; only index 0 is read.
	 */
	private int[] image = { R.drawable.none };
	/**
	 * The same list object is handed to the adapter, so removals made in showInfo are what the
	 * adapter draws after a refresh; it is only appended to, never cleared.
	 */
	public List<HouseInfoDetail.Result> houseInfoDetails = new ArrayList<HouseInfoDetail.Result>();
	/**
	 * Stays null until the first load succeeds and builds it.
	 */
	public MyCollectAdapter adapter;
	private TextView tvtitle;
	/**
	 * Receives the id tag of the appointment button last clicked.
	 */
	private int ids;//开始为零
	/**
	 * Static, so all instances share these three threads; used only when getNetDataGet is called
	 * with isRequestBitmap true.
	 */
	private static ExecutorService eService = Executors.newFixedThreadPool(3);
	/**
	 * Static handler bound to the looper of the thread that first loads this class; every listener
	 * callback is posted through it.
	 */
	private static Handler handler = new Handler();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_collect);
		/**
		 * 获取实例
		 */
		collectlv = (ListView) findViewById(R.id.lv_collect);
		imagecollect = (ImageView) findViewById(R.id.image_collect);

		tvtitle = (TextView) findViewById(R.id.text_title);

		// The click position indexes houseInfoDetails directly, which matches the rows because the
		// adapter draws that same list in order.
		collectlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				/**
				 * 点击传递参
				 */
				HouseInfoDetail.Result hid = houseInfoDetails.get(arg2);
				int office_detail_id = hid.getOfficebuildingid();
				ArrayList<String> imgPathList = new ArrayList<String>();
				// Keeps only images whose getIs3D is not 1, so three images with one 3D entry give
				// two URLs.
				for (int i = 0; i < hid.getImgPathList().size(); i++) {
					if (hid.getImgPathList().get(i).getIs3D() != 1) {
						imgPathList
								.add("http://images.example/"
										+ hid.getImgPathList().get(i)
												.getImgPath() + "-n640x420");
					}
				}
				// The office building id is sent twice, under "officebuildingid" and "dalou_id".
				Intent intent = new Intent(MyCollectActivity.this,
						HouseinfoDetailActivity.class);
				intent.putExtra("id", hid.getId());
				intent.putExtra("favorite", hid.isFavorite());
				intent.putExtra("officebuildingid", hid.getOfficebuildingid());
				intent.putExtra("cnName", hid.getCnName());
				intent.putExtra("constructionRatio", hid.getConstructionRatio());
				intent.putExtra("deliverStandard", hid.getDeliverStandard());
				intent.putExtra("expectPrice", hid.getExpectPrice());
				intent.putExtra("houseArea", hid.getHouseArea());
				intent.putStringArrayListExtra("imgPathList", imgPathList);
				intent.putExtra("dalou_id", office_detail_id);
				startActivity(intent);
			}
		});
		
		    // Here the default "1" marks "not logged in", and any other stored value counts as
		    // logged in; CAppointment and showInfo test for an empty string instead, and getData
		    // tests for "0".
		    String token = SharePrefUtil.getString(this, "token", "1");
		    if(token.equals("1")){
		    	Toast.makeText(this, "您还没有登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
		    }else if(!token.equals("1")){
		     
				// Passing false runs the request on a fresh Thread; successed then runs through
				// the handler, so it can touch views.
				getNetDataGet(
						URLString.COLLECT,
						false, new OnRequestListener() {
		
							@Override
							public void successed(byte[] data) {
								try {
									JSONObject ob = new JSONObject(
											new String(data));
									// If "count" is missing, getString throws and control jumps to
									// the outer catch, which leaves both the title and the list
									// unchanged.
									String count1 = ob.getString("count");
									SharePrefUtil.saveString(
											MyCollectActivity.this
													.getApplicationContext(),
											"count1", count1);
									tvtitle.setText("共收藏" + count1 + "套房源");
									String string = ob.toString();
									// Parses the whole response again as HouseInfoDetailResult;
									// any failure here is printed and leaves the adapter as it
									// was.
									try {
										HouseInfoDetailResult hidr = new HouseInfoDetailResult(
												string);
								
										// Appends the results, so a second successful load would
										// duplicate the rows.
										for (int i = 0; i < hidr.houseInfoDetail
												.getResults().size(); i++) {
											HouseInfoDetail.Result houseInfo = hidr.houseInfoDetail
													.getResults().get(i);
											houseInfoDetails.add(houseInfo);
										}		
										// The activity serves both as the context and as the
										// CreateAppointment listener that receives appointment
										// clicks.
										adapter = new MyCollectAdapter(
												MyCollectActivity.this,
												houseInfoDetails,MyCollectActivity.this);
										collectlv.setAdapter(adapter);
									} catch (Exception e) {
										e.printStackTrace();
									}
		
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
		
							}
		
							// A failed load is ignored, so the title and list stay empty.
							@Override
							public void failed(String message) {
		
							}
						});
		    }
		/**
		 * 返回按钮监听事件
		 */
		imagecollect.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				finish();

			}
		});
	}

	/**
	 * adapter
	 */
	public class MyCollectAdapter extends
			UBBaseAdapter<HouseInfoDetail.Result, ListView> implements
			View.OnClickListener {
		/**
		 * Target of appointment button clicks, forwarded from onClick below.
		 */
		private com.ub.adapter.MyCollectAdapter.CreateAppointment createAppointment;
		/**
		 * Caches a row's views and is stored as the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			ImageView iv_house_info_image;// 房源图片
			TextView tv_house_info_expect_price;// 公示期价格
			TextView tv_house_info_refined_decoration_price;// 面积
			TextView tv_house_info_refined_decoration;// 精装修标准
			TextView tv_area;// 地区名称
			TextView tv_house_info_station;// 工位数
			TextView tv_house_detail_data_img;// 图片个数
			CheckBox cb_house_detail_collection;// 收藏
			Button btn_house_detail_appointment;// 预约
			RelativeLayout rl_activity_house_detail_item;
		}

		private BitmapUtils bitmapUtils;
		private BitmapDisplayConfig displayConfig;
		/**
		 * Rebuilt in the image click handler before each launch, so it holds only the images of
		 * the row last clicked.
		 */
		private ArrayList<String> image_url_list;

		public MyCollectAdapter(Context context,
				List<com.ub.bean.HouseInfoDetail.Result> list,CreateAppointment listener) {
			super(context, list);
			this.context = context;
			this.list = list;
			createAppointment = listener;

		}

		@Override
		public int getCount() {
			// Reads the shared list, so counts follow removals once setAdapter redraws.
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final HouseInfoDetail.Result r = list.get(position);
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; because rows are reused,
			// every view below is set unconditionally.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.mycollect_item,
						null);
				holder.iv_house_info_image = (ImageView) convertView
						.findViewById(R.id.iv_mycollect_image);
				holder.tv_house_info_expect_price = (TextView) convertView
						.findViewById(R.id.tv_mycollect_price);
				holder.tv_house_info_refined_decoration_price = (TextView) convertView
						.findViewById(R.id.tv_mycollect_area);
				holder.tv_house_info_refined_decoration = (TextView) convertView
						.findViewById(R.id.tv_mycollect_decoration);
				holder.tv_area = (TextView) convertView
						.findViewById(R.id.tv_area);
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

			bitmapUtils = new BitmapUtils(context);

			// Together with the next check, exactly one of image or placeholder is set, which
			// clears any image left from a recycled row.
			if (r.getImgPathList().size() != 0) {
				bitmapUtils.display(holder.iv_house_info_image,
						"http://images.example/"
								+ r.getImgPathList().get(0).getImgPath()
								+ "-n640x420", displayConfig);
			}

			if (r.getImgPathList().size() == 0) {
				holder.iv_house_info_image.setImageResource(image[0]);
			}

			holder.tv_area.setText(r.getCnName());
			// The price shown is expectPrice × houseArea × 30, truncated; for example, 2.5 and 100
			// give 7500.
			holder.tv_house_info_expect_price.setText(Integer.toString(
					(int) (r.getExpectPrice() * r.getHouseArea() * 30)));
			holder.tv_house_info_refined_decoration_price
					.setText(Integer.toString((int) r.getHouseArea()) + "m²");
			holder.tv_house_info_refined_decoration.setText(r
					.getDeliverStandard());
			// The cast binds before the division, so the area is truncated first; for example, 100
			// gives "8-12" and 130.5 gives 130, which shows "10-16".
			holder.tv_house_info_station.setText(Integer.toString((int) r
					.getHouseArea() / 12)
					+ "-" + (int) r.getHouseArea() / 8);
			// Counts every image, including the 3D ones that the row click skips.
			holder.tv_house_detail_data_img.setText(r.getImgPathList().size()
					+ "图");

			image_url_list = new ArrayList<String>();
			/**
			 * 点击显示图片
			 */
			holder.iv_house_info_image.setOnClickListener(new View.OnClickListener() {// 房源图片

						@Override
						public void onClick(View v) {
							// Passes all images, 3D included, under "image_url".
							if (r.getImgPathList().size() > 0) {
								image_url_list.clear();
								for (int i = 0; i < r.getImgPathList().size(); i++) {
									image_url_list
											.add("http://images.example/"
													+ r.getImgPathList()
															.get(i)
															.getImgPath()
													+ "-n640x420");
								}
								Intent house_info_image = new Intent(context,
										ShowImageActivity.class);
								house_info_image.putExtra("image_url",
										image_url_list);
								context.startActivity(house_info_image);
							} else {
								Toast.makeText(context, "暂无图片",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			/**
			 * 点击取消收藏
			 */
			holder.cb_house_detail_collection
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The captured row position becomes the index that showInfo removes.
							showInfo(position);
						}
					});

			// The adapter itself handles the click, and the tag carries the listing id that
			// CAppointment casts back to Integer.
			holder.btn_house_detail_appointment.setOnClickListener(this);
			holder.btn_house_detail_appointment.setTag(r.getId());
			return convertView;
			}
		@Override
		public void onClick(View arg0)
	    {
			createAppointment.CAppointment(arg0);
	    }
  }
	
	
	/**
	 * Opens CreateAppointmentActivity for the tagged listing with request code 1 when a token is
	 * stored, and sends the user to login otherwise.
	 */
	@Override
	public void CAppointment(View v) {

		String token = SharePrefUtil.getString(MyCollectActivity.this, "token",
				"");
        if (!TextUtils.isEmpty(token)) {
			
			ids = (Integer) v.getTag();
			Intent intent = new Intent(MyCollectActivity.this,
					CreateAppointmentActivity.class);
			intent.putExtra("ids", ids);
			MyCollectActivity.this.startActivityForResult(intent, 1);
		} else {// 如果没有登录请去登录页面 
			Intent loging = new Intent(MyCollectActivity.this,
					LoginActivity.class);
			MyCollectActivity.this.startActivity(loging);
		}
	}

	@Override
	public void onClick(View v) {
	}

	
	/**
	 * Asks for confirmation, then removes the row locally before the server call. Without a token,
	 * the removal stays local only. If the POST fails, the row stays removed on screen anyway.
	 */
	public void showInfo(final int position) {
		new AlertDialog.Builder(MyCollectActivity.this)
				.setMessage("确定要取消收藏吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 确定之后才删除, 删除完成后再取数量
								HouseInfoDetail.Result r = houseInfoDetails.remove(position);
								// Resetting the same adapter makes the ListView redraw from the
								// shortened list.
								collectlv.setAdapter(adapter);
								final String token = SharePrefUtil.getString(MyCollectActivity.this,
										"token", "");
								if (!TextUtils.isEmpty(token)) {
									HttpUtils http = new HttpUtils();
									com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
									// The token travels as the ubanToken header, and the listing
									// id is sent as form field houseid.
									params.addHeader("ubanToken", token);
									params.addBodyParameter("houseid",
											String.valueOf(r.getId()));
									http.send(
											HttpRequest.HttpMethod.POST,
											URLString.COLLECTION_DELETE,
											params,
											new RequestCallBack<String>() {

												@Override
												public void onStart() {
												}

												@Override
												public void onLoading(long total,
														long current,
														boolean isUploading) {
												}

												@Override
												public void onSuccess(
														ResponseInfo<String> responseInfo) {
													// The refetch only refreshes the count; the list is
													// not rebuilt, since the item was already removed
													// and appending would duplicate rows.
													getNetDataGet(
															URLString.COLLECT,
															false, new OnRequestListener() {

																@Override
																public void successed(byte[] data) {

																	JSONObject ob;
																	try {
																		ob = new JSONObject(
																				new String(data));
																		String co = ob
																				.getString("count");
																		tvtitle.setText("共收藏" + co
																				+ "套房源");

																	} catch (JSONException e) {
																		e.printStackTrace();
																	}

																}

																@Override
																public void failed(String message) {

																}
															});
												}

												@Override
												public void onFailure(
														HttpException error,
														String msg) {

												}
											});
								}
							}
						}).show();
	}
	
	
	/**
	 * Blocks the calling thread, so it runs only from the threads started in getNetDataGet. It
	 * delivers exactly one of successed or failed through the handler.
	 */
	private void getData(final String strUrl, final OnRequestListener listener) {
		boolean isSuccessed = false;
		// 创建客户端
		HttpClient client = new DefaultHttpClient();
		// 创建请求
		HttpGet get = new HttpGet(strUrl);
		String token  = SharePrefUtil.getString(this, "token", "0");
		// The token header is added only when a token other than the "0" default is stored.
		if(!token.equals("0")){
			get.setHeader("ubanToken", token);
		}
		try {
			// 发送请求
			HttpResponse response = client.execute(get);
			// A non-200 status leaves isSuccessed false, so the finally block reports failure.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 判断请求是否成功
				HttpEntity entity = response.getEntity();
				final byte[] resultData = EntityUtils.toByteArray(entity);
				// The flag is set only after the body has been read, so an IOException while
				// reading still yields failed.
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
			// Each call creates its own client, so its connections are released here on every
			// path.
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
	
	/**
	 * get方式网络请求
	 */
	public void getNetDataGet(final String strUrl, boolean isRequestBitmap,
			final OnRequestListener listener) {
		// The flag only chooses between the shared pool and a new thread; both paths run getData
		// the same way.
		if (isRequestBitmap) {
			eService.execute(new Runnable() {

				@Override
				public void run() {
					getData(strUrl, listener);
				}
			});
		} else {
			new Thread() {
				@Override
				public void run() {
					super.run();
					getData(strUrl, listener);
				}
			}.start();
		}
	}
	
	
	
	/**
	 * 进行网络请求的监听器
	 */
	public interface OnRequestListener {
		public void successed(byte[] data);

		public void failed(String message);
	}
}
