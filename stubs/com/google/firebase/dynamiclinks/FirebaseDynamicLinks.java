package com.google.firebase.dynamiclinks;

/** Stand-in for Firebase Dynamic Links (a link service, not served here): called members only. */
public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
