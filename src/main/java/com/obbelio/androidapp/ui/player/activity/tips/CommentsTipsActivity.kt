/*
 * A full-screen, two-page tips screen built on a ViewPager of CommentsTipFragment pages. The pager
 * position is a CommentsTip ordinal. Swiping, handled by the page-change listener, and the arrow
 * clicks both end in updateNavigationViews. That method shows only the arrow that leads to the
 * other page, shows the "got it" button on the last page and checks that page's radio indicator.
 * The "got it" button closes the activity. initUi looks up views by id, so it must run after
 * setContentView.
 */
package com.obbelio.androidapp.ui.player.activity.tips

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R

class CommentsTipsActivity : AppCompatActivity() {

  /**
   * Ordinals are pager positions, and the number of constants is the page count. A new constant
   * adds a page but gets no image or navigation state unless both when blocks handle it.
   */
  enum class CommentsTip {
    FIRST_TIP_POSITION,
    SECOND_TIP_POSITION
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.act_comments_tips)
    initUi()
  }

  /**
   * Full screen is applied on every resume, so it is set again when the user comes back. Before
   * KitKat the window flag is used; from KitKat on, system UI visibility flags are used.
   */
  override fun onResume() {
    super.onResume()
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN)
    } else {
      val decorView = window.decorView
      val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
      decorView.systemUiVisibility = uiOptions
    }
  }

  private fun initUi() {
    setupViewPager()
    // No navigation update runs for the first page here, so the controls start as the layout
    // declares them.
    setBackground()
    (findViewById<View>(R.id.act_comments_tips_switch_to_next) as ImageView?)?.setOnClickListener {
      // With only two tips, "next" always jumps straight to the second page. The direct call also
      // updates the controls if the pager was already there, because setting the current item to
      // the page already shown fires no page-selected callback.
      val nextTipPosition = CommentsTip.SECOND_TIP_POSITION.ordinal
      findViewById<View>(R.id.act_comments_tips_view_pager)?.let { (it as ViewPager).currentItem = nextTipPosition }
      updateNavigationViews(nextTipPosition)
    }
    (findViewById<View>(R.id.act_comments_tips_switch_to_previous) as ImageView?)?.setOnClickListener {
      // "previous" always returns to the first page.
      val nextTipPosition = CommentsTip.FIRST_TIP_POSITION.ordinal
      findViewById<View>(R.id.act_comments_tips_view_pager)?.let { (it as ViewPager).currentItem = nextTipPosition }
      updateNavigationViews(nextTipPosition)
    }
    (findViewById<View>(R.id.act_comments_tips_btn_got_it) as Button?)?.setOnClickListener {
      // This button is visible only on the last page.
      finish()
    }
  }

  private fun setBackground() {
    if (Device.isTablet(applicationContext)) {
      findViewById<View>(R.id.act_comments_tips_bg)?.let { (it as ImageView).setImageResource(R.drawable.onboarding_tablet_portrait_bg) }
    } else {
      findViewById<View>(R.id.act_comments_tips_bg)?.let { (it as ImageView).setImageResource(R.drawable.onboarding_phone_portrait_bg) }
    }
  }

  private fun setupViewPager() {
    // The pager is found again for each step, and each step is skipped if the view is absent.
    findViewById<View>(R.id.act_comments_tips_view_pager)?.let { (it as ViewPager).adapter = CommentsTipsPagerAdapter(supportFragmentManager) }
    findViewById<View>(R.id.act_comments_tips_view_pager)?.let {
      (it as ViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Swipes reach the same update as the arrow clicks.
        override fun onPageSelected(position: Int) {
          updateNavigationViews(position)
        }
      })
    }
  }

  private fun updateNavigationViews(tipPosition: Int) {
    // Only the radio for the current page is set checked here; this code never unchecks the other
    // one.
    val currentTipType = CommentsTip.values()[tipPosition]
    when (currentTipType) {
      CommentsTip.FIRST_TIP_POSITION -> {
        (findViewById<View>(R.id.act_comments_tips_switch_to_next) as ImageView?)?.visibility = View.VISIBLE
        (findViewById<View>(R.id.act_comments_tips_switch_to_previous) as ImageView?)?.visibility = View.GONE
        (findViewById<View>(R.id.act_comments_tips_btn_got_it) as Button?)?.visibility = View.GONE
        findViewById<View>(R.id.act_comments_tips_radiobutton_1)?.let { (it as RadioButton).isChecked = true }
      }
      CommentsTip.SECOND_TIP_POSITION -> {
        (findViewById<View>(R.id.act_comments_tips_switch_to_next) as ImageView?)?.visibility = View.GONE
        (findViewById<View>(R.id.act_comments_tips_switch_to_previous) as ImageView?)?.visibility = View.VISIBLE
        (findViewById<View>(R.id.act_comments_tips_btn_got_it) as Button?)?.visibility = View.VISIBLE
        findViewById<View>(R.id.act_comments_tips_radiobutton_2)?.let { (it as RadioButton).isChecked = true }
      }
    }
  }

  /**
   * FragmentStatePagerAdapter builds a fresh fragment per position, passing the position as that
   * fragment's tip index.
   */
  class CommentsTipsPagerAdapter(frgManager: FragmentManager) : FragmentStatePagerAdapter(frgManager) {

    override fun getItem(position: Int): Fragment {
      return CommentsTipFragment.newInstance(position)
    }

    override fun getCount(): Int {
      // Page count follows the enum, so positions 0 and 1 match the CommentsTip ordinals.
      return CommentsTip.values().size
    }
  }
}
