package com.obbelio.androidapp.ccast.widgets

/**
 * The persistent cast control of the series page. The page has no neighbours to make room for, so it
 * behaves as the plain control.
 */
class SeriesPageCastPersistentControlFragment : CastPersistentControlFragment()
