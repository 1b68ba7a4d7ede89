/*
 * Shows a house listing as a paged list or as map markers, narrowed by four drop-down filters or a
 * keyword search. Choosing a filter runs onRefresh. It fetches the filter definitions, maps the
 * four tab titles to ids and ranges kept in fields, and requests a fresh first page. DownloadJSON
 * reads those same fields, together with pageindex, to fetch later pages and append them to data.
 * The shared state is data, adapter, pageindex, isRequesting and the filter fields. The map loads
 * its points once, in onCreateView, and a marker click fetches that point's houses into a popup.
 */
package com.ub.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mobstat.StatService;
import com.ub.EntrepreneurshipOfficeActivity;
import com.ub.HouseDetailActivity;
import com.ub.MyApplication;
import com.ub.R;
import com.ub.adapter.HouseAdapter;
import com.ub.bean.Address;
import com.ub.bean.HouseInfoDetail;
import com.ub.bean.HouseNews;
import com.ub.data.request.result.AddressResult;
import com.ub.data.request.result.HouseInfoDetailResult;
import com.ub.popview.ExpandTabView;
import com.ub.popview.ViewAddressDomainList;
import com.ub.popview.ViewAreaDomainList;
import com.ub.popview.ViewPriceDomainList;
import com.ub.popview.ViewTagDomainList;
import com.ub.popwindow.BDMPopList;
import com.ub.test.DrawImage;
import com.ub.utils.AppendUrl;
import com.ub.utils.MyUtils;
import com.ub.utils.URLString;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Handles its own clicks in onClick. It is registered on the search, close-search, list and map
 * controls in onCreateView.
 */
public class HouseFragment extends Fragment implements View.OnClickListener {

	private RadioGroup main_tab_group;// 底部控件框
	private View view;// 布局View
	private Context ct;// 上下文
	private ExpandTabView expandTabView;// 下拉框控件組佈局
	RequestQueue mQueue;// volley請求
	/**
	 * Rows behind the list. HouseAdapter is built on this list, so every reply that swaps in a new
	 * list also builds a new adapter.
	 */
	private List<HouseNews> data;
	private HouseAdapter adapter;//视图控制器

	// 控件
	private ListView house_lv;// 房源列表
	EditText et_search_get_string;// 搜索获取到的字符串
	private RadioButton rb_search_list_selected;// 列表选项
	private RadioButton rb_search_list_unselected;// 地图选项
	private RelativeLayout rl_findhouse_noresult;// 没找到结果
	// 自定义控件
	private ViewTagDomainList viewTagDomainList;// 特色Tag
	private ViewAddressDomainList viewAddressDomainList;// 房源地址(区域 , 地段)
	private ViewPriceDomainList viewPriceDomainList;// 价格
	private ViewAreaDomainList viewAreaDomainList;// 面积
	
	// 列表页控件
	ImageButton btn_search;// 搜索按钮
	ImageView iv_search_string;// 搜索框
	ImageView iv_search_screening;// 搜索的时候隐藏的退出框
	RelativeLayout rl_is_show_search;//搜索框的显示, 

	// 数据O.o
	private HashMap<String, String> params;
	private String search_get_string;// 获取到的搜索数据字符串
	private String keystring;// keywords
	/**
	 * Last values reported by onScroll. The scroll listeners treat firstVI + visibleIC == totalIC
	 * as "last row on screen". For example, first 12, visible 8 and total 20 gives 20 == 20.
	 */
	private int firstVI, visibleIC, totalIC;
	/**
	 * Zero-based page that DownloadJSON asks for next. Scroll listeners raise it, a failed page
	 * lowers it again, and a filter reply resets it to 0.
	 */
	private int pageindex = 0;
	/**
	 * Rows per list page. The map request asks for 100 instead.
	 */
	private int pagesize = 20;
	/**
	 * Lets only one page load run at a time. It is set before a load starts and cleared in
	 * onPostExecute or in the filter reply.
	 */
	private boolean isRequesting = false;

	/**
	 * Filter panels in tab order. A panel's index here is its tab index in expandTabView, which
	 * getPositon relies on.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();

	/////////////////////////////////////////////////////
	// 百度api
	MapView mMapView = null;
	private BaiduMap mBaiduMap;
	boolean isoncl = true;

	String cnName;
	String priceM;

	// BDMPop
	BDMPopList bdmPopList;

	// 筛选参数
	int districtId = 0;
	String tagstr = "";
	int businessCircleId = 0;
	int type = 2;
	float startprice = 0;
	float endprice = 0;
	float beginArea = 0;
	float endArea = 0;

	/**
	 * Map points from the last initDataBDMap reply.
	 */
	List<HouseNews> XY = new ArrayList<HouseNews>();
	Marker marker = null;
	/**
	 * Highlight marker from the latest marker click. The map touch listener removes it.
	 */
	Marker marker_red = null;

	/**
	 * Houses of the last clicked map point. It is cleared and refilled on each detail reply, and
	 * this same list object goes to BDMPopList.
	 */
	public ArrayList<HouseInfoDetail.Result> houseInfoDetails = new ArrayList<HouseInfoDetail.Result>();

	ListView lv_bdm_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ct = getActivity();
		data = new ArrayList<HouseNews>();

		mQueue = MyApplication.requestQueue; // 请求初始化
		view = inflater.inflate(R.layout.activity_house, container, false); // 初始化布局.

		// Looked up in the host activity, not in this fragment's layout. Map mode hides it and
		// list mode shows it again.
		main_tab_group = (RadioGroup) getActivity().findViewById(
				R.id.main_tab_group); // 底部控件框

		expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);

		house_lv = (ListView) view.findViewById(R.id.house_lv); // 房源列表

		et_search_get_string = (EditText) view
				.findViewById(R.id.et_search_get_string);// 获取到的字符串
		
		rl_is_show_search = (RelativeLayout) view
				.findViewById(R.id.rl_is_show_search);// 搜索框
		iv_search_screening = (ImageView) view
				.findViewById(R.id.iv_search_screening);// 搜索筛选
		iv_search_screening.setOnClickListener(this);
	
		btn_search = (ImageButton) view.findViewById(R.id.btn_search);// 搜索按钮
		btn_search.setOnClickListener(this);

		iv_search_string = (ImageView) view
				.findViewById(R.id.iv_search_string);// 搜索
		iv_search_string.setOnClickListener(this);

		rb_search_list_selected = (RadioButton) view
				.findViewById(R.id.rb_search_list_selected);
		rb_search_list_selected.setOnClickListener(this);
		// The fragment opens in list mode.
		rb_search_list_selected.setChecked(true);
		rb_search_list_unselected = (RadioButton) view
				.findViewById(R.id.rb_search_list_unselected);
		rb_search_list_unselected.setOnClickListener(this);
		rl_findhouse_noresult = (RelativeLayout) view
				.findViewById(R.id.rl_findhouse_noresult);
		
		

		mMapView = (MapView) view.findViewById(R.id.bmapview_house);// 地图控件
		mBaiduMap = mMapView.getMap();// 地图初始化

		// First page with the default filters. Because pageindex is 0 then, its onPostExecute
		// builds the adapter.
		new DownloadJSON().execute();
		// Order matters: initVaule adds the panels that initView creates, and initListener sets
		// listeners on those same panels.
		initView();
		initVaule();
		initListener();

		// 百度地图
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("districtId", Integer.toString(districtId));
		params.put("tagstr", "");
		params.put("businessCircleId", Integer.toString(businessCircleId));
		params.put("type", Integer.toString(type));
		params.put("beginArea", Float.toString(beginArea));
		params.put("startprice", Float.toString(startprice));
		params.put("endprice", Float.toString(endprice));
		params.put("endArea", Float.toString(endArea));
		params.put("pageindex", Integer.toString(pageindex));
		params.put("pagesize", Integer.toString(100));
		String base_baidu_url = AppendUrl.getUrl(params,
				URLString.BASE_URL);

		initDataBDMap(base_baidu_url);

		// 房源列表--->点击事件.
		house_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position indexes data directly; the current filter values go along with the
				// house id.
				HouseNews houseNews = data.get(position);// 获取到选中的位置信息.
				int ID = houseNews.getId();// 得到房源Id
				Intent intent = new Intent(ct, HouseDetailActivity.class);
				intent.putExtra("ID", ID);
				intent.putExtra("districtId", districtId);
				intent.putExtra("tagstr", tagstr);
				intent.putExtra("businessCircleId", businessCircleId);
				intent.putExtra("type", type);
				intent.putExtra("beginArea", beginArea);
				intent.putExtra("endArea", endArea);
				intent.putExtra("startprice", startprice);
				intent.putExtra("endprice", endprice);
				ct.startActivity(intent);
			}
		});

		// 滑动分页.
		house_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when the list is idle, the last row is on
				// screen, and no page is in flight. pageindex is raised before the check, so pages
				// 0 to 11 load, up to 12 × 20 = 240 rows. Past the cap, isRequesting stays true,
				// so later scrolls do nothing.
				if (scrollState == SCROLL_STATE_IDLE && (firstVI + visibleIC == totalIC)
						&& (!isRequesting)) {
					isRequesting = true;
					pageindex++;
					if (pageindex > 11) {
						Toast.makeText(ct, "数据已经加载完了", Toast.LENGTH_SHORT)
								.show();
					} else {
						new DownloadJSON().execute();
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only records positions; onScrollStateChanged decides whether to load.
				firstVI = firstVisibleItem;
				visibleIC = visibleItemCount;
				totalIC = totalItemCount;

			}
		});

		return view;
	}

	/**
	 * Creates the four filter panels. It must run before initVaule.
	 */
	private void initView() {
		// 下拉筛选视图
		viewTagDomainList = new ViewTagDomainList(ct);
		viewAddressDomainList = new ViewAddressDomainList(ct);
		viewPriceDomainList = new ViewPriceDomainList(ct);
		viewAreaDomainList = new ViewAreaDomainList(ct);

	}

	/**
	 * These titles are also the "no filter" markers: onRefresh compares each tab's current title
	 * against them.
	 */
	private void initVaule() {
		mViewArray.add(viewTagDomainList);
		mViewArray.add(viewAddressDomainList);
		mViewArray.add(viewPriceDomainList);
		mViewArray.add(viewAreaDomainList);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("特色");
		mTextArray.add("区域");
		mTextArray.add("价格");
		mTextArray.add("面积");

		// Pairs each title with the panel at the same index.
		expandTabView.setValue(mTextArray, mViewArray);
	}

	/**
	 * Each panel reports its choice to onRefresh along with itself, so onRefresh can find the tab
	 * to retitle.
	 */
	private void initListener() {
		viewTagDomainList.setOnSelectListener(new ViewTagDomainList.OnSelectListener() {

					@Override
					public void getValue(String showText) {
						onRefresh(viewTagDomainList, showText);
					}
				});
		viewAddressDomainList.setOnSelectListener(new ViewAddressDomainList.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				onRefresh(viewAddressDomainList, showText);
			}
		});

		viewPriceDomainList.setOnSelectListener(new ViewPriceDomainList.OnSelectListener() {

					@Override
					public void getValue(String showText) {
						onRefresh(viewPriceDomainList, showText);
					}
				});

		viewAreaDomainList.setOnSelectListener(new ViewAreaDomainList.OnSelectListener() {

					@Override
					public void getValue(String showText) {
						onRefresh(viewAreaDomainList, showText);
					}
				});

	}

	/**
	 * The chosen filters travel as tab titles, not ids. This method sets the tab title, reads all
	 * four titles, matches each one against the server's filter lists to fill the filter fields,
	 * then requests page 0 with them.
	 */
	private void onRefresh(View view, String showText) {

		expandTabView.onPressBack();
		// Returns -1 when the view is not one of the panels, and then no title changes.
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);

		}

		// Read after setTitle so the current choice is included. They are final so the reply
		// listener can use them.
		final String one = expandTabView.getTitle(0);//特色
		final String two = expandTabView.getTitle(1);//区域
		final String thr = expandTabView.getTitle(2);//价格
		final String four = expandTabView.getTitle(3);//面积

		// 获取全部Nav
		StringRequest request = new StringRequest(URLString.FINDOFFICE_FILTERDATA,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					AddressResult addr = new AddressResult(
							response);// 得到所有response
					// 参数特色
					for (com.ub.bean.Address.Result.TagDomainList tag_list : addr.address
							.getResults().getTagDomainList()) {// 得到原始框架的所有项目.

						// If several tags match, the last match wins. tagstr holds the id as
						// text.
						if (tag_list.getTag().equals(one)) {
							tagstr = Integer.toString(tag_list.getId());
						}

					}
					// The default title clears the tag even if a tag name matched above.
					if (one.equals("特色")) {
						tagstr = "";
					}
					// 参数区域 --- 地址
					for (com.ub.bean.Address.Result.AddressDomainList address_list : addr.address
							.getResults().getAddressDomainList()) {

						// A match by business-circle name sets the district and the circle
						// together. The default title then sets both back to 0.
						if (address_list.getBusinessCircleName().equals(two)) {
							districtId = address_list.getDistrict_id();
							businessCircleId = address_list
									.getBusinessCircleId();
						}
					}
					if (two.equals("区域")) {
						System.out.println("districtId-->" + districtId);
						districtId = 0;
						businessCircleId = 0;
					}

					// 参数价格
					for (com.ub.bean.Address.Result.PriceDomainList price_list : addr.address
							.getResults().getPriceDomainList()) {

						if (price_list.getShow().equals(thr)) {
							// 价格以万为单位, 换算成元
							startprice = price_list.getBegin() * 10000;
							endprice = price_list.getEnd() * 10000;
						}
						if (thr.equals("价格")) {
							startprice = 0;
							endprice = 0;
						}

					}

					// 参数面积
					for (com.ub.bean.Address.Result.AreaDomainList area_list : addr.address
							.getResults().getAreaDomainList()) {

						// Areas are stored as given, with no unit change.
						if (area_list.getShow().equals(four)) {
							beginArea = area_list.getBegin();
							endArea = area_list.getEnd();
						}
						if (four.equals("面积")) {
							beginArea = 0;
							endArea = 0;
						}

					}
					// 实体空间 创业空间
					if (tagstr.equals("4")) {
						Intent intent = new Intent(ct,
								EntrepreneurshipOfficeActivity.class);
						startActivity(intent);

					}
					// 寻找Selected完毕后数据并且请求

					params = filterParams();
					// The filtered request always starts at page 0; pageindex goes back to 0
					// when its reply replaces the list.
					params.put("pageindex", Integer.toString(0));
					params.put("pagesize", Integer.toString(pagesize));
					String search_url = AppendUrl.getUrl(params,
							URLString.BASE_URL);
					System.out.println("select---->" + search_url);
					StringRequest searchRequest = new StringRequest(
							search_url, new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									try {
										System.out.println(response + "--result");
										// data becomes a new list. The adapter built below is
										// bound to that new list, so DownloadJSON's later appends
										// reach the screen.
										data.clear();
										data = MyUtils.strJSON2List(response);
										// New listing, so the next scroll load asks for page 1.
										pageindex = 0;
										isRequesting = false;

										if (data.size() > 0) {
											rl_findhouse_noresult
													.setVisibility(View.GONE);
											house_lv.setVisibility(View.VISIBLE);
											adapter = new HouseAdapter(ct,
													data);
											adapter.notifyDataSetChanged();

											house_lv.setAdapter(adapter);

											// 滑动分页.
											house_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

												@Override
												public void onScrollStateChanged(
														AbsListView view,
														int scrollState) {
													if (scrollState == SCROLL_STATE_IDLE
															&& (firstVI + visibleIC == totalIC)
															&& (!isRequesting)) {
														isRequesting = true;
														// The filtered list stops when pageindex >
														// data.size() / pagesize. For example, 20 rows with
														// pagesize 20 gives 1, so pageindex 0 or 1 still
														// loads the next page. DownloadJSON asks for
														// those pages with the same filters.
														if (pageindex > data
																.size()
																/ pagesize) {
															Toast.makeText(ct,
																	"数据已经加载完了",
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															pageindex++;
															new DownloadJSON()
																	.execute();
														}

													}

												}

												@Override
												public void onScroll(
														AbsListView view,
														int firstVisibleItem,
														int visibleItemCount,
														int totalItemCount) {
													firstVI = firstVisibleItem;
													visibleIC = visibleItemCount;
													totalIC = totalItemCount;

												}
											});
										} else {
											// With an empty result, the no-result panel takes the
											// list's place.
											rl_findhouse_noresult
													.setVisibility(View.VISIBLE);
											house_lv.setVisibility(View.GONE);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									// On failure, the list keeps its previous rows.
									System.out.println("sorry is error . . . ");
								}
							});
					mQueue.add(searchRequest);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		mQueue.add(request);

	}

	/**
	 * The chosen filters (their defaults when none is chosen) as the list requests send them; each
	 * request adds its own pageindex and pagesize.
	 */
	private HashMap<String, String> filterParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("districtId", Integer.toString(districtId));
		params.put("tagstr", tagstr);
		params.put("businessCircleId", Integer.toString(businessCircleId));
		params.put("type", Integer.toString(type));
		params.put("beginArea", Float.toString(beginArea));
		// Prices go out truncated to whole numbers, so 500000.0 becomes "500000". Areas keep float
		// text such as "50.0".
		params.put("startprice", Integer.toString((int) startprice));
		params.put("endprice", Integer.toString((int) endprice));
		params.put("endArea", Float.toString(endArea));
		return params;
	}

	/**
	 * Fetches one page of the listing that the chosen filters give, with a blocking HTTP GET off
	 * the UI thread. On success it appends the page to data, and it shows a progress dialog
	 * meanwhile.
	 */
	class DownloadJSON extends AsyncTask<String, Integer, List<HouseNews>> {
		/**
		 * Each task has its own dialog: shown in onPreExecute and dismissed in onPostExecute.
		 */
		private ProgressDialog pro;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pro = new ProgressDialog(ct);
			pro.setMessage("加载中...");
			pro.show();
		}

		@Override
		protected List<HouseNews> doInBackground(String... params) {
			// The same filters as the filter request, so appended pages come from the same
			// listing as the rows above them.
			HashMap<String, String> params2 = filterParams();
			params2.put("pageindex", Integer.toString(pageindex));
			params2.put("pagesize", Integer.toString(pagesize));
			String base_url = AppendUrl.getUrl(params2,
					URLString.BASE_URL);

			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(base_url);
			try {
				HttpResponse response = client.execute(get);
				// The body is read before the status check, and any status other than 200 returns
				// null.
				String result = EntityUtils.toString(response.getEntity());
				System.out.println("this is pageindex:" + pageindex
						+ "--->" + result);
				if (response.getStatusLine().getStatusCode() == 200) {
					return MyUtils.strJSON2List(result);
				} else {
					return null;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<HouseNews> result) {
			super.onPostExecute(result);
			// pageindex 0 means a fresh listing, so the adapter is built. Later pages only notify
			// the existing adapter, which holds this same data list.
			if (result != null) {
				data.addAll(result);
				if (pageindex == 0) {
					adapter = new HouseAdapter(ct, data);
					house_lv.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				// A page that failed (non-200 status or I/O error) is asked for again on the
				// next scroll.
				pageindex--;
			}
			// Cleared on both success and failure, so the next scroll can try again.
			isRequesting = false;
			pro.dismiss();
		}
	}

	/**
	 * Compares by identity, not equals, and returns -1 when the view is not a panel.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {

			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 百度地图
	 * */
	public void initDataBDMap(String url) {

		// The error listener is null, so on failure the map simply shows no points.
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				System.out.println("进入百度地图了" + response);

				XY = MyUtils.strJSON2List(response);

				// The overlay gets the points before addToMap. It is also the marker-click
				// handler, which is how onMarkerClick below receives clicks.
				OverlayMarker poiOverlay = new OverlayMarker(mBaiduMap);

				poiOverlay.setResult(XY);
				mBaiduMap.setOnMarkerClickListener(poiOverlay);

				poiOverlay.addToMap();

				poiOverlay.zoomToSpan();

			}
		}, null);
		mQueue.add(request);

	}

	/**
	 * Turns the point list into map markers and handles clicks on them. setResult must come before
	 * getOverlayOptions, which iterates result.
	 */
	private class OverlayMarker extends OverlayManager {

		private List<HouseNews> result;

		public void setResult(List<HouseNews> result) {
			this.result = result;
		}

		public OverlayMarker(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPolylineClick(Polyline polyline) {
			return false;
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			Bundle bundle;
			List<OverlayOptions> ops = new ArrayList<OverlayOptions>();
			for (HouseNews info : result) {

				// Points with no houses get no marker.
				if (info.getHouseCount()>0) {
					
					// LatLng takes latitude first, so mapY is the latitude and mapX the longitude.
					LatLng latLng = new LatLng(Double.valueOf(info
							.getMapY()), Double
							.valueOf(info.getMapX()));
					Bitmap bmp_blue = BitmapFactory.decodeResource(
							getResources(),
							R.drawable.baidu_point_normal);
					// Draws the house count onto the pin image.
					Bitmap bitmap_blue = DrawImage
							.generatorContactCountIcon(bmp_blue,
									Integer.toString(info
											.getHouseCount()));
					BitmapDescriptor bd_blue = BitmapDescriptorFactory
							.fromBitmap(bitmap_blue);

					OverlayOptions op_blue = new MarkerOptions()
							.position(latLng).icon(bd_blue).zIndex(5);
					Bitmap bmp_red = BitmapFactory.decodeResource(
							getResources(),
							R.drawable.baidu_point_seleted);
					Bitmap bitmap_red = DrawImage
							.generatorContactCountIcon(bmp_red,
									Integer.toString(info
											.getHouseCount()));
					BitmapDescriptor bd_red = BitmapDescriptorFactory
							.fromBitmap(bitmap_red);

					OverlayOptions op_red = new MarkerOptions()
							.position(latLng).icon(bd_red).zIndex(5);

					marker = (Marker) mBaiduMap
							.addOverlay(op_blue);
					bundle = new Bundle();
	
					// Stored so onMarkerClick can read the point back from the clicked marker.
					bundle.putSerializable("info", info);
					marker.setExtraInfo(bundle);
					
				}
				
				

			}

			return ops;
		}

		@Override
		public boolean onMarkerClick(final Marker marker) {

			Bundle bundle = marker.getExtraInfo();
			// 获取marker中的数据

			if (bundle != null) {
				
				final HouseNews house_info = (HouseNews) bundle
						.getSerializable("info");

				LatLng latLng = new LatLng(Double.valueOf(house_info
						.getMapY()), Double
						.valueOf(house_info.getMapX()));
				Bitmap bmp_red = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.baidu_point_seleted);
				Bitmap bitmap_red = DrawImage
						.generatorContactCountIcon(bmp_red,
								Integer.toString(house_info
										.getHouseCount()));
				BitmapDescriptor bd_red = BitmapDescriptorFactory
						.fromBitmap(bitmap_red);

				OverlayOptions op_red = new MarkerOptions()
						.position(latLng).icon(bd_red).zIndex(5);
				marker_red = (Marker) mBaiduMap
						.addOverlay(op_red);
				
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("id", Integer.toString(house_info.getId()));
				// pagesize equals the house count, so one page holds all of them. For example, a
				// count of 7 asks for 7 rows.
				params.put("pagesize", Integer.toString(house_info.getHouseCount()));
				
				String url = AppendUrl.getUrl(params, URLString.HOUSEINFO);
				
				StringRequest req = new StringRequest(url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.println("temp . . . ");
						try {
							// Cleared first so the popup shows only this point's houses.
							houseInfoDetails.clear();
							HouseInfoDetailResult hidr = new HouseInfoDetailResult(response);
							
							for (int i = 0; i < hidr.houseInfoDetail.getResults().size(); i++) {
								HouseInfoDetail.Result detail = hidr.houseInfoDetail.getResults().get(i);
								houseInfoDetails.add(detail);
							}
							
							if (hidr.houseInfoDetail.getCount()>0) {
								System.out.println("pop");
								
								bdmPopList = new BDMPopList(ct ,houseInfoDetails,house_info);
	
								// Anchored to the fragment's root view, at the bottom center.
								bdmPopList.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
										0);
							} else {
								
								Toast.makeText(ct, "暂无房源", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, null);
				mQueue.add(req);
				
				// Set again on each click, replacing the previous listener. Any touch on the map
				// then removes the latest red marker.
				mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
					
					@Override
					public void onTouch(MotionEvent event) {
						
						marker_red.remove();
						
					}
				});
	
			} else {
				System.out.println("error");
			}

			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_search://搜索按钮点击之后 
				expandTabView.setVisibility(View.GONE);
				btn_search.setVisibility(View.GONE);
				iv_search_screening.setVisibility(View.VISIBLE);
				rl_is_show_search.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_search_screening://放下之后开启恢复
				iv_search_screening.setVisibility(View.GONE);
				rl_is_show_search.setVisibility(View.GONE);
				btn_search.setVisibility(View.VISIBLE);
				expandTabView.setVisibility(View.VISIBLE);
				break;
			case R.id.rb_search_list_selected://列表点击
				main_tab_group.setVisibility(View.VISIBLE);
				mMapView.setVisibility(View.GONE);
				house_lv.setVisibility(View.VISIBLE);
				expandTabView.setVisibility(View.VISIBLE);
				btn_search.setVisibility(View.VISIBLE);
				break;
			case R.id.rb_search_list_unselected:// 地图点选
				// Map mode hides the list, the filters, the search controls and the bottom tabs.
				house_lv.setVisibility(View.GONE);// 列表隐藏start
				mMapView.setVisibility(View.VISIBLE);// 显示地图start
				main_tab_group.setVisibility(View.GONE);
				expandTabView.setVisibility(View.GONE);// 隐藏菜单控件
				btn_search.setVisibility(View.GONE);// 隐藏搜索按钮
				iv_search_screening.setVisibility(View.GONE);//隐藏退出控件
				rl_is_show_search.setVisibility(View.GONE);//隐藏搜索框
				break;
			case R.id.iv_search_string:// 搜索按钮点击之后----start

				// Empties the screen at once while the search request runs.
				data.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				if (et_search_get_string.getText().toString() != null) {
					search_get_string = et_search_get_string.getText()
							.toString();
				}

				HashMap<String, String> params = new HashMap<String, String>();
				try {
					// URL-encoded as UTF-8; for example, "a b" becomes "a+b".
					keystring = URLEncoder.encode(search_get_string, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				keystring.replaceAll(" ", "");
				// When the keyword is empty, only pageindex is sent, with no name.
				if (!TextUtils.isEmpty(keystring) && keystring != null) {
					params.put("name", keystring);
				}

				params.put("pageindex", Integer.toString(0));
				String url = AppendUrl.getUrl(params,
						URLString.SEARCH_KEY);
				System.out.println(url);
				StringRequest keyrequest = new StringRequest(url,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// The reply's list replaces data, and a new adapter is built for
								// it below.
								data = MyUtils.strJSON2List(response);
								System.out.println("--->" + response);

								if (data.size() > 0) {
									house_lv.setVisibility(View.VISIBLE);
									rl_findhouse_noresult
											.setVisibility(View.GONE);
									adapter = new HouseAdapter(ct, data);

									house_lv.setAdapter(adapter);
									// 滑动分页.
									house_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

										@Override
										public void onScrollStateChanged(
												AbsListView view,
												int scrollState) {
											if (scrollState == SCROLL_STATE_IDLE
													&& (firstVI + visibleIC == totalIC)) {
												Toast.makeText(ct, "加载完了",
														Toast.LENGTH_SHORT)
														.show();
											}

										}

										@Override
										public void onScroll(
												AbsListView view,
												int firstVisibleItem,
												int visibleItemCount,
												int totalItemCount) {
											firstVI = firstVisibleItem;
											visibleIC = visibleItemCount;
											totalIC = totalItemCount;

										}
									});
								} else {
									rl_findhouse_noresult
											.setVisibility(View.VISIBLE);
									house_lv.setVisibility(View.GONE);
								}

								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								System.out.println("sorry is error . . .");
							}
						});
				mQueue.add(keyrequest);
				break;// 搜索按钮点击之后----end
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// MapView needs the host's lifecycle calls forwarded to it; onResume and onPause below do
		// the same.
		mMapView.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		// Paired with StatService.onPause in onPause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		StatService.onPause(this);
	}

	/** 释放 */
	@Override
	public void onDestroyView() {
		/** 释放 */
		mViewArray.clear();
		// mViewArray is cleared because the next onCreateView adds the panels again. pageindex is
		// reset so a rebuilt view starts at page 0.
		pageindex = 0;
		super.onDestroyView();
	}

}
