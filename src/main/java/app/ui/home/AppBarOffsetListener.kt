package app.ui.home

import android.view.ViewGroup
import androidx.activity.i_2
import app.util.px
import com.google.android.material.appbar.AppBarLayout
import com.solvino.permission.ui.home.MainActivity
import kotlin.math.abs

class AppBarOffsetListener(val activity: MainActivity) :
    AppBarLayout.a_2 {

    override fun a(verticalOffset: Int) {
        with(activity) {
            // 0 when expanded, 1 once scrolled by the spacer's height. abs makes the sign of the
            // offset irrelevant.
            val collapseProgress = abs(verticalOffset).toFloat() / spacer.height

            // Scale the icon down
            val smallScale = 0.5f
            val scale = i_2.e(1, collapseProgress, 1.0f, collapseProgress * smallScale)
            icon.scaleX = scale
            icon.scaleY = scale

            // Move the icon to the start of the window
            icon.pivotX = 0.0f
            val itemWidth = icon.width.toFloat() * smallScale
            val marginLeft = (icon.layoutParams as ViewGroup.MarginLayoutParams).marginStart
            // Example: a 100px icon at half scale with a 16px margin moves left by 50 + 16 = 66px
            // at full collapse.
            val translationX = -collapseProgress * (itemWidth + marginLeft)
            icon.translationX = translationX

            // Move the icon up
            val translationY = -collapseProgress * 10.px
            icon.translationY = translationY
        }
    }
}
