/*
 * Splash screen that downloads two map catalogues and a list of linked apps in a fixed chain, then
 * hands the results to MainActivity. onCreate starts KartyMapsLoadTask, and each task's
 * onPostExecute either retries its own request or starts the next one: karty.json, then modi.json,
 * then adsButtonNewTest.json. loadStage records how far the chain got, so the no-internet dialog
 * can resume it. LinksLoadTask reorders and merges the map lists and sets linksLoaded.
 * launchRunnable polls once a second and, once linksLoaded holds and either the ad callback set
 * cacheReady or 15 seconds have passed, saves the lists to SharedPreferences and opens
 * MainActivity.
 */
package com.torravik.modsmaps.maxminedev;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.download.InterstitialAds;
import app.download.JsonFetcher;
import app.download.MapList;
import app.download.MoreAppLink;
import app.download.RetryKarty;
import app.download.RetryLinks;
import app.download.RetryModi;
import c.f.a.a.a.g.f_2;
import c.g.b.c.a.b0.c_2;
import c.g.b.c.a.c0.a.u2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends AppCompatActivity {
    /**
     * Maps whose lowercased title contains a karty keyword. After LinksLoadTask succeeds, the
     * filtered and other lists are appended here, so this becomes the full list saved under
     * mapDetails.
     */
    public ArrayList<MapList> kartyPrimaryMaps;
    /**
     * Modi counterpart of kartyPrimaryMaps; after merging it is the list saved under mapDetails2.
     */
    public ArrayList<MapList> modiPrimaryMaps;
    /**
     * Maps matched through the description rather than the title; the code only ever appends this
     * list to the primary list.
     */
    public ArrayList<MapList> kartyFilteredMaps;
    public ArrayList<MapList> modiFilteredMaps;
    /**
     * Unmatched maps whose array index falls in the window set by windowStart; all other unmatched
     * maps are dropped.
     */
    public ArrayList<MapList> kartyOtherMaps;
    public ArrayList<MapList> modiOtherMaps;
    public ArrayList<MoreAppLink> moreApps;
    /**
     * Compared as substrings of the lowercased title, then the lowercased description, to place a
     * karty map in the primary or filtered bucket.
     */
    public String kartyKeyword1 = "furniture";
    public String kartyKeyword2 = "ABVGDEEZG";
    public String kartyKeyword3 = "ABVGDEEZG";
    public String kartyKeyword4 = "ABVGDEEZG";
    public String kartyKeyword5 = "ABVGDEEZG";
    /**
     * Modi uses only four keywords, against five for karty.
     */
    public String modiKeyword1 = "furniture";
    public String modiKeyword2 = "ABVGDEEZG";
    public String modiKeyword3 = "ABVGDEEZG";
    public String modiKeyword4 = "ABVGDEEZG";
    /**
     * Unmatched maps are kept only when windowStart < j < windowStart + 180. With 130 that means
     * indices 131 to 309, so at most 179 entries per catalogue.
     */
    public int windowStart=130;
    /**
     * Set by the InterstitialAds load callback; it lets launchRunnable leave before the 15 second
     * fallback.
     */
    public boolean cacheReady = false;
    /**
     * Set on the UI thread by LinksLoadTask after all lists are merged; launchRunnable never
     * launches while it is false.
     */
    public boolean linksLoaded = false;
    /**
     * 0 means nothing has been received yet, 1 a karty response, 2 a modi response and 3 a links
     * response. The no-internet dialog reads it to choose which request to retry.
     */
    public int loadStage = 0;
    /**
     * Taken when the activity object is constructed; the 15 second fallback in launchRunnable is
     * measured from here.
     */
    public long startTime = System.currentTimeMillis();
    public Runnable launchRunnable;
    public Handler handler;
    public TextView logoText;
    public ImageView logoImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        c_2 initializationStatus = new c_2() {
            @Override
            public void a(c.g.b.c.a.b0.b_2 status) {
            }
        };
        u2.b().a(this, null, initializationStatus);
        launchRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: if links finish at 6 s and no ad callback arrives, the runnable keeps
                // rescheduling until the check near 16 s (first check at 3 s, then 1 s steps). If
                // cacheReady is already true, it launches on the first check after links finish.
                if ((cacheReady && linksLoaded) || (linksLoaded && (System.currentTimeMillis() - startTime) > 15 * 1000L)) {
                    Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                    // The lists are stored as Gson JSON strings in the private mapDetails
                    // preferences file under the keys mapDetails, mapDetails2 and moreApp.
                    String mapListStringValue = new Gson().toJson(kartyPrimaryMaps);
                    String mapList2StringValue = new Gson().toJson(modiPrimaryMaps);
                    String mapMoreAppValue = new Gson().toJson(moreApps);
                    getSharedPreferences("mapDetails", MODE_PRIVATE).edit().putString("mapDetails", mapListStringValue).putString("mapDetails2", mapList2StringValue).putString("moreApp", mapMoreAppValue).apply();
                    // MainActivity shows the interstitial only when it sees this extra.
                    intent.putExtra("first_loading", true);
                    startActivity(intent);
                    // finish takes the splash off the back stack, so Back does not return to it.
                    finish();
                } else {
                    // Not ready yet, so check again in one second. The runnable keeps rescheduling
                    // itself until it launches or onDestroy removes it.
                    handler.postDelayed(this, 1 * 1000L);
                }
            }
        };
        handler = new Handler();
        // The first check comes after three seconds, so the splash is shown for at least that
        // long.
        handler.postDelayed(launchRunnable, 3 * 1000L);
        new InterstitialAds(this);
        // The static callback is replaced on every creation; when InterstitialAds calls
        // onLoadingDone, the splash may leave before the 15 second fallback.
        InterstitialAds.loadCallback = new InterstitialAds.AdCallback() {
            @Override
            public void onLoadingDone() {
                cacheReady = true;
            }
        };
        ProgressBar progressBar = findViewById(R.id.spin_kit);
        f_2 animation = new f_2();
        progressBar.setIndeterminateDrawable(animation);
        logoText = findViewById(R.id.logo_text);
        Animation textlogoAnim = AnimationUtils.loadAnimation(this, R.anim.loading_text_logo_animation);
        logoText.startAnimation(textlogoAnim);
        logoImage = findViewById(R.id.logo_image);
        Animation imagelogoAnim = AnimationUtils.loadAnimation(this, R.anim.loading_text_logo_animation);
        logoImage.startAnimation(imagelogoAnim);
        Animation loadingalpha = AnimationUtils.loadAnimation(this, R.anim.lodaing_alpha);
        progressBar.startAnimation(loadingalpha);

        // Only the first stage starts here; each later stage is started from the previous task's
        // onPostExecute.
        if (isNetworkAvailable()) {
            new KartyMapsLoadTask().execute(new String[]{"https://" + getString(R.string.server_ip) + "/karty.json"});
        } else {
            showNoInternetDialog(this);
        }
    }

    public void showNoInternetDialog(Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(getString(R.string.splash_dialog_no_internet_message)).setCancelable(false).setPositiveButton(getString(R.string.splash_dialog_no_internet_positive_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry reruns the stage named by loadStage, so a failure after karty succeeded
                // resumes at modi instead of starting over. At loadStage 3 nothing is rerun.
                switch (loadStage) {
                    case 0: {
                        new KartyMapsLoadTask().execute(new String[]{"https://" + getString(R.string.server_ip) + "/karty.json"});
                        break;
                    }
                    case 1: {
                        new ModiMapsLoadTask().execute(new String[]{"https://" + getString(R.string.server_ip) + "/modi.json"});
                        break;
                    }
                    case 2: {
                        new LinksLoadTask().execute(new String[]{"https://" + getString(R.string.server_ip) + "/adsButtonNewTest.json"});
                        break;
                    }
                }
            }
        }).setNegativeButton(getString(R.string.splash_dialog_no_internet_settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The user is sent to wireless settings, and recreate builds a fresh instance, so
                // loadStage is back at 0 and the chain restarts from karty.json.
                Intent myIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(myIntent);
                recreate();
            }
        }).create();
        // If the dialog is cancelled while the device is still offline, it is shown again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (!isNetworkAvailable()) {
                    dialog.show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Fetches karty.json off the UI thread and splits its maps array into the three karty lists.
     * It returns false only when the request yields no JSON.
     */
    public class KartyMapsLoadTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            String url = ((String[]) params)[0];
            JsonFetcher jsonParser = new JsonFetcher();
            HashMap parameters = new HashMap<String, String>();
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", parameters);
            boolean success = false;

            if (json == null) {
                success = false;
            } else {
                try {
                    // loadStage advances as soon as a response arrives, before parsing, so a later
                    // retry from the dialog skips this stage.
                    loadStage = 1;
                    // Fresh lists on every run, so a repeated task does not pile up duplicates.
                    kartyPrimaryMaps = new ArrayList<>();
                    kartyFilteredMaps = new ArrayList<>();
                    kartyOtherMaps = new ArrayList<>();
                    JSONArray mapsArray = json.getJSONArray("maps");

                    // Each entry needs images[].url, id, title, downloads[].url and text. A
                    // missing key throws JSONException, which ends the loop and keeps only the
                    // maps gathered so far.
                    for (int j = 0; j < mapsArray.length(); j++) {
                        ArrayList<String> previews = new ArrayList<>();
                        JSONObject jObj = mapsArray.getJSONObject(j);
                        JSONArray previewsArray = jObj.getJSONArray("images");
                        for (int i = 0; i < previewsArray.length(); i++) {
                            String preview = previewsArray.getJSONObject(i).getString("url");
                            previews.add(preview);
                        }
                        String mapId = jObj.getString("id");
                        String mapName = jObj.getString("title");
                        JSONArray linksArray = jObj.getJSONArray("downloads");
                        String[] links = new String[linksArray.length()];
                        for (int i = 0; i < linksArray.length(); i++) {
                            links[i] = linksArray.getJSONObject(i).getString("url");
                        }
                        String mapDescription = jObj.getString("text");
                        // A title match wins: a map whose title holds any keyword goes to primary
                        // and is not checked against the description.
                        if (mapName.toLowerCase().contains(kartyKeyword1) || mapName.toLowerCase().contains(kartyKeyword2) || mapName.toLowerCase().contains(kartyKeyword3) || mapName.toLowerCase().contains(kartyKeyword4) || mapName.toLowerCase().contains(kartyKeyword5)) {
                            kartyPrimaryMaps.add(new MapList(previews, mapName, mapDescription, links, mapId));
                        } else if (mapDescription.toLowerCase().contains(kartyKeyword1) || mapDescription.toLowerCase().contains(kartyKeyword2) || mapDescription.toLowerCase().contains(kartyKeyword3) || mapDescription.toLowerCase().contains(kartyKeyword4) || mapDescription.toLowerCase().contains(kartyKeyword5) && !mapName.toLowerCase().contains(kartyKeyword1) && !mapName.toLowerCase().contains(kartyKeyword2) && !mapName.toLowerCase().contains(kartyKeyword3) && !mapName.toLowerCase().contains(kartyKeyword4) && !mapName.toLowerCase().contains(kartyKeyword5)) {
                            kartyFilteredMaps.add(new MapList(previews, mapName, mapDescription, links, mapId));

                        } else {
                            // Example: j = 131 and j = 309 are kept, while j = 130 and j = 310 are
                            // dropped.
                            if (j > windowStart && j < windowStart + 180) {
                                kartyOtherMaps.add(new MapList(previews, mapName, mapDescription, links, mapId));
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                success = true;
            }
            return success;
        }

        @Override
        public void onPostExecute(Object result) {
            // Runs on the UI thread. On failure with a network present it retries the same URL at
            // once, with no delay; when offline it runs RetryKarty on the UI thread.
            Boolean success = (Boolean) result;
            if (!success) {
                if (isNetworkAvailable()) {
                    new KartyMapsLoadTask().execute(new String[]{"https://" + getString(R.string.server_ip) + "/karty.json"});
                } else {
                    runOnUiThread(new RetryKarty(LoadingActivity.this));
                }
            } else {
                // Success starts the modi stage, so the stages never overlap.
                new ModiMapsLoadTask().execute(new String[]{"https://" + getString(R.string.server_ip) + "/modi.json"});
            }
        }
    }


    /**
     * Applies the same parsing as KartyMapsLoadTask to modi.json, filling the modi lists and
     * setting loadStage to 2.
     */
    public class ModiMapsLoadTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            String url = ((String[]) params)[0];
            JsonFetcher jsonParser = new JsonFetcher();
            HashMap parameters = new HashMap<String, String>();
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", parameters);
            boolean success = false;
            if (json == null) {
                success = false;
            } else {
                try {
                    loadStage = 2;
                    modiPrimaryMaps = new ArrayList<>();
                    modiFilteredMaps = new ArrayList<>();
                    modiOtherMaps = new ArrayList<>();
                    JSONArray mapsArray = json.getJSONArray("maps");
                    for (int j = 0; j < mapsArray.length(); j++) {
                        ArrayList<String> previews = new ArrayList<>();
                        JSONObject jObj = mapsArray.getJSONObject(j);
                        JSONArray previewsArray = jObj.getJSONArray("images");
                        for (int i = 0; i < previewsArray.length(); i++) {
                            String preview = previewsArray.getJSONObject(i).getString("url");
                            previews.add(preview);
                        }
                        String mapId = jObj.getString("id");
                        String mapName = jObj.getString("title");
                        JSONArray linksArray = jObj.getJSONArray("downloads");
                        String[] links = new String[linksArray.length()];
                        for (int i = 0; i < linksArray.length(); i++) {
                            links[i] = linksArray.getJSONObject(i).getString("url");
                        }
                        String mapDescription = jObj.getString("text");
                        if (mapName.toLowerCase().contains(modiKeyword1.toLowerCase()) || mapName.toLowerCase().contains(modiKeyword2.toLowerCase()) || mapName.toLowerCase().contains(modiKeyword3.toLowerCase()) || mapName.toLowerCase().contains(modiKeyword4.toLowerCase())) {
                            modiPrimaryMaps.add(new MapList(previews, mapName, mapDescription, links, mapId));
                        } else if (mapDescription.toLowerCase().contains(modiKeyword1) || mapDescription.toLowerCase().contains(modiKeyword2) || mapDescription.toLowerCase().contains(modiKeyword3) || mapDescription.toLowerCase().contains(modiKeyword4) && !mapName.toLowerCase().contains(modiKeyword1) && !mapName.toLowerCase().contains(modiKeyword2) && !mapName.toLowerCase().contains(modiKeyword3) && !mapName.toLowerCase().contains(modiKeyword4)) {
                            modiFilteredMaps.add(new MapList(previews, mapName, mapDescription, links, mapId));
                        } else {
                            if (j > windowStart && j < windowStart + 180) {
                                modiOtherMaps.add(new MapList(previews, mapName, mapDescription, links, mapId));
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                success = true;
            }
            return success;
        }


        @Override
        public void onPostExecute(Object result) {
            Boolean success = (Boolean) result;
            if (!success) {
                if (isNetworkAvailable()) {
                    new ModiMapsLoadTask().execute(new String[]{"https://" + getString(R.string.server_ip) + "/modi.json"});
                } else {
                    runOnUiThread(new RetryModi(LoadingActivity.this));
                }
            } else {
                // Success moves on to the links stage, the last in the chain.
                new LinksLoadTask().execute(new String[]{"https://" + getString(R.string.server_ip) + "/adsButtonNewTest.json"});
            }
        }
    }

    /**
     * Fetches adsButtonNewTest.json into moreApps and, on success, finishes all data work for the
     * splash.
     */
    public class LinksLoadTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            String url = ((String[]) params)[0];
            JsonFetcher jsonParser = new JsonFetcher();
            HashMap parameters = new HashMap<String, String>();
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", parameters);
            boolean success;
            if (json == null) {
                success = false;
            } else {
                success = true;
                try {
                    loadStage = 3;
                    moreApps = new ArrayList<>();
                    JSONArray links = json.getJSONArray("links");
                    for (int i = 0; i < links.length(); i++) {
                        JSONObject linkObj = links.getJSONObject(i);
                        String linkIcon = linkObj.getString("image");
                        String linkTitle = linkObj.getString("text");
                        String linkLink = linkObj.getString("link");
                        // Links equal to this app's package name, ignoring case, are left out, so
                        // the list never offers the app itself.
                        if (!linkLink.equalsIgnoreCase(getPackageName())) {
                            moreApps.add(new MoreAppLink(linkIcon, linkTitle, linkLink));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return success;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPostExecute(Object result) {
            Boolean success = (Boolean) result;
            if (!success) {
                if (isNetworkAvailable()) {
                    new LinksLoadTask().execute(new String[]{"https://" + getString(R.string.server_ip) + "/adsButtonNewTest.json"});
                } else {
                    runOnUiThread(new RetryLinks(LoadingActivity.this));
                }
            } else {
                // Each bucket is reordered on its own before merging, so the final order is
                // primary, then filtered, then windowed others.
                reverseAlternatePairs(kartyPrimaryMaps);
                reverseAlternatePairs(kartyFilteredMaps);
                reverseAlternatePairs(kartyOtherMaps);
                reverseAlternatePairs(modiPrimaryMaps);
                reverseAlternatePairs(modiFilteredMaps);
                reverseAlternatePairs(modiOtherMaps);
                // addAll extends the primary lists in place; these merged lists are what
                // launchRunnable serializes.
                kartyPrimaryMaps.addAll(kartyFilteredMaps);
                kartyPrimaryMaps.addAll(kartyOtherMaps);
                modiPrimaryMaps.addAll(modiFilteredMaps);
                modiPrimaryMaps.addAll(modiOtherMaps);
                // Set last, so launchRunnable, which runs on the same UI thread, never sees
                // half-merged lists.
                linksLoaded = true;
            }
        }
    }

    // Swaps every other element of the first half with its mirror element from the end.
    public void reverseAlternatePairs(ArrayList<MapList> arrayList) {
        // Example with six items [a,b,c,d,e,f]: i=0 swaps positions 0 and 5, i=1 is skipped, and
        // i=2 swaps 2 and 3, giving [f,b,d,c,e,a]. With an odd size the middle element never
        // moves, and lists of size 0 or 1 are left unchanged.
        for (int i = 0; i < arrayList.size() / 2; i++) {
            if (i % 2 == 0) {
                MapList tmp = arrayList.get(i);
                arrayList.set(i, arrayList.get(arrayList.size() - i - 1));
                arrayList.set(arrayList.size() - i - 1, tmp);
            }
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // From Android Q the active network's capabilities are checked for Wi-Fi, Ethernet or
        // cellular transport. With no active network the capabilities are null and the method
        // returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities((cm.getActiveNetwork()));
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true;
                } else return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            } else return false;
        } else {
            if (cm != null) {
                // Before Q, the method returns true if any known network reports the CONNECTED
                // state.
                NetworkInfo[] netInfo = cm.getAllNetworkInfo();
                if (netInfo != null) {
                    for (int i = 0; i < netInfo.length; i++) {
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                            return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public void onStart() {
        // The static flag on InterstitialAds is true only between this screen's onStart and
        // onStop.
        InterstitialAds.loadingActivityStarted = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        InterstitialAds.loadingActivityStarted = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the polling, so a destroyed splash, for example one replaced by recreate, cannot
        // launch MainActivity.
        handler.removeCallbacks(launchRunnable);
        super.onDestroy();
    }

}
