package cn.drabevex.easyandroid;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.LogUtils;

/**
 * Fragment that shows the page of its "url" argument in a WebView. Every link goes through
 * {@link #onEasyWebCalled(WebView, String)}; links to other apps (no http/https/file/about address)
 * open the matching app unless the argument "openClient" is "0".
 */
public class EasyWebFragment extends EasyFragment {
    protected WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        // Pages get JavaScript and DOM storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Both overloads lead to onEasyWebCalled, so older and newer WebViews decide links the
            // same way.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onEasyWebCalled(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return onEasyWebCalled(view, request.getUrl().toString());
            }
        });
        return webView;
    }

    @Override
    public void onInitData() {
        // This runs on the first resume, after onCreateView. A missing "url" argument loads
        // about:blank.
        webView.loadUrl(BundleUtils.getExtra(getArguments(), "url", "about:blank"));
    }

    /**
     * True once the page of the "url" argument has been asked for.
     */
    public boolean hasInit() {
        return hasInit;
    }

    /**
     * Called for each link the page opens; true when it was handled here and the WebView must not load it.
     */
    public boolean onEasyWebCalled(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        // A link without a scheme, or with a web, file or about scheme, stays in the WebView.
        // False lets it load there.
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("file") || scheme.equals("about")) {
            return false;
        }
        // Any value but "0", including a missing argument, opens the other app.
        if (!TextUtils.equals(BundleUtils.getExtra(getArguments(), "openClient", "1"), "0")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // With no app for the scheme, the link is logged and the page stays where it is.
                LogUtils.e(e, url);
            }
        }
        // A WebView cannot load another app's address, so it never gets it.
        return true;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before super.onDestroyView(). It cannot be used afterwards;
        // onCreateView builds a new one.
        webView.destroy();
        super.onDestroyView();
    }
}
