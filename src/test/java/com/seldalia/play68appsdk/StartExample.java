/*
 * Prints the URL MainActivity loads and the class bound under the interface name, and asserts
 * nothing.
 */
package com.seldalia.play68appsdk;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.seldalia.idlefarmfortune.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: Robolectric hosts MainActivity as Android would, and the page it loads is printed. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        WebView webView = Page.webView(activity);
        String name = activity.getString(R.string.javascript_interface_name);
        System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
        // Throws NullPointerException if nothing is bound under that name, so the example fails
        // when binding does.
        System.out.println("interface: " + name + " -> " + shadowOf(webView).getJavascriptInterface(name).getClass().getName());
    }
}
