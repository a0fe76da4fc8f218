/*
 * Stand-in for the shrunk support library's FragmentActivity: e() is its fragment manager.
 */
package android.support.v4.a;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager e() {
        return new FragmentManager(getFragmentManager());
    }
}
