/*
 * Walks the government-affairs screen opened from the home grid. It covers the service guide with
 * its city chooser and sub-area strip, the department, matter and guide screens, following a
 * guide, and the paged, searchable progress and results lists. Every test starts a fresh home
 * screen and reaches later screens with opened(), which consumes each start intent. Server
 * behaviour is steered through ApiServer: the tests rely on answerBusy(n) making the next n
 * requests answer busy, on stop() making the server unreachable, and on synchronized(api) holding
 * answers back. The helpers at the bottom click rows by position and read list contents straight
 * from adapters.
 */
package com.quavalor.hbjt.transportation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavalor.hbjt.transportation.AppTestCase;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.models.ProcessContent;
import com.quavalor.hbjt.transportation.ui.adapter.AreaAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GovAffairsTest extends AppTestCase {
    /**
     * The province's departments, shown when the guide opens and again after choosing the
     * province.
     */
    private static final List<String> PROVINCE_ORGS = Arrays.asList("湖北省交通运输厅", "湖北省公路管理局", "湖北省港航管理局");

    /**
     * Set by openMain(); openGovFromMain, openGuide and logIn all start from it.
     */
    private MainActivity main;

    // ---------------------------------------------------------------- 9. service guide

    @Test
    public void guideListsProvinceDepartmentsAndTheCityChooser() {
        GovAffairsActivity gov = openGov();
        assertEquals("湖北省", text(gov, R.id.tv_city));
        // The search action is hidden on the guide tab and shown on the progress tab.
        assertEquals(View.GONE, gov.findViewById(R.id.action2).getVisibility());
        // rows() reads every adapter row, not only the rows on screen.
        assertEquals(PROVINCE_ORGS, rows(gov.findViewById(R.id.lv_org)));
        assertEquals(View.GONE, gov.findViewById(R.id.rl_subareas).getVisibility());
        // levels 1 and 2 only: the districts (level 3) are not offered
        assertEquals(Arrays.asList("湖北省", "武汉市", "宜昌市", "襄阳市", "荆州市"), rows(openChooser(gov)));
    }

    @Test
    public void cityListsItsDepartmentsAndSubAreasAndSubAreaItsOwn() {
        GovAffairsActivity gov = openGov();
        // Position 1 in the chooser is the first city after the province.
        pickCity(gov, 1);
        assertEquals("武汉市", text(gov, R.id.tv_city));
        assertEquals(Arrays.asList("武汉市交通运输局", "武汉市客运出租汽车管理处"), rows(gov.findViewById(R.id.lv_org)));
        assertEquals(View.VISIBLE, gov.findViewById(R.id.rl_subareas).getVisibility());
        AdapterView<?> strip = gov.findViewById(R.id.hlv_area);
        assertEquals(Arrays.asList("江岸区", "武昌区", "洪山区"), rows(strip));

        // Picking a district highlights only that district and replaces the department list with
        // its own.
        click(strip, 1);
        settle();
        // selected() lists the highlighted strip positions.
        assertEquals(Collections.singletonList(1), selected(strip));
        assertEquals(Collections.singletonList("武昌区交通运输局"), rows(gov.findViewById(R.id.lv_org)));
        click(strip, 2);
        settle();
        assertEquals(Collections.singletonList(2), selected(strip));
        assertEquals(Collections.singletonList("洪山区交通运输局"), rows(gov.findViewById(R.id.lv_org)));
    }

    @Test
    public void subAreaStripFollowsTheChosenCity() {
        GovAffairsActivity gov = openGov();
        AdapterView<?> strip = gov.findViewById(R.id.hlv_area);
        pickCity(gov, 1);
        click(strip, 2);
        settle();
        // another city replaces the strip and clears the highlight
        pickCity(gov, 2);
        assertEquals(Arrays.asList("西陵区", "夷陵区"), rows(strip));
        assertEquals(Collections.emptyList(), selected(strip));
        // a city without districts, and the province, hide it
        pickCity(gov, 3);
        assertEquals(View.GONE, gov.findViewById(R.id.rl_subareas).getVisibility());
        assertEquals(Arrays.asList("襄阳市交通运输局", "襄阳市道路运输管理处"), rows(gov.findViewById(R.id.lv_org)));
        // Choosing the province, even right after a city with districts, also hides the strip.
        pickCity(gov, 1);
        pickCity(gov, 0);
        assertEquals(View.GONE, gov.findViewById(R.id.rl_subareas).getVisibility());
        assertEquals(PROVINCE_ORGS, rows(gov.findViewById(R.id.lv_org)));
    }

    @Test
    public void busyAreasAreAskedThreeTimesInAll() {
        openMain();
        // Two busy answers are absorbed by retries: the third request succeeds and no toast is
        // shown.
        api.answerBusy(2);
        GovAffairsActivity gov = openGovFromMain();
        assertEquals(PROVINCE_ORGS, rows(gov.findViewById(R.id.lv_org)));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Three busy answers use up all the tries, so the busy toast shows and the list stays
        // empty.
        api.answerBusy(3);
        gov = openGovFromMain();
        assertEquals("服务器繁忙，请稍后再试！", ShadowToast.getTextOfLatestToast());
        // no fourth request was made: it would have been answered
        assertEquals(0, rows(gov.findViewById(R.id.lv_org)).size());
        // With no area data loaded, the city chooser does not open and a toast is shown instead.
        gov.findViewById(R.id.tv_changecity).performClick();
        assertEquals("无法获取数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerShowsTheErrorAfterThreeTries() {
        openMain();
        // Stopping the server before the screen opens makes every try fail to connect.
        api.stop();
        GovAffairsActivity gov = openGovFromMain();
        assertEquals("网络连接失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        // Only one toast is shown for all three tries.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, rows(gov.findViewById(R.id.lv_org)).size());
    }

    @Test
    @Config(shadows = GovAffairsTest.CityGeocoder.class)
    public void locationNamesTheCity() {
        LocationManager lm = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Set before the screen opens, so the first fix is read from the last known location.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.59, 114.30));
        GovAffairsActivity gov = openGov();
        // Longitude 114.30 is above CityGeocoder's 113 threshold.
        assertEquals("武汉市", text(gov, R.id.tv_city));

        // A live update at longitude 111.28, below the threshold, renames the city while the guide
        // tab is showing.
        shadowOf(lm).simulateLocation(fix(30.69, 111.28));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("宜昌市", text(gov, R.id.tv_city));
        // the guide's tab is left: later fixes no longer reach it
        gov.findViewById(R.id.rb_process).performClick();
        settle();
        // The clock is moved on 11 s before the next fix.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        shadowOf(lm).simulateLocation(fix(30.59, 114.30));
        settle();
    }

    // ---------------------------------------------------------------- 10. matters and their guide

    @Test
    public void departmentOpensItsMattersAndTheGuideWithItsDialogs() {
        GovAffairsActivity gov = openGov();
        // Position 0 is the first province department.
        click(gov.findViewById(R.id.lv_org), 0);
        BigAffairsActivity big = opened(gov, BigAffairsActivity.class);
        assertEquals("湖北省交通运输厅", text(big, R.id.title));
        // The count line is built from big_sum with the number of major matters, 3.
        assertEquals(big.getString(R.string.big_sum, 3), text(big, R.id.tv_affair));
        assertEquals(Arrays.asList("道路运输管理", "公路路政管理", "水路运输管理"), rows(big.findViewById(R.id.lv_bigaffairs)));

        click(big.findViewById(R.id.lv_bigaffairs), 1);
        MiniAffairsActivity mini = opened(big, MiniAffairsActivity.class);
        assertEquals("湖北省交通运输厅", text(mini, R.id.title));
        assertEquals("公路路政管理", text(mini, R.id.tv_affair));
        assertEquals(Arrays.asList("公路超限运输许可", "涉路施工许可"), rows(mini.findViewById(R.id.lv_bigaffairs)));

        click(mini.findViewById(R.id.lv_bigaffairs), 0);
        ServiceGuideDetailActivity guide = opened(mini, ServiceGuideDetailActivity.class);
        assertEquals("公路超限运输许可", text(guide, R.id.tv_project_name));
        assertEquals("关注", text(guide, R.id.action));
        // Each guide row opens an AlertDialog whose title and message come from the fetched
        // detail.
        assertDialog(guide, R.id.tv_law, "法律依据", "《中华人民共和国公路法》第五十条；《超限运输车辆行驶公路管理规定》");
        assertDialog(guide, R.id.tv_sp_fwtj, "审批权限范围", "湖北省行政区域内申请公路超限运输许可的单位和个人");
        assertDialog(guide, R.id.tv_sqcl, "申请材料", "1.超限运输申请表；2.车辆行驶证及道路运输证；3.货物的名称、外廓尺寸和质量说明；4.运输路线说明");

        // a guide whose detail failed to come shows no dialog on a tap
        api.answerBusy(1);
        click(mini.findViewById(R.id.lv_bigaffairs), 0);
        // Opened after one busy answer, so this guide's detail request fails.
        guide = opened(mini, ServiceGuideDetailActivity.class);
        // Clears the latest-dialog record, so the null below means the tap opened no dialog.
        ShadowDialog.reset();
        guide.findViewById(R.id.tv_law).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---------------------------------------------------------------- 11. follow

    @Test
    public void followNeedsLoginThenTogglesAndIsStored() {
        // Starts logged out. openGuide goes from main, not through openGov, so the same main is
        // kept for logIn.
        openMain();
        ServiceGuideDetailActivity guide = openGuide();
        guide.findViewById(R.id.action).performClick();
        settle();
        // Following needs a login, and the label stays unchanged.
        assertEquals("请先登录账号！", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", text(guide, R.id.action));

        logIn();
        guide = openGuide();
        assertEquals("关注", text(guide, R.id.action));
        guide.findViewById(R.id.action).performClick();
        settle();
        assertEquals("已关注", text(guide, R.id.action));
        // A newly opened guide shows the followed state, so the follow was stored and not only
        // shown on this screen.
        assertEquals("已关注", text(openGuide(), R.id.action));
        guide.findViewById(R.id.action).performClick();
        settle();
        assertEquals("关注", text(guide, R.id.action));
        assertEquals("关注", text(openGuide(), R.id.action));
    }

    // ---------------------------------------------------------------- 12, 13. progress and results

    @Test
    public void progressPagesTwentyAtATimeAndARowOpensItsDetail() {
        GovAffairsActivity gov = openGov();
        gov.findViewById(R.id.rb_process).performClick();
        settle();
        assertEquals(View.VISIBLE, gov.findViewById(R.id.action2).getVisibility());
        PullToRefreshListView list = gov.findViewById(R.id.lv_processquery);
        // Each page holds 20 records, and each pull-up adds the next page.
        assertEquals(20, records(list).size());
        pullUp(list);
        assertEquals(40, records(list).size());
        // 48 records make 3 pages, the last one partial
        pullUp(list);
        assertEquals(48, records(list).size());
        // The third page was partial but still new, so no toast appears yet.
        assertNull(ShadowToast.getTextOfLatestToast());
        pullUp(list);
        // A pull-up past the last page shows a toast and adds nothing.
        assertEquals("没有更多信息了！", ShadowToast.getTextOfLatestToast());
        assertEquals(48, records(list).size());

        // Positions include the list's header rows, so header count plus 46 is the 47th record,
        // whose code ends in 0047.
        click(list.getRefreshableView(), list.getRefreshableView().getHeaderViewsCount() + 46);
        ProcessDetailActivity detail = opened(gov, ProcessDetailActivity.class);
        assertEquals("YSL2016050047", text(detail, R.id.tv_business_id));
        // The detail screen shows the record's code, matter name and current state.
        assertEquals("公路超限运输许可", text(detail, R.id.tv_business_name));
        assertEquals("审批", text(detail, R.id.tv_current_state));
    }

    @Test
    public void progressSearchStartsAgainFromPageOneAndKeepsItsFilters() {
        GovAffairsActivity gov = openGov();
        gov.findViewById(R.id.rb_process).performClick();
        settle();
        PullToRefreshListView list = gov.findViewById(R.id.lv_processquery);
        // Loads page two first, so the search must reset the list rather than append to it.
        pullUp(list);
        search(gov, "许可", "");
        List<ProcessContent> found = records(list);
        assertEquals(20, found.size());
        // The search starts again at page one: 20 matches, beginning with the first record.
        assertEquals("YSL2016050001", found.get(0).getExtCode());
        // a search dialog that is cancelled leaves the search's filter for the next pages
        gov.findViewById(R.id.action2).performClick();
        // The cancel button closes the dialog without searching.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The next page keeps the search's filter: 32 matching records in all.
        pullUp(list);
        assertEquals(32, records(list).size());
        for (ProcessContent c : records(list)) {
            assertTrue(c.getExtItemname(), c.getExtItemname().contains("许可"));
        }
        pullUp(list);
        assertEquals("没有更多信息了！", ShadowToast.getTextOfLatestToast());

        // search() sets both fields, so the earlier name filter is cleared; the code prefix
        // matches only the codes ending 0001 to 0009.
        search(gov, "", "YSL201605000");
        assertEquals(Arrays.asList("YSL2016050001", "YSL2016050002", "YSL2016050003", "YSL2016050004",
                "YSL2016050005", "YSL2016050006", "YSL2016050007", "YSL2016050008", "YSL2016050009"), codes(list));
    }

    @Test
    public void resultsListFinishedRecordsPagedAndSearched() {
        GovAffairsActivity gov = openGov();
        gov.findViewById(R.id.rb_result).performClick();
        settle();
        PullToRefreshListView list = gov.findViewById(R.id.lv_resultpublicity);
        assertEquals(20, records(list).size());
        // 24 finished records make 2 pages
        pullUp(list);
        // 20 records on the first page and 4 on the second.
        assertEquals(24, records(list).size());
        // Only finished records are listed.
        for (ProcessContent c : records(list)) {
            assertEquals("已办结", c.getCompleteStatus());
        }
        pullUp(list);
        assertEquals("没有更多信息了！", ShadowToast.getTextOfLatestToast());

        search(gov, "水路", "");
        // Eight matches, every sixth record starting from 0004.
        assertEquals(Arrays.asList("YSL2016050004", "YSL2016050010", "YSL2016050016", "YSL2016050022",
                "YSL2016050028", "YSL2016050034", "YSL2016050040", "YSL2016050046"), codes(list));
        // Header count plus 1 is the second match, whose code ends in 0010.
        click(list.getRefreshableView(), list.getRefreshableView().getHeaderViewsCount() + 1);
        ResultDetailActivity detail = opened(gov, ResultDetailActivity.class);
        assertEquals("YSL2016050010", text(detail, R.id.tv_business_id));
        assertEquals("水路运输经营许可", text(detail, R.id.tv_business_name));
        assertEquals("办结", text(detail, R.id.tv_current_step));
    }

    @Test
    public void queryTabsKeepTheirPagesThroughFailuresAndSearches() {
        // The progress tab's first two pages hold 40 records; the results tab holds only 24 in
        // all.
        checkQueryTab(R.id.rb_process, R.id.lv_processquery, 40);
        checkQueryTab(R.id.rb_result, R.id.lv_resultpublicity, 24);
    }

    private void checkQueryTab(int tab, int listId, int twoPages) {
        GovAffairsActivity gov = openGov();
        gov.findViewById(tab).performClick();
        settle();
        PullToRefreshListView list = gov.findViewById(listId);
        // a busy answer closes the footer, and the next pull-up asks for that page again
        api.answerBusy(1);
        // This pull-up gets the busy answer, and the page number must not advance.
        pullUp(list);
        assertEquals("服务器繁忙，请稍后再试！", ShadowToast.getTextOfLatestToast());
        // The footer is closed, not left spinning.
        assertFalse(list.isRefreshing());
        pullUp(list);
        // The retried pull-up fetches page two, giving two pages' worth in total.
        assertEquals(twoPages, records(list).size());

        // a confirmed search takes the old rows off the list before its answer comes (holding the
        // stand-in's lock keeps that answer back)
        gov.findViewById(R.id.action2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.affair_name)).setText("许可");
        ListView rows = list.getRefreshableView();
        synchronized (api) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(rows.getHeaderViewsCount() + rows.getFooterViewsCount(), rows.getCount());
        }
        // Once the lock is released, the held answer goes through and settle waits for it.
        settle();
    }

    // ---------------------------------------------------------------- the way there

    private void openMain() {
        main = startHome();
    }

    private GovAffairsActivity openGov() {
        openMain();
        return openGovFromMain();
    }

    private GovAffairsActivity openGovFromMain() {
        GridView grid = main.findViewById(R.id.gv_main_item);
        // Cell 8 of the home grid opens the government-affairs screen; getChildAt(8) needs that
        // cell to be laid out on screen.
        grid.performItemClick(grid.getChildAt(8), 8, 0);
        return opened(main, GovAffairsActivity.class);
    }

    /** Department 1 -> its second major matter -> its first minor matter (公路超限运输许可). */
    private ServiceGuideDetailActivity openGuide() {
        GovAffairsActivity gov = openGovFromMain();
        click(gov.findViewById(R.id.lv_org), 0);
        BigAffairsActivity big = opened(gov, BigAffairsActivity.class);
        click(big.findViewById(R.id.lv_bigaffairs), 1);
        MiniAffairsActivity mini = opened(big, MiniAffairsActivity.class);
        click(mini.findViewById(R.id.lv_bigaffairs), 0);
        return opened(mini, ServiceGuideDetailActivity.class);
    }

    /** The user centre's login row, then the sample account. */
    private void logIn() {
        // The login row sits in main's drawer, so opened() reads the login screen from main's
        // start queue.
        main.findViewById(R.id.ll_login).performClick();
        LoginActivity login = opened(main, LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_account)).setText("hbjt2016");
        ((TextView) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        settle();
        // A successful login finishes the screen; no result is handed back to main here.
        assertTrue(login.isFinishing());
    }

    private ListView openChooser(GovAffairsActivity gov) {
        gov.findViewById(R.id.tv_changecity).performClick();
        // Runs the posted work that shows the chooser dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The chooser's list is the first child of the dialog's content frame.
        return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void pickCity(GovAffairsActivity gov, int position) {
        click(openChooser(gov), position);
        // The new city's departments and districts are fetched, so settle waits for them.
        settle();
    }

    private void search(GovAffairsActivity gov, String name, String code) {
        gov.findViewById(R.id.action2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.affair_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.affair_id)).setText(code);
        // Both fields are always set, so an empty string clears a filter left by the last search.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // A confirmed search closes the dialog.
        assertFalse(dialog.isShowing());
    }

    private void assertDialog(Activity activity, int row, String title, String message) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Dismissed so the next row's dialog becomes the latest one.
        dialog.dismiss();
    }

    private static void click(AdapterView<?> list, int position) {
        // Rows off screen have no child view, so the list is first scrolled to the position and
        // laid out.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Child indexes count from the first visible position: with first visible 5, position 7 is
        // child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " is not on screen", row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static List<String> rows(AdapterView<?> list) {
        List<String> texts = new ArrayList<>();
        // Builds each row from the adapter with no recycled view, so off-screen rows are read too;
        // each row must be a TextView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return texts;
    }

    private static List<Integer> selected(AdapterView<?> strip) {
        // Reads the adapter's selection map; positions missing from it count as false.
        SparseBooleanArray map = ((AreaAdapter) strip.getAdapter()).getIsSelectedMap();
        List<Integer> on = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getCount(); i++) {
            if (map.get(i)) {
                on.add(i);
            }
        }
        return on;
    }

    private static List<ProcessContent> records(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        List<ProcessContent> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Header and footer positions are included in the count; the instanceof check keeps
            // only the record items.
            if (list.getAdapter().getItem(i) instanceof ProcessContent) {
                found.add((ProcessContent) list.getAdapter().getItem(i));
            }
        }
        return found;
    }

    /**
     * Codes in list order, used to check which records a search returned and in what order.
     */
    private static List<String> codes(PullToRefreshListView ptr) {
        List<String> codes = new ArrayList<>();
        for (ProcessContent c : records(ptr)) {
            codes.add(c.getExtCode());
        }
        return codes;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Time and elapsed time are set from the current clocks, so the fix is complete and
        // recent.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** The device's geocoder: two cities by longitude. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            // Ignores latitude and maxResults: east of longitude 113 is one city and west the
            // other, and one address is always returned.
            address.setLocality(longitude > 113 ? "武汉市" : "宜昌市");
            return Collections.singletonList(address);
        }
    }
}
