/*
 * Shows a fixed "about" page: onCreate inflates the layout, puts four preset paragraphs into text
 * views and attaches click handlers. The handlers close the screen, open TwoDimensionActivity or
 * WebTelephoneActivity, or pass a tel: URI to the dialer. onResume and onPause report when the
 * page is visible to StatService, so the two calls always come as a pair.
 */
package com.ub;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

public class AboutUsActivity extends Activity {
    private ImageView image_back;
    private TextView tv_telephone;
    private RelativeLayout rl;
    private TextView tv;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private LinearLayout ll_aboutus;
    private LinearLayout telephoneweb;
    /**
     * Each paragraph string starts with a run of spaces, which shows as a first-line indent in its
     * text view.
     */
    private String content = "        优办的价值观是简单，极致，快速，激情。我们通过PC端+移动端两大产品，链接业主、客户和经纪人，以提升企业用户办公租赁体验和找房效率为原则，创造更美好的办公租赁体验。";
    private String content1 = "        优办承诺提供100%真房源＋100%信息透明无保留＋100%捍卫隐私的满分服务，通过“线上选房-智能匹配-全景信息-收藏预约-专业带看-交易服务”的标准流程，帮客户最快的找到合适的，细分优选的办公楼，提升办公租赁满意度。";
    private String content2 = "        优办团队成员来自阿里/58/赶集/搜房/拉手/分众传媒等知名企业，擅长通过精准的算法和强大的营销团队，通过不断完善的办公楼盘字典、客户关系数据库和交易系统，实现交易的快速匹配，并通过线上720度全景看房、滴滴专车接送和一对一专属入驻等独创服务，把合适的办公楼匹配给契合要求的客户，做到信息的透明公正，让办公租赁更简单。";
    private String content3 = "        优办，最快的优选办公！";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Each findViewById cast assumes activity_about_us holds a view of this type under this
        // id. A missing view fails at the first call on it, and a view of another type fails at
        // the cast, both while the activity starts.
        image_back = (ImageView) findViewById(R.id.image_aboutus_back);
        tv_telephone = (TextView) findViewById(R.id.tv_aboutus_telephone);
        rl = (RelativeLayout) findViewById(R.id.rl_code);
        tv = (TextView) findViewById(R.id.text_mytest);
        tv.setText(content);
        tv1 = (TextView) findViewById(R.id.text_mytest1);
        tv1.setText(content1);
        tv2 = (TextView) findViewById(R.id.text_mytest2);
        tv2.setText(content2);
        tv3 = (TextView) findViewById(R.id.text_mytest3);
        tv3.setText(content3);
        ll_aboutus = (LinearLayout) findViewById(R.id.ll_aboutus);
        telephoneweb = (LinearLayout) findViewById(R.id.ll_telephoneweb);
        image_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The back image only finishes this activity, which returns to whichever screen
                // started it.
                finish();

            }
        });
        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), TwoDimensionActivity.class);
                startActivity(intent);
            }
        });
        telephoneweb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), WebTelephoneActivity.class);
                startActivity(intent);
            }
        });
        tv_telephone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // ACTION_DIAL opens the dialer with the number filled in, and the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "400-000-0000"));

                // FLAG_ACTIVITY_NEW_TASK starts the dialer in a task of its own rather than
                // stacking it on this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with StatService.onPause below so the statistics service can time each visit to
        // this page.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
