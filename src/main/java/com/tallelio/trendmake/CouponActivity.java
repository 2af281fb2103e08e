/*
 * Reads the type 0 rows from SQLiteDBHelper and adds a joined "period" entry to each row map. It
 * then binds title, content, conditions and period into the coupon_item layout through a
 * SimpleAdapter, one list row per coupon.
 */
package com.tallelio.trendmake;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Shows every type 0 article as a coupon: title, text, conditions of use and period.
 */
public class CouponActivity extends Activity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon);

        List<Map<String, String>> coupons = SQLiteDBHelper.readRows(this, 0);
        for( Map<String, String> coupon : coupons ) {
            // SimpleAdapter binds cells by map key, so the joined text is stored under its own key
            // "period"; a start of A and an end of B show as "A - B".
            coupon.put("period", coupon.get("start") + " - " + coupon.get("end"));
        }

        ListView listView = (ListView) findViewById(R.id.coupon_list);
        listView.setAdapter(new SimpleAdapter(this, coupons, R.layout.coupon_item,
                new String[]{ "post_title", "post_content", "post_use", "period" },
                new int[]{ R.id.coupon_title, R.id.coupon_content, R.id.coupon_use, R.id.coupon_period }));
    }
}
