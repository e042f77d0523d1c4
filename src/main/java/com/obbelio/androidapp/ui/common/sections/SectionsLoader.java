/*
 * Start, resume and stop steps a screen uses to drive section loading.
 */
package com.obbelio.androidapp.ui.common.sections;

public interface SectionsLoader {

    void startLoading(boolean aUpdateData);

    void resumeLoading();

    void stopLoading();
}
