/*
 * Declares one method, onBackPressed, which returns a boolean.
 */
package com.obbelio.android.fragments;

public interface IBackHandlingFragment {
    public boolean onBackPressed();
}
