/*
 * Lists the type 1 rows as two-line items. A tap starts TopicsDetailActivity with the tapped row's
 * index as the "position" extra, and the detail screen finds its article from that index alone.
 */
package com.tallelio.trendmake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

/**
 * Lists the type 1 articles, title and post date, in the order TopicsDetailActivity reads them,
 * so that row i opens the article at "position" i.
 */
public class TopicsListActivity extends Activity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topics_list);

        ListView listView = (ListView) findViewById(R.id.topics_list);
        listView.setAdapter(new SimpleAdapter(this, SQLiteDBHelper.readRows(this, 1),
                android.R.layout.simple_list_item_2, new String[]{ "post_title", "post_date" },
                new int[]{ android.R.id.text1, android.R.id.text2 }));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 記事詳細を呼び出す処理
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is passed, not the row's fields, so both screens must read the
                // type 1 rows in the same order; if the orders differed, a tap would open a
                // different article.
                Intent intent = new Intent(TopicsListActivity.this , TopicsDetailActivity.class);
                intent.putExtra("position", position);

                startActivity(intent);
            }
        });
    }
}
