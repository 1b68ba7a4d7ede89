/*
 * Keeps a three-page ViewPager and the bottom RadioGroup in step. Checking a tab moves the pager,
 * and settling on a page checks that page's tab. tabs maps page index to radio button id, so its
 * order must match the page order FragmentAdapter provides.
 */
package com.ub;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.ub.fragment.FragmentAdapter;

/**
 * 主界面: 找房 / 委托 / 我的 in a ViewPager, with the bottom RadioGroup following the pages.
 */
public class MainActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private RadioGroup main_tab_group;// 底部控件框
	private int[] tabs = { R.id.main_tab_house, R.id.main_tab_proxy,
			R.id.main_tab_person };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		main_tab_group = (RadioGroup) findViewById(R.id.main_tab_group);
		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		main_tab_group.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds the page index for the checked id; an id not in tabs leaves the page unchanged.
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == checkedId) {
				viewPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Checking the tab fires onCheckedChanged, which asks the pager for the page it already
		// shows.
		main_tab_group.check(tabs[position]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
