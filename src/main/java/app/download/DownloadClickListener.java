package app.download;

import android.view.View;

public class DownloadClickListener implements View.OnClickListener {
    public final MapListAdapter adapter;
    public final MapListAdapter.MapViewHolder holder;

    public DownloadClickListener(MapListAdapter adapter, MapListAdapter.MapViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Fills the dialog's list, position and holder at click time, then shows it under tag
        // "dialog"; skipped while dialog.isAdded() is true.
        if (!adapter.dialog.isAdded()) {
            adapter.dialog.mapList = adapter.mapData;
            adapter.dialog.position = holder.getAdapterPosition();
            adapter.dialog.viewHolder = holder;
            adapter.dialog.show(adapter.detailActivity.getSupportFragmentManager(), "dialog");
        }
    }
}
