/*
 * Tests choosing a class address in four ways: picking the first place the map screen lists,
 * searching from the map's action bar when location is off, searching by keyword in a screen that
 * returns the checked place, and choosing from the address history. Each picker screen is built on
 * its own from the intent the form started, and its result reaches the form through receiveResult,
 * as a returning activity's result would. The save test then reopens the form to confirm that the
 * address and building were stored in UserPrefs and shown again.
 */
package com.evvedor.candy.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.AddressHistoryActivity;
import com.evvedor.candy.ui.activity.MapActivity;
import com.evvedor.candy.util.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job M4: the class address, picked on the map or by search, or from the address history. */
public class ActivityAddressActivityTest extends AppTest {

    /**
     * Runs one full map pick and returns the map screen's result intent, so callers can compare
     * the chosen address with what the form shows.
     */
    private static Intent pickOnMap(ActivityAddressActivity form) {
        tap(form.findViewById(R.id.layout_get_address));
        Intent map = nextStarted(form);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // Permission and the network provider are set before the map screen is built; with
        // location off it asks to turn it on instead of listing places, as the location-off test
        // shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MapActivity picker = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        ListView places = picker.findViewById(R.id.search_list);
        waitFor(() -> places.getChildCount() > 0);
        // Clicking the first listed place finishes the map screen with that place as its result.
        places.performItemClick(places.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        // The map screen's own result code and intent are passed on unchanged, so the form sees
        // exactly what the picker returned.
        shadowOf(form).receiveResult(map, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void placeFromTheMapAndBuildingAreSaved() throws Exception {
        signIn(MineSupport.newUser(server, null), PASSWORD);
        MineSupport.clearStarted();
        ActivityAddressActivity form = Robolectric.buildActivity(ActivityAddressActivity.class).setup().get();
        Intent place = pickOnMap(form);
        String name = place.getStringExtra("address");
        // The address text on the form is the address extra of the map's result.
        assertEquals(name, ((TextView) form.findViewById(R.id.txt_address)).getText().toString());
        // an empty building keeps the save action off
        ((EditText) form.findViewById(R.id.edit_building)).setText("");
        settle(50);
        // The place alone is not enough: with an empty building the save item is off, and it turns
        // on once the building has text.
        assertFalse(shadowOf(form).getOptionsMenu().findItem(R.id.action_save).isEnabled());
        ((EditText) form.findViewById(R.id.edit_building)).setText("2号楼301");
        settle(50);
        assertTrue(shadowOf(form).getOptionsMenu().findItem(R.id.action_save).isEnabled());
        shadowOf(form).clickMenuItem(R.id.action_save);
        // Saving finishes the form asynchronously, so the stored values are read only once it is
        // finishing.
        waitFor(form::isFinishing);
        assertEquals(name, UserPrefs.getUserInfo(form).getAddress());
        assertEquals("2号楼301", UserPrefs.getUserInfo(form).getBuilding());

        // A new instance fills its fields from the stored user info, so matching values show they
        // were saved and read back.
        ActivityAddressActivity again = Robolectric.buildActivity(ActivityAddressActivity.class).setup().get();
        assertEquals(name, ((TextView) again.findViewById(R.id.txt_address)).getText().toString());
        assertEquals("2号楼301", ((TextView) again.findViewById(R.id.edit_building)).getText().toString());
    }

    @Test
    public void locationOffAsksThenSearchesTheDefaultPlace() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both network and GPS providers off, the map screen asks on start whether to turn
        // location on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MapActivity picker = Robolectric.buildActivity(MapActivity.class).setup().get();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该功能需要开启位置信息是否开启", MineSupport.dialogMessage());
        // Declining makes the screen fall back to searching a default place, whose first result is
        // checked by name.
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        ListView places = picker.findViewById(R.id.search_list);
        waitFor(() -> places.getChildCount() > 0);
        assertEquals("天安门广场", ((PoiInfo) places.getItemAtPosition(0)).name);

        // the search field is on the action bar; a typed query lists its places
        SearchView field = (SearchView) picker.getSupportActionBar().getCustomView();
        assertTrue(field.isShown());
        field.setQuery("小区", false);
        waitFor(() -> places.getCount() > 0 && ((PoiInfo) places.getItemAtPosition(0)).name.contains("小区"));
    }

    @Test
    public void keywordSearchReturnsTheCheckedPlace() {
        signIn();
        MineSupport.clearStarted();
        // The screen receives its keyword the way a system search delivers it, as an ACTION_SEARCH
        // intent with a QUERY extra.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "小区");
        SearchAddressActivity screen = Robolectric.buildActivity(SearchAddressActivity.class, search).setup().get();
        ListView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        // Clicking a row checks that place; tapping action_search then confirms it, returning
        // RESULT_OK with the place under the building extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        tap(screen.findViewById(R.id.action_search));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("building").contains("小区"));
    }

    @Test
    public void aNewSearchReplacesThePlacesAndConfirmWithNoneKeepsTheScreen() {
        signIn();
        MineSupport.clearStarted();
        ActivityController<SearchAddressActivity> controller = Robolectric.buildActivity(SearchAddressActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "小区")).setup();
        SearchAddressActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getCount() > 0);
        // newIntent delivers a second search to the same instance, and every listed place must
        // match the new keyword, so the old results were replaced rather than added to.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "广场"));
        settle(100);
        assertTrue(list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            assertTrue(((PoiInfo) list.getItemAtPosition(i)).name.contains("广场"));
        }
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "无此地方"));
        settle(100);
        // A query with no match empties the list instead of keeping the previous places.
        assertEquals(0, list.getCount());
        tap(screen.findViewById(R.id.action_search));
        // Confirming with nothing checked does not finish the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void historyAddressIsReturned() {
        signIn();
        MineSupport.clearStarted();
        AddressHistoryActivity history = Robolectric.buildActivity(AddressHistoryActivity.class).setup().get();
        ExpandableListView list = history.findViewById(R.id.address_list);
        // The screen waits until the first group has children, then settles so its rows are laid
        // out before the click.
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) > 0);
        settle(100);
        // Flat position 1 is the row right after the first group's header; clicking it returns
        // that address with RESULT_OK and its building extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        assertEquals("3号楼", shadowOf(history).getResultIntent().getStringExtra("building"));
    }
}
