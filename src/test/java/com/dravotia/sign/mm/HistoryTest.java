/*
 * Tests the check-in history screen against the test server. One test makes twelve check-ins from
 * the sign screen, opens the history from its menu, pages to the end and then refreshes back to
 * the first page. The other opens the history without logging in and expects the server's refusal
 * as a toast. Item counts include one tip row at the end, as the refused page's count of 1 shows.
 */
package com.dravotia.sign.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravotia.sign.mm.activity.HistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestBase {

    /**
     * Checks in twelve times from the sign screen, then opens the history from its menu.
     */
    private HistoryActivity openHistoryAfterTwelveCheckIns() throws Exception {
        grantPermissions();
        logIn();
        // A fix must exist before the sign button is pressed, or the screen only toasts that it is
        // still locating and sends nothing.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(SignMapTest.fix(39.9042, 116.4074));
        SignActivity sign = Robolectric.setupActivity(SignActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 1; i <= 12; i++) {
            final int count = i;
            sign.findViewById(R.id.btn_sign).performClick();
            // Each check-in must reach the server before the next press, so the stored count grows
            // by exactly one per loop.
            await(() -> server.positions(ID_NUM).size() == count);
        }
        sign.findViewById(R.id.tv_func).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first menu item opens the history.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent history = shadowOf(sign).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history is built from the intent the sign screen started, so it gets whatever extras
        // that intent carries.
        return Robolectric.buildActivity(HistoryActivity.class, history).setup().get();
    }

    private static RecyclerView list(HistoryActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void historyPagesThroughTheCheckIns() throws Exception {
        HistoryActivity activity = openHistoryAfterTwelveCheckIns();
        RecyclerView list = list(activity);
        // Eleven rows: the first page of ten check-ins plus the tip row.
        await(() -> list.getAdapter().getItemCount() == 11);

        list.smoothScrollToPosition(10);
        // The idle inside the condition drives the smooth scroll. Reaching the end loads the next
        // page, and twelve check-ins plus the tip make 13.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return list.getAdapter().getItemCount() == 13;
        });
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 12 is the tip row after the last check-in, and it must be visible with the
        // no-more-data text.
        TextView tips = (TextView) list.getLayoutManager().findViewByPosition(12)
                .findViewById(R.id.tv_tips);
        assertEquals("没有更多数据了", tips.getText().toString());
        assertEquals(android.view.View.VISIBLE, tips.getVisibility());

        // A refresh drops the second page and reloads only the first, and it must also stop the
        // refresh spinner.
        activity.onRefresh();
        await(() -> list.getAdapter().getItemCount() == 11);
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void aRefusedPageShowsTheServersMessage() throws Exception {
        // No login happened in this test, so the server refuses the page and the list keeps only
        // its tip row.
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isRefreshing());
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }
}
