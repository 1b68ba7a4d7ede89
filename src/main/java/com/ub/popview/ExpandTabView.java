/*
 * A horizontal filter bar. setValue adds one ToggleButton per view, tagged with its index. A tap
 * unchecks the previous button, hides any open popup, and, if the tapped button is now checked,
 * shows the matching view in one shared PopupWindow under the bar. Views implementing
 * ViewBaseAction get show before display and hide after dismissal. setValue must run before
 * setTitle or getTitle.
 */
package com.ub.popview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.ub.R;

import java.util.ArrayList;

/**
 * 筛选栏: 一排标题按钮, 点一个在栏下弹出它的选择视图, 再点一次收起
 */
public class ExpandTabView extends LinearLayout {

	private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
	private ArrayList<View> mViewArray;
	private ToggleButton selectedButton;
	private PopupWindow popupWindow;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 每个标题一个按钮, 对应 viewArray 中同一位置的视图
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		mViewArray = viewArray;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The loop runs over viewArray, so textArray needs at least as many entries.
		for (int i = 0; i < viewArray.size(); i++) {
			ToggleButton tButton = (ToggleButton) inflater.inflate(
					R.layout.toggle_button, this, false);
			addView(tButton);
			mToggleButton.add(tButton);
			tButton.setTag(i);
			setTitle(textArray.get(i), i);
			tButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					ToggleButton tButton = (ToggleButton) view;
					// At most one button stays checked at a time.
					if (selectedButton != null && selectedButton != tButton) {
						selectedButton.setChecked(false);
					}
					selectedButton = tButton;
					// Hiding first lets the old view get its hide call. A second tap on the open
					// button leaves it unchecked, so the popup only closes.
					hidePopup();
					if (tButton.isChecked()) {
						showPopup((Integer) tButton.getTag());
					}
				}
			});
		}
	}

	public String getTitle(int position) {
		return mToggleButton.get(position).getText().toString();
	}

	public void setTitle(String valueText, int position) {
		ToggleButton tButton = mToggleButton.get(position);
		// On, off and current text are all set to the same label, so toggling never swaps the
		// title.
		tButton.setTextOn(valueText);
		tButton.setTextOff(valueText);
		tButton.setText(valueText);
	}

	/** 收起弹出的视图 */
	public void onPressBack() {
		hidePopup();
		if (selectedButton != null) {
			selectedButton.setChecked(false);
		}
	}

	private void showPopup(int position) {
		View view = mViewArray.get(position);
		// A single PopupWindow is reused, and only its content view changes between buttons.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			popupWindow.setContentView(view);
		}
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).show();
		}
		// Anchored to the whole bar, so the popup spans its width below it.
		popupWindow.showAsDropDown(this);
	}

	private void hidePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			View view = popupWindow.getContentView();
			popupWindow.dismiss();
			if (view instanceof ViewBaseAction) {
				((ViewBaseAction) view).hide();
			}
		}
	}
}
