package com.facebook;

/** Stand-in for the Facebook SDK (a sign-in and analytics service, not rebuilt here): called members only. */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
