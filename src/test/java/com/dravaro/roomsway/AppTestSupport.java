/*
 * Base of the Robolectric UI and DAO tests: one backend server serves every test, static app state
 * is reset before each one, and the helpers tap views, answer the app's picker and choice dialogs,
 * and read text. Work posted from other threads only runs when the main looper is idled, so each
 * helper idles it after acting, and await keeps idling until a reply has arrived.
 */
package com.dravaro.roomsway;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.androidquery.callback.BitmapAjaxCallback;
import com.dravaro.roomsway.activity.HomeActivity;
import com.dravaro.roomsway.fragment.HomeFragment;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Starts the backend stand-in once, points the app at it, and drives HomeActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Static, so the first test starts the server and later tests reuse it.
     */
    protected static BackendServer backend;
    protected ActivityController<HomeActivity> controller;
    protected HomeActivity activity;

    @Before
    public void startBackendAndReset() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
            // This must happen before anything initializes Constant, because URL_MAIN reads the
            // property only once.
            System.setProperty("roomsway.server", backend.url());
        }
        HomeActivity.selectedType = 0;
        // launch waits for mCityArray to be filled; clearing it makes each test wait for its own
        // city reply rather than one left from an earlier test.
        HomeFragment.mCityArray = null;
        HomeFragment.mCityList = null;
        ImageTasks.clear();
    }

    /** AQuery keeps image requests in static maps; each test starts without them. */
    private static class ImageTasks extends BitmapAjaxCallback {
        static void clear() {
            clearTasks();
            clearCache();
        }
    }

    protected HomeActivity launch() throws Exception {
        // setup() takes the activity through create, start and resume, so HomeFragment is attached
        // and showing.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        await(() -> HomeFragment.mCityArray != null);
        return activity;
    }

    /** Runs the main looper until the condition holds, as replies arrive from other threads. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idle, check and a 10 ms sleep, which is about five seconds before
        // the AssertionError.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected boolean shown(int id) {
        // isShown is also false when an ancestor is hidden, so the views of a fragment that
        // HomeActivity.open hid count as not shown.
        return activity.findViewById(id).isShown();
    }

    /** Taps the button and answers its NumberPicker dialog with the row at index. */
    protected NumberPicker pick(int buttonId, int index) {
        click(buttonId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.picker);
        picker.setValue(index);
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Picks the city, waits for its areas and checks the given rows (0 is "Select All"). */
    protected void chooseAreas(int city, int... rows) throws Exception {
        pick(R.id.city, city);
        // After OK, the latest dialog is the loading dialog of the area request; it closes when
        // the areas arrive, so the area list is ready for the tap below.
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        click(R.id.aria);
        answerChoices(rows);
    }

    /** Taps the given rows of the latest choice dialog, then its OK button. */
    protected static void answerChoices(int... rows) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int row : rows) {
            // performItemClick on the row's own view toggles its check as a tap would and runs the
            // dialog's multi-choice listener.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment current() {
        // This is the fragment added last, i.e. the screen on top of the stack.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps search and waits for the result list to be filled. */
    protected RecyclerView search() throws Exception {
        click(R.id.search);
        // The click's idle has already run the transaction, so current() is the result screen; its
        // adapter is set only when the reply arrives.
        RecyclerView list = current().getView().findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        layOut(list);
        return list;
    }

    /** Lays the list out again so that its rows exist, after the adapter has been set. */
    protected static void layOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // The list is measured and placed by hand at 480 × 2000 px; rows below that height get no
        // view holder, and rowText on them throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
