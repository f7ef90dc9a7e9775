/*
 * Robolectric tests of shareBase64, which opens a chooser around a send intent. The intent holds
 * the message, a Play link carrying the referrer, and either plain text or a PNG shared through
 * the app's FileProvider. The helpers take the chooser off the started-activity queue and check
 * its inner intent.
 */
package com.seldalia.play68appsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.seldalia.idlefarmfortune.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Every long link starts with this, followed by the referrer as a query string.
     */
    private static final String LINK = "https://play.google.com/store/apps/details?id=com.seldalia.idlefarmfortune&referrer=";

    @Before
    public void forgetOtherTestsFolders() throws Exception {
        // FileProvider keeps the first folders it saw, and Robolectric gives each test its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** What the chooser that the share opened offers. */
    private static Intent shared(MainActivity activity) {
        // Takes the next started activity, so each share must be read once and in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertImage(Intent share) {
        assertEquals("image/*", share.getType());
        // Every image share names the same file, share/share.png under the app's provider
        // authority.
        assertEquals(Uri.parse("content://com.seldalia.idlefarmfortune/share/share.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareSendsTheMessageAndPlayLinkWithTextOrAnImage() throws Exception {
        MainActivity activity = Page.start().get();
        Play68SdkManager sdk = Page.sdk(activity);
        sdk.shareBase64("text", "Come farm", "field42");
        Intent text = shared(activity);
        assertEquals("text/plain", text.getType());
        String message = text.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.startsWith("Come farm\n" + LINK));
        // substring(10) drops Come farm and the newline. The referrer value is itself a query
        // string, so parsing it under a dummy URL yields utm_content field42.
        assertEquals("field42", Uri.parse("https://x/?" + Uri.parse(message.substring(10)).getQueryParameter("referrer")).getQueryParameter("utm_content"));

        byte[] png;
        try (InputStream in = activity.getAssets().open(activity.getString(R.string.share_img_name))) {
            png = new byte[in.available()];
            in.read(png);
        }
        sdk.shareBase64("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP), "Look", "");
        assertImage(shared(activity));
        // An empty image argument still shares an image, while a path to a missing file falls back
        // to plain text.
        sdk.shareBase64("", "Look", "");
        assertImage(shared(activity));
        sdk.shareBase64("path:/no/such/file.png", "Look", "");
        assertEquals("text/plain", shared(activity).getType());
    }

    @Test
    public void aShortLinkPrefixSharesTheSameShortLinkForTheSameLink() throws Exception {
        MainActivity activity = Page.start().get();
        Play68SdkManager sdk = Page.sdk(activity);
        sdk.setShortUriPrefix("https://farm.page.link");
        sdk.shareBase64("text", "Come farm", "field42");
        String first = shared(activity).getStringExtra(Intent.EXTRA_TEXT);
        // The short link is the prefix, a slash and 12 word characters or hyphens. The same
        // referrer gives the same link and another referrer gives a different one.
        assertTrue(first, first.matches("Come farm\nhttps://farm\\.page\\.link/[\\w-]{12}"));
        sdk.shareBase64("text", "Come farm", "field42");
        assertEquals(first, shared(activity).getStringExtra(Intent.EXTRA_TEXT));
        sdk.shareBase64("text", "Come farm", "field43");
        assertTrue(!first.equals(shared(activity).getStringExtra(Intent.EXTRA_TEXT)));

        // A prefix without a scheme is not used, and with an empty message the text is the long
        // link alone.
        sdk.setShortUriPrefix("farm.page.link");
        sdk.shareBase64("text", "", "field42");
        assertTrue(shared(activity).getStringExtra(Intent.EXTRA_TEXT).startsWith(LINK));
    }

    @Test
    public void screenshotSharesThePartOfTheGlSurface() {
        MainActivity activity = Page.start().get();
        // The test plays the GL thread, which Robolectric does not run.
        GLSurfaceView surface = new GLSurfaceView(activity) {
            @Override
            public void queueEvent(Runnable r) {
                r.run();
            }
        };
        // Gives the surface a 1080 by 1920 size, so the four numbers passed below fall inside it.
        surface.layout(0, 0, 1080, 1920);
        Play68SdkManager.setGLSurfaceView(surface);
        try {
            Page.sdk(activity).shareBase64("10,20,300,400", "My farm");
            Page.idle();
            Intent share = shared(activity);
            assertImage(share);
            assertEquals("My farm", share.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            // The surface is held statically, so it is cleared even when an assertion fails.
            Play68SdkManager.setGLSurfaceView(null);
        }
    }
}
