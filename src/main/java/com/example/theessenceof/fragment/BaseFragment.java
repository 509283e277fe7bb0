/*
 * Common parent type that KJFragmentActivity.changeFragment takes as its target.
 */
package com.example.theessenceof.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
