package com.obbelio.androidapp.ui.settings;

import java.io.Serializable;
import java.util.List;

/**
 * One library of the licence list: its name, site and licence text (one string a row).
 */
public class OpenSourceLicenceObject implements Serializable {

    private String libName;
    private String libSite;
    private List<String> licenceTxt;

    public String getLibName() {
        return libName;
    }

    public String getLibSite() {
        return libSite;
    }

    public List<String> getLicenceTxt() {
        return licenceTxt;
    }
}
