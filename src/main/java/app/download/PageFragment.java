/*
 * Builds one page of the main pager as a plain list of titles, reading the JSON lists kept in the
 * "mapDetails" preferences file each time it resumes. Page 0 lists other apps and opens the store
 * details page of the tapped one. Pages 1 to 4 list maps or mods and pass the tapped entry to
 * DetailActivity as Gson JSON. Pages 3 and 4 keep only entries that isDownloaded accepts, checked
 * with the same saved-flag key that ConfirmDialog writes.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravik.modsmaps.maxminedev.DetailActivity;

import java.io.File;
import java.util.ArrayList;

/** One page of MainPagerAdapter: a list of the titles stored by LoadingActivity. */
public class PageFragment extends Fragment {
    public ListView listView;

    /**
     * The page number travels in the arguments bundle, so it survives when the system recreates
     * the fragment.
     */
    public static PageFragment newInstance(int page) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is a bare ListView; onResume fills it, so it stays empty until the first
        // resume.
        listView = new ListView(getContext());
        return listView;
    }

    /** Read on every resume, so the downloaded pages show files saved since. */
    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        int page = getArguments().getInt("page");
        SharedPreferences prefs = context.getSharedPreferences("mapDetails", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        ArrayList<String> titles = new ArrayList<>();
        if (page == 0) {
            // A missing key falls back to "[]", which gives an empty list rather than null.
            ArrayList<MoreAppLink> apps = gson.fromJson(prefs.getString("moreApp", "[]"),
                    new TypeToken<ArrayList<MoreAppLink>>() {}.getType());
            for (MoreAppLink app : apps) {
                titles.add(app.title);
            }
            // Click index i maps straight into apps, because titles were added in the same order.
            listView.setOnItemClickListener((parent, view, i, id) -> startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + apps.get(i).link))));
        } else {
            // Odd pages read the maps, even pages the mods; pages 3 and 4 keep the downloaded ones.
            ArrayList<MapList> maps = gson.fromJson(prefs.getString(page % 2 == 1 ? "mapDetails" : "mapDetails2", "[]"),
                    new TypeToken<ArrayList<MapList>>() {}.getType());
            // The filter runs before the titles are built, so list positions and indices in maps
            // stay aligned for the click listener.
            if (page > 2) {
                maps.removeIf(map -> !isDownloaded(context, map));
            }
            for (MapList map : maps) {
                titles.add(map.name);
            }
            // The whole entry, fileNames included, is serialized, so DetailActivity rebuilds it
            // without another lookup.
            listView.setOnItemClickListener((parent, view, i, id) -> startActivity(new Intent(context, DetailActivity.class)
                    .putExtra("mapList", gson.toJson(maps.get(i)))));
        }
        // A new adapter on every resume replaces what the list showed before.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
    }

    /**
     * True as soon as one file of the entry has its saved flag at 1 and exists in the app's
     * external downloads directory under "/maps". An entry with no files is never counted as
     * downloaded.
     */
    public static boolean isDownloaded(Context context, MapList map) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/maps";
        for (String fileName : map.fileNames) {
            if (sp.getInt(map.id + "_" + fileName + "_saved", 0) == 1 && new File(dir, fileName).exists()) {
                return true;
            }
        }
        return false;
    }
}
