package com.ironsource.mediationsdk.model;

/** Stand-in for the IronSource SDK (an ad service, not rebuilt here): called members only; ads load and show without a network. */
public class Placement {
}
