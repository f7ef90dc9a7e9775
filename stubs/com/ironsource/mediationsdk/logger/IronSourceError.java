package com.ironsource.mediationsdk.logger;

/** Stand-in for the IronSource SDK (an ad service, not rebuilt here): called members only; ads load and show without a network. */
public class IronSourceError {

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
