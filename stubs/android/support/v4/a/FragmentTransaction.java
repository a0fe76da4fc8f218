/*
 * Stand-in for the shrunk support library's FragmentTransaction: b(fragment) removes it, c()
 * commits, both on the platform's FragmentTransaction.
 */
package android.support.v4.a;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction b(k fragment) {
        transaction.remove(fragment);
        return this;
    }

    public int c() {
        return transaction.commit();
    }
}
