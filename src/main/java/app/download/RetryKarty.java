/*
 * A Runnable that, when run, asks its LoadingActivity to show the no-internet dialog, passing the
 * activity itself as the argument.
 */
package app.download;

import com.torravik.modsmaps.maxminedev.LoadingActivity;

/** Shows the no-internet dialog of its LoadingActivity; its positive button retries the stage. */
public class RetryKarty implements Runnable {
    public final LoadingActivity activity;

    public RetryKarty(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showNoInternetDialog(activity);
    }
}
