/*
 * Calls each DAO against the local backend and checks the reply text and the thread the callback
 * runs on. It also checks, through HomeActivity, how the city list and the offline form behave. A
 * closed port exercises the failure path, where the callback gets a null result and the exception.
 */
package com.dravaro.roomsway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dravaro.roomsway.activity.HomeActivity;
import com.dravaro.roomsway.dao.CommanDao;
import com.dravaro.roomsway.dao.GetAreaDao;
import com.dravaro.roomsway.dao.GetLatLongFromAddress;
import com.dravaro.roomsway.dao.GetPropertyDao;
import com.dravaro.roomsway.dao.LoginDao;
import com.dravaro.roomsway.dao.QueryManager;
import com.dravaro.roomsway.fragment.HomeFragment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class DaoTest extends AppTestSupport {

    /** Runs the DAO; gives its result and exception once the callback has come on the main thread. */
    private static <T> Object[] run(QueryManager<T> dao) throws Exception {
        // Arrays, because the lambda may only capture effectively final locals.
        Object[] reply = new Object[2];
        boolean[] onMainThread = new boolean[1];
        dao.query((result, e) -> {
            reply[0] = result;
            reply[1] = e;
            // Set last, and true only on the main thread: a callback from any other thread leaves
            // it false, and await times out.
            onMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
        });
        await(() -> onMainThread[0]);
        return reply;
    }

    @Test
    public void theCityPickerListsTheServersCities() throws Exception {
        launch();
        // Index 0 keeps Shimla; the returned picker's displayed values are the cities in the
        // server's order.
        assertArrayEquals(new String[]{"Shimla", "Solan", "Mandi"}, pick(R.id.city, 0).getDisplayedValues());
    }

    @Test
    public void offlineTheFormSaysSoAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Turned off before the activity is built, so the form finds no connection from its first
        // check.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // Gives any request that was sent time to come back; mCityArray staying null shows that no
        // city list arrived.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(HomeFragment.mCityArray);
    }

    @Test
    public void eachDaoSendsItsRequestAndRepliesOnTheMainThread() throws Exception {
        Object[] cities = run(new CommanDao("{\"method\":\"get_city\"}"));
        assertTrue(((String) cities[0]).contains("\"city_name\":\"Shimla\""));
        assertNull(cities[1]);
        assertNotNull(run(new GetAreaDao("1"))[0]);
        // Area 8 has a Plot (type 6) for families (option 2) and a 1 BHK (type 1) for boys (option
        // 0), and area 4 a 1 BHK for families: the reply is empty only if all three filters are sent.
        assertNotNull(run(new GetPropertyDao("8", "2", "1"))[0]);
        // The last entry under the empty tag is taken as the property reply just received, and its
        // message array is empty.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("");
        assertTrue(logs.get(logs.size() - 1).msg.endsWith("\"message\":[]}"));
        assertTrue(((String) run(new LoginDao("{\"method\":\"login\"}"))[0]).contains("\"result\":\"fail\""));

        // Points GetLatLongFromAddress at the local backend, whose answer contains "Unknown
        // request.".
        System.setProperty("roomsway.geocode", backend.url() + "geocode?address=");
        assertTrue(((String) run(new GetLatLongFromAddress("Mall+Road"))[0]).contains("Unknown request."));
    }

    @Test
    public void aRefusedConnectionGivesTheCallbackItsException() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening, so the
        // connection is refused and OkHttp throws an IOException.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("roomsway.geocode", "http://127.0.0.1:" + closedPort + "/?address=");
        Object[] reply = run(new GetLatLongFromAddress("Mall+Road"));
        assertNull(reply[0]);
        assertTrue(reply[1] instanceof IOException);
    }
}
