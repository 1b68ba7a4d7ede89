/*
 * Checks that the main screen's three pages and its tab bar stay in step both ways. Tapping the
 * person tab moves the pager to page 2, and paging to 1 checks the proxy tab, whose label is
 * expected to be "委托".
 */
package com.ub;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

	@Test
	public void tabsAndPagesFollowEachOther() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_group);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("委托", ((RadioButton) main.findViewById(R.id.main_tab_proxy)).getText());
		main.findViewById(R.id.main_tab_person).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(R.id.main_tab_proxy, tabs.getCheckedRadioButtonId());
	}
}
