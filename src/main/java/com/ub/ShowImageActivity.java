/*
 * Shows a swipeable gallery of the image addresses passed in the "image_url" extra, with a
 * current-over-total counter. GalleryAdapter makes one GalleryFragment per address. Each fragment
 * reads its address from its arguments and loads it into a zoomable TouchImageView through the
 * shared ImageLoader. The page listener keeps the first counter in step with the selected page,
 * while the second shows the list size once.
 */
package com.ub;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ub.view.touchimage.GalleryViewPager;
import com.ub.view.touchimage.TouchImageView;

import java.util.ArrayList;

public class ShowImageActivity extends FragmentActivity {
	private TextView tv_show_image_firsh;
	private TextView tv_show_image_second;
	private ArrayList<String> imageUrl;
	private int temp = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_view_pager_sample);
		imageUrl = new ArrayList<String>();
		imageUrl = getIntent().getStringArrayListExtra("image_url");
		tv_show_image_firsh = (TextView) findViewById(R.id.tv_show_image_firsh);
		tv_show_image_second = (TextView) findViewById(R.id.tv_show_image_second);

		GalleryViewPager gallery = (GalleryViewPager) findViewById(R.id.gallery_view_pager_sample_gallery);
		gallery.setAdapter(new GalleryAdapter());
		// Keeps one page on each side of the current one alive, so neighbouring images are already
		// loaded when swiped to.
		gallery.setOffscreenPageLimit(1);
		// Pages are zero-based, so the counter shows position + 1; the gallery opens on page 0,
		// giving "1".
		tv_show_image_firsh.setText(Integer.toString(temp + 1));

		gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				temp = position + 1;
				tv_show_image_firsh.setText(Integer.toString(position + 1));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tv_show_image_second.setText(Integer.toString(imageUrl.size()));
	}

	/**
	 * FragmentStatePagerAdapter may destroy off-screen pages and rebuild them through getItem, so
	 * each fragment is built from its position alone.
	 */
	private class GalleryAdapter extends FragmentStatePagerAdapter {
		GalleryAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public int getCount() {
			return imageUrl.size();
		}

		@Override
		public Fragment getItem(int position) {
			return GalleryFragment.getInstance(imageUrl.get(position));
		}
	}

	public static class GalleryFragment extends Fragment {
		/**
		 * The address travels in the arguments bundle rather than a field, because the framework
		 * restores arguments when it recreates the fragment.
		 */
		public static GalleryFragment getInstance(String imageURL) {
			GalleryFragment instance = new GalleryFragment();
			Bundle params = new Bundle();
			params.putString("imageURL", imageURL);
			instance.setArguments(params);
			return instance;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.gallery_view_pager_sample_item,
					null);
			TouchImageView image = (TouchImageView) v
					.findViewById(R.id.gallery_view_pager_sample_item_image);
			String imageURL = getArguments().getString("imageURL");
			ImageLoader.getInstance().displayImage(imageURL, image);
			return v;
		}
	}
}
