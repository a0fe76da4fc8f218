/*
 * Stand-in for the shrunk support library's Fragment: joins each renamed callback that the
 * gallery overrides to the platform Fragment's own.
 */
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class k extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        c();
    }

    @Override
    public void onStop() {
        super.onStop();
        e();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        c(hidden);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    public void a(Activity activity) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void d(Bundle savedInstanceState) {
    }

    public void c() {
    }

    public void e() {
    }

    public void c(boolean hidden) {
    }

    public void e(Bundle outState) {
    }

    public final FragmentActivity i() {
        return (FragmentActivity) getActivity();
    }

    public final View r() {
        return getView();
    }

    public final String a(int resId) {
        return getString(resId);
    }
}
