/*
 * Checks that CouponActivity lists the seeded coupon first and an inserted coupon second, reading
 * each cell of the adapter's row views by id.
 */
package com.tallelio.trendmake;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachCouponWithItsConditionsAndPeriod() {
        // The seed holds one type 0 row, so after this insert the list holds two and the new
        // coupon sits at index 1; its period cell joins the last two arguments.
        Screens.insert(0, "割引", "10%引き", "1回限り", "", "2014.10.20", "2014.11.01", "2014.11.30");
        ListView coupons = Robolectric.buildActivity(CouponActivity.class).setup().get().findViewById(R.id.coupon_list);
        assertEquals(2, coupons.getAdapter().getCount());

        // getView with no recycled view inflates coupon_item afresh, so each check reads a row
        // built only from that row's map.
        View seed = coupons.getAdapter().getView(0, null, coupons);
        assertEquals("件名", text(seed, R.id.coupon_title));
        assertEquals("使用条件", text(seed, R.id.coupon_use));
        assertEquals("2014.09.01 - 2014.10.31", text(seed, R.id.coupon_period));
        View added = coupons.getAdapter().getView(1, null, coupons);
        assertEquals("割引", text(added, R.id.coupon_title));
        assertEquals("10%引き", text(added, R.id.coupon_content));
        assertEquals("1回限り", text(added, R.id.coupon_use));
        assertEquals("2014.11.01 - 2014.11.30", text(added, R.id.coupon_period));
    }
}
