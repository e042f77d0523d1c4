package com.obbelio.androidapp.tracking.events

/**
 * Marker interface for tracking events.
 */
interface TrackingEvent
