/*
 * Loads one page into a WebView under a title, both taken from the fragment's arguments. When
 * params is true, the URL parameters from MainActivity's helper are appended to the url first.
 */
package com.ixnonor.crafts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.MainActivity;

/** The in-app web page MainActivity opens for its "fragment" = "webview" extra: args url, title, params. */
public class WebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        try {
            // Any failure below is caught and printed, and the inflated layout is returned with
            // whatever was set before the failure. Examples are missing arguments, or a host that
            // is not MainActivity when params is set.
            Bundle args = getArguments();
            ((TextView) rootView.findViewById(R.id.webViewTitle)).setText(args.getString("title"));
            String url = args.getString("url", "");
            if (args.getBoolean("params", false)) {
                url = url + ((MainActivity) getActivity()).appHelper.getUrlParams(getActivity());
            }
            WebView webView = rootView.findViewById(R.id.webView);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
