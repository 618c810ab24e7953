/*
 * Hides the supplied progress bar each time the WebView reports that a page finished loading;
 * nothing here shows it again.
 */
package com.synevel.project.ui.main

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

class ProgressHidingWebViewClient(private val progressBar: ProgressBar) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        progressBar.visibility = View.GONE
    }
}
