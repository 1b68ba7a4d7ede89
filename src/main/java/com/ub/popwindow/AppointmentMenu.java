/*
 * A drop-down list for picking from plain text rows, shown as a popup. The constructor inflates
 * R.layout.popmenu and binds its lv_appointmentmenu ListView to an adapter that starts empty. The
 * caller then fills it with addItems and handles taps with setOnItemClickListener. Width comes
 * from the caller and height wraps the rows.
 */
package com.ub.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ub.R;

/**
 * 委托页面的下拉选择菜单(区域, 商圈)
 */
public class AppointmentMenu extends PopupWindow {
	/**
	 * The ListView inside the inflated layout; it owns the taps that setOnItemClickListener
	 * forwards.
	 */
	private ListView listView;
	private ArrayAdapter<String> adapter;

	public AppointmentMenu(Context context, int width) {
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		listView = (ListView) view.findViewById(R.id.lv_appointmentmenu);
		// Every row is inflated from R.layout.pomenu_item, so that layout must be a TextView for
		// ArrayAdapter to fill.
		adapter = new ArrayAdapter<String>(context, R.layout.pomenu_item);
		listView.setAdapter(adapter);

		this.setContentView(view);
		this.setWidth(width);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// With focus the popup takes key and touch input, so the screen behind it gets none while
		// it is open.
		this.setFocusable(true);
		// 点击外部消失
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(R.color.popup_main_background)));
	}

	/** 添加菜单项, 已弹出时列表随之刷新 */
	public void addItems(String[] items) {
		// Rows are appended, not replaced: calling this twice with the same array shows every name
		// twice.
		adapter.addAll(items);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
