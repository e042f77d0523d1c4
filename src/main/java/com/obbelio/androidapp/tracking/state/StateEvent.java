/*
 * Contract for events that change the shared GlobalTrackingInfo when they are tracked.
 */
package com.obbelio.androidapp.tracking.state;

import android.support.annotation.NonNull;

public interface StateEvent {

	void updateState(@NonNull final GlobalTrackingInfo aTrackingInfo);

}
