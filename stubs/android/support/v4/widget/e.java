/*
 * Stand-in for the shrunk support library's DrawerLayout: the renamed members hand on to the
 * real DrawerLayout of com.android.support:drawerlayout.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class e extends DrawerLayout {

    public e(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean e(int gravity) {
        return isDrawerOpen(gravity);
    }

    public void h(View drawerView) {
        openDrawer(drawerView);
    }

    public void i(View drawerView) {
        closeDrawer(drawerView);
    }

    /** The drawer listener under its renamed callbacks. */
    public static class i implements DrawerListener {

        @Override
        public void onDrawerStateChanged(int newState) {
            a(newState);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            a(drawerView, slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            a(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            b(drawerView);
        }

        public void a(int newState) {
        }

        public void a(View drawerView, float slideOffset) {
        }

        public void a(View drawerView) {
        }

        public void b(View drawerView) {
        }
    }
}
