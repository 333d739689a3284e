package com.cynedor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowWebView;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What a person does on a payment page the app shows in a WebView (Robolectric's WebView loads
 * nothing): fetches the page from the stand-in server and follows its first link (Pay), and each
 * page after it, until the WebView's client takes an address over (the screens' result addresses).
 */
public final class Pages {
    private static final Pattern LINK = Pattern.compile("(?:href=\"|url=)([^\"]+)\"");

    private Pages() {
    }

    /** The WebView a screen shows as its whole content (the SDKs' pages). */
    public static WebView webOf(Activity screen) {
        return (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Pays on the page the WebView shows (its URL, or the HTML it was given). */
    public static void pay(WebView view) {
        ShadowWebView web = shadowOf(view);
        String url = web.getLastLoadedUrl();
        String html = url != null ? get(url) : web.getLastLoadDataWithBaseURL().data;
        while (true) {
            Matcher link = LINK.matcher(html);
            assertTrue("a page with no link: " + html, link.find());
            url = url == null ? link.group(1) : URI.create(url).resolve(link.group(1)).toString();
            if (web.getWebViewClient().shouldOverrideUrlLoading(view, url)) {
                return;
            }
            html = get(url);
        }
    }

    private static String get(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }
}
