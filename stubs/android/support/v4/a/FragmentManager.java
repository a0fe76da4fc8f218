/*
 * Stand-in for the shrunk support library's FragmentManager: a() begins a transaction on the
 * platform's FragmentManager.
 */
package android.support.v4.a;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction a() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
