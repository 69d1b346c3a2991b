/*
 * Opens a web page in a WebView laid over the game and tells native code when the user leaves it.
 * show hands a new instance to startOnUiThread, so a browser asked for while one is open is
 * dropped. startUI loads the URL and sets up the back, forward, reload, stop and return buttons.
 * Only the return button ends the view: _endUI stops loading, then endSubView removes the layout
 * and runs viewInnerWebViewCallback on the GL thread.
 */
package com.prirolia.waochi.lib.devicebridge.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirolia.waochi.R;
import com.prirolia.waochi.lib.devicebridge.DeviceBridge;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeSubViewAbstract;

/**
 * An in-app browser over the game. The return button closes it and calls
 * DeviceBridge.viewInnerWebViewCallback on the GL thread.
 */
public class Browser extends DeviceBridgeSubViewAbstract {

    private final String _url;

    private Browser(String url) {
        _url = url;
    }

    public static int show(final String url) {
        // Returns 0 at once; the later callback carries no result, only that the browser was
        // closed.
        startOnUiThread(new Browser(url));
        return 0;
    }

    @Override
    public void startUI() {
        View view = addSubView(R.layout.game_browser_layout);
        final WebView webView = (WebView) view.findViewById(R.id.game_browser_layout_webview);
        // Links open in this view rather than in another browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(_url);

        view.findViewById(R.id.game_browser_layout_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the ends of the history, back and forward do nothing and do not close the
                // view.
                if (webView.canGoBack()) webView.goBack();
            }
        });
        view.findViewById(R.id.game_browser_layout_btn_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) webView.goForward();
            }
        });
        view.findViewById(R.id.game_browser_layout_btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        view.findViewById(R.id.game_browser_layout_btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.stopLoading();
            }
        });
        view.findViewById(R.id.game_browser_layout_btn_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _endUI(webView);
            }
        });
    }

    private void _endUI(WebView webView) {
        // Loading stops before endSubView takes the view out of the layout.
        webView.stopLoading();
        endSubView(new Runnable() {
            @Override
            public void run() {
                DeviceBridge.viewInnerWebViewCallback();
            }
        });
    }
}
