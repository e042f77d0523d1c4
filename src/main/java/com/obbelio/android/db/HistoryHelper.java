/*
 * Declares an empty public class with no fields or methods.
 */
package com.obbelio.android.db;

public class HistoryHelper 
{
}
