/*
 * Runs the app's one stack of screens: HomeFragment, SearchResultFragment and RoomDetailsFragment
 * each call back into this activity, which puts the next fragment on top in R.id.container, and
 * the details' callback leaves the app for a map. selectedType is static, so every fragment reads
 * the same Rent or Buy choice and the value outlives the activity; the tests reset it by hand.
 */
package com.dravaro.roomsway.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dravaro.roomsway.R;
import com.dravaro.roomsway.fragment.HomeFragment;
import com.dravaro.roomsway.fragment.RoomDetailsFragment;
import com.dravaro.roomsway.fragment.SearchResultFragment;
import com.dravaro.roomsway.model.PropertyBean;

/**
 * Hosts the search form, the results and the details, each on the back stack over the one before.
 */
public class HomeActivity extends FragmentActivity implements HomeFragment.OnFragmentInteractionListener,
        SearchResultFragment.OnListFragmentInteractionListener, RoomDetailsFragment.OnRoomFragmentInteractionListener {

    /**
     * 0 for Rent, 1 for Buy.
     */
    public static int selectedType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Only on a first start: after recreation the fragment manager restores the stack itself,
        // and adding here would put a second form over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, HomeFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Hides the current screen and adds the next one over it. The screen below stays resumed, so
     * only the fragments' own onResume and onPause set select_icon: the form shows it, the results
     * hide it, and it stays hidden on the details until back leaves the results.
     */
    private void open(Fragment fragment) {
        // The fragment hidden is the one on top; addToBackStack(null) lets back undo the whole
        // transaction, removing the new screen and showing the hidden one again.
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction()
                .hide(manager.findFragmentById(R.id.container))
                .add(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onHomeFragmentInteraction(String areaid, String option, String roomType) {
        // roomType comes before option in newInstance's parameters, the reverse of this callback's
        // order.
        open(SearchResultFragment.newInstance(1, areaid, roomType, option));
    }

    @Override
    public void onListFragmentInteraction(PropertyBean item) {
        open(RoomDetailsFragment.newInstance(item));
    }

    @Override
    public void onRoomFragmentInteraction(PropertyBean item) {
        // lat and lng are the bean's raw strings: "31.1048" and "77.1734" give
        // geo:31.1048,77.1734?q=31.1048,77.1734.
        String latLng = item.lat + "," + item.lng;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latLng + "?q=" + latLng)));
    }
}
