package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.MainActivity;

import courses.DietGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    private static RecyclerView courses() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ContentListsTest.idle(20);
        activity.navigator.navigate(R.id.dietListFragment, null);
        ContentListsTest.idle(60);
        RecyclerView list = activity.findViewById(R.id.dietListRv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void plansAreFetchedStoredAndShownPerCourse() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app.guided.meditation.focus", Context.MODE_PRIVATE);
        assertEquals(3, courses().getAdapter().getItemCount());
        assertTrue(prefs.getString("dietListJson", "").contains("Focus fundamentals"));

        prefs.edit().putString("currentCourseId", "sleep.course.example").commit();
        assertEquals(2, courses().getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void tabletShowsThePlansAsAGrid() throws Exception {
        RecyclerView grid = courses();
        assertTrue(grid.getAdapter() instanceof DietGridAdapter);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
    }
}
