/*
 * Opens one map or mod entry from the "mapList" extra, shows its name and description, and lists
 * its files in a RecyclerView through MapListAdapter.
 */
package com.torravik.modsmaps.maxminedev;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.MapList;
import app.download.MapListAdapter;

import com.google.gson.Gson;

/** Shows one map or mod, passed as Gson JSON in the "mapList" extra, with its files to download. */
public class DetailActivity extends AppCompatActivity {
    /**
     * Public so ConfirmDialog can call notifyItemChanged on it after a download finishes.
     */
    public MapListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The extra must be present; if it is missing, Gson returns null here and the name cannot
        // be set.
        MapList mapList = new Gson().fromJson(getIntent().getStringExtra("mapList"), MapList.class);
        ((TextView) findViewById(R.id.detail_title)).setText(mapList.name);
        ((TextView) findViewById(R.id.detail_description)).setText(mapList.description);
        RecyclerView files = findViewById(R.id.detail_files);
        files.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MapListAdapter(this, mapList);
        files.setAdapter(adapter);
    }
}
