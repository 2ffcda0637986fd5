/*
 * Grants location permissions, turns on GPS in Robolectric's LocationManager shadow and feeds it
 * one fix before MainActivity starts, so the home screen has a located city to offer. The test
 * then changes city twice through the UI: first with the located-city card's button, then with a
 * row of the CityDialog. After each change it waits for the home adapter's product list to reach
 * the count expected for that city. The AppData singleton carries the city list and the
 * changed-city flag between these steps, so the flag is cleared before the dialog step and checked
 * after it.
 */
package com.mimevex.xiangkucun.home;

import static com.mimevex.xiangkucun.home.HomeTestSupport.homeAdapter;
import static com.mimevex.xiangkucun.home.HomeTestSupport.idle;
import static com.mimevex.xiangkucun.home.HomeTestSupport.row;
import static com.mimevex.xiangkucun.home.HomeTestSupport.startHome;
import static com.mimevex.xiangkucun.home.HomeTestSupport.text;
import static com.mimevex.xiangkucun.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.utils.AppData;
import com.mimevex.xiangkucun.view.dialog.CityDialog;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.HomeAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the located city is offered, and a city change reloads the lists for that city. */
@RunWith(RobolectricTestRunner.class)
public class CityChangeTest {
    @Test public void locatedCityAndCityDialogReloadTheLists() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted on the application shadow before the activity exists, so the
        // home screen's location request is not refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is simulated before startHome so it is already present when the activity asks
        // for a location, and it is stamped with the current clock.
        Location hangzhou = new Location(LocationManager.GPS_PROVIDER);
        hangzhou.setLatitude(30.26);
        hangzhou.setLongitude(120.135);
        hangzhou.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(hangzhou);

        ActivityController<MainActivity> controller = startHome();
        MainActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        HomeAdapter adapter = homeAdapter(activity);
        // The city list must be in AppData before the located city can be matched against it.
        waitFor(() -> !AppData.INSTANCE.getCitys().isEmpty());
        // A pause and resume cycle runs the activity's resume work again now that the cities are
        // loaded, and the wait for the location card below follows it.
        controller.pause().resume();
        waitFor(() -> root.findViewById(R.id.cardLocation).getVisibility() == View.VISIBLE);
        assertEquals("切换到杭州", text(root, R.id.buttonChangeCity));

        root.findViewById(R.id.buttonChangeCity).performClick();
        // Only one product is listed for Hangzhou, so a size of 1 marks the reload for the new
        // city.
        waitFor(() -> adapter.getProducts().size() == 1);
        assertEquals("杭州", text(root, R.id.tvCityName));
        assertEquals("蜀香火锅西湖店双人餐", adapter.getProducts().get(0).getName());

        // Clearing the flag first means the last assertion shows that the dialog pick itself set
        // it.
        AppData.INSTANCE.setChangedCity(false);
        root.findViewById(R.id.layoutCity).performClick();
        idle();
        Dialog dialog = null;
        // Several dialogs may be shown, so the loop keeps the last one that is a CityDialog.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof CityDialog) dialog = shown;
        assertTrue(dialog != null && dialog.isShowing());
        RecyclerView cities = dialog.findViewById(R.id.recyclerView);
        assertEquals("上海", text(row(cities, 0), R.id.tvTitle));
        row(cities, 0).performClick();
        // Shanghai's list holds ten products, so a size of 10 marks the second reload.
        waitFor(() -> adapter.getProducts().size() == 10);
        assertEquals("上海", text(root, R.id.tvCityName));
        assertEquals("蜀香火锅双人套餐", adapter.getProducts().get(0).getName());
        assertTrue(AppData.INSTANCE.isChangedCity());
    }
}
