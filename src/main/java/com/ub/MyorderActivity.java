/*
 * Shows the user's saved listings as a paged list, loading pages of 20 from the order endpoint and
 * appending each page to one shared list. onCreate starts the first DownloadJSON task, and the
 * scroll listener starts another whenever scrolling stops on the last row. Each task calls getData
 * on its background thread; the success callback parses the JSON, updates the title count and
 * appends the results to order. onPostExecute then creates or refreshes the adapter over order and
 * clears isRequesting so the next page may load.
 */
package com.ub;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ub.adapter.MyOrderAdapter;
import com.ub.bean.MyOrder;
import com.ub.data.request.result.MyOrderInfoResult;
import com.ub.utils.AppendUrl;
import com.ub.utils.SharePrefUtil;
import com.ub.utils.URLString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyorderActivity extends Activity {
	private ImageView imageback;
	private ListView orderlv;
	private TextView ordertv;

	/**
	 * Zero-based page number sent to the server; it is bumped before each extra load, so the nth
	 * scroll to the end requests page n.
	 */
	private int pageindex = 0;
	private int pagesize = 20;

	/**
	 * Last values reported by onScroll, kept so onScrollStateChanged can tell, once scrolling
	 * stops, whether the final row is on screen.
	 */
	private int firstVI;
	private int visibleIC;
	private int totalIC;
	/**
	 * Stops a second page load from starting while one is pending; set in the scroll handler and
	 * cleared in onPostExecute.
	 */
	private boolean isRequesting = false;

	public MyOrderAdapter adapter;
	/**
	 * Backing list for the adapter; each page is appended, so a row position indexes straight into
	 * it.
	 */
	public List<MyOrder.Result> order = new ArrayList<>();

	public interface OnRequestListener {
		public void successed(byte[] data);

		public void failed(String message);
	}

	private static Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);

		imageback = (ImageView) findViewById(R.id.image_back);
		orderlv = (ListView) findViewById(R.id.lv_order);
		ordertv = (TextView) findViewById(R.id.text_order_title);

		// Loads page 0; later pages come only from the scroll listener.
		new DownloadJSON().execute();

		imageback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		orderlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MyOrder.Result r = order.get(position);
				int office_detail_id = r.getOfficebuildingid();
				ArrayList<String> imgPathList = new ArrayList<String>();
				// Each remaining image path becomes a full address on the image host with the
				// "-n640x420" size suffix appended.
				for (int i = 0; i < r.getImgPathList().size(); i++) {
					// 3D images are not shown in the gallery
					if (r.getImgPathList().get(i).getIs3D() == 1) {
						continue;
					}
					imgPathList.add("http://images.example/"
							+ r.getImgPathList().get(i).getImgPath()
							+ "-n640x420");
				}

				Intent it = new Intent(MyorderActivity.this,
						HouseinfoDetailActivity.class);
				it.putExtra("id", r.getId());
				it.putExtra("favorite", r.isFavorite());
				it.putExtra("officebuildingid", r.getOfficebuildingid());
				it.putExtra("cnName", r.getCnName());
				it.putExtra("constructionRatio", r.getConstructionRatio());
				it.putExtra("deliverStandard", r.getDeliverStandard());
				it.putExtra("expectPrice", r.getExpectPrice());
				it.putExtra("houseArea", r.getHouseArea());
				it.putStringArrayListExtra("imgPathList", imgPathList);
				// The building id goes out twice, under both "officebuildingid" and "dalou_id".
				it.putExtra("dalou_id", office_detail_id);
				startActivity(it);
			}
		});

		// 监听ListView
		orderlv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// With 15 as the first visible row, 5 rows visible and 20 rows in total, 15 +
					// 5 == 20, so the last row is showing.
					if ((firstVI + visibleIC == totalIC)) {
						if (isRequesting == false) {
							isRequesting = true;
							pageindex++;

							// The 51st scroll to the end shows this toast instead of loading, and
							// isRequesting stays true, so every later scroll to the end is
							// ignored.
							if (pageindex > 50) {
								Toast.makeText(MyorderActivity.this,
										"数据已经加载完了", Toast.LENGTH_SHORT).show();
							} else {
								new DownloadJSON().execute();
							}
						}

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				firstVI = firstVisibleItem;
				visibleIC = visibleItemCount;
				totalIC = totalItemCount;
			}
		});
	}

	/**
	 * Runs a blocking GET on the calling thread and reports through the static handler, never by
	 * calling the listener directly. Success is posted only for status 200; any other status or an
	 * I/O error leaves isSuccessed false, so the finally block posts failed instead.
	 */
	private void getData(String url, OnRequestListener listener) {
		boolean isSuccessed = false;
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		// The stored token defaults to "0", meaning none; the header is added only when a real
		// token was saved.
		String token = SharePrefUtil.getString(this, "token", "0");
		if (!token.equals("0")) {
			httpGet.setHeader("ubanToken", token);
		}
		try {
			HttpResponse response = client.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				final byte[] resultData = EntityUtils.toByteArray(entity);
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

	// 装载房源数据的任务类
	class DownloadJSON extends AsyncTask<String, Integer, List<MyOrder.Result>> {
		private ProgressDialog pro;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pro = new ProgressDialog(MyorderActivity.this);
			pro.setMessage("加载中...");
			pro.show();
		}

		@Override
		protected List<MyOrder.Result> doInBackground(String... params) {
			HashMap<String, String> param = new HashMap<>();
			param.put("pageindex", Integer.toString(pageindex));
			param.put("pagesize", Integer.toString(pagesize));
			String order_url = AppendUrl.getUrl(param,
					URLString.ORDER);

			// Asked on this task's own thread, so the page has come before onPostExecute runs.
			getData(order_url, new OnRequestListener() {

				@Override
				public void successed(byte[] data) {
					try {
						// The total under "count" is saved to preferences and shown in the title
						// before the rows are parsed.
						JSONObject json = new JSONObject(new String(data));
						System.err.println("#####################**************"
								+ json);
						String str = json.toString();
						String count = json.getString("count");
						SharePrefUtil.saveString(getApplicationContext(),
								"count", count);
						ordertv.setText("共收藏" + count + "套房源");

						MyOrder.Result result = null;
						try {
							// 封装房源
							MyOrderInfoResult moi = new MyOrderInfoResult(str);
							for (int i = 0; i < moi.mo.getResults().size(); i++) {
								result = moi.mo.getResults().get(i);
								order.add(result);
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failed(String message) {

				}
			});

			// Returns the shared list itself, never null, so onPostExecute's check always passes
			// and the dialog is dismissed even after a failed request.
			return order;
		}

		@Override
		protected void onPostExecute(List<MyOrder.Result> l) {
			super.onPostExecute(l);
			// 给listview设置适配器
			if (l != null) {
				// The first page creates the adapter over order; later pages only notify it, since
				// the new rows were already appended to that same list.
				if (pageindex == 0) {
					adapter = new MyOrderAdapter(MyorderActivity.this, order);
					orderlv.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				pro.dismiss();
				isRequesting = false;
			}
		}
	}

}
