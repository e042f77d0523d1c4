package com.obbelio.android.common.connection;

/**
 * Provider of the country name for certain environment
 */
public interface CountryNameProvider {

    /**
     * Provides the country name
     *
     * @return country name
     */
    String getCountry();
}
