package com.vungle.mediation;

import android.os.Bundle;

/** Stand-in for the Vungle mediation adapter (an ad service, not rebuilt here): called members only. The extras name the placements. */
public class VungleExtrasBuilder {

    private final String[] placements;

    public VungleExtrasBuilder(String[] placements) {
        this.placements = placements;
    }

    public Bundle build() {
        Bundle extras = new Bundle();
        extras.putStringArray("allPlacements", placements);
        return extras;
    }
}
