package com.quavalor.hbjt.transportation.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.AppTestCase;
import com.quavalor.hbjt.transportation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestCase {

    @Test
    public void startShowsGridAndBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        GridView grid = activity.findViewById(R.id.gv_main_item);
        assertEquals(9, grid.getAdapter().getCount());
        String[] names = activity.getResources().getStringArray(R.array.main_item);
        TextView first = grid.getChildAt(0).findViewById(R.id.tv_item_name);
        assertEquals(names[0], first.getText().toString());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
    }
}
