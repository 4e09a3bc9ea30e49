/*
 * Bridge object whose loadHtml method page script in a WebView can call; the method body is empty.
 */
package com.ixdetia.app.module_article.utils;

import android.webkit.JavascriptInterface;

public class ArticleDetailJSInterface {

    @JavascriptInterface
    public void loadHtml() {
    }

}
