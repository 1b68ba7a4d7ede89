/*
 * Shows a single list of feature tags for filtering. Construction inflates the layout and enqueues
 * a Volley request for the filter data. When the response arrives, the list gets 不限 followed by
 * each tag's text, and the adapter is refreshed. A tap stores the chosen text and, if a listener
 * is set, reports it with 不限 replaced by 特色.
 */
package com.ub.popview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ub.MyApplication;
import com.ub.R;
import com.ub.bean.Address;
import com.ub.data.request.result.AddressResult;
import com.ub.utils.URLString;

import java.util.ArrayList;

public class ViewTagDomainList extends RelativeLayout implements ViewBaseAction {
    private OnSelectListener mOnSelectListener;
    private TextAdapter adapter;
    /**
     * Header text; it starts as 特色, the label reported in place of 不限.
     */
    private String showText = "特色";
    private String mDistance;

    public ViewTagDomainList(Context context) {
        super(context);
        init(context);
    }

    public ViewTagDomainList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewTagDomainList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private ListView mListView;

    /**
     * Declared after the constructors, but field initializers run before the constructor body
     * calls init, so tagList is non-null when it is handed to the adapter.
     */
    private ArrayList<String> tagList = new ArrayList<String>();

    private void initData() {
        RequestQueue mQueue = MyApplication.requestQueue;

        StringRequest stringRequest = new StringRequest(
                URLString.FINDOFFICE_FILTERDATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            AddressResult ar = new AddressResult(s);
                            // Entry 0 is 不限, and server tags follow from index 1.
                            tagList.add("不限");

                            for (int i = 0; i < ar.address.getResults().getTagDomainList().size(); i++) {
                                Address.Result.TagDomainList tTag = ar.address.getResults().getTagDomainList().get(i);
                                // A null tag makes toString throw, which ends the loop in the
                                // catch without refreshing the adapter.
                                tagList.add(tTag.getTag().toString());
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged, and the list stays empty.
                System.out.println(volleyError.toString() + "=====error");
            }
        });
        mQueue.add(stringRequest);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tag_domain_list, this, true);
        mListView = (ListView) findViewById(R.id.listView);
        // initData only enqueues the request, so tagList is still empty when the adapter is built;
        // the response fills the list and then notifies the adapter.
        initData();
        adapter = new TextAdapter(context, tagList, R.drawable.choosearea_bg_base, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(17F);

        if (mDistance != null) {
            for (int i = 0; i < tagList.size(); i++) {
                if (tagList.get(i).equals(mDistance)) {
                    adapter.setSelectedPositionNoNotify(i);
                    showText = tagList.get(i);
                    break;
                }
            }
        }

        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                // The 特色 substitution runs only when a listener is set, so otherwise getShowText
                // can return 不限.
                showText = tagList.get(position);
                if (mOnSelectListener != null) {
                    if (showText.equals("不限")) {
                        showText = "特色";
                    }
                    mOnSelectListener.getValue(showText);
                }
            }
        });
    }

    public void hide() {
    }

    public void show() {
    }

    public String getShowText() {
        return showText;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public interface OnSelectListener {
        void getValue(String showText);
    }
}
