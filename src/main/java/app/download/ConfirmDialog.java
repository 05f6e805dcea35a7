/*
 * Asks the user to confirm one file of a map or mod shown in DetailActivity, then either opens the
 * saved copy or downloads it. The caller sets mapList, position and the static downloadDir and
 * calls setup before the dialog is shown, and onCreateDialog reads them to choose the button. The
 * saved flag is a default-preferences int under "<id>_<fileName>_saved", the same key
 * PageFragment.isDownloaded reads. A finished download sets that flag on the UI thread and has the
 * activity's adapter rebind the row.
 */
package app.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.torravik.modsmaps.maxminedev.DetailActivity;
import com.torravik.modsmaps.maxminedev.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Confirms the row's file: installs it when it is saved and present, else downloads it. */
public class ConfirmDialog extends DialogFragment {
    /**
     * Static, so one value serves every dialog; the target file for a row is this directory plus
     * that row's file name.
     */
    public static String downloadDir;
    public DetailActivity activity;
    public MapList mapList;
    public int position;
    public MapListAdapter.MapViewHolder viewHolder;
    public boolean cancelOnTouchOutside;

    /**
     * Call before showing: cancelable goes to the fragment at once, the touch-outside flag is
     * applied to the dialog later in onCreateDialog, and activity supplies the context, the
     * preferences and the adapter.
     */
    public void setup(boolean cancelable, boolean cancelOnTouchOutside, DetailActivity activity) {
        setCancelable(cancelable);
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int row = position;
        final File file = new File(downloadDir, mapList.fileNames[row]);
        final String savedKey = mapList.id + "_" + mapList.fileNames[row] + "_saved";
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // Both conditions are needed: a flag left at 1 after the file was deleted still gives the
        // Download button, so the file is fetched again.
        final boolean saved = sp.getInt(savedKey, 0) == 1 && file.exists();
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(mapList.fileNames[row])
                .setPositiveButton(saved ? R.string.detail_install : R.string.detail_download, (d, which) -> {
                    if (saved) {
                        install(file);
                    } else {
                        // row was copied from position when the dialog was built, so a later
                        // change to position does not change which link is fetched.
                        download(mapList.links[row], file, savedKey, sp, row);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    /** Hands the file to the game through a FileProvider URI that it may read. */
    public void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * Copies the link's stream into the file on a new thread, then reports back on the UI thread.
     * The activity is captured first, so the callback does not read this fragment's field.
     * REPLACE_EXISTING lets a stale copy be overwritten.
     */
    public void download(String link, File file, String savedKey, SharedPreferences sp, int row) {
        final DetailActivity detailActivity = activity;
        new Thread(() -> {
            boolean done;
            try (InputStream in = new URL(link).openStream()) {
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                done = true;
            } catch (Exception e) {
                // Any failure, in mkdirs or in the copy, removes the partial file, so the exists
                // check in onCreateDialog cannot take it for a saved one.
                file.delete();
                done = false;
            }
            final boolean downloaded = done;
            detailActivity.runOnUiThread(() -> {
                if (downloaded) {
                    // The flag is written only after a full copy; notifyItemChanged asks the
                    // adapter to rebind just this row.
                    sp.edit().putInt(savedKey, 1).apply();
                    detailActivity.adapter.notifyItemChanged(row);
                } else {
                    Toast.makeText(detailActivity, R.string.detail_download_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }
}
