package app.download;

import android.view.View;

public class RedownloadClickListener implements View.OnClickListener {
    public final MapListAdapter adapter;
    public final MapListAdapter.MapViewHolder holder;

    public RedownloadClickListener(MapListAdapter adapter, MapListAdapter.MapViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Fills the dialog's list, position and holder at click time, then shows it under tag
        // "dialog"; skipped while dialog.t() is true.
        if (!adapter.dialog.t()) {
            adapter.dialog.mapList = adapter.mapData;
            adapter.dialog.position = holder.c();
            adapter.dialog.viewHolder = holder;
            adapter.dialog.a(adapter.detailActivity.f(), "dialog");
        }
    }
}
