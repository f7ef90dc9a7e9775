package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for Firebase Dynamic Links (a link service, not served here): called members only. The short link is made here: the prefix and a digest of the long link, so that the same
 * long link gives the same short link.
 */
public final class DynamicLink {

    public static final class Builder {

        private Uri link;
        private String domainUriPrefix;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            try {
                if (domainUriPrefix == null || !domainUriPrefix.startsWith("https://") || link == null) {
                    throw new IllegalArgumentException("a https:// prefix and a link are needed");
                }
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(link.toString().getBytes(StandardCharsets.UTF_8));
                String path = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).substring(0, 12);
                final Uri shortLink = Uri.parse(domainUriPrefix + "/" + path);
                return new Task<ShortDynamicLink>(new ShortDynamicLink() {
                    @Override
                    public Uri getShortLink() {
                        return shortLink;
                    }
                }, null);
            } catch (Exception e) {
                return new Task<>(null, e);
            }
        }
    }
}
