/*
 * Main screen that binds a ViewPager filled by MainPagerAdapter to a five-tab NavigationTabBar and
 * loads a banner ad. When it is launched from the splash with the first_loading extra, it asks
 * InterstitialAds to show an ad before setting the layout. Each tab gets an icon, a colour from
 * the default_preview string array and a title string, and the bar starts on tab index 1. onStart
 * and onStop keep a static flag in InterstitialAds in step with whether this screen is started.
 */
package com.torravik.modsmaps.maxminedev;

import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.download.InterstitialAds;
import app.download.MainPagerAdapter;
import c.g.b.c.a.f_2;

import com.google.android.gms.ads.AdView;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the splash sets first_loading; other launches skip the interstitial.
        if (getIntent().getBooleanExtra("first_loading", false))
            InterstitialAds.showAd(this);

        setContentView(R.layout.activity_main);

        final ViewPager viewPager = findViewById(R.id.vp_horizontal_ntb);
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        // The entries are parsed with Color.parseColor, so the array needs at least five valid
        // colour strings. A shorter array throws ArrayIndexOutOfBoundsException, and a malformed
        // entry throws IllegalArgumentException.
        final String[] colors = getResources().getStringArray(R.array.default_preview);

        final NavigationTabBar navigationTabBar = findViewById(R.id.ntb_horizontal);
        final ArrayList<NavigationTabBar.m> models = new ArrayList<>();
        // Models are added in order from first to fifth, and each pairs the matching drawable,
        // colour entry and title string.
        NavigationTabBar.m.b_2 firstModelBuilder = new NavigationTabBar.m.b_2(
                getResources().getDrawable(R.drawable.ic_first),
                Color.parseColor(colors[0])
        );
        firstModelBuilder.d = getString(R.string.main_tab_bar_title1);
        models.add(new NavigationTabBar.m(firstModelBuilder));
        NavigationTabBar.m.b_2 secondModelBuilder = new NavigationTabBar.m.b_2(
                getResources().getDrawable(R.drawable.ic_second),
                Color.parseColor(colors[1])
        );
        secondModelBuilder.d = getString(R.string.main_tab_bar_title2);
        models.add(new NavigationTabBar.m(secondModelBuilder));
        NavigationTabBar.m.b_2 thirdModelBuilder = new NavigationTabBar.m.b_2(
                getResources().getDrawable(R.drawable.ic_third),
                Color.parseColor(colors[2])
        );
        thirdModelBuilder.d = getString(R.string.main_tab_bar_title3);
        models.add(new NavigationTabBar.m(thirdModelBuilder));
        NavigationTabBar.m.b_2 fourthModelBuilder = new NavigationTabBar.m.b_2(
                getResources().getDrawable(R.drawable.ic_fourth),
                Color.parseColor(colors[3])
        );
        fourthModelBuilder.d = getString(R.string.main_tab_bar_title4);
        models.add(new NavigationTabBar.m(fourthModelBuilder));
        NavigationTabBar.m.b_2 fifthModelBuilder = new NavigationTabBar.m.b_2(
                getResources().getDrawable(R.drawable.ic_fifth),
                Color.parseColor(colors[4])
        );
        fifthModelBuilder.d = getString(R.string.main_tab_bar_title5);
        models.add(new NavigationTabBar.m(fifthModelBuilder));

        navigationTabBar.setModels(models);
        navigationTabBar.setViewPager(viewPager);
        // Start on the tab at index 1
        navigationTabBar.b0 = 1;
        if (navigationTabBar.n0) {
            ViewPager tabViewPager = navigationTabBar.F;
            tabViewPager.setCurrentItem(1, true);
        }
        // Requests a redraw so the bar reflects the changed tab index.
        navigationTabBar.postInvalidate();
        // The banner is given a request built from a builder with no options set.
        final AdView adView = findViewById(R.id.adView);
        final f_2.a_2 adRequestBuilder = new f_2.a_2();
        f_2 adRequest = new f_2(adRequestBuilder);
        adView.a(adRequest);
    }

    @Override
    public void onStart() {
        // The static flag on InterstitialAds is true only between this screen's onStart and
        // onStop.
        InterstitialAds.mainActivityStarted = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        InterstitialAds.mainActivityStarted = false;
        super.onStop();
    }
}
