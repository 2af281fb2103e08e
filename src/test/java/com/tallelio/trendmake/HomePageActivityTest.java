/*
 * Clicks the home page button on HomeTopActivity, takes the intent that click started, and builds
 * HomePageActivity from it to check which URL the web view loaded.
 */
package com.tallelio.trendmake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void homeButtonOpensTheShopHomepage() {
        HomeTopActivity home = Robolectric.buildActivity(HomeTopActivity.class).setup().get();
        home.findViewById(R.id.top_middle_btn_homepage).performClick();
        Intent intent = Screens.next(home, HomePageActivity.class);

        // The captured intent is used rather than a new one, because its "url" extra is the
        // address HomePageActivity loads.
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        assertEquals(Screens.string(R.string.webview_url_homepage),
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
