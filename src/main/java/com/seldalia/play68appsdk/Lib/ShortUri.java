/*
 * Builds a short dynamic link asynchronously. Every getShortUri call answers the callback exactly
 * once: with the short link, or, after logging the failure, with the unchanged long URL.
 */
package com.seldalia.play68appsdk.Lib;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

/**
 * Asks Firebase Dynamic Links for a short link under a prefix, and answers the long link when
 * that fails.
 */
public class ShortUri {

    public interface Callback {
        void onComplete(String shortUri);
    }

    private String prefix;
    private Callback mCallback;

    public ShortUri(Context context, String prefix, Callback callback) {
        this.prefix = prefix;
        mCallback = callback;
    }

    /**
     * The answer arrives later through the callback, on the main thread, as with any Task listener
     * added without an executor.
     */
    public void getShortUri(final String longUrl) {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(longUrl))
                .setDomainUriPrefix(prefix)
                .buildShortDynamicLink()
                .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            mCallback.onComplete(task.getResult().getShortLink().toString());
                        } else {
                            Util.error("short link failed: " + task.getException());
                            // Falling back to longUrl means callers always get a usable link,
                            // though not a short one.
                            mCallback.onComplete(longUrl);
                        }
                    }
                });
    }
}
