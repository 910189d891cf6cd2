package com.belvodex.fengdream_parents.common.basenew;

import android.support.v4.app.Fragment;

/**
 * Base of the newer fragments. Subclasses build their own view in onCreateView.
 */
public class BaseFragmentx extends Fragment {
}
