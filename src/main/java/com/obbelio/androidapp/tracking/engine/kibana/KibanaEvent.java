/*
 * Event handled by the Kibana engine, reporting its own severity.
 */
package com.obbelio.androidapp.tracking.engine.kibana;

import com.obbelio.androidapp.tracking.events.TrackingEvent;

public interface KibanaEvent extends TrackingEvent {
    KibanaEventStatus getKibanaEventStatus();
}
