package com.quavalor.hbjt.transportation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.CustomHttpClient;
import com.quavalor.hbjt.transportation.models.Wdgz;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The user centre's other rows (jobs 19-24), each from the home screen's drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends DrawerTestCase {
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Logs in the sample account from the drawer's header. */
    private void logIn() {
        row(R.id.ll_login).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        ((TextView) login.findViewById(R.id.et_account)).setText("hbjt2016");
        ((TextView) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        settle();
        shadowOf(main).receiveResult(started.intent, shadowOf(login).getResultCode(), null);
        assertEquals(View.VISIBLE, row(R.id.ll_exit).getVisibility());
    }

    // ------------------------------------------------------------------ 19 my applications

    @Test
    public void myApplicationsListEachKindOfTheUser() {
        start();
        logIn();
        row(R.id.tv_wdbj).performClick();
        WdbjActivity wdbj = opened(main, WdbjActivity.class);
        ListView kinds = wdbj.findViewById(R.id.lv_wdbj);
        String[] titles = wdbj.getResources().getStringArray(R.array.wdbj);
        assertEquals(6, kinds.getAdapter().getCount());
        // per kind: the rows' names, then the first row's number and time
        String[][] expected = {
                {"道路货物运输经营许可|出租汽车驾驶员从业资格", "TMP2016061201", "2016-06-12 10:20:00"},
                {"道路运输从业人员从业资格", "TMP2016060803", "2016-06-08 09:12:00"},
                {"公路超限运输许可|涉路施工许可", "TMP2016052004", "2016-05-20 14:30:00"},
                {"水路运输经营许可", "YSL2016050101", "2016-05-28 15:20:00"},
                {"道路旅客运输经营许可|机动车维修经营备案", "YSL2016040021", "2016-04-25 16:30:00"},
                {"道路运输从业人员从业资格", "YSL2016030017", "2016-04-05 09:20:00"},
        };
        for (int kind = 0; kind < 6; kind++) {
            shadowOf(kinds).performItemClick(kind);
            BjInfoActivity info = opened(wdbj, BjInfoActivity.class);
            settle();
            assertEquals(titles[kind], text(info.findViewById(R.id.title)));
            ListView list = info.findViewById(R.id.lv_bj_info);
            String[] names = expected[kind][0].split("\\|");
            assertEquals(names.length, list.getAdapter().getCount());
            for (int i = 0; i < names.length; i++) {
                View item = list.getAdapter().getView(i, null, list);
                assertEquals(names[i], text(item.findViewById(R.id.tv_bj_name)));
            }
            View first = list.getAdapter().getView(0, null, list);
            assertEquals(expected[kind][1], text(first.findViewById(R.id.tv_bj_id)));
            assertEquals(expected[kind][2], text(first.findViewById(R.id.tv_bj_time)));
        }
    }

    // ------------------------------------------------------------------ 20 my follows

    private static List<String> followedIds(PullToRefreshListView list) {
        ListAdapter adapter = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
        String[] ids = new String[adapter.getCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((Wdgz) adapter.getItem(i)).getIteminfoid();
        }
        return Arrays.asList(ids);
    }

    @Test
    public void myFollowsArePagedAndOpenTheirGuide() {
        start();
        logIn();
        Intent guideIntent = new Intent(main, ServiceGuideDetailActivity.class).putExtra("itemSmallId", "1001");
        ServiceGuideDetailActivity guide = Robolectric.buildActivity(ServiceGuideDetailActivity.class, guideIntent).setup().get();
        settle();
        guide.findViewById(R.id.action).performClick();
        settle();
        assertEquals("已关注", text(guide.findViewById(R.id.action)));
        CustomHttpClient client = new CustomHttpClient(main, new CustomHttpClient.OnResponseListener() {
            public void onStart(String url, int flag) {
            }

            public void onSuccess(String url, int flag, JSONObject response) {
            }

            public void onNetError(String url, int flag, String error) {
            }
        });
        for (int id = 1002; id <= 1021; id++) {
            client.doFocusItem("1", String.valueOf(id));
            settle();
        }

        row(R.id.tv_wdgz).performClick();
        ActivityController<WdgzActivity> screen = Robolectric.buildActivity(WdgzActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        WdgzActivity wdgz = screen.get();
        settle();
        PullToRefreshListView list = wdgz.findViewById(R.id.lv_wdbj);
        List<String> ids = followedIds(list);
        assertEquals(20, ids.size());
        assertEquals("1001", ids.get(0));
        assertFalse(ids.contains("1021"));

        pullUp(list);
        // the next page is added below the first
        ids = followedIds(list);
        assertEquals(21, ids.size());
        assertEquals("1001", ids.get(0));
        assertEquals("1021", ids.get(20));
        ShadowToast.reset();
        pullUp(list);
        assertEquals("没有更多信息了！", ShadowToast.getTextOfLatestToast());
        // back on the screen, the list loads again from its first page
        screen.pause().resume();
        settle();
        assertEquals(20, followedIds(list).size());
        pullUp(list);
        ids = followedIds(list);
        assertEquals(21, ids.size());

        ListView rows = list.getRefreshableView();
        shadowOf(rows).performItemClick(rows.getHeaderViewsCount() + ids.indexOf("1021"));
        ServiceGuideDetailActivity opened = opened(wdgz, ServiceGuideDetailActivity.class);
        assertEquals("1021", opened.getIntent().getStringExtra("itemSmallId"));
        settle();
        assertEquals("水路运输经营许可", text(opened.findViewById(R.id.tv_project_name)));
        assertEquals("已关注", text(opened.findViewById(R.id.action)));
    }

    // ------------------------------------------------------------------ 21 proposal, message

    @Test
    public void proposalAndMessageRefuseEmptyContentAndSendAFilledForm() {
        start();
        Object[][] screens = {
                {R.id.tv_spjy, ApprovalProposalActivity.class, "请填写建议内容！"},
                {R.id.tv_ly, WdlyActivity.class, "请填写留言内容！"},
        };
        for (Object[] screen : screens) {
            row((Integer) screen[0]).performClick();
            @SuppressWarnings("unchecked")
            Activity form = opened(main, (Class<Activity>) screen[1]);
            form.findViewById(R.id.tv_confirm).performClick();
            settle();
            assertEquals(screen[2], ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());

            String[] values = {"王五", "13700137000", "10001", "w@example.com", "办事指南希望更详细" + screen[2]};
            int[] fields = {R.id.et_name, R.id.et_phone, R.id.et_qq, R.id.et_email, R.id.et_content};
            for (int i = 0; i < fields.length; i++) {
                ((TextView) form.findViewById(fields[i])).setText(values[i]);
            }
            form.findViewById(R.id.tv_confirm).performClick();
            settle();
            assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
            assertTrue(form.isFinishing());
            List<Map<String, String>> saved = api.suggestions();
            assertEquals(Arrays.asList(values), Arrays.asList(saved.get(saved.size() - 1).values().toArray()));
        }
        assertEquals(2, api.suggestions().size());
    }

    // ------------------------------------------------------------------ 22 my letters

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void myLettersTypeFieldShowsTheChosenType() {
        start();
        row(R.id.tv_myzj).performClick();
        MyCollectionActivity letters = opened(main, MyCollectionActivity.class);
        letters.findViewById(R.id.tv_msg_type).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertEquals(letters.getString(R.string.msg_type_title), shadowOf(chooser).getTitle().toString());
        ListView list = findList(chooser.getWindow().getDecorView());
        String[] types = letters.getResources().getStringArray(R.array.msgtypes);
        assertEquals(types.length, list.getAdapter().getCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItem(i));
        }
        shadowOf(list).performItemClick(2);
        assertFalse(chooser.isShowing());
        assertEquals(types[2], ((TextView) letters.findViewById(R.id.tv_msg_type)).getText().toString());
    }

    // ------------------------------------------------------------------ 23 user agreement

    @Test
    public void userAgreementOpensFromTheDrawer() {
        start();
        row(R.id.tv_syxz).performClick();
        UserAgreementActivity agreement = opened(main, UserAgreementActivity.class);
        assertEquals(agreement.getString(R.string.t_syxz), text(agreement.findViewById(R.id.title)));
        agreement.findViewById(R.id.back).performClick();
        assertTrue(agreement.isFinishing());
    }

    // ------------------------------------------------------------------ 24 exit

    @Test
    public void exitConfirmsThenLogsOutAndCloses() {
        start();
        logIn();
        row(R.id.tv_exit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app().isLogin());
        assertFalse(main.isFinishing());

        row(R.id.tv_exit).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app().isLogin());
        assertNull(app().getCurrentUser());
        assertTrue(main.isFinishing());
    }
}
