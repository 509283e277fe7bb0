package com.example.theessenceof;

import android.support.v4.app.Fragment;

/**
 * IndexActivity的标签页
 */
public class RealtyServiceFragment extends Fragment {
}
