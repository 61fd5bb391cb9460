package com.mimezo.user.location;

/**
 * Home keeps a field of this type and calls nothing on it.
 */
public class GPSTracker {
}
