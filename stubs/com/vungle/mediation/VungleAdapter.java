package com.vungle.mediation;

/** Stand-in for the Vungle mediation adapter (an ad service, not rebuilt here): called members only. */
public class VungleAdapter {
}
