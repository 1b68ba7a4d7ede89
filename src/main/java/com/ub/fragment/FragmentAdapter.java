/*
 * Supplies the three pager tabs: position 0 builds a HouseFragment, 1 a ProxyFragment and 2 a
 * PersonFragment.
 */
package com.ub.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Must equal the number of cases in getItem; a larger value would make getItem return null for
	 * the extra positions.
	 */
	public static final int TAB_COUNT = 3;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public Fragment getItem(int id) {
		Fragment fragment = null;
		switch (id) {
		case 0:
			fragment = new HouseFragment();
			break;
		case 1:
			fragment = new ProxyFragment();
			break;
		case 2:
			fragment = new PersonFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

}
