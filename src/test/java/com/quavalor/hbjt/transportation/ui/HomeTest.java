/*
 * Drives the home screen under Robolectric, checking what MainActivity shows after start, how it
 * answers clicks, and what a clicked push notification opens. Timers, the drawer animation and
 * network answers all arrive as posted main-looper tasks, so each test lets the looper run before
 * it asserts. The shared api object must be told how many requests to answer busy before startHome
 * runs, so the order of those calls matters. Started activities are read off the shadow's intent
 * queue rather than launched, and the web screens are then built from those intents to check what
 * they load.
 */
package com.quavalor.hbjt.transportation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.AppTestCase;
import com.quavalor.hbjt.transportation.R;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestCase {

    @Test
    public void startRegistersPushAndShowsGridAndBanner() {
        MainActivity activity = startHome();
        // The first log line under tag "ml" must be the push-registration success, so nothing else
        // may log under that tag before registration.
        assertTrue(ShadowLog.getLogsForTag("ml").get(0).msg.startsWith("+++ register push sucess. token:"));
        GridView grid = activity.findViewById(R.id.gv_main_item);
        String[] names = activity.getResources().getStringArray(R.array.main_item);
        // The grid holds nine entries, each labelled by the string at the same index of main_item,
        // so reordering either side breaks this loop.
        assertEquals(9, grid.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_item_name);
            assertEquals(names[i], name.getText().toString());
        }
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // every 10 s the banner moves on, and after the last page it wraps to the first
        for (int i = 1; i <= 5; i++) {
            // idleFor moves the paused looper clock on by 10 s and runs what falls due. After i
            // steps the page is i % 5: 1, 2, 3, 4, then 0 at i = 5.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(i % 5, pager.getCurrentItem());
        }
    }

    @Test
    public void bannerOutlivesPauseAndRecreation() {
        // The controller is built here rather than through startHome, so that pause, resume and
        // recreate can be driven on it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // paused but not stopped, as under a dialog-style screen, then back: still one switch each 10 s
        home.pause().resume();
        // After one 10 s step the page must be 1, not 2. A resume that started a second timer
        // beside the first would switch twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, ((ViewPager) home.get().findViewById(R.id.pager)).getCurrentItem());
        // a rotation rebuilds the banner's pages from the saved state
        home.recreate();
        settle();
        // The title view must again show the first banner's title, the same title that a banner
        // click passes on.
        assertEquals("汉江大桥夜景", ((TextView) home.get().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void failedBannerLoadIsRetriedTwiceThenShown() {
        // Two busy answers are absorbed by the retries, so the banner still fills with five pages.
        api.answerBusy(2);
        ViewPager pager = startHome().findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());

        // Three busy answers use up both retries. The banner stays empty and the busy toast is
        // shown.
        api.answerBusy(3);
        pager = startHome().findViewById(R.id.pager);
        // a fourth request would have filled the banner
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals("服务器繁忙，请稍后再试！", ShadowToast.getTextOfLatestToast());

        // With the api stopped, nothing answers at all, and a connection-failure toast appears
        // instead. The toast is reset first, so the latest-toast check cannot pick up the earlier
        // busy toast.
        api.stop();
        ShadowToast.reset();
        startHome();
        assertEquals("网络连接失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleButtonOpensUserCentreDrawer() {
        MainActivity activity = startHome();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        activity.findViewById(R.id.action).performClick();
        View decor = activity.getWindow().getDecorView();
        // The decor view is drawn into an offscreen bitmap each frame, because the drawer's settle
        // animation advances only as the view is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The loop runs at most 60 frames of 16 ms, about 960 ms in all, and stops early once the
        // drawer is open.
        for (int i = 0; i < 60 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The login panel being shown confirms that the open drawer is the user centre.
        assertTrue(activity.findViewById(R.id.ll_login).isShown());
    }

    @Test
    public void bannerPageOpensItsNewsDetail() {
        MainActivity activity = startHome();
        // Clicking the current banner page hands on the first banner item's id, title and date.
        activity.findViewById(R.id.rl_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("20160024", intent.getStringExtra("info_id"));
        assertEquals("汉江大桥夜景", intent.getStringExtra("title"));
        assertEquals("2016-06-20", intent.getStringExtra("date"));
    }

    @Test
    public void webPagesLoadTheirPages() {
        MainActivity activity = startHome();
        GridView grid = activity.findViewById(R.id.gv_main_item);
        // getChildAt works here only because startHome leaves the grid laid out with its first
        // entry visible.
        grid.performItemClick(grid.getChildAt(6), 6, 0);
        Intent fee = shadowOf(activity).getNextStartedActivity();
        grid.performItemClick(grid.getChildAt(7), 7, 0);
        Intent road = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.tv_dc).performClick();
        Intent survey = shadowOf(activity).getNextStartedActivity();

        assertEquals("http://203.0.113.10/gzchx/guifei/mapmodels.jhtml",
                loadedUrl(Robolectric.buildActivity(GfcxActivity.class, fee).setup().get()));
        assertEquals("http://203.0.113.10/gzchx/highwayEvents/new/t0.jhtml",
                loadedUrl(Robolectric.buildActivity(DtlkActivity.class, road).setup().get()));
        assertEquals("http://info.example/info/iList.jsp?cat_id=11272",
                loadedUrl(Robolectric.buildActivity(InvestigateOnlineActivity.class, survey).setup().get()));
    }

    private static String loadedUrl(android.app.Activity activity) {
        // getLastLoadedUrl returns the URL of the WebView's most recent loadUrl call.
        return shadowOf((WebView) activity.findViewById(R.id.wv_dtlk)).getLastLoadedUrl();
    }

    /**
     * Fakes the push library's click broadcast, addressed to this app's package. It idles the
     * looper so the receiver runs, then returns whatever activity the application started, or null
     * if none.
     */
    private static Intent clickNotification(String customContent) {
        Intent push = new Intent(XGPushBaseReceiver.ACTION);
        push.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        push.putExtra("type", XGPushBaseReceiver.TYPE_CLICKED);
        push.putExtra("content", "全省交通运输工作会议在汉召开");
        push.putExtra("custom_content", customContent);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void clickedNotificationOpensByPushType() {
        // pushType 01 opens the news detail, with msg as info_id and the notification content as
        // title. 02 opens the result detail with msg as processid, and 03 views msg as a link.
        Intent news = clickNotification("{\"pushType\":\"01\",\"msg\":\"20160001\"}");
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("20160001", news.getStringExtra("info_id"));
        assertEquals("全省交通运输工作会议在汉召开", news.getStringExtra("title"));

        Intent result = clickNotification("{\"pushType\":\"02\",\"msg\":\"7\"}");
        assertEquals(ResultDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("7", result.getStringExtra("processid"));

        Intent link = clickNotification("{\"pushType\":\"03\",\"msg\":\"http://info.example/a.html\"}");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://info.example/a.html"), link.getData());

        // An empty custom_content starts no activity.
        assertNull(clickNotification(""));
    }
}
