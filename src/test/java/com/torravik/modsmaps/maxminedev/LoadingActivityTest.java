/*
 * Robolectric tests of the launch path: MyApp's metrica activation, LoadingActivity fetching
 * content from the content server, storing the three lists as JSON in the "mapDetails" preferences
 * and opening MainActivity, the filtering and reordering of a karty.json list, and the no-network
 * dialogs with their retry and settings buttons. The server is a class rule shared by all tests,
 * and one test stops and restarts it, so it must leave it running. Network availability is
 * switched through the ConnectivityManager shadow, which keeps the value for the rest of the test.
 */
package com.torravik.modsmaps.maxminedev;

import static com.torravik.modsmaps.maxminedev.ContentServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import app.download.MapList;
import app.download.MoreAppLink;

import com.google.gson.Gson;
import com.yandex.metrica.YandexMetrica;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * Shared by the whole class; the last test stops it and must restart it in finally so the
     * other tests still have it.
     */
    @ClassRule
    public static final ContentServer contentServer = new ContentServer();

    /**
     * Gives each test a fresh folder, deleted afterwards, for a generated karty.json.
     */
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    static List<String> names(List<MapList> maps) {
        return maps.stream().map(map -> map.name).collect(Collectors.toList());
    }

    static void network(boolean available) {
        Context context = RuntimeEnvironment.getApplication();
        // Flips whether the shadowed default network is active; the value stays until changed
        // again.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(available);
    }

    @Test
    public void appActivatesMetricaWithItsKey() {
        // Activation happens when Robolectric creates the application for the test, so no activity
        // is needed; the key must equal the appmetrica string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.appmetrica),
                YandexMetrica.activatedConfig.apiKey);
        assertSame(RuntimeEnvironment.getApplication(), YandexMetrica.autoTrackedApplication);
    }

    @Test
    public void splashStoresTheListsAndOpensMain() throws Exception {
        LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
        // Loading finishes on other threads, so the looper is advanced until the activity has
        // started its next one.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // MainActivity uses this extra to tell a launch from the splash apart from other starts.
        assertTrue(intent.getBooleanExtra("first_loading", false));
        assertTrue(activity.cacheReady);
        SharedPreferences prefs = activity.getSharedPreferences("mapDetails", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Keyword titles with their pairs swapped, then keyword texts; entries with neither are dropped.
        assertEquals(Arrays.asList("Castle Furniture Pack", "Furniture Mansion", "Modern Furniture House", "Sky Island"),
                names(Arrays.asList(gson.fromJson(prefs.getString("mapDetails", null), MapList[].class))));
        assertEquals(Arrays.asList("Kitchen Furniture Addon", "Furniture Mod", "Decoration Pack"),
                names(Arrays.asList(gson.fromJson(prefs.getString("mapDetails2", null), MapList[].class))));
        MoreAppLink[] apps = gson.fromJson(prefs.getString("moreApp", null), MoreAppLink[].class);
        assertEquals(2, apps.length);
        // Apps keep the order in which they were served.
        assertEquals("com.example.blockbuilder", apps[0].link);
    }

    @Test
    public void loadKeepsKeywordEntriesAndTheIndexWindowAndSwapsAlternatePairs() throws Exception {
        JSONArray maps = new JSONArray();
        // Builds 312 entries with ids 0 to 311; only entry 0 has the keyword in its title, in
        // upper case, and only entry 1 has it in its text.
        for (int j = 0; j < 312; j++) {
            maps.put(new JSONObject().put("id", String.valueOf(j))
                    .put("title", j == 0 ? "FURNITURE room" : "Map").put("text", j == 1 ? "has furniture" : "plain")
                    .put("images", new JSONArray()).put("downloads", new JSONArray()));
        }
        File folder = temporaryFolder.getRoot();
        Files.write(new File(folder, "karty.json").toPath(), new JSONObject().put("maps", maps).toString().getBytes());
        // The served folder is switched for this test and restored in finally, so later tests get
        // the default folder even if the load throws.
        ContentServer.folder = folder;
        // get() without setup() skips onCreate, so no automatic load starts; doInBackground is
        // then called directly and runs synchronously on the test thread.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).get();
        try {
            assertEquals(true, activity.new KartyMapsLoadTask().doInBackground(new String[]{"https://127.0.0.1:8080/karty.json"}));
        } finally {
            ContentServer.folder = new File("stubs/server");
        }
        // The title match lands in the primary list and the text match in the filtered list,
        // whatever their positions.
        assertEquals("0", activity.kartyPrimaryMaps.get(0).id);
        assertEquals("1", activity.kartyFilteredMaps.get(0).id);
        // Of the remaining entries only ids 131 to 309 are kept: 309 − 131 + 1 = 179, so ids 2 to
        // 130 and 310 to 311 are dropped.
        assertEquals(179, activity.kartyOtherMaps.size());
        assertEquals("131", activity.kartyOtherMaps.get(0).id);
        assertEquals("309", activity.kartyOtherMaps.get(178).id);

        // subList is a view, so it is copied first; reverseAlternatePairs reorders the list in
        // place and would otherwise change kartyOtherMaps.
        ArrayList<MapList> six = new ArrayList<>(activity.kartyOtherMaps.subList(0, 6));
        activity.reverseAlternatePairs(six);
        // Of the mirrored pairs 0↔5, 1↔4 and 2↔3, every other one is swapped: 131 and 136 trade
        // places, 132 and 135 stay, and 133 and 134 trade places.
        assertEquals(Arrays.asList("136", "132", "134", "133", "135", "131"),
                six.stream().map(map -> map.id).collect(Collectors.toList()));
    }

    @Test
    public void noNetworkShowsTheDialogWhoseRetryLoadsTheStage() throws Exception {
        network(false);
        LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
        // With no network, setup already shows the dialog and starts no load.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        network(true);
        // Network is restored before the retry, so the positive button loads the stage and the
        // test waits until the links are in.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> activity.linksLoaded);
        assertEquals(3, activity.loadStage);
    }

    @Test
    public void failedLoadWithoutNetworkRetriesThroughTheDialogAndItsSettingsButton() throws Exception {
        network(false);
        // Stopping the server on top of the missing network makes the retried load fail.
        contentServer.after();
        try {
            LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
            AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
            first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // A failed retry shows a new dialog, so the test waits until the latest dialog is no
            // longer the first one.
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
            AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(retry.isShowing());
            // The failed load leaves the stage at 0.
            assertEquals(0, activity.loadStage);
            retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The negative button opens the wireless settings screen.
            assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        } finally {
            contentServer.before();
        }
    }
}
