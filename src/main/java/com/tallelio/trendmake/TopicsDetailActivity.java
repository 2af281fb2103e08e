package com.tallelio.trendmake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one type 1 article chosen by the "position" extra in a WebView, marks it read and keeps
 * the footer unread badge current.
 */
public class TopicsDetailActivity extends Activity {
    String[] topicsTitleArray = null;

    String[] topicsContentArray = null;

    String[] topicsSlugArray = null;

    String[] topicsImageArray = null;

    String[] topicsPostDateArray = null;

    String[] topicsStartArray = null;

    String[] topicsEndArray = null;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topics_detail);
        String topicsId = null;
        Integer topicsIdx = null;

        // Index into the type 1 arrays; 0 when the extra is absent.
        topicsIdx = this.getIntent().getIntExtra("position", 0);

        String topicsTitle = null;
        String topicsContent = null;
        String topicsImage = null;
        String topicsPostDate = null;


        TopicsInfoSetting();

        // Null when no load has ever succeeded, zero-length when there are no topics.
        if( topicsTitleArray == null || topicsTitleArray.length == 0 ){
            String message = this.getString(R.string.no_topics_message);
            Toast.makeText( this, message, Toast.LENGTH_LONG).show();
        }else{

            topicsPostDate = topicsPostDateArray[topicsIdx];
            topicsTitle = topicsTitleArray[topicsIdx];
            topicsContent = topicsContentArray[topicsIdx];
            topicsId = topicsSlugArray[topicsIdx];
            topicsImage = topicsImageArray[topicsIdx];

            ( (TextView) findViewById( R.id.topics_date )).setText(topicsPostDate);
            ( (TextView) findViewById( R.id.topics_title )).setText(topicsTitle);

            SharedPreferences pf = getSharedPreferences("read_info", MODE_PRIVATE);
            SharedPreferences.Editor editor = pf.edit();
            // The read key is title plus post date, e.g. "件名" + "2014.08.25" gives "件名2014.08.25".
            // TopicsInfoSetting builds the same key, and two articles with the same title and date
            // share one flag.
            editor.putBoolean(topicsTitle + topicsPostDate, true);
            editor.commit();

            // Recounted after the read flag is written, so the badge no longer counts the article
            // just opened.
            TopicsInfoSetting();

            //内容部分の修正
            topicsContent = topicsContent.replaceAll("\r\n", "<br />");
            // Runs after the CRLF replacement. Only pairs of bare LF become one break, so a lone
            // LF is left as is.
            topicsContent = topicsContent.replaceAll("\n\n", "<br />");
            // Wraps each whole img tag ($0) in a div whose -30px side margins cancel the body's
            // 30px margins. The lazy match stops at the first '>'.
            topicsContent = topicsContent.replaceAll("<img(.|\\s)*?>","<div style='margin: 5px -30px -15px -30px;'>$0</div>");

            String contentsStr = "<html style='background-color:transparent; background-size:100% 100%;'><head><meta http-equiv='content-type' content='text/html;charset=UTF-8'>";
            contentsStr += "<style>";
            contentsStr += "body {";
            contentsStr += "color:"+"#000000"+";";
            contentsStr += "margin:0px 30px 0px 30px;";
            contentsStr += "}";
            contentsStr += ".content-img img {";
            contentsStr += "max-width:100% !important;";
            contentsStr += "height:auto !important;";
            contentsStr += "line-height:140%;";
            contentsStr += "letter-spacing: 1px;";
            contentsStr += "font-size: 17px;";
            contentsStr += "}";
            contentsStr += "</style>";
            contentsStr += "</head><body style='margin-bottom: 20px;''>";
            contentsStr += "<div width='100%' cellspacing='0' cellpadding='0'>";
            // The header image is added only for a value longer than 4 characters, so empty or
            // very short values skip it.
            if(topicsImage.length() > 4) {
                contentsStr += "<div class='content-img' align='center' style='padding:5px 0px 0px 0px;margin: 0px -30px 0px -30px;'>";
                contentsStr += "<img class='flame' src='"+topicsImage+"' width='100%'>";
                contentsStr += "</div>";
            }
            contentsStr += "<div class='content-img' align='left' style='padding:10px 0px 0px 0px;' >"+topicsContent+"</div>";
            contentsStr += "</div>";
            contentsStr += "</td>";
            contentsStr += "</tr>";
            contentsStr += "</table>";
            contentsStr += "</body></html>";


            /* WebView初期化 */
            WebView webView = (WebView) findViewById(R.id.webview);
            // A value of 0 is fully transparent ARGB, matching the transparent html background.
            webView.setBackgroundColor( 0 );
            // Relative src values in the content resolve against the app's drawable resources.
            webView.loadDataWithBaseURL("file:///android_res/drawable/",contentsStr, "text/html", "utf-8",null);

            ImageButton backButton = (ImageButton)findViewById(R.id.display_back);
            backButton.setOnClickListener(new View.OnClickListener() {
    // Activityを呼び出す処理
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(TopicsDetailActivity.this , TopicsListActivity.class);

                    startActivity(intent);
                }


            });
        }

        ImageButton footerHomeBtn = (ImageButton)findViewById(R.id.top_footer_btn_home);
        footerHomeBtn.setOnClickListener(new View.OnClickListener() {
     // Activityを呼び出す処理
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopicsDetailActivity.this , HomeTopActivity.class);

                startActivity(intent);
            }
        });

        ImageButton footerTopicsBtn = (ImageButton)findViewById(R.id.top_footer_btn_topics);
        footerTopicsBtn.setOnClickListener(new View.OnClickListener() {
     // Activityを呼び出す処理
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TopicsDetailActivity.this , TopicsListActivity.class);


                startActivity(intent);
            }


        });

        ImageButton footerCouponBtn = (ImageButton)findViewById(R.id.top_footer_btn_coupon);
        footerCouponBtn.setOnClickListener(new View.OnClickListener() {
     // Activityを呼び出す処理
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopicsDetailActivity.this , CouponActivity.class);


                startActivity(intent);
            }
        });

        ImageButton footerHomepageBtn = (ImageButton)findViewById(R.id.top_footer_btn_homepage);
        footerHomepageBtn.setOnClickListener(new View.OnClickListener() {
     // Activityを呼び出す処理
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopicsDetailActivity.this , HomePageActivity.class);
                intent.putExtra("url", getString(R.string.webview_url_homepage));
                intent.putExtra("active", "0");

                startActivity(intent);
            }


        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main, menu);
            return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            Intent intent;
            switch (item.getItemId()) {
                case R.id.end_settings: {
                    finish();
                    break;
                }
                case R.id.coupon_settings: {
                    intent = new Intent(this, CouponActivity.class);
                    startActivity(intent);

                    break;
                }
                case R.id.homepage_settings: {
                    intent = new Intent(this, HomePageActivity.class);
                    intent.putExtra("url", getString(R.string.webview_url_homepage));
                    intent.putExtra("active", "0");
                    startActivity(intent);
                    break;
                }
                case R.id.hometop_settings: {
                    intent = new Intent(this, HomeTopActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.topics_settings: {
                    intent = new Intent(this, TopicsListActivity.class);
                     startActivity(intent);
                    break;
                }
                default:
                    break;
            }
            // Every case, including finish, still falls through to the superclass handler.
            return super.onOptionsItemSelected(item);
    }

//ダイアログメソッド（TelDialog）
    private void telDialog(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        String message = getString(R.string.dialog_message_tell);
        // Puts the phone number on its own line above the message.
        final String fullMessage = getString(R.string.tel_no) + "\r\n" +message;
        builder.setMessage(fullMessage);

        String general = getString(R.string.dialog_ok);
        String cancel = getString(R.string.dialog_ng);

        builder.setPositiveButton(general, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in; the user places the
                // call.
                Uri uri = Uri.parse("tel:"+getString(R.string.tel_no));
                Intent uriIntent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(uriIntent);

            }
        } );
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();

    }

    /**
     * Loads every article of the given type into the parallel field arrays. If the query throws,
     * the arrays keep their previous values, which are null before the first successful load.
     */
    private void setArticleArray(int categoryNo) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            // ヘルパーからDBをオープンする
            SQLiteDBHelper helper = new SQLiteDBHelper( this ); //SQLiteOpenHelperの子クラス
            db = helper.getReadableDatabase();


            List<String> titleArray = new ArrayList<String>();
            List<String> contentArray = new ArrayList<String>();
            List<String> slugArray = new ArrayList<String>();
            List<String> imageArray = new ArrayList<String>();
            List<String> postDateArray = new ArrayList<String>();
            List<String> startArray = new ArrayList<String>();
            List<String> endArray = new ArrayList<String>();

            // String類型に変換する
            String[] queryParams = new String[]{String.valueOf(categoryNo)};
            // DBを検索
            cursor = db.query( SQLiteDBHelper.DB_TABLE, SQLiteDBHelper.COLUMN_LIST,
                        "type=?", queryParams, null, null, null);

            // Arguments are bound as text; the type column's integer affinity makes "1" match the
            // stored integer 1.
            while(cursor.moveToNext())
            {
                // Indices follow COLUMN_LIST: 3 title, 4 content, 6 slug, 7 image, 8 post_date, 9
                // start, 10 end.
                titleArray.add( new String(cursor.getString(3)) );
                contentArray.add( new String(cursor.getString(4)) );
                slugArray.add( new String(cursor.getString(6)) );
                imageArray.add( new String(cursor.getString(7)) );
                postDateArray.add( new String(cursor.getString(8)) );
                startArray.add( new String(cursor.getString(9)) );
                endArray.add( new String(cursor.getString(10)) );
            }

            // All arrays are filled in the same loop, so one index refers to one row in each. An
            // empty result gives zero-length arrays, not null.
            topicsTitleArray = titleArray.toArray(new String[0]);
            topicsContentArray = contentArray.toArray(new String[0]);
            topicsSlugArray = slugArray.toArray(new String[0]);
            topicsImageArray = imageArray.toArray(new String[0]);
            topicsPostDateArray = postDateArray.toArray(new String[0]);
            topicsStartArray = startArray.toArray(new String[0]);
            topicsEndArray = endArray.toArray(new String[0]);

        }
        catch( Exception e )
        {
            // 取得に失敗した場合は配列を更新しない
        }
        finally
        {
            // The cursor is closed before its database, and both are checked because either may be
            // null if opening failed.
            if( cursor != null ) {
                cursor.close();
            }
            // DBをクローズ
            if( db != null ) {

                db.close();
            }
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Reloads and recounts when the screen returns, so the badge reflects read flags written
        // in the meantime.
        TopicsInfoSetting();
    }

    private void TopicsInfoSetting(){
        TextView footerNewCntLabel = null;
        ImageView footerNewIcon = null;

        // The footer badge only counts category 1 articles.
        setArticleArray( 1 );
        Integer topicsArraySize = 0;
        if( topicsTitleArray != null){
           topicsArraySize = topicsTitleArray.length;
        }

        SharedPreferences pf = getSharedPreferences("read_info", MODE_PRIVATE);

        footerNewIcon = (ImageView) findViewById(R.id.footer_topics_newicon);
        footerNewCntLabel = (TextView) findViewById(R.id.footer_topics_new_cnt_label);
        int cnt = 0;
        // Bounded by the title array; the other arrays have the same length because they are
        // filled together.
        for(int i = 0; i < topicsArraySize; i++){
            // Same title+date key as the one written when an article is opened; a missing key
            // counts as unread.
            boolean stored = pf.getBoolean(topicsTitleArray[i] + topicsPostDateArray[i], false);
            if(stored == false) cnt++;
        }

        // With no unread articles, both the icon and the count are hidden.
        if( cnt > 0 ) {
            footerNewIcon.setVisibility(View.VISIBLE);
            footerNewCntLabel.setVisibility(View.VISIBLE);
            footerNewCntLabel.setText(String.valueOf(cnt));
        }
        else {
            footerNewIcon.setVisibility(View.GONE);
            footerNewCntLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the configured address in the maps app. If it is not installed, the store page for it
     * opens instead.
     */
    private void accessDialog(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.dialog_message_map));

        String general = getString(R.string.dialog_ok);
        String cancel = getString(R.string.dialog_ng);

        builder.setPositiveButton(general, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {

                String address = TopicsDetailActivity.this.getString(R.string.address);
                try {
                    PackageManager packageManager = TopicsDetailActivity.this.getPackageManager();
                    // Googleマップがインストールされているか確認
                    packageManager.getApplicationInfo("com.google.android.apps.maps", PackageManager.GET_META_DATA);

                    //インストールされていた時の処理を記述
                    Intent mapIntent = new Intent();
                    mapIntent.setAction(android.content.Intent.ACTION_VIEW);
                    // With 0,0 as coordinates, the q parameter acts as a search for the address
                    // text.
                    mapIntent.setData(Uri.parse("geo:0,0?q="+address));
                    startActivity(mapIntent);

                } catch(PackageManager.NameNotFoundException e){

                    //インストールされていない場合の処理を記述
                    String marketUrl = "market://details?id=" + "com.google.android.apps.maps";
                    // Tries the market: scheme first; if no app handles it, the https store page
                    // is opened instead.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                        startActivity(intent);
                    }
                    catch(ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.apps.maps"));
                        startActivity(intent);
                    }
                }
            }
        } );
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();

    }
}
