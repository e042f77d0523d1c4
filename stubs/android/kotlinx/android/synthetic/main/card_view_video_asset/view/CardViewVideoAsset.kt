/*
 * Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic,
 * gone from Kotlin since 1.8) generated for res/layout/card_view_video_asset.xml: one property per
 * view id the code reads, found in the given view.
 */
package kotlinx.android.synthetic.main.card_view_video_asset.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obbelio.androidapp.R

val View.card_view_video_asset__info_ll: LinearLayout get() = findViewById(R.id.card_view_video_asset__info_ll)!!
val View.card_view_video_asset__details_ll: LinearLayout get() = findViewById(R.id.card_view_video_asset__details_ll)!!
val View.card_view_video_asset__artwork_iv: ImageView get() = findViewById(R.id.card_view_video_asset__artwork_iv)!!
val View.card_view_video_asset__history_percentage_tv: TextView get() = findViewById(R.id.card_view_video_asset__history_percentage_tv)!!
val View.card_view_video_asset__title_tv: TextView get() = findViewById(R.id.card_view_video_asset__title_tv)!!
val View.card_view_video_asset__subtitle_tv: TextView get() = findViewById(R.id.card_view_video_asset__subtitle_tv)!!
val View.card_view_video_asset__info_tv: TextView get() = findViewById(R.id.card_view_video_asset__info_tv)!!
