package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** Stand-in for Firebase Dynamic Links (a link service, not served here): called members only. */
public interface ShortDynamicLink {
    Uri getShortLink();
}
