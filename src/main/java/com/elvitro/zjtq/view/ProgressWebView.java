/*
 * Wraps a WebView built in code and a horizontal ProgressBar stacked over its top edge in a
 * FrameLayout. A WebChromeClient feeds load progress to the bar and page titles to the optional
 * title view. loadUrl passes non-null addresses on to the inner WebView, and getWebView exposes
 * that WebView for settings or callbacks.
 */
package com.elvitro.zjtq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A WebView with a thin progress bar along its top that hides when the page has loaded. Links
 * open in the same view; a title view given with setTvTitle shows the page's title.
 */
public class ProgressWebView extends FrameLayout {

    private final WebView webView;
    private final ProgressBar progressBar;
    private TextView tvTitle;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar is 3 dp tall, converted to pixels (6 px at density 2.0). It is added after the
        // WebView, so it draws on top of the page.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 100 the bar is removed from layout; any lower value, as when a new page
                // starts loading, makes it visible again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles that arrive before setTvTitle is called are dropped.
                if (tvTitle != null) {
                    tvTitle.setText(title);
                }
            }
        });
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
