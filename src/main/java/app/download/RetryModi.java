/*
 * Runs exactly as RetryKarty does, showing the same no-internet dialog.
 */
package app.download;

import com.torravik.modsmaps.maxminedev.LoadingActivity;

public class RetryModi extends RetryKarty {
    public RetryModi(LoadingActivity activity) {
        super(activity);
    }
}
