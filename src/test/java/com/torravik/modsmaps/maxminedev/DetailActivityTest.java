/*
 * Robolectric tests of DetailActivity's file list against the content server. Each test opens the
 * activity with a MapList passed as JSON, reads row holders from the RecyclerView and checks how
 * the saved-flag preferences, the files in the app's downloads/maps folder and the confirm dialog
 * together decide each row's status text and button action. The flag keys combine the entry id and
 * the file name, and a download runs off the main thread, so the tests wait for it with idleUntil.
 */
package com.torravik.modsmaps.maxminedev;

import static com.torravik.modsmaps.maxminedev.ContentServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.ConfirmDialog;
import app.download.MapList;
import app.download.MapListAdapter;
import app.download.RedownloadClickListener;

import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * One server serves every test in the class; JUnit requires a class rule to be a public static
     * field.
     */
    @ClassRule
    public static final ContentServer contentServer = new ContentServer();
    /**
     * Two file URLs under id "k2"; the flag keys below are built as id, file name and "_saved",
     * for example "k2_furniture_mansion_house.mcworld_saved".
     */
    final MapList mansion = new MapList(new ArrayList<>(), "Furniture Mansion", "A big mansion", new String[]{
            "https://127.0.0.1:8080/furniture_mansion_house.mcworld",
            "https://127.0.0.1:8080/furniture_mansion_garden.mcworld"}, "k2");

    /**
     * The entry travels as Gson JSON in the "mapList" extra; setup() runs the activity through
     * create, start and resume.
     */
    static DetailActivity open(MapList map) {
        return Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("mapList", new Gson().toJson(map))).setup().get();
    }

    /**
     * Idling first lets pending layout and binds run; the holder lookup returns null for a
     * position not laid out.
     */
    static MapListAdapter.MapViewHolder row(DetailActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView files = activity.findViewById(R.id.detail_files);
        return (MapListAdapter.MapViewHolder) files.findViewHolderForAdapterPosition(position);
    }

    /** Clicks the row's button and the confirm dialog's positive button. */
    static void confirm(DetailActivity activity, int position) {
        // The dialog is shown by posted work, so the looper must idle before the latest dialog is
        // fetched, and again after the positive click to run what it starts.
        row(activity, position).downloadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedRowsShowInstallWhilePresentAndOfferRedownloadWhenGone() throws Exception {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Both files are flagged saved but only the first is written; commit() stores
        // synchronously, so the activity reads both flags at creation.
        sp.edit().putInt("k2_furniture_mansion_house.mcworld_saved", 1)
                .putInt("k2_furniture_mansion_garden.mcworld_saved", 1).commit();
        // Files are looked up in the external downloads directory plus "/maps"; the directory does
        // not exist at first, so it is created.
        File present = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + "/maps", mansion.fileNames[0]);
        present.getParentFile().mkdirs();
        Files.write(present.toPath(), new byte[]{1});
        DetailActivity activity = open(mansion);

        assertEquals("Furniture Mansion", ((TextView) activity.findViewById(R.id.detail_title)).getText().toString());
        // Flag set and file present gives "Install".
        assertEquals("Install", row(activity, 0).statusText.getText().toString());
        MapListAdapter.MapViewHolder gone = row(activity, 1);
        assertEquals("Download", gone.statusText.getText().toString());
        // Flag set but file missing gives "Download", and binding resets the flag to 0; the
        // default -1 tells a reset apart from an absent key.
        assertEquals(0, sp.getInt("k2_furniture_mansion_garden.mcworld_saved", -1));
        assertTrue(shadowOf(gone.downloadButton).getOnClickListener() instanceof RedownloadClickListener);
        gone.downloadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click adds the dialog fragment and records which row asked for it.
        assertTrue(activity.adapter.dialog.isAdded());
        assertEquals(1, activity.adapter.dialog.position);
        MapListAdapter.MapViewHolder recycled = row(activity, 0);
        // Rebinding the row-0 holder at position 1 must show "Download", so binding sets the
        // status anew instead of keeping "Install" from the holder's earlier row.
        activity.adapter.onBindViewHolder(recycled, 1);
        assertEquals("Download", recycled.statusText.getText().toString());
    }

    @Test
    public void confirmDownloadsTheFileThenInstallsIt() throws Exception {
        DetailActivity activity = open(mansion);
        confirm(activity, 0);
        // The download runs on another thread and updates the row when done, so the test waits
        // until row 0 reads "Install".
        idleUntil(() -> "Install".equals(row(activity, 0).statusText.getText().toString()));
        File file = new File(ConfirmDialog.downloadDir, "furniture_mansion_house.mcworld");
        // The saved file must match the served file byte for byte when read as text.
        assertEquals(new String(Files.readAllBytes(new File("stubs/server", file.getName()).toPath())),
                new String(Files.readAllBytes(file.toPath())));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("k2_furniture_mansion_house.mcworld_saved", 0));

        // Confirming a row that is already installed opens the file instead of downloading it
        // again.
        confirm(activity, 0);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file is handed over as a content: URI, with a read grant so the receiving app may
        // open it.
        assertEquals("content", install.getData().getScheme());
        assertTrue(install.getData().getPath().endsWith("furniture_mansion_house.mcworld"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void failedDownloadLeavesTheFileUnsaved() throws Exception {
        // Only the missing file is listed, so the server answers this download with 404.
        DetailActivity activity = open(new MapList(new ArrayList<>(), "Gone", "", new String[]{
                "https://127.0.0.1:8080/missing.mcworld"}, "x1"));
        confirm(activity, 0);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // A failed download leaves the flag at 0 and no partial file, and the row keeps offering
        // "Download".
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("x1_missing.mcworld_saved", 0));
        assertFalse(new File(ConfirmDialog.downloadDir, "missing.mcworld").exists());
        assertEquals("Download", row(activity, 0).statusText.getText().toString());
    }
}
