/*
 * Runs exactly as RetryKarty does, showing the same no-internet dialog.
 */
package app.download;

import com.torravik.modsmaps.maxminedev.LoadingActivity;

public class RetryLinks extends RetryKarty {
    public RetryLinks(LoadingActivity activity) {
        super(activity);
    }
}
