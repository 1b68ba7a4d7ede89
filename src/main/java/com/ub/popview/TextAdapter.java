/*
 * Adapter for a list of strings. Each row is a TextView tagged with its position and given one
 * shared click listener. A tap makes that row the selected one and redraws, then calls
 * OnItemClickListener. Only selectedPos decides which of the two backgrounds a row gets.
 */
package com.ub.popview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ub.R;

import java.util.List;

/**
 * 下拉选择列表的适配器: 选中的一行用 selectedDrawble 作背景, 其余用 normalDrawbleId
 */
public class TextAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mListData;
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPos = -1;
	/**
	 * Stays 0 until setTextSize is called, and getView applies it to every row, so set it before
	 * the list is shown.
	 */
	private float textSize;
	private int normalDrawbleId;
	private int selectedDrawble;
	private View.OnClickListener onClickListener;
	private OnItemClickListener mOnItemClickListener;

	public TextAdapter(Context context, List<String> listData, int sId, int nId) {
		mContext = context;
		mListData = listData;
		selectedDrawble = sId;
		normalDrawbleId = nId;

		onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 点中的一行成为选中行, 再通知监听
				int position = (Integer) view.getTag();
				// Selection is updated before the callback, so the listener sees the new row
				// already highlighted.
				setSelectedPosition(position);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, position);
				}
			}
		};
	}

	/** 设置选中行并刷新 */
	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}

	/** 设置选中行, 不刷新 */
	public void setSelectedPositionNoNotify(int pos) {
		// Useful before the adapter is attached, or when a later refresh will redraw anyway.
		selectedPos = pos;
	}

	public void setTextSize(float tSize) {
		textSize = tSize;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(
					R.layout.choose_item, parent, false);
		} else {
			view = (TextView) convertView;
		}
		// The tag is reset on every bind, because a recycled view still carries its old position.
		view.setTag(position);
		view.setText(mListData.get(position));
		view.setTextSize(textSize);
		// Both branches set a background, so a recycled row never keeps an old highlight.
		if (position == selectedPos) {
			view.setBackgroundResource(selectedDrawble);
		} else {
			view.setBackgroundResource(normalDrawbleId);
		}
		view.setOnClickListener(onClickListener);
		return view;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	/**
	 * 列表行点击的回调
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
