/*
 * Tests the news channels opened from the home grid: the tab each entry selects, list paging by
 * pull, swipe-to-close, the detail screen, likes and sharing. openChannel taps a grid entry,
 * builds NewsActivity or NewsActivity2 from the started intent, and settles. shownTab finds the
 * pager's current fragment by the tag FragmentPagerAdapter gives it. shownList and rows then dig
 * from that fragment down to the row adapter, without the pull-to-refresh wrapper. pull calls the
 * tab's refresh callbacks directly instead of dragging, then settles so each answer is applied
 * before the checks.
 */
package com.quavalor.hbjt.transportation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavalor.hbjt.transportation.AppTestCase;
import com.quavalor.hbjt.transportation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestCase {

    /** Opens grid entry 0-5 from the home screen, as a user taps it. */
    private FragmentActivity openChannel(int entry) {
        MainActivity home = startHome();
        GridView grid = home.findViewById(R.id.gv_main_item);
        grid.performItemClick(grid.getAdapter().getView(entry, null, grid), entry, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Entries 0–2 open NewsActivity and entries 3–5 open NewsActivity2, each on tab entry % 3.
        // For example, entry 4 gives checkId 1.
        assertEquals(entry % 3, intent.getIntExtra("checkId", -1));
        FragmentActivity news = entry < 3
                ? Robolectric.buildActivity(NewsActivity.class, intent).setup().get()
                : Robolectric.buildActivity(NewsActivity2.class, intent).setup().get();
        // Settling lets the shown tab's first page load arrive before the caller counts rows.
        settle();
        return news;
    }

    private static Fragment shownTab(FragmentActivity news) {
        ViewPager pager = news.findViewById(R.id.news_pager);
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>". This
        // lookup only works while the pager uses that adapter with default item ids.
        return news.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.news_pager + ":" + pager.getCurrentItem());
    }

    private static PullToRefreshListView shownList(FragmentActivity news) {
        View list = shownTab(news).getView().findViewById(R.id.lv_jtkx);
        // A tab holds either lv_jtkx or lv_tpxw, so the lookup tries the first id and falls back
        // to the second.
        return (PullToRefreshListView) (list != null ? list : shownTab(news).getView().findViewById(R.id.lv_tpxw));
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        // The refreshable ListView wraps its rows in a HeaderViewListAdapter for the pull header
        // and footer. Unwrapping it keeps those views out of the counts.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** What the list does at the end of a pull: it calls its refresh listener, the tab. */
    @SuppressWarnings("unchecked")
    private void pull(FragmentActivity news, boolean up) {
        // The shown fragment is itself the list's refresh listener; the cast fails for a tab that
        // is not.
        PullToRefreshBase.OnRefreshListener2<ListView> tab = (PullToRefreshBase.OnRefreshListener2<ListView>) shownTab(news);
        if (up) {
            tab.onPullUpToRefresh(shownList(news));
        } else {
            tab.onPullDownToRefresh(shownList(news));
        }
        settle();
    }

    @Test
    public void eachGridEntryOpensItsChannelTab() {
        // Rows on the first page of each entry's tab, in entry order. For example, entry 0 shows
        // 10.
        int[] firstPage = {10, 7, 4, 5, 3, 3};
        for (int entry = 0; entry < 6; entry++) {
            FragmentActivity news = openChannel(entry);
            assertEquals(entry < 3 ? NewsActivity.class : NewsActivity2.class, news.getClass());
            assertEquals(entry % 3, ((ViewPager) news.findViewById(R.id.news_pager)).getCurrentItem());
            assertEquals(firstPage[entry], rows(shownList(news)).getCount());
        }
    }

    @Test
    public void pullUpPagesToTheEndAndPullDownReloads() {
        FragmentActivity news = openChannel(0);
        PullToRefreshListView list = shownList(news);
        // Pages hold 10 rows: 10, then 20, then 23, so the third page has 3. A further pull-up
        // adds nothing and toasts. A pull-down drops back to the first page of 10.
        pull(news, true);
        assertEquals(20, rows(list).getCount());
        pull(news, true);
        assertEquals(23, rows(list).getCount());
        pull(news, true);
        assertEquals("没有更多信息了！", ShadowToast.getTextOfLatestToast());
        assertEquals(23, rows(list).getCount());
        pull(news, false);
        assertEquals(10, rows(list).getCount());

        // a busy answer to a pull-up closes the footer, and the next pull-up asks for that page again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        api.answerBusy(1);
        pullUp(list);
        assertEquals("服务器繁忙，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isRefreshing());
        pullUp(list);
        // Had the failed request advanced the page counter, this pull would fetch the third page
        // and give 23, not 20.
        assertEquals(20, rows(list).getCount());
    }

    private static void swipeRight(Activity activity) {
        // DOWN at x 10 and UP at x 250 within 100 ms, with y moving only 5, make a quick rightward
        // fling. It is sent through the activity, so the activity's own touch handling sees it.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 250, 205, 0));
    }

    @Test
    public void quickRightSwipeClosesOnlyTheFirstTab() {
        // Entry 1 opens tab 1, so the swipe must leave the activity open.
        FragmentActivity second = openChannel(1);
        swipeRight(second);
        assertFalse(second.isFinishing());
        // Entry 3 opens NewsActivity2 on tab 0, where the same swipe finishes it.
        FragmentActivity first = openChannel(3);
        swipeRight(first);
        assertTrue(first.isFinishing());
    }

    private NewsDetailActivity openRow(FragmentActivity news, int row) {
        PullToRefreshListView list = shownList(news);
        ListView listView = list.getRefreshableView();
        // ListView positions count header views, so the header count is added to reach data row
        // `row`.
        listView.performItemClick(null, listView.getHeaderViewsCount() + row, 0);
        // The detail is started for a result. peek leaves the request queued, so
        // likesCountOncePerDeviceFromRowAndDetail can take it later to deliver the result back.
        ShadowActivity.IntentForResult forResult = shadowOf(news).peekNextStartedActivityForResult();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, forResult.intent).setup().get();
        settle();
        return detail;
    }

    @Test
    public void rowOpensDetailWithContent() {
        NewsDetailActivity detail = openRow(openChannel(0), 0);
        assertEquals("全省交通运输工作会议在汉召开", ((TextView) detail.findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("2016-06-20", ((TextView) detail.findViewById(R.id.tv_news_date)).getText().toString());
        // the stand-in counts this read
        assertEquals("786", ((TextView) detail.findViewById(R.id.jtkx_read)).getText().toString());
        assertEquals("28", ((TextView) detail.findViewById(R.id.jtkx_like)).getText().toString());
        // Reads the HTML handed to loadDataWithBaseURL.
        String html = shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<p>全省交通运输工作会议在汉召开。</p>"));
        // '%' and '#' are text of the article, not URL escapes
        assertTrue(html.endsWith("<p>上半年全省客运量同比增长5%，见附表#1。</p>"));
    }

    private static String likes(PullToRefreshListView list, int row) {
        // A fresh row view is built from the adapter each time, so it reflects the adapter's
        // current data rather than an old view.
        return ((TextView) rows(list).getView(row, null, list.getRefreshableView()).findViewById(R.id.jtkx_like))
                .getText().toString();
    }

    @Test
    public void likesCountOncePerDeviceFromRowAndDetail() {
        FragmentActivity news = openChannel(0);
        PullToRefreshListView list = shownList(news);
        rows(list).getView(0, null, list.getRefreshableView()).findViewById(R.id.jtkx_like).performClick();
        settle();
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
        // The first like raises the row's count from 28 to 29.
        assertEquals("29", likes(list, 0));
        rows(list).getView(0, null, list.getRefreshableView()).findViewById(R.id.jtkx_like).performClick();
        settle();
        // A second like from the same device only toasts, and the count stays 29.
        assertEquals("您已经点过赞了！", ShadowToast.getTextOfLatestToast());
        assertEquals("29", likes(list, 0));

        NewsDetailActivity detail = openRow(news, 1);
        detail.findViewById(R.id.jtkx_like).performClick();
        settle();
        // The detail shows row 1's count after its own like.
        assertEquals("17", ((TextView) detail.findViewById(R.id.jtkx_like)).getText().toString());
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
        // Robolectric does not deliver results by itself, so the finished detail's result code is
        // passed back here against the queued request.
        shadowOf(news).receiveResult(shadowOf(news).getNextStartedActivityForResult().intent,
                shadowOf(detail).getResultCode(), null);
        // After the result arrives, the list row shows the same count as the detail did.
        assertEquals("17", likes(list, 1));
    }

    @Test
    public void shareHandsTheShownTitleToTheChooser() {
        NewsDetailActivity detail = openRow(openChannel(0), 0);
        detail.findViewById(R.id.tv_share).performClick();
        // Sharing wraps an ACTION_SEND intent in a chooser, with the shown news title as its text.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("全省交通运输工作会议在汉召开", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
