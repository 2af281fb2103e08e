/*
 * Drives HomeTopActivity under Robolectric against the seeded database: the unread-topics badge,
 * the image slider and its timer, the navigation buttons and menu, and the dialogs behind the
 * phone, map, privacy and share buttons. Dialog buttons are checked by pressing OK through
 * Screens.clickOk and reading the intent that followed. Share buttons are tried first with the
 * target package absent and then with it registered through Screens.install. Each test builds its
 * own activity with start().
 */
package com.tallelio.trendmake;

import static com.tallelio.trendmake.Screens.clickOk;
import static com.tallelio.trendmake.Screens.dialog;
import static com.tallelio.trendmake.Screens.install;
import static com.tallelio.trendmake.Screens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTopActivityTest {

    /**
     * setup() runs create, start, resume and visible, so the views exist and the slider timer is
     * running before a test reads them.
     */
    private static HomeTopActivity start() {
        return Robolectric.buildActivity(HomeTopActivity.class).setup().get();
    }

    @Test
    public void opensWithUnreadTopicsBadgeHiddenWhenAllRead() {
        TextView count = start().findViewById(R.id.footer_topics_new_cnt_label);
        assertEquals(View.VISIBLE, count.getVisibility());
        // The seed has two type 1 rows and no read flags yet, so the badge counts 2.
        assertEquals("2", count.getText().toString());

        // The two seed topics share title and date, so one read key marks both.
        RuntimeEnvironment.getApplication().getSharedPreferences("read_info", Context.MODE_PRIVATE)
                .edit().putBoolean("件名2014.08.25", true).commit();
        // A fresh activity reads the read_info preferences written above; with both topics marked
        // read, the count label and the new icon are GONE.
        HomeTopActivity home = start();
        assertEquals(View.GONE, home.findViewById(R.id.footer_topics_new_cnt_label).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.footer_topics_newicon).getVisibility());
    }

    @Test
    public void sliderShowsBuiltInPicturesAndAdvancesEveryTenSecondsWrapping() {
        // Five image rows, none with a picture file: still the four built-in pages.
        for (int row = 0; row < 4; row++) {
            Screens.insert(2, "", "", "", "", "", "", "");
        }
        ViewPager pager = start().findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        ImageView first = pager.getChildAt(0).findViewById(R.id.top_main);
        assertEquals(R.drawable.top_main_01, shadowOf(first.getDrawable()).getCreatedFromResId());

        // At nine seconds the first page still shows. Each further ten-second step moves on one
        // page, and the fourth step goes from page 3 back to 0, so the slider wraps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, pager.getCurrentItem());
        for (int page : new int[] { 1, 2, 3, 0 }) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(page, pager.getCurrentItem());
        }
    }

    /**
     * Native graphics let the PNG be encoded here and decoded by the activity with its real size.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sliderShowsThePictureSavedForAnImageRow() throws Exception {
        // The seed's one type 2 row has post_id 0 and an image set.
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("0.png", Context.MODE_PRIVATE)) {
            // A 7 by 5 picture is saved under the seed row's post_id in the app's private files;
            // the width check of 7 later shows that this file, not a built-in drawable, fills the
            // page.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Then a row without a picture and one whose file is missing: neither gets a page.
        Screens.insert(2, "", "", "", "", "", "", "");
        Screens.insert(2, "", "", "", "missing.png", "", "", "");
        ViewPager pager = start().findViewById(R.id.pager);
        // Only one page shows: the seed row's file exists, and the blank image name and the
        // missing file are skipped. Since a picture was found, no built-in pages are added.
        assertEquals(1, pager.getAdapter().getCount());
        ImageView shown = pager.getChildAt(0).findViewById(R.id.top_main);
        assertEquals(7, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void buttonsAndMenuOpenTheScreens() {
        HomeTopActivity home = start();
        // Middle and footer buttons are checked as two sets with the same three targets; each step
        // consumes one started intent, so a button that starts nothing fails at that step.
        Screens.assertButtonsOpen(home, R.id.top_middle_btn_topics, R.id.top_middle_btn_coupon,
                R.id.top_middle_btn_homepage);
        Screens.assertButtonsOpen(home, R.id.top_footer_btn_topics, R.id.top_footer_btn_coupon,
                R.id.top_footer_btn_homepage);
        Screens.assertMenuOpens(home);
    }

    @Test
    public void telDialogShowsTheNumberAndOkOpensTheDialer() {
        HomeTopActivity home = start();
        home.findViewById(R.id.top_middle_btn_tel).performClick();
        // The dialog's message starts with the tel_no string, and OK must give a dial intent with
        // the number after "tel:".
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith(string(R.string.tel_no)));
        Intent dial = clickOk(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + string(R.string.tel_no), dial.getDataString());
    }

    @Test
    public void accessOpensTheMapOrItsStorePage() {
        HomeTopActivity home = start();
        home.findViewById(R.id.top_middle_btn_access).performClick();
        // With no map package installed, OK leads to that package's store page; once it is
        // registered, the same button yields a geo query for the address string.
        assertEquals("market://details?id=com.google.android.apps.maps", clickOk(home).getDataString());

        install("com.google.android.apps.maps");
        home.findViewById(R.id.top_middle_btn_access).performClick();
        assertEquals("geo:0,0?q=" + string(R.string.address), clickOk(home).getDataString());
    }

    @Test
    public void privacyLinkOpensThePolicyWithTheShopId() {
        HomeTopActivity home = start();
        // The privacy link also asks first, and OK opens a view intent whose URL ends with the
        // shop_id string.
        home.findViewById(R.id.privacy_link).performClick();
        Intent view = clickOk(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://portal.example/privacy/?team=3&id=" + string(R.string.shop_id), view.getDataString());
    }

    /** Absent app: a toast and no dialog. Installed: the dialog, and OK's intent is returned. */
    private static Intent share(HomeTopActivity home, int button, String packageName) {
        home.findViewById(button).performClick();
        assertEquals(string(R.string.not_install_package), ShadowToast.getTextOfLatestToast());
        // The latest dialog is only null if nothing earlier in the test showed one, so each test
        // must call share before any other dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        install(packageName);
        home.findViewById(button).performClick();
        return clickOk(home);
    }

    /** With no app taking the share, OK opens the store page of the given package. */
    private static void assertStoreFallback(HomeTopActivity home, int button, String packageName) {
        String store = "market://details?id=" + packageName;
        // A ResolveInfo is registered only for the store URI, and checkActivities(true) makes
        // startActivity throw for intents that nothing resolves; the share intent to the package
        // therefore fails, and OK is expected to fall back to the store page.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(store)), new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(button).performClick();
        assertEquals(store, clickOk(home).getDataString());
    }

    @Test
    public void lineSendsTheEncodedIntroduction() throws Exception {
        HomeTopActivity home = start();
        String url = share(home, R.id.friend_bn_line, "jp.naver.line.android").getDataString();
        assertTrue(url, url.startsWith("line://msg/text/"));
        // The text after the scheme is URL-encoded; decoded as UTF-8, it starts with
        // introduction_str and ends with introduction_url_ios.
        String text = URLDecoder.decode(url.substring("line://msg/text/".length()), "utf-8");
        assertTrue(text.startsWith(string(R.string.introduction_str)));
        assertTrue(text.endsWith(string(R.string.introduction_url_ios)));
    }

    @Test
    public void facebookSharesTheStoreAddressOrOpensItsStorePage() {
        HomeTopActivity home = start();
        Intent send = share(home, R.id.friend_bn_facebook, "com.facebook.katana");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent is pinned to the registered package and carries exactly introduction_url
        // as its text.
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals(string(R.string.introduction_url), send.getStringExtra(Intent.EXTRA_TEXT));
        assertStoreFallback(home, R.id.friend_bn_facebook, "com.facebook.katana");
    }

    @Test
    public void twitterSharesTheIntroductionOrOpensItsStorePage() {
        HomeTopActivity home = start();
        Intent send = share(home, R.id.friend_bn_twitter, "com.twitter.android");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.twitter.android", send.getPackage());
        // The check uses contains rather than equals, so other text may surround the link here.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(string(R.string.introduction_url)));
        assertStoreFallback(home, R.id.friend_bn_twitter, "com.twitter.android");
    }

    @Test
    public void mailSendsTitleAndIntroduction() {
        HomeTopActivity home = start();
        home.findViewById(R.id.friend_bn_mail).performClick();
        // Mail uses SENDTO with a bare "mailto:" and no address; subject and body come from the
        // string resources.
        Intent mail = clickOk(home);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(string(R.string.mail_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(string(R.string.introduction_str)));
    }
}
