package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.SecondMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    private static ViewPager articles(String id) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(SecondMainActivity.class,
                new Intent().putExtra("articlefragment", true).putExtra("id", id).putExtra("push", false)).setup().get();
        ContentListsTest.idle(60);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        return pager;
    }

    @Test
    public void feedShowsEveryArticleAsAPageAndAnIdShowsThatOne() throws Exception {
        ViewPager feed = articles("");
        assertEquals(3, feed.getAdapter().getCount());
        assertEquals("Focus is a muscle", ((TextView) feed.findViewById(R.id.main_title)).getText().toString());

        ViewPager one = articles("102");
        assertEquals(1, one.getAdapter().getCount());
        assertEquals("A short evening wind-down", ((TextView) one.findViewById(R.id.main_title)).getText().toString());
        LinearLayout paragraphs = one.findViewById(R.id.recyclerView);
        assertEquals(2, paragraphs.getChildCount());

        assertEquals(0, articles("999").getAdapter().getCount());
    }
}
