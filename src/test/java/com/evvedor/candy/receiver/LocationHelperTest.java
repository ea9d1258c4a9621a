/*
 * Drives MapActivity with a location fix set through the candy.location system property and checks
 * both LocationHelper's state and the places listed on the map screen. A comma-separated fix gives
 * a city and nearby results. The value fail makes the fix fail and leaves the helper on its
 * default city.
 */
package com.evvedor.candy.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MapActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job X6: one location fix through LocationHelper on the location stand-in, as the address map uses it. */
public class LocationHelperTest extends AppTest {

    /**
     * Clears the property so a later test starts without a preset fix.
     */
    @After
    public void defaultPlace() {
        System.clearProperty("candy.location");
    }

    /** Opens the address map with location allowed and gives the places it lists. */
    private static List<String> mapPlaces() {
        // Coarse location is granted and the GPS provider enabled, so MapActivity may ask for a
        // fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        ListView list = map.findViewById(R.id.search_list);
        // The list fills once the fix and the search have answered; its items are PoiInfo and are
        // read by name.
        waitFor(() -> list.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((PoiInfo) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    @Test
    public void fixGivesTheCityAndNearbyHousing() {
        System.setProperty("candy.location", "31.2405,121.5095,上海市,上海市,289");
        List<String> places = mapPlaces();
        // getCity gives a shorter form of the city written in the property.
        assertEquals("上海", LocationHelper.getInstance().getCity());
        assertEquals("[陆家嘴小区]", places.toString());
    }

    @Test
    public void failedFixFallsBackToTheDefaultCitySearch() {
        System.setProperty("candy.location", "fail");
        List<String> places = mapPlaces();
        // A failed fix leaves no last location, yet the map still lists results around the default
        // city.
        assertNull(LocationHelper.getInstance().getLastLocation());
        assertEquals("北京", LocationHelper.getInstance().getCity());
        assertTrue(places.contains("天安门广场"));
    }
}
