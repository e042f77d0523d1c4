/*
 * One page of the comments tips pager, showing a single image chosen by tip and device type.
 * newInstance stores the page position in the arguments, and onCreate reads it back before
 * onCreateView runs. onCreateView maps the position to a CommentsTip constant and picks the tablet
 * or phone drawable for it. With no arguments, the inflated layout is returned without an image.
 */
package com.obbelio.androidapp.ui.player.activity.tips

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R

class CommentsTipFragment : Fragment() {

  private var tipPosition: Int? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      // Bundle.getInt returns 0 when the key is absent, which selects the first tip.
      tipPosition = it.getInt(COMMENTS_TIP_POSITION_KEY)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val v = inflater?.inflate(R.layout.act_comments_frg_tip, container, false)
    tipPosition?.let {
      val tipImageView = v?.findViewById(R.id.act_comments_tip_image) as ImageView?
      val isTablet = Device.isTablet(context!!.applicationContext)
      // The position is a CommentsTip ordinal, and any value outside 0 or 1 throws here.
      val currentTip = CommentsTipsActivity.CommentsTip.values()[it]
      when (currentTip) {
        CommentsTipsActivity.CommentsTip.FIRST_TIP_POSITION -> {
          // Each tip has its own tablet and phone drawable, chosen by Device.isTablet.
          if (isTablet) {
            tipImageView?.setImageResource(R.drawable.onboarding_tablet_portrait_1)
          } else {
            tipImageView?.setImageResource(R.drawable.onboarding_phone_portrait_1)
          }
        }
        CommentsTipsActivity.CommentsTip.SECOND_TIP_POSITION -> {
          if (isTablet) {
            tipImageView?.setImageResource(R.drawable.onboarding_tablet_portrait_2)
          } else {
            tipImageView?.setImageResource(R.drawable.onboarding_phone_portrait_2)
          }
        }
      }
    }
    return v
  }

  companion object {

    /**
     * The same key is written by newInstance and read by onCreate.
     */
    val COMMENTS_TIP_POSITION_KEY = "COMMENTS_TIP_POSITION_KEY"

    @JvmStatic
    fun newInstance(tipPosition: Int): CommentsTipFragment {
      // Arguments are set before the fragment is attached, so they are available to onCreate.
      val instance = CommentsTipFragment()
      val bundle = Bundle()
      bundle.putInt(COMMENTS_TIP_POSITION_KEY, tipPosition)
      instance.arguments = bundle
      return instance
    }
  }
}
