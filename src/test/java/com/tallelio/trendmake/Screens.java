/*
 * Holds helpers the screen tests share, all working on the Robolectric application: string
 * resources, extra database rows, registered packages, the latest alert dialog and the next
 * started activity. The navigation checks call next after each click, taking one started intent
 * per click from the shadow's queue, in click order.
 */
package com.tallelio.trendmake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps the screen tests share: the extra row, the dialog's OK, and where buttons and menu lead. */
final class Screens {

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Adds an article of the given type after the seed rows. */
    static void insert(int type, String title, String content, String use, String image, String date, String start, String end) {
        // Every inserted row gets the same post_id "9" and slug "extra", so two inserts in one
        // test share them.
        ContentValues row = new ContentValues();
        row.put("type", type);
        row.put("post_id", "9");
        row.put("post_title", title);
        row.put("post_content", content);
        row.put("post_use", use);
        row.put("post_slug", "extra");
        row.put("post_image", image);
        row.put("post_date", date);
        row.put("start", start);
        row.put("end", end);
        // A new helper opens the database the activities read. The insert is written when the call
        // returns, so the row is there before the activity under test is built.
        SQLiteDBHelper helper = new SQLiteDBHelper(RuntimeEnvironment.getApplication());
        helper.getWritableDatabase().insert(SQLiteDBHelper.DB_TABLE, null, row);
        helper.close();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Registers the package with the shadow package manager, so lookups of that package in the
        // app under test find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    static Intent clickOk(Activity from) {
        // The positive button's handler may post work to the main looper; idling runs that work
        // before the next started intent is read, and null comes back if OK started nothing.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, " + screen.getSimpleName() + " expected", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void assertHomepage(Intent intent) {
        assertEquals(string(R.string.webview_url_homepage), intent.getStringExtra("url"));
        // Besides the URL resource, the homepage intent must carry "active" as the string "0".
        assertEquals("0", intent.getStringExtra("active"));
    }

    static void assertButtonsOpen(Activity from, int topics, int coupon, int homepage) {
        from.findViewById(topics).performClick();
        next(from, TopicsListActivity.class);
        from.findViewById(coupon).performClick();
        next(from, CouponActivity.class);
        from.findViewById(homepage).performClick();
        assertHomepage(next(from, HomePageActivity.class));
    }

    static void assertMenuOpens(Activity from) {
        ShadowActivity menu = shadowOf(from);
        // end_settings is expected to finish the activity rather than start one, so it is clicked
        // last and checked with isFinishing.
        menu.clickMenuItem(R.id.hometop_settings);
        next(from, HomeTopActivity.class);
        menu.clickMenuItem(R.id.topics_settings);
        next(from, TopicsListActivity.class);
        menu.clickMenuItem(R.id.coupon_settings);
        next(from, CouponActivity.class);
        menu.clickMenuItem(R.id.homepage_settings);
        assertHomepage(next(from, HomePageActivity.class));
        menu.clickMenuItem(R.id.end_settings);
        assertTrue(from.isFinishing());
    }
}
