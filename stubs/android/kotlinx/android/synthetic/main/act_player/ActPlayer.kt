/*
 * Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic,
 * gone from Kotlin since 1.8) generated for res/layout/act_player.xml: one property per view id the
 * code reads, found in the given activity.
 */
package kotlinx.android.synthetic.main.act_player

import android.app.Activity
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.ViewPagerWithoutSliding

val Activity.act_player__toolbar: Toolbar? get() = findViewById(R.id.act_player__toolbar)
val Activity.act_player__toolbar_title: TextView? get() = findViewById(R.id.act_player__toolbar_title)
val Activity.act_player__appbar: AppBarLayout? get() = findViewById(R.id.act_player__appbar)
val Activity.act_player__player_container: FrameLayout? get() = findViewById(R.id.act_player__player_container)
val Activity.act_player__view_pager: ViewPagerWithoutSliding? get() = findViewById(R.id.act_player__view_pager)
val Activity.act_player__tab_layout: TabLayout? get() = findViewById(R.id.act_player__tab_layout)
val Activity.act_player__tabs_container: View? get() = findViewById(R.id.act_player__tabs_container)
