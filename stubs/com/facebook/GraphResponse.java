package com.facebook;

/** Stand-in for the Facebook SDK (a sign-in and analytics service, not rebuilt here): called members only. */
public class GraphResponse {
}
