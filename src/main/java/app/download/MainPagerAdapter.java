/*
 * Supplies five pages to a view pager, each a PageFragment built from its position, which the
 * fragment uses to choose its data.
 */
package app.download;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Pages in tab order: more apps, maps, mods, downloaded maps, downloaded mods. */
public class MainPagerAdapter extends FragmentPagerAdapter {
    public final Context context;

    public MainPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Must match the positions PageFragment.onResume handles: 0 for the app list, 1 to 4 for
        // the map and mod lists.
        return 5;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.newInstance(position);
    }
}
