/*
 * Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic,
 * gone from Kotlin since 1.8) generated for res/layout/act_home_ribbon_hulu.xml: one property per
 * view id the code reads, found in the given view.
 */
package kotlinx.android.synthetic.main.act_home_ribbon_hulu.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.obbelio.androidapp.R

val View.act_home_ribbon_hulu__see_all_btn: Button? get() = findViewById(R.id.act_home_ribbon_hulu__see_all_btn)
val View.act_home_ribbon_hulu__list: RecyclerView? get() = findViewById(R.id.act_home_ribbon_hulu__list)
