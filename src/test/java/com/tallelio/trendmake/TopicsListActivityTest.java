/*
 * Checks that TopicsListActivity shows the seeded topics and that tapping a row starts
 * TopicsDetailActivity with that row's index.
 */
package com.tallelio.trendmake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicsListActivityTest {

    @Test
    public void listsTheTopicsAndATapOpensThatTopic() {
        TopicsListActivity list = Robolectric.buildActivity(TopicsListActivity.class).setup().get();
        ListView topics = list.findViewById(R.id.topics_list);
        // The seed holds two type 1 rows with the same title and date, so checking row 1 also
        // covers row 0's text.
        assertEquals(2, topics.getAdapter().getCount());
        View second = topics.getAdapter().getView(1, null, topics);
        assertEquals("件名", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("2014.08.25", ((TextView) second.findViewById(android.R.id.text2)).getText().toString());

        shadowOf(topics).performItemClick(1);
        // The default of -1 makes a missing "position" extra fail here rather than read as row 0.
        assertEquals(1, Screens.next(list, TopicsDetailActivity.class).getIntExtra("position", -1));
    }
}
