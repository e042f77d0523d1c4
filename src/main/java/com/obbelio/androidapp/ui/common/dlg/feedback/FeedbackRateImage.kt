/*
 * A toggleable rating item: a text view whose top compound drawable and text color switch between
 * checked and unchecked variants read from XML attributes. A touch down flips the state and
 * reports it to an OnCheckListener. A drag that leaves the view checks any unchecked sibling
 * FeedbackRateImage under the finger. Every state change goes through the isChecked setter, which
 * redraws via updateView.
 */
package com.obbelio.androidapp.ui.common.dlg.feedback

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.UiUtil

class FeedbackRateImage : AppCompatTextView, View.OnTouchListener {

    private var checkListener: OnCheckListener? = null

    /**
     * Redraws only when the value actually changes, so assigning the current value does nothing.
     */
    var isChecked = false
        set(value) {
            if (field != value) {
                field = value
                updateView()
            }
        }

    private var checkedImg: Drawable? = null
    private var uncheckedImg: Drawable? = null
    /**
     * Colors default to 0 when the attribute is absent, which Android draws as fully transparent
     * text.
     */
    private var checkedTextColor = 0
    private var uncheckedTextColor = 0

    /**
     * Rating value from the rate attribute, 0 when unset; nothing in this class reads it.
     */
    var rate = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    fun init(attrs: AttributeSet? = null) {
        setOnTouchListener(this)
        attrs?.let {
            val a: TypedArray = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.FeedbackRateImage,
                    0, 0
            )
            try {
                // Indices into R.styleable.FeedbackRateImage
                isChecked = a.getBoolean(R.styleable.FeedbackRateImage_isChecked, false)
                checkedImg = a.getDrawable(R.styleable.FeedbackRateImage_checkedImg)
                uncheckedImg = a.getDrawable(R.styleable.FeedbackRateImage_uncheckedImg)
                checkedTextColor = a.getColor(R.styleable.FeedbackRateImage_checkedTextColor, 0)
                uncheckedTextColor = a.getColor(R.styleable.FeedbackRateImage_uncheckedTextColor, 0)

                rate = a.getInt(R.styleable.FeedbackRateImage_rate, 0)


            } finally {
                a.recycle()
            }
        }
        // Needed even without attrs, because the setter fires only on a change, so a view that
        // stays unchecked would otherwise show no state.
        updateView()
    }

    fun setOnCheckListener(checkListener: OnCheckListener) {
        this.checkListener = checkListener
    }


    private fun updateView() {
        setCompoundDrawablesWithIntrinsicBounds(
                null,
                (if (isChecked) checkedImg else uncheckedImg),
                null,
                null)
        setTextColor(if (isChecked) checkedTextColor else uncheckedTextColor)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Example: the first press on an unchecked image sets isChecked to true, shows
                // checkedImg and calls onChecked(this); a second press reverts and calls
                // unChecked.
                isChecked = !isChecked
                if (isChecked) checkListener?.onChecked(this)
                else checkListener?.unChecked(this)
            }

            MotionEvent.ACTION_MOVE -> {
                // Dragging onto a neighbouring rate image checks it
                if (event != null && UiUtil.inViewBounds(this, event.rawX.toInt(), event.rawY.toInt()).not()) {
                    val parent = getParent()
                    if (parent is ViewGroup) {
                        val viewAtPosition = UiUtil.findViewAtPosition(parent, event.rawX.toInt(), event.rawY.toInt())
                        if (viewAtPosition is FeedbackRateImage && !viewAtPosition.isChecked) {
                            viewAtPosition.isChecked = true
                            checkListener?.onChecked(viewAtPosition)
                        }
                    }
                }
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }

    interface OnCheckListener {
        fun onChecked(rateImage: FeedbackRateImage)
        fun unChecked(rateImage: FeedbackRateImage)
    }

}
