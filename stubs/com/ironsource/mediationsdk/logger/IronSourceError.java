package com.ironsource.mediationsdk.logger;

/** Stand-in for the IronSource SDK (an ad service, not rebuilt here): called members only; ads load and show without a network. */
public class IronSourceError {

    private final int errorCode;

    public IronSourceError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
