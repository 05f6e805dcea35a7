/*
 * Boots the app through its launcher screen, waits until that screen has started the next
 * activity, builds MainActivity from that intent and prints one line of tab titles followed by the
 * rows of the page whose index equals bar.b0.
 */
package com.torravik.modsmaps.maxminedev;

import static com.torravik.modsmaps.maxminedev.ContentServer.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.TextView;

import devlight.io.library.ntb.NavigationTabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: runs the app under Robolectric from its launcher (MyApp, then
 * LoadingActivity) against the content server on 127.0.0.1:8080 until MainActivity shows, then
 * prints what the main screen shows. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        // Loading works over the network and posted tasks, so the looper must be advanced until an
        // intent appears; idleUntil throws after 10 s.
        idleUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        // Passing the started intent on gives MainActivity the extras LoadingActivity set, such as
        // first_loading.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(loading).getNextStartedActivity())
                .setup().get();
        NavigationTabBar bar = main.findViewById(R.id.ntb_horizontal);
        StringBuilder screen = new StringBuilder("Tabs:");
        for (int i = 0; i < bar.getChildCount(); i++) {
            String title = ((TextView) bar.getChildAt(i)).getText().toString();
            // The tab whose index equals bar.b0 is bracketed; if bar.b0 is 1, the line reads
            // "Tabs: More apps [Maps] Mods My maps My mods".
            screen.append(i == bar.b0 ? " [" + title + "]" : " " + title);
        }
        // MainActivityTest.page idles the looper and finds the fragment whose "page" argument
        // matches; it throws if that page was not created.
        ListAdapter rows = MainActivityTest.page(main, bar.b0).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each item is appended through its string form; on the Maps page the items are the
            // entry titles.
            screen.append("\n  ").append(rows.getItem(i));
        }
        System.out.println(screen);
    }
}
