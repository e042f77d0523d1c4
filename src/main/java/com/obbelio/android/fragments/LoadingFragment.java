/*
 * Declares an empty class with no fields or methods.
 */
package com.obbelio.android.fragments;

public class LoadingFragment {
}
