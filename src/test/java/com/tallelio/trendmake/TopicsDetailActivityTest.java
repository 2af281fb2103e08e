/*
 * Reaches TopicsDetailActivity as a user does, by tapping a row of TopicsListActivity and building
 * the detail screen from the intent that tap started. It then checks the date, title, HTML body
 * and unread count, and where the buttons and menu lead. One test first empties the topics table
 * to check the toast shown when there is nothing to show.
 */
package com.tallelio.trendmake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicsDetailActivityTest {

    /** Opens the topic at the given row of the list, as a tap there does. */
    private static TopicsDetailActivity open(int row) {
        TopicsListActivity list = Robolectric.buildActivity(TopicsListActivity.class).setup().get();
        shadowOf((ListView) list.findViewById(R.id.topics_list)).performItemClick(row);
        Intent intent = Screens.next(list, TopicsDetailActivity.class);
        return Robolectric.buildActivity(TopicsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheChosenTopicMarksItReadAndBackOpensTheList() {
        Screens.insert(1, "新商品", "一行目\r\n二行目", "", "", "2014.09.10", "", "");
        // The seed has two type 1 rows, so the inserted topic is row 2.
        TopicsDetailActivity detail = open(2);

        assertEquals("2014.09.10", ((TextView) detail.findViewById(R.id.topics_date)).getText().toString());
        assertEquals("新商品", ((TextView) detail.findViewById(R.id.topics_title)).getText().toString());
        String page = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        // The carriage return and line feed in the content become a <br /> tag in the HTML loaded
        // into the web view.
        assertTrue(page, page.contains("一行目<br />二行目"));
        // Three topics, the opened one now read.
        assertEquals("2", ((TextView) detail.findViewById(R.id.footer_topics_new_cnt_label)).getText().toString());

        detail.findViewById(R.id.display_back).performClick();
        Screens.next(detail, TopicsListActivity.class);
    }

    @Test
    public void withNoTopicsShowsTheMessage() {
        SQLiteDBHelper helper = new SQLiteDBHelper(RuntimeEnvironment.getApplication());
        helper.getWritableDatabase().delete(SQLiteDBHelper.DB_TABLE, "type=?", new String[] { "1" });
        helper.close();
        // With every type 1 row deleted, position 0 has no article; the intent is built by hand
        // because the list would have no row to tap.
        Robolectric.buildActivity(TopicsDetailActivity.class, new Intent().putExtra("position", 0)).setup();
        assertEquals(Screens.string(R.string.no_topics_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void footerAndMenuOpenTheScreens() {
        // The detail footer adds a home button; the shared button and menu checks then run on the
        // same activity, consuming each click's intent in turn.
        TopicsDetailActivity detail = open(0);
        detail.findViewById(R.id.top_footer_btn_home).performClick();
        Screens.next(detail, HomeTopActivity.class);
        Screens.assertButtonsOpen(detail, R.id.top_footer_btn_topics, R.id.top_footer_btn_coupon,
                R.id.top_footer_btn_homepage);
        Screens.assertMenuOpens(detail);
    }
}
