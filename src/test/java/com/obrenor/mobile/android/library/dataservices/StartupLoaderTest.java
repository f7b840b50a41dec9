/*
 * Checks how StartupLoader.onStartup reacts to the server clock and region in a startup answer.
 * Each DataServiceCallback method appends a short tag to calls, so one string comparison checks
 * both which callbacks ran and in what order. startup() builds the answer with serverTime set to
 * the device clock plus an offset, and a region id and name.
 */
package com.obrenor.mobile.android.library.dataservices;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.model.Region;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupLoaderTest {
    /**
     * Shared by every loader() in a test, so the test clears it between cases.
     */
    private final List<String> calls = new ArrayList<String>();

    private StartupLoader loader() {
        StartupLoader loader = new StartupLoader();
        loader.setCallback(new DataServiceCallback() {
            public void onDataReady() {
                calls.add("ready");
            }

            public void openLocationSettings(boolean outsideRegion) {
                // The flag is appended so the string shows which kind of location request was
                // made.
                calls.add("location " + outsideRegion);
            }

            public void showRetryDialog() {
                calls.add("retry");
            }

            public void showConfirmDialog() {
                calls.add("confirm");
            }

            public void markDatetimeDiscrepancy() {
                calls.add("clock");
            }

            public void onRegionSelected(Region region) {
                calls.add("region " + region.getName());
            }
        });
        return loader;
    }

    private static JsonObject startup(long clockOffset, String regionId) {
        // For example, startup(0, "2") gives serverTime equal to now and a region with id "2" and
        // name "Region 2".
        return JsonParser.parseString("{\"serverTime\":" + (System.currentTimeMillis() + clockOffset)
                + ",\"region\":{\"id\":\"" + regionId + "\",\"name\":\"Region " + regionId + "\"}}").getAsJsonObject();
    }

    @Test
    public void farClockIsReportedAndOnlyAnotherRegionWaitsForTheScreen() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // Region 1 is saved, so a startup naming region "1" counts as the same region.
        settings.setRegion(1, "Region 1");
        settings.setMarket(27, "Springfield area");

        // -2 * 60 * 60 * 1000 = -7,200,000 ms: a clock two hours off is reported first, and
        // loading then still finishes.
        loader().onStartup(startup(-2 * 60 * 60 * 1000L, "1"));
        assertEquals("[clock, ready]", calls.toString());

        calls.clear();
        // 5 * 60 * 1000 = 300,000 ms: five minutes ahead is not reported as a clock problem.
        loader().onStartup(startup(5 * 60 * 1000L, "1"));
        assertEquals("[ready]", calls.toString());

        calls.clear();
        // Region "2" differs from the saved region 1: only onRegionSelected runs, and onDataReady
        // is not called.
        loader().onStartup(startup(0, "2"));
        assertEquals("[region Region 2]", calls.toString());
    }
}
