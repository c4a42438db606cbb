/*
 * Routes each animation frame to one of three updates chosen by kind: 0 scales a wrapped view
 * evenly, 1 sets a wrapped view's alpha, and any other value feeds a TooltipView.
 */
package app.ui.animation

import android.animation.ValueAnimator
import com.solvino.permission.ui.views.TooltipView

class AnimationUpdateListener(
    val kind: Int,
    val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                // The animator must produce Float values; any other type makes this cast throw.
                val value = animation.animatedValue as Float
                with((target as BoundAnimatedView).view) {
                    scaleX = value
                    scaleY = value
                }
            }
            1 -> {
                val value = animation.animatedValue as Float
                (target as AlphaBoundAnimatedView).view.alpha = value
            }
            else -> {
                // Progress is set first so alpha can copy it, and invalidateOutline has the
                // outline rebuilt for the new progress.
                with(target as TooltipView) {
                    progress = animation.animatedValue as Float
                    alpha = progress
                    invalidateOutline()
                }
            }
        }
    }
}
