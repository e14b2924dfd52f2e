/*
 * Prints the launched screen's bar and button labels, read through text(), and then the fragment's
 * static city array, so the first screen can be checked from the console.
 */
package com.dravaro.roomsway;

import com.dravaro.roomsway.fragment.HomeFragment;

import java.util.Arrays;

import org.junit.Test;

/**
 * The start, not a test (the test run leaves it out by its name): starts the backend stand-in,
 * launches HomeActivity under Robolectric, the app's host here, waits for the cities and prints
 * what the screen shows. The README's run command runs it.
 */
public class Launcher extends AppTestSupport {

    @Test
    public void start() throws Exception {
        launch();
        System.out.println("RoomsWay is running against the backend stand-in at " + backend.url());
        System.out.println("Bar: " + text(R.id.selected_txt));
        for (int id : new int[]{R.id.city, R.id.aria, R.id.room_type, R.id.option, R.id.search}) {
            System.out.println("Button: " + text(id));
        }
        // If the city array was never filled, Arrays.toString prints "null".
        System.out.println("Cities: " + Arrays.toString(HomeFragment.mCityArray));
    }
}
