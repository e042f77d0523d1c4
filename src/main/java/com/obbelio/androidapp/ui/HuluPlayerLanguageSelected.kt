/*
 * Carries the index of the selected player language as an event.
 */
package com.obbelio.androidapp.ui

class HuluPlayerLanguageSelected (val idx : Int) {

}
