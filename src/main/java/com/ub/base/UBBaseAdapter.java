/*
 * Base class for list adapters that hold their row data; subclasses supply getView. The list is
 * kept by reference, so the caller's later changes show after notifyDataSetChanged.
 */
package com.ub.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: T 为一行的数据, V 为显示它的列表控件
 */
public abstract class UBBaseAdapter<T, V> extends BaseAdapter {
	protected Context context;
	protected List<T> list;

	public UBBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow rows, not items.
		return position;
	}
}
