/*
 * Robolectric tests of MainActivity's five-page tab screen. Before each test the three lists are
 * stored as Gson JSON in the "mapDetails" preferences, in the shape LoadingActivity leaves them,
 * and the tests check the tab titles, the start page, the launch ad, list contents, item clicks
 * and the pages of downloaded files. The ad fields are static, so they are reset after each test.
 */
package com.torravik.modsmaps.maxminedev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.download.InterstitialAds;
import app.download.MapList;
import app.download.MoreAppLink;
import app.download.PageFragment;
import c.g.b.c.h.a.h30;

import com.google.gson.Gson;

import devlight.io.library.ntb.NavigationTabBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final Context context = RuntimeEnvironment.getApplication();
    final Gson gson = new Gson();
    /**
     * Ids "k2" and "m1" form the saved-flag keys used in the downloaded-pages test.
     */
    final MapList mansion = new MapList(new ArrayList<>(), "Furniture Mansion", "A big mansion",
            new String[]{"https://127.0.0.1:8080/furniture_mansion_house.mcworld"}, "k2");
    final MapList mod = new MapList(new ArrayList<>(), "Furniture Mod", "Chairs",
            new String[]{"https://127.0.0.1:8080/furniture_mod.mcaddon"}, "m1");

    @Before
    public void storeLists() {
        // commit() stores synchronously, so the lists are in place before the activity reads them.
        context.getSharedPreferences("mapDetails", Context.MODE_PRIVATE).edit()
                .putString("mapDetails", gson.toJson(Collections.singletonList(mansion)))
                .putString("mapDetails2", gson.toJson(Collections.singletonList(mod)))
                .putString("moreApp", gson.toJson(Collections.singletonList(
                        new MoreAppLink("icon.png", "Skin Studio", "com.example.skinstudio"))))
                .commit();
    }

    @After
    public void resetAds() {
        InterstitialAds.showOnLaunch = false;
        InterstitialAds.interstitialAd = null;
        InterstitialAds.loading = false;
    }

    /**
     * Idling lets the pager create its fragments; with the default offscreen limit only the
     * current page and its neighbours exist, and a page not yet created raises an AssertionError.
     */
    static ListView page(MainActivity activity, int page) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("page") == page) {
                return ((PageFragment) fragment).listView;
            }
        }
        throw new AssertionError("page " + page + " not created");
    }

    @Test
    public void mainScreenShowsFiveTabsStartsOnMapsAndShowsTheLaunchAd() {
        h30 launchAd = new h30();
        // This object is set as the ready ad, and showOnLaunch asks MainActivity to show it at
        // start.
        InterstitialAds.interstitialAd = launchAd;
        InterstitialAds.showOnLaunch = true;
        // Passes first_loading as LoadingActivity does, which is what triggers the launch ad.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("first_loading", true)).setup().get();
        NavigationTabBar bar = activity.findViewById(R.id.ntb_horizontal);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("More apps", "Maps", "Mods", "My maps", "My mods"), titles);
        // The screen starts on item 1, the Maps page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_horizontal_ntb)).getCurrentItem());
        // The launch ad was shown and dismissed, so the next one was loaded.
        assertNotNull(InterstitialAds.interstitialAd);
        assertNotSame(launchAd, InterstitialAds.interstitialAd);
    }

    @Test
    public void pagesListTheStoredEntriesAndOpenThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView maps = page(activity, 1);
        assertEquals("Furniture Mansion", maps.getAdapter().getItem(0));
        // A null view is passed, since the click is driven only by position 0.
        maps.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole entry as Gson JSON in the "mapList" extra.
        assertEquals("k2", gson.fromJson(detail.getStringExtra("mapList"), MapList.class).id);
        assertEquals("Furniture Mod", page(activity, 2).getAdapter().getItem(0));
        page(activity, 0).performItemClick(null, 0, 0);
        // An item on the More apps page opens the store page built from the app's link.
        assertEquals("market://details?id=com.example.skinstudio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadedPagesListOnlyEntriesWithASavedFilePresent() throws Exception {
        // Only the mansion's file is written, while both entries are flagged saved; a flag without
        // its file must not count.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/maps", mansion.fileNames[0]);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("k2_furniture_mansion_house.mcworld_saved", 1)
                .putInt("m1_furniture_mod.mcaddon_saved", 1).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(3);
        assertEquals("Furniture Mansion", page(activity, 3).getAdapter().getItem(0));
        // The mod is flagged saved but has no file, so its page stays empty.
        assertEquals(0, page(activity, 4).getAdapter().getCount());
    }
}
