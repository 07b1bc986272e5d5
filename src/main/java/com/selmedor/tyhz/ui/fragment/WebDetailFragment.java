/*
 * Shows a web page whose URL is stored in the fragment arguments by newInstance. The page is also
 * given a JavascriptClass built around the host activity.
 */
package com.selmedor.tyhz.ui.fragment;

import android.os.Bundle;

import com.caltania.library.base.BaseWebFragment;
import com.orhanobut.logger.Logger;
import com.selmedor.tyhz.app.JavascriptClass;

public class WebDetailFragment extends BaseWebFragment {

    /**
     * Argument key shared by newInstance and getLoadUrl.
     */
    private static final String URL = "url";

    @Override
    public Object getJavascriptClass() {
        return new JavascriptClass(getActivity());
    }

    @Override
    protected String getLoadUrl() {
        // Reads the URL stored by newInstance, logs it and returns it for loading.
        Logger.d(getArguments().getString(URL));
        return getArguments().getString(URL);
    }

    public static WebDetailFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(URL, url);

        WebDetailFragment fragment = new WebDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
