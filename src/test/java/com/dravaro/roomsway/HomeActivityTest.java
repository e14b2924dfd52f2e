/*
 * Drives the whole app as a user would: fills the search form through its pickers and choice
 * dialogs, runs searches against the local backend, and checks the result list, the details
 * screen, the photo zoom, the map intent and the back stack. Each test starts with launch, which
 * waits for the city list, and most then pick Shimla and one or more of its areas before
 * searching. The arguments read from the result fragment show what the form sent: area ids, room
 * type index and option index, all as strings.
 */
package com.dravaro.roomsway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.dravaro.roomsway.activity.HomeActivity;
import com.dravaro.roomsway.activity.ZoomInOutActivity;
import com.dravaro.roomsway.fragment.HomeFragment;
import com.dravaro.roomsway.fragment.RoomDetailsFragment;
import com.dravaro.roomsway.fragment.SearchResultFragment;
import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTestSupport {
    /**
     * Row indexes in the city picker, in the order the server lists the cities.
     */
    private static final int SHIMLA = 0, SOLAN = 1, MANDI = 2;
    /**
     * Row indexes in Shimla's area dialog; row 0 is the extra "Select All" row above the areas.
     */
    private static final int SELECT_ALL = 0, MALL_ROAD = 1, SANJAULI = 2, CHOTTA_SHIMLA = 3;

    private void chooseType(int type) {
        // The icon opens a choice dialog whose row 0 is Rent and row 1 is Buy, matching
        // HomeActivity.selectedType.
        click(R.id.select_icon);
        answerChoices(type);
    }

    private Bundle searchArguments() throws Exception {
        search();
        // This is the Bundle that HomeActivity built through SearchResultFragment.newInstance from
        // the form's values.
        return current().getArguments();
    }

    private String[] prices(RecyclerView list) {
        String[] prices = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < prices.length; i++) {
            // Each row must be laid out first, or rowText finds no view holder.
            prices[i] = rowText(list, i, R.id.txt_price);
        }
        return prices;
    }

    /** Opens the details of the first result in the given area of Shimla. */
    private RoomDetailsFragment openDetails(int area) throws Exception {
        launch();
        chooseAreas(SHIMLA, area);
        RecyclerView list = search();
        // Tapping a row goes through onListFragmentInteraction to the details screen, which the
        // idle puts on top.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (RoomDetailsFragment) current();
    }

    @Test
    public void openTheAppShowsTheSearchForm() throws Exception {
        launch();
        for (int id : new int[]{R.id.city, R.id.aria, R.id.room_type, R.id.option, R.id.search}) {
            assertTrue(shown(id));
        }
        assertTrue(shown(R.id.select_icon));
        assertEquals("Rent", text(R.id.selected_txt));
    }

    @Test
    public void chooseBuyHidesTheOptionAndRentShowsItAgain() throws Exception {
        launch();
        chooseAreas(SHIMLA, MALL_ROAD);
        // Index 6 names a different type in each list, so switching to Buy resets the label to
        // "Room Type".
        pick(R.id.room_type, 6); // Hostel, but Plot in the Buy list
        chooseType(1);
        assertEquals(1, HomeActivity.selectedType);
        // After a choice the label has a leading space, unlike the "Rent" shown at start.
        assertEquals(" Buy", text(R.id.selected_txt));
        assertFalse(shown(R.id.option));
        assertEquals("Room Type", text(R.id.room_type));
        chooseType(0);
        assertEquals(0, HomeActivity.selectedType);
        assertEquals(" Rent", text(R.id.selected_txt));
        assertTrue(shown(R.id.option));
        // The switch cleared the room type, so the search sends an empty type.
        assertEquals("", searchArguments().getString("type"));
    }

    @Test
    public void pickACityFetchesItsAreasAndResetsTheForm() throws Exception {
        launch();
        chooseAreas(SHIMLA, MALL_ROAD);
        pick(R.id.room_type, 2);
        // A new city clears the chosen areas and the room type.
        pick(R.id.city, SOLAN);
        assertEquals("Solan", text(R.id.city));
        assertEquals("Select Area", text(R.id.aria));
        assertEquals("Room Type", text(R.id.room_type));
        // Waits for the loading dialog of Solan's area request to close before the next taps.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(R.id.search);
        assertEquals("Select city and area first.", ShadowToast.getTextOfLatestToast());
        click(R.id.aria);
        ListView areas = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Three rows: "Select All", Rajgarh Road and Saproon.
        assertEquals(3, areas.getAdapter().getCount());
        assertEquals("Rajgarh Road", areas.getAdapter().getItem(1));

        pick(R.id.city, MANDI);
        // Mandi has no areas, so its reply brings a toast instead of a list.
        await(() -> "No area found in this city.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickAreasShowsTheirNamesAndSearchesTheirIds() throws Exception {
        launch();
        chooseAreas(SHIMLA, MALL_ROAD, CHOTTA_SHIMLA);
        // Names are joined with "," and no space, in row order; Mall Road and Chotta Shimla have
        // ids 4 and 7.
        assertEquals("Mall Road,Chotta Shimla", text(R.id.aria));
        assertEquals("4,7", searchArguments().getString("area_id"));
    }

    @Test
    public void selectAllChecksEveryAreaUntilOneIsUnchecked() throws Exception {
        launch();
        // Select All alone checks all three areas.
        chooseAreas(SHIMLA, SELECT_ALL);
        assertEquals("Mall Road,Sanjauli,Chotta Shimla", text(R.id.aria));
        // Tapping Sanjauli after Select All unchecks Sanjauli, and Select All with it.
        chooseAreas(SHIMLA, SELECT_ALL, SANJAULI);
        assertEquals("Mall Road,Chotta Shimla", text(R.id.aria));
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertFalse(list.isItemChecked(SELECT_ALL));
    }

    @Test
    public void okWithNoAreaCheckedAsksForOne() throws Exception {
        launch();
        // No rows are tapped: OK is pressed with nothing checked.
        chooseAreas(SHIMLA);
        assertEquals("Select at least one area.", ShadowToast.getTextOfLatestToast());
        // The refused OK left the area unset, so search still asks for a city and an area.
        click(R.id.search);
        assertEquals("Select city and area first.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roomTypeAndOptionKeepTheirIndexesAndTheirOrder() throws Exception {
        launch();
        // Room type needs an area first, and option needs a room type.
        click(R.id.room_type);
        assertEquals("Select area first.", ShadowToast.getTextOfLatestToast());
        chooseAreas(SHIMLA, MALL_ROAD);
        click(R.id.option);
        assertEquals("Select RoomType first.", ShadowToast.getTextOfLatestToast());
        pick(R.id.room_type, 2);
        pick(R.id.option, 1);
        assertEquals("2 BHK", text(R.id.room_type));
        assertEquals("Girls", text(R.id.option));
        Bundle arguments = searchArguments();
        // The form sends the picker indexes, not the labels: "2 BHK" is index 2 and "Girls" is
        // index 1.
        assertEquals("2", arguments.getString("type"));
        assertEquals("1", arguments.getString("option"));
    }

    @Test
    public void shopOrOfficeHidesTheOption() throws Exception {
        launch();
        chooseAreas(SHIMLA, MALL_ROAD);
        // Index 7 is the shop or office type, which has no option, so the option button hides;
        // index 1 brings it back.
        pick(R.id.room_type, 7);
        assertFalse(shown(R.id.option));
        pick(R.id.room_type, 1);
        assertTrue(shown(R.id.option));
    }

    @Test
    public void searchListsTheOwnersRentalsWithTheAdBanner() throws Exception {
        launch();
        chooseAreas(SHIMLA, MALL_ROAD);
        RecyclerView list = search();
        assertTrue(current() instanceof SearchResultFragment);
        // Mall Road has two rent listings by owners; the first row's fields carry the prefixes
        // that the list adds.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Single Room", rowText(list, 0, R.id.txt_type));
        assertEquals("Rs : 4000", rowText(list, 0, R.id.txt_price));
        assertEquals("Sunny room near the Ridge", rowText(list, 0, R.id.txt_description));
        assertEquals("9800000001", rowText(list, 0, R.id.txt_number));
        assertEquals("Location : 12 Mall Road", rowText(list, 0, R.id.txt_address));
        ImageView photo = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img);
        // The photo counts as loaded once AQuery has set a bitmap with the backend image's 40 px
        // width.
        await(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 40);

        AdView ad = current().getView().findViewById(R.id.adView);
        assertEquals("Ad", ad.getText().toString());
    }

    /** Leaves the screen before the request's reply is handed over: its loading dialog closes. */
    private void leaveWhileLoading() {
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Pausing, stopping and destroying while the reply is still pending must have dismissed
        // the dialog by the end of destroy.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void leavingWhileAreasOrResultsLoadClosesTheLoadingDialog() throws Exception {
        launch();
        chooseAreas(SHIMLA, MALL_ROAD);
        // performClick plus executePendingTransactions, not click(): the main looper is not idled,
        // so the reply cannot be delivered before the screen is left.
        activity.findViewById(R.id.search).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        leaveWhileLoading();

        launch();
        // The picker is answered by hand, because pick() idles after OK and could let the area
        // reply in first.
        click(R.id.city);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker)).setValue(MANDI);
        picker.findViewById(R.id.ok).performClick();
        leaveWhileLoading();
        // Mandi's "no area" reply reaches the gone form, which logs it and shows no toast.
        await(() -> ShadowLog.getLogsForTag("result area").stream().anyMatch(log -> log.msg.contains("No area")));
    }

    @Test
    public void searchWithNothingFoundSaysSo() throws Exception {
        launch();
        chooseAreas(SOLAN, 2); // Saproon: no properties
        search();
        // With nothing found, the no-property text shows in place of the list.
        assertTrue(current().getView().findViewById(R.id.noPropertyTxt).isShown());
        assertFalse(current().getView().findViewById(R.id.list).isShown());
    }

    @Test
    public void buyShowsOnlyPropertiesForSaleSplitByOwnerAndBroker() throws Exception {
        launch();
        // Buy is chosen before the areas, so the form is already in Buy mode when it searches.
        chooseType(1);
        chooseAreas(SHIMLA, SELECT_ALL);
        RecyclerView list = search();
        assertArrayEquals(new String[]{"Rs : 4500000"}, prices(list));
        // broker_rb switches the list to broker listings; the list needs a new layout before its
        // rows are read.
        click(R.id.broker_rb);
        layOut(list);
        assertArrayEquals(new String[]{"Rs : 9000000"}, prices(list));
    }

    @Test
    public void sortByAmountAndSwitchToBrokers() throws Exception {
        launch();
        chooseAreas(SHIMLA, SELECT_ALL);
        RecyclerView list = search();
        // lToh sorts the owner list by amount in ascending order, and hTol in descending order.
        click(R.id.lToh);
        layOut(list);
        assertArrayEquals(new String[]{"Rs : 3500", "Rs : 4000", "Rs : 6500", "Rs : 9000"}, prices(list));
        click(R.id.hTol);
        layOut(list);
        assertArrayEquals(new String[]{"Rs : 9000", "Rs : 6500", "Rs : 4000", "Rs : 3500"}, prices(list));
        click(R.id.broker_rb);
        layOut(list);
        // The descending order chosen last still holds after the switch to brokers.
        assertArrayEquals(new String[]{"Rs : 15000", "Rs : 12000"}, prices(list));
    }

    @Test
    public void openAPropertyShowsItsDetailsAndPhotos() throws Exception {
        RoomDetailsFragment details = openDetails(MALL_ROAD);
        View view = details.getView();
        // Each field carries the label that the details screen adds.
        assertEquals("Price Rs : 4000", text(R.id.price));
        assertEquals("Contact Number : 9800000001", text(R.id.number));
        assertEquals("Address : 12 Mall Road", text(R.id.location));
        assertEquals("Detail : Sunny room near the Ridge", text(R.id.description));
        ViewPagerEx pager = view.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // getRealCount counts the photos without the loop copies the infinite adapter adds; Mall
        // Road's first listing has two.
        assertEquals(2, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());
        assertFalse(view.findViewById(R.id.noImageTxt).isShown());
    }

    @Test
    public void aPropertyWithoutPhotosSaysSo() throws Exception {
        // Sanjauli's first listing has no photos.
        RoomDetailsFragment details = openDetails(SANJAULI);
        assertTrue(details.getView().findViewById(R.id.noImageTxt).isShown());
    }

    @Test
    public void tapASlideZoomsItsPhoto() throws Exception {
        RoomDetailsFragment details = openDetails(MALL_ROAD);
        ViewPagerEx pager = details.getView().findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // Lets the slider finish setting up its pages during 300 ms of simulated time before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        pager.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoomInOutActivity.class.getName(), intent.getComponent().getClassName());
        // Either photo may sit at child 0, so both room1 and room2 are accepted.
        assertTrue(intent.getStringExtra("url").matches(".*/photos/room[12]\\.png"));

        ZoomInOutActivity zoom = Robolectric.buildActivity(ZoomInOutActivity.class, intent).setup().get();
        ImageView image = zoom.findViewById(R.id.image);
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        // A span growing from 100 to 300 px zooms in; the second pinch halves the span and zooms
        // back out below 1.5.
        pinch(zoom, 100, 300);
        assertTrue(image.getScaleX() > 1.5f);
        pinch(zoom, 300, 150);
        assertTrue(image.getScaleX() < 1.5f);
    }

    /** Two fingers move from span start to span end around the middle of the screen. */
    private static void pinch(ZoomInOutActivity zoom, float start, float end) {
        // down is the shared start time of the gesture; every event's time is an offset from it.
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].y = 400;
        }
        // Both fingers sit at y 400, symmetric about x 240, so the span equals their x distance: a
        // start of 100 puts them at 190 and 290.
        coords[0].x = 240 - start / 2;
        coords[1].x = 240 + start / 2;
        zoom.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // The second finger's pointer index goes in the action's index bits, so the detector sees
        // two pointers from here on.
        zoom.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        for (int step = 1; step <= 10; step++) {
            // Linear steps from start to end: for 100 to 300, step 5 gives a span of 200, with
            // fingers at 140 and 340.
            float span = start + (end - start) * step / 10;
            coords[0].x = 240 - span / 2;
            coords[1].x = 240 + span / 2;
            zoom.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Lifting the second finger ends the two-finger gesture, and with it the scale gesture.
        zoom.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void navigateStartsAMapIntentForTheProperty() throws Exception {
        RoomDetailsFragment details = openDetails(MALL_ROAD);
        details.getView().findViewById(R.id.navigation_img).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Mall Road's first listing is at lat 31.1048 and lng 77.1734, and both appear twice in
        // the URI.
        assertEquals("geo:31.1048,77.1734?q=31.1048,77.1734", intent.getDataString());
    }

    @Test
    public void backReturnsToTheScreenBefore() throws Exception {
        openDetails(MALL_ROAD);
        // The results hid the icon, and nothing has shown it since.
        assertFalse(shown(R.id.select_icon));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back pops the details transaction, which shows the results again.
        assertTrue(current() instanceof SearchResultFragment);
        assertTrue(current().getView().isShown());
        // Still hidden: returning to the results does not show the icon.
        assertFalse(shown(R.id.select_icon));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof HomeFragment);
        assertTrue(shown(R.id.search));
        assertTrue(shown(R.id.select_icon));
    }
}
