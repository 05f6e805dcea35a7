// Stand-in for the NavigationTabBar library's tab bar: one tab per model showing its title; a tap selects that page of the pager.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class NavigationTabBar extends LinearLayout {
    // The pager, once setViewPager is called.
    public ViewPager F;
    // True once setViewPager is called.
    public boolean n0;
    // The selected tab index.
    public int b0;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setModels(ArrayList<m> models) {
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int index = i;
            m model = models.get(i);
            // Plain equal-weight TextViews take the place of the library's canvas-drawn, animated
            // tabs.
            TextView tab = new TextView(getContext());
            tab.setText(model.title);
            tab.setGravity(Gravity.CENTER);
            tab.setBackgroundColor(model.color);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, model.icon, null, null);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // No check that the pager has an adapter, unlike the library's setViewPager, which throws
        // IllegalStateException when it has none.
        F = viewPager;
        n0 = true;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                b0 = position;
            }
        });
    }

    private void select(int index) {
        b0 = index;
        if (F != null) {
            F.setCurrentItem(index);
        }
    }

    public static class m {
        public final Drawable icon;
        public final int color;
        public final String title;

        public m(b_2 builder) {
            icon = builder.icon;
            color = builder.color;
            title = builder.d;
        }

        public static class b_2 {
            public final Drawable icon;
            public final int color;
            // The tab title.
            public String d;

            public b_2(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }
        }
    }
}
