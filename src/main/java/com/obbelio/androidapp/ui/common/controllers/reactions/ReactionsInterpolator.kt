/*
 * Maps animation progress to sin(2π·cycles·input − π/2), which oscillates between −1 and 1 and
 * starts at −1; with cycles = 1, input 0.5 gives 1.
 */
package com.obbelio.androidapp.ui.common.controllers.reactions

import android.view.animation.Interpolator
import kotlin.math.sin

class ReactionsInterpolator(val cycles: Float) : Interpolator {

    override fun getInterpolation(input: Float): Float {
        return sin(2 * Math.PI * cycles * input - Math.PI / 2).toFloat()
    }
}
