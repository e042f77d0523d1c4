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

val View.video_asset_list_item__root_layout: LinearLayout get() = findViewById(R.id.video_asset_list_item__root_layout)!!
val View.video_asset_list_item__artwork_img: ImageView get() = findViewById(R.id.video_asset_list_item__artwork_img)!!
val View.video_asset_list_item__history_percent: TextView get() = findViewById(R.id.video_asset_list_item__history_percent)!!
val View.video_asset_list_item__title_tv: TextView get() = findViewById(R.id.video_asset_list_item__title_tv)!!
val View.video_asset_list_item__subtitle_tv: TextView get() = findViewById(R.id.video_asset_list_item__subtitle_tv)!!
val View.video_asset_list_item__info_tv: TextView get() = findViewById(R.id.video_asset_list_item__info_tv)!!
val View.video_asset_list_item__more_iv: ImageView get() = findViewById(R.id.video_asset_list_item__more_iv)!!
