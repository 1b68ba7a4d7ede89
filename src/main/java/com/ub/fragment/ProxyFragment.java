/*
 * Shows a page of three image buttons: two open Authroize_FristActivity and
 * Authroize_SecondActivity for a logged-in user, and the third opens the phone dialer. Login is
 * judged by the stored "token", read again on every click with "0" as the missing default, so a
 * user who logs in elsewhere gets through on the next tap. onResume and onPause only report page
 * visits to StatService.
 */
package com.ub.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ub.Authroize_FristActivity;
import com.ub.Authroize_SecondActivity;
import com.ub.LoginActivity;
import com.ub.R;
import com.ub.utils.SharePrefUtil;

public class ProxyFragment extends Fragment{
	private ImageView image_option;
	private ImageView image_throw;
	private ImageView image_telephone;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.activity_authroize, container,false);
		image_option = (ImageView) view.findViewById(R.id.authroize_option);
		image_throw = (ImageView) view.findViewById(R.id.authroize_throw);
		image_telephone=(ImageView) view.findViewById(R.id.authroize_telephone);
		image_option.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a token, both option buttons show a not-logged-in toast and open
				// LoginActivity instead of their target screen.
				String token= SharePrefUtil.getString(getActivity(), "token", "0");
				if(!token.equals("0")){
				Intent intent =new Intent();
				intent.setClass(getActivity(), Authroize_FristActivity.class);
				startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_LONG).show();
					Intent intent =new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});
		image_throw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String token= SharePrefUtil.getString(getActivity(), "token", "0");
				if(!token.equals("0")){
				Intent intent =new Intent();
				intent.setClass(getActivity(), Authroize_SecondActivity.class);
				startActivity(intent);	
				}else{
					Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_LONG).show();
					Intent intent =new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});
		image_telephone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 点击拨打电话
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:400-000-0000"));
				// ACTION_DIAL only fills in the number in the dialer, so the user still has to
				// place the call; the flag starts it in a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
				
			}
		});
		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	

}
