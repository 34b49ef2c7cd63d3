/*
 * Requires every screen fragment to define its own back-press handling.
 */
package com.welnovo.tvshowtracker.fragments;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public abstract void onBackPressed();
}
