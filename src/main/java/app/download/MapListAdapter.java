/*
 * Lists the file names of one MapList in a RecyclerView and sets each row's button from its saved
 * state. A row counts as saved when its preference flag equals 1 and the file still exists under
 * downloadDir; saved rows get the install look, the rest keep the download look. Every row's
 * listener opens the one ConfirmDialog built in the constructor, so all rows share that dialog and
 * the fields the listeners fill in.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torravik.modsmaps.maxminedev.DetailActivity;
import com.torravik.modsmaps.maxminedev.R;

import java.io.File;

public class MapListAdapter extends RecyclerView.Adapter {
    public static String downloadDir;
    public Context context;
    public DetailActivity detailActivity;
    public MapList mapData;
    public ConfirmDialog dialog;

    public MapListAdapter(Context context, MapList mapData) {
        this.context = context;
        this.mapData = mapData;
        // Also copied into ConfirmDialog's static field, so the last adapter built sets the folder
        // both classes use.
        downloadDir = context.getExternalFilesDir(
                Environment.DIRECTORY_DOWNLOADS) + "/maps";
        // The context must be a DetailActivity, or this cast throws ClassCastException.
        detailActivity = (DetailActivity) context;
        ConfirmDialog.downloadDir = downloadDir;
        dialog = new ConfirmDialog();
        dialog.setup(true, true, dialog.activity = detailActivity);
    }

    @Override
    public int getItemCount() {
        return mapData.fileNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MapViewHolder holder = (MapViewHolder) viewHolder;
        holder.fileNameText.setText(mapData.fileNames[i]);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The download look is reset on every bind, since a recycled holder may still show a
        // previous row's install look.
        holder.downloadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.detail_download_button));
        holder.statusIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.download_icon));
        holder.statusText.setText(context.getString(R.string.detail_download));
        // The key joins id and file name, e.g. id 7 and file map1 give 7_map1_saved; a missing key
        // reads as 0 and counts as not saved.
        if (sp.getInt(mapData.id + "_" + mapData.fileNames[i] + "_saved", 0) == 1) {
            File downloadedFile = new File(downloadDir + "/" + mapData.fileNames[i]);
            if (!downloadedFile.exists()) {
                // A flag of 1 with no file on disk is cleared, and the row keeps the download look
                // but gets the redownload listener.
                sp.edit().putInt(mapData.id + "_" + mapData.fileNames[i] + "_saved", 0).apply();
                holder.downloadButton.setOnClickListener(new RedownloadClickListener(this, holder));
                return;
            }
            holder.downloadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.detail_install_button));
            holder.statusIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.install_icon));
            holder.statusText.setText(context.getString(R.string.detail_install));
            holder.downloadButton.setOnClickListener(new InstallClickListener(this, holder));
            return;
        }
        // Rows whose flag is not 1 get the plain download listener.
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MapViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download,viewGroup,false));
    }

    public class MapViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout downloadButton;
        public TextView statusText;
        public ImageView statusIcon;
        public TextView fileNameText;

        public MapViewHolder(View itemView) {
            super(itemView);
            this.downloadButton = itemView.findViewById(R.id.btnDownload);
            this.statusText = itemView.findViewById(R.id.tvDownload);
            this.statusIcon = itemView.findViewById(R.id.ivDownload);
            this.fileNameText = itemView.findViewById(R.id.tvFileName);
        }
    }
}
