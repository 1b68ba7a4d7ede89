/*
 * Collects an office request: the user picks a district and a business circle from two drop-down
 * menus, types area, price and a remark, and submits them as JSON. Tapping the district box runs
 * JSONDownload, which fetches the filter data once, groups it by district into the static allMap
 * and fills the first menu. Choosing a district builds the second menu from that district's
 * circles, and choosing a circle stores the circle and district ids in two text views. Submit
 * resets the "fristcode" preference to "10" and runs SubmitMessage, which posts Myinit's JSON and
 * saves the reply's statusCode under that key. The confirmation dialog appears only when the key
 * no longer holds "10".
 */
package com.ub;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Authroize_FristActivity extends Activity implements View.OnClickListener {
    private ImageView authroize_back_image;

    //请求参数
    private AppointmentMenu popMenu1;
    private AppointmentMenu popMenu2;
    private CheckBox cb1;
    private CheckBox cb2;
    private TextView tvphone;
    private Button submitbtn;

    //提交信息
    private EditText edit1;
    private EditText edit2;
    private EditText edit3;

    /**
     * These two views hold the ids picked in the second menu, and Myinit reads them. Until a
     * circle is picked they keep whatever text the layout gives them.
     */
    private TextView tv_circle_id;
    private TextView tv_district_id;

    private String rusult = "";
    private String jsonresult = "";


    //业务数据
    //key-->区域  value-->该区域的商圈列表
    public static Map<String, List<AuthroizeFrist>> allMap;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_authroize__frist);
        cb1 = (CheckBox) findViewById(R.id.checkbox_second_1);
        // Only cb1 uses the activity as its listener. cb2 gets a listener only after a district
        // has been chosen.
        cb1.setOnClickListener(this);
        cb2 = (CheckBox) findViewById(R.id.checkbox_second_2);
        tvphone = (TextView) findViewById(R.id.authroize_phone_tv);
        authroize_back_image = (ImageView) findViewById(R.id.imageView1);
        submitbtn = (Button) findViewById(R.id.authroize_frist_submit);
        edit1 = (EditText) findViewById(R.id.aut_editText1);
        edit2 = (EditText) findViewById(R.id.aut_editText2);
        edit3 = (EditText) findViewById(R.id.aut_editText3);
        tv_circle_id = (TextView) findViewById(R.id.tv_test);
        tv_district_id = (TextView) findViewById(R.id.tv_test2);
        // Measuring with UNSPECIFIED specs gives both check boxes a measured width before layout.
        // That width is later passed to AppointmentMenu as the drop-down width.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        cb1.measure(w, h);
        cb2.measure(w, h);
        //  event
        authroize_back_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tvphone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "400-000-0000"));

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });


        submitbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 清掉上一次的结果, 对话框只看这一次提交的结果
                SharePrefUtil.saveString(getApplicationContext(), "fristcode", "10");
                new SubmitMessage().execute();


            }
        });
    }

    /**
     * Builds {"results": {...}} with seven string fields. District and circle names come from the
     * check box labels as they currently read, and the ids come from the two text views. If a
     * JSONException occurs, jsonresult keeps its earlier value and that body is returned. It is
     * called from SubmitMessage's background thread.
     */
    public String Myinit() {
        JSONObject object = new JSONObject();
        try {
            JSONObject jsonObj = new JSONObject();

            jsonObj.put("district", tv_district_id.getText().toString());
            jsonObj.put("districtname", cb1.getText().toString());
            jsonObj.put("businesscircleid", tv_circle_id.getText().toString());
            jsonObj.put("businesscirclename", cb2.getText().toString());
            jsonObj.put("areasize", edit1.getText().toString());
            jsonObj.put("price", edit2.getText().toString());
            jsonObj.put("remark", edit3.getText().toString());
            object.put("results", jsonObj);
            jsonresult = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonresult;
    }

    /**
     * Joins the reply lines with no separator, then parses the text and saves statusCode under
     * "fristcode". A read error leaves a partial body. A parse failure or a missing statusCode
     * skips the save. The raw body is returned either way.
     */
    public String showResponseResult(HttpResponse response) {
        String result = "";
        HttpEntity httpEntity = response.getEntity();
        try {
            InputStream inputStream = httpEntity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            String line = "";
            while (null != (line = reader.readLine())) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonobject = new JSONObject(result);
            String fristcode = jsonobject.getString("statusCode");
            SharePrefUtil.saveString(getApplicationContext(), "fristcode", fristcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Each tap creates a new menu, starts the download and shows the menu at once. Items are
        // added later, when onPostExecute runs on the UI thread.
        popMenu1 = new AppointmentMenu(getApplicationContext(), cb1.getMeasuredWidth());
        new JSONDownload().execute();
        popMenu1.showAsDropDown(v);
    }

    //区域数据
    public class JSONDownload extends AsyncTask<String, Integer, List<AuthroizeFrist>> {


        @Override
        protected List<AuthroizeFrist> doInBackground(String... arg0) {
            // When the map is already cached, returning null tells onPostExecute to build the
            // menus from allMap instead of downloading.
            if (allMap != null) {

                return null;
            }
            BufferedReader reader = null;
            String jsonString = null;
            try {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                request.setURI(new URI(URLString.FINDOFFICE_FILTERDATA));
                HttpResponse response = client.execute(request);
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer strBuffer = new StringBuffer("");
                String line = null;
                // Adds the platform line separator after each line. The JSON parser ignores this
                // whitespace.
                String NL = System.getProperty("line.separator");
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line + NL);
                }
                // The reader is closed here and again in finally. Closing a BufferedReader a
                // second time does nothing, so the extra call is harmless.
                reader.close();
                jsonString = strBuffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //返回解析结果
            List<AuthroizeFrist> all = MyUtils.strJSON(jsonString);
            return all;
        }

        @Override
        protected void onPostExecute(final List<AuthroizeFrist> result) {
            super.onPostExecute(result);
            // 下载失败且没有缓存数据
            if (allMap == null && result == null) {
                return;
            }
            final Map<String, List<AuthroizeFrist>> map = new HashMap<String, List<AuthroizeFrist>>();
            // For each item whose district is not yet a key, the whole list is rescanned to
            // collect that district's items in download order. For example, the districts A, B, A
            // give A → [first, third] and B → [second].
            if (allMap == null) {
                for (int i = 0; i < result.size(); i++) {
                    AuthroizeFrist frist = result.get(i);
                    String district_name = frist.getDistrict_name();
                    if (!map.containsKey(district_name)) {
                        List<AuthroizeFrist> list = new ArrayList<AuthroizeFrist>();
                        for (int j = 0; j < result.size(); j++) {
                            String district_name2 = result.get(j).getDistrict_name();
                            if (district_name.equals(district_name2)) {
                                list.add(result.get(j));
                            }
                        }
                        map.put(district_name, list);
                    }
                }
                allMap = map;
            } else {
                // With a cached map, a copy is used so the handlers below see the same data
                // through the local map.
                map.putAll(allMap);
            }

            // Menu order follows the HashMap's key order, not the download order. Positions in
            // districtNames are the only link between a menu row and its district.
            final String[] districtNames = new String[map.size()];
            Set<String> set = map.keySet();
            Iterator<String> iterator = set.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                districtNames[index] = iterator.next();
                index++;
            }
            popMenu1.addItems(districtNames);
            popMenu1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                    // The label is set before the name is checked. An empty name leaves the second
                    // menu as it was.
                    cb1.setText(districtNames[position]);
                    if (districtNames[position] == null || districtNames[position].equals("")) {

                    } else {
                        // The three arrays are parallel and share the circle menu's indexes. A
                        // tapped position therefore selects the matching circle name, circle id
                        // and district id.
                        List<AuthroizeFrist> list = map.get(districtNames[position]);
                        final String[] circleNames = new String[list.size()];
                        final String[] circleIds = new String[list.size()];
                        final String[] districtIds = new String[list.size()];
                        for (int j = 0; j < list.size(); j++) {
                            circleNames[j] = list.get(j).getBusinessCircleName();
                            circleIds[j] = list.get(j).getBusinessCircleId();
                            districtIds[j] = list.get(j).getDistrict_id();
                        }
                        // Each district choice builds a fresh second menu and replaces cb2's
                        // listener, so only this district's circles can be shown.
                        popMenu2 = new AppointmentMenu(getApplicationContext(), cb2.getMeasuredWidth());
                        if (cb1.getText() == null) {

                        } else {
                            cb2.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    popMenu2.showAsDropDown(v);
                                }
                            });
                            popMenu2.addItems(circleNames);
                            // Resetting the label hides the previous district's circle.
                            // tv_circle_id and tv_district_id still hold the earlier ids until a
                            // circle in the new district is picked.
                            cb2.setText("商圈");
                            popMenu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                                    cb2.setText(circleNames[position]);
                                    tv_circle_id.setText(circleIds[position]);
                                    tv_district_id.setText(districtIds[position]);
                                    popMenu2.dismiss();
                                }
                            });
                        }
                    }
                    // The first menu closes after any choice, including an empty name.
                    popMenu1.dismiss();
                }
            });
        }
    }

    class SubmitMessage extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The body is encoded as UTF-8 to match the charset in the Content-Type header
                // below.
                HttpEntity requestHttpEntity = new StringEntity(Myinit(), "utf-8"); //传递的参数
                // 创建Post请求
                HttpPost httpPost = new HttpPost(URLString.COLLECTION_SUBMIT);
                //将参数设置为post请求的HttpEntity参数
                String token = SharePrefUtil.getString(Authroize_FristActivity.this, "token", "0");
                // "0" is the default returned when no token is saved, so the ubanToken header is
                // sent only when a real token exists.
                if (!token.equals("0")) {
                    httpPost.setHeader("ubanToken", token);
                }
                httpPost.setHeader("Content-Type", "application/json; charset=UTF-8");
                httpPost.setEntity(requestHttpEntity);
                // 获取HttpClient对象
                HttpClient httpclient = new DefaultHttpClient();
                // 获取新的HttpResponse对象
                HttpResponse response = httpclient.execute(httpPost);
                // showResponseResult writes the status to preferences on this background thread,
                // and onPostExecute reads it from there. The null return value carries nothing.
                rusult = showResponseResult(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any statusCode other than "10" from the server shows the dialog. A failed request
            // leaves "10", so nothing appears.
            if (!SharePrefUtil.getString(getApplicationContext(), "fristcode", "10").equals("10")) {
                CustomDialog.Builder builder = new CustomDialog.Builder(Authroize_FristActivity.this);
                builder.setMessage("已经收到您的办公室委托,我们将会马上给您匹配一个服务顾问,为您提供最专业的房源推荐、咨询以及带看服务!");
                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // OK closes the dialog and then finishes the activity, returning
                                // to the previous screen.
                                finish();
                            }
                        });
                builder.create().show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with StatService.onPause below so each visit to this screen is timed.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
