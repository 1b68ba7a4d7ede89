/*
 * Builds a two-column picker: the left list shows district names and the right list shows the
 * business circles of the district tapped on the left. Construction inflates the layout and
 * enqueues one Volley request for the filter data. When the response arrives, the callback fills
 * the district list and a sparse array of block lists keyed by district index, then refreshes the
 * left adapter. Tapping a district copies that district's block list into the list behind the
 * right adapter. Tapping a block stores its text and reports it to the listener, with 区域 in place
 * of 不限. updateShowText restores an earlier choice by name, and setDefaultSelect scrolls both
 * lists to the stored positions.
 */
package com.ub.popview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import java.util.Arrays;
import java.util.LinkedList;

public class ViewAddressDomainList extends LinearLayout implements ViewBaseAction {

    /**
     * District names for the left list. Their index order matches the keys of children. The list
     * stays empty until the network response is delivered.
     */
    private ArrayList<String> groups = new ArrayList<String>();
    /**
     * Block names currently shown in the right list. This list is cleared and refilled in place,
     * never reassigned, and each refill is followed by notifyDataSetChanged on the plate adapter.
     */
    private LinkedList<String> childrenItem = new LinkedList<String>();
    /**
     * Block lists keyed by district index: key 0 holds only 不限 and keys 1 to 17 hold the fixed
     * districts. The keys are contiguous from 0, so size() also serves as the bound on district
     * indexes that have a list.
     */
    private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();

    private OnSelectListener mOnSelectListener;
    private ListView regionListView, plateListView;
    private TextAdapter earaListViewAdapter, plateListViewAdapter;
    /**
     * District and block indexes applied by setDefaultSelect. Both start at 0, and only
     * updateShowText changes them; taps in either list leave them as they are.
     */
    private int tEaraPosition = 0;
    private int tBlockPosition = 0;


    /**
     * Text reported for the block filter. It starts as 区域, the label used in place of 不限.
     */
    private String showString = "区域";

    /**
     * Restores a selection by name and returns at once if either argument is null. A matching
     * district also loads its block list, so the block search runs against that list. If the area
     * name is absent, the block is searched in whatever list is already shown.
     */
    public void updateShowText(String area, String block) {
        if (area == null || block == null) {
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).equals(area)) {
                earaListViewAdapter.setSelectedPosition(i);
                childrenItem.clear();
                // Districts at index 18 and above have no key in children, so for them the right
                // list is left empty after the clear.
                if (i < children.size()) {
                    childrenItem.addAll(children.get(i));
                }
                plateListViewAdapter.notifyDataSetChanged();
                tEaraPosition = i;
                break;
            }
        }

        for (int i = 0; i < childrenItem.size(); i++) {
            // Compares 不限 as 区域. Example: updateShowText("不限", " 区域 ") selects group 0 and loads
            // [不限]; trim and replace then make entry 0 match, so tBlockPosition becomes 0. Only
            // key 0 holds 不限, so under any other district 区域 matches nothing.
            if (childrenItem.get(i).replace("不限", "区域").equals(block.trim())) {
                plateListViewAdapter.setSelectedPosition(i);
                tBlockPosition = i;
                break;
            }
        }

        // If no block matched, the previous tBlockPosition is reused. showString is not changed
        // here.
        setDefaultSelect();
    }

    public ViewAddressDomainList(Context context) {
        super(context);
        init(context);
    }

    public ViewAddressDomainList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: the views must be found before the adapters attach them. initData only
     * enqueues the request, so groups and children are still empty for the rest of init, and the
     * response fills them later.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_address_domain_list, this, true);

        regionListView = (ListView) findViewById(R.id.listView);
        plateListView = (ListView) findViewById(R.id.listView2);

        initData();

        earaListViewAdapter = new TextAdapter(context, groups, R.drawable.choose_item_selected,R.drawable.choose_eara_item_selector);
        earaListViewAdapter.setTextSize(17F);

        earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
        regionListView.setAdapter(earaListViewAdapter);

        earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Guards district indexes that have no block list: indexes 18 and up, or any index
                // before the response arrives. Such a tap leaves the right list unchanged.
                if (position < children.size()) {
                    childrenItem.clear();
                    childrenItem.addAll(children.get(position));
                    plateListViewAdapter.notifyDataSetChanged();
                }
            }
        });

        // children is still empty here because Volley delivers the response after init returns.
        // The right list therefore starts empty until a district tap or updateShowText loads it.
        if (tEaraPosition < children.size()) {
            childrenItem.addAll(children.get(tEaraPosition));
        }

        plateListViewAdapter = new TextAdapter(context,childrenItem, R.drawable.choose_item_right,R.drawable.choose_plate_item_selector);
        plateListViewAdapter.setTextSize(15F);
        plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
        plateListView.setAdapter(plateListViewAdapter);
        plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Reads the tapped label from the same list the plate adapter was given.
                showString = childrenItem.get(position);
                if (mOnSelectListener != null) {
                    // The 不限 to 区域 mapping sits inside the listener check, so with no listener
                    // set, getShowText can return 不限 after a tap.
                    if (showString.equals("不限")) {
                        showString = "区域";
                    }
                    mOnSelectListener.getValue(showString);
                }
            }
        });

        // With childrenItem empty at construction, this keeps the default 区域. If a list were
        // present, the replace below would map a 不限 label to 区域.
        if (tBlockPosition < childrenItem.size()) {
            showString = childrenItem.get(tBlockPosition);
        }
        if (showString.contains("不限")) {
            showString = showString.replace("不限", "区域");
        }
        setDefaultSelect();
    }

    /**
     * On success, groups gets 不限 and the seventeen fixed district names first, then each other
     * district name once, in order of first appearance. children gets key 0 holding only 不限,
     * plus one block list per fixed district name. A parse failure is printed and keeps whatever
     * was added before it.
     */
    private void initData() {
        // Shared application queue; the listener below runs when Volley delivers the response,
        // after init has returned.
        RequestQueue mQueue = MyApplication.requestQueue;
        StringRequest stringRequest = new StringRequest(URLString.FINDOFFICE_FILTERDATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            AddressResult ar = new AddressResult(s);
                            // Added before the loop in the order of the children keys, so a
                            // district's index in groups is its key in children.
                            groups.addAll(Arrays.asList("不限", "东城", "丰台", "北京周边", "大兴", "密云", "平谷",
                                    "延庆", "怀柔", "房山", "昌平", "朝阳", "海淀", "石景山", "西城", "通州", "门头沟", "顺义"));
                            // On each pass, the district name is appended to groups if it is new.
                            // Then all eighteen lists are rebuilt from the full domain list and
                            // put under keys 0 to 17, overwriting the previous pass, so the final
                            // content equals that of one pass. An empty domain list skips the loop
                            // and leaves children empty.
                            for (int i = 0; i < ar.address.getResults().getAddressDomainList().size(); i++) {
                                String tDomain = ar.address.getResults().getAddressDomainList().get(i).getDistrict_name();
                                // The fixed names are already present, so only extra districts are
                                // appended, each once. They land at index 18 and above, which have
                                // no key in children.
                                if (!groups.contains(tDomain)) {
                                    groups.add(tDomain);
                                }
                                LinkedList<String> aDCItem, bcItem01, bcItem02,
                                        bcItem03, bcItem04, bcItem05, bcItem06, bcItem07,
                                        bcItem08, bcItem09, bcItem10, bcItem11, bcItem12,
                                        bcItem13, bcItem14, bcItem15, bcItem16, bcItem17;
                                aDCItem = new LinkedList<String>();
                                bcItem01 = new LinkedList<String>();
                                bcItem02 = new LinkedList<String>();
                                bcItem03 = new LinkedList<String>();
                                bcItem04 = new LinkedList<String>();
                                bcItem05 = new LinkedList<String>();
                                bcItem06 = new LinkedList<String>();
                                bcItem07 = new LinkedList<String>();
                                bcItem08 = new LinkedList<String>();
                                bcItem09 = new LinkedList<String>();
                                bcItem10 = new LinkedList<String>();
                                bcItem11 = new LinkedList<String>();
                                bcItem12 = new LinkedList<String>();
                                bcItem13 = new LinkedList<String>();
                                bcItem14 = new LinkedList<String>();
                                bcItem15 = new LinkedList<String>();
                                bcItem16 = new LinkedList<String>();
                                bcItem17 = new LinkedList<String>();
                                aDCItem.add("不限");

                                // group business circles by district name
                                for (Address.Result.AddressDomainList s1 : ar.address.getResults().getAddressDomainList()) {
                                    // Each entry's business circle goes to the list for its
                                    // district. Circles whose district matches none of the
                                    // seventeen names are not kept in any list.
                                    if (s1.getDistrict_name().equals("东城")) {
                                        bcItem01.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("丰台")) {
                                        bcItem02.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("北京周边")) {
                                        bcItem03.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("大兴")) {
                                        bcItem04.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("密云")) {
                                        bcItem05.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("平谷")) {
                                        bcItem06.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("延庆")) {
                                        bcItem07.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("怀柔")) {
                                        bcItem08.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("房山")) {
                                        bcItem09.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("昌平")) {
                                        bcItem10.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("朝阳")) {
                                        bcItem11.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("海淀")) {
                                        bcItem12.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("石景山")) {
                                        bcItem13.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("西城")) {
                                        bcItem14.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("通州")) {
                                        bcItem15.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("门头沟")) {
                                        bcItem16.add(s1.getBusinessCircleName());
                                    }
                                    if (s1.getDistrict_name().equals("顺义")) {
                                        bcItem17.add(s1.getBusinessCircleName());
                                    }
                                }
                                // index 0 is the unrestricted entry, the rest follow a fixed district order
                                children.put(0, aDCItem);
                                children.put(1, bcItem01);
                                children.put(2, bcItem02);
                                children.put(3, bcItem03);
                                children.put(4, bcItem04);
                                children.put(5, bcItem05);
                                children.put(6, bcItem06);
                                children.put(7, bcItem07);
                                children.put(8, bcItem08);
                                children.put(9, bcItem09);
                                children.put(10, bcItem10);
                                children.put(11, bcItem11);
                                children.put(12, bcItem12);
                                children.put(13, bcItem13);
                                children.put(14, bcItem14);
                                children.put(15, bcItem15);
                                children.put(16, bcItem16);
                                children.put(17, bcItem17);
                            }
                            // Refreshes only the district list; the block list is reloaded by a
                            // district tap or by updateShowText.
                            earaListViewAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // An exception skips the notifyDataSetChanged above, so names already
                            // added to groups may not be redrawn.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        // Enqueued once per view instance, from init.
        mQueue.add(stringRequest);
    }

    public void hide() {
    }

    public void show() {
    }

    public void setDefaultSelect() {
        // Called at the end of init and updateShowText to apply the stored indexes to both
        // ListViews.
        regionListView.setSelection(tEaraPosition);
        plateListView.setSelection(tBlockPosition);
    }

    /**
     * Returns 区域 until a block is tapped, then the most recent tapped label.
     */
    public String getShowText() {
        return showString;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    /**
     * Receives the tapped block name, or 区域 when 不限 was chosen.
     */
    public interface OnSelectListener {
        void getValue(String showText);
    }

}
