package com.obbelio.androidapp.ui.settings;

import java.io.Serializable;
import java.util.List;

/**
 * The open source licences listed on the info screen, as read from R.raw.obbelio_open_source_licences.
 */
public class OpenSourceLicences implements Serializable {

    private List<OpenSourceLicenceObject> libs;

    public List<OpenSourceLicenceObject> getLibs() {
        return libs;
    }
}
