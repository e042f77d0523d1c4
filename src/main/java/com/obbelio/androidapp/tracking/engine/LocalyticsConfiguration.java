package com.obbelio.androidapp.tracking.engine;

/**
 * How the Localytics engine runs: the test mode switches and the e-mail that the debug settings give.
 */
public interface LocalyticsConfiguration {
}
