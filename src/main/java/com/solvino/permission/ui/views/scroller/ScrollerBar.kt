/*
 * Draws a vertical strip of section letters taken from a SectionAdapter, and a drag along it
 * scrolls the RecyclerView to the first item with the touched letter. The adapter observer
 * rebuilds, thins and resizes the letter list on each onChanged. Touches set selectedLetter, which
 * onDraw uses to fade the other letters and enlarge those near it. recyclerView and adapter must
 * be set before touches arrive, and adapter must be set before attach for the observer to be
 * registered.
 */
package com.solvino.permission.ui.views.scroller

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_UP
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.sections.adapter.SectionAdapter
import b.b.k.p
import com.solvino.permission.R
import kotlin.math.floor

class ScrollerBar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  /**
   * Its layout manager must be a LinearLayoutManager, because onTouchEvent casts to one.
   */
  lateinit var recyclerView: RecyclerView
  lateinit var adapter: SectionAdapter<*>
  private var selectedLetter: String? = null
  private var letters = emptyList<String>()

  private val textPaint = TextPaint().apply {
    isAntiAlias = true
    color = Color.WHITE
    textSize = p.c(13)
    textAlign = Paint.Align.CENTER

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      typeface = context.resources.getFont(R.font.bold)
    }
  }

  private val backgroundPaint = Paint().apply {
    isAntiAlias = true
    color = 0xFF0B0B0B.toInt()
  }

  private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
      updateLetters()
    }
  }

  /** The adapter that the observer listens to while the bar is attached, if it was set by then. */
  private var observedAdapter: SectionAdapter<*>? = null

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The registered adapter is kept so that detach unregisters that same instance, even if
    // adapter is reassigned later.
    if (::adapter.isInitialized) observedAdapter = adapter.apply { registerAdapterDataObserver(adapterObserver) }
  }

  override fun onDetachedFromWindow() {
    observedAdapter?.unregisterAdapterDataObserver(adapterObserver)
    observedAdapter = null
    super.onDetachedFromWindow()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // With two letters or fewer, nothing is drawn, not even the background.
    if (letters.size <= 2) return

    // Draw the background
    val right = width * 0.15f
    canvas.drawRoundRect(
      right,
      0f,
      width.toFloat() - right,
      height.toFloat(),
      p.c(30),
      p.c(30),
      backgroundPaint
    )

    // Draw the letters
    val height = height / letters.size
    // The local height shadows the view's height and holds the slot height per letter; the
    // ascent/descent term moves the baseline so each glyph is centred in its slot.
    letters.forEachIndexed { idx, letter ->
      val textHeight = ((height / 2) + (idx * height)).toFloat()
      val y = textHeight - (textPaint.descent() + textPaint.ascent()) / 2

      // Transparency
      textPaint.alpha = if (letter == selectedLetter || selectedLetter == null) 255 else 70

      // Size
      val selectedIndex = letters.indexOf(selectedLetter)
      val indexDifference = letters.indexOf(letter) - selectedIndex
      val indexDistance = Math.abs(indexDifference)
      // For example, with the selected index 3, the letter at index 5 has distance 2 and gets
      // scale 1.5.
      val scale = when {
        selectedIndex < 0 -> 1f
        indexDistance == 0 -> 2f
        indexDistance == 1 -> 1.75f
        indexDistance == 2 -> 1.50f
        indexDistance == 3 -> 1.25f
        else -> 0.75f
      }

      canvas.save()
      canvas.scale(scale, scale, width / 2f, y)
      canvas.drawText(letter, width / 2f, y, textPaint)
      canvas.restore()
    }
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    if (event.action == ACTION_UP || event.action == ACTION_CANCEL) {
      selectedLetter = null
      invalidate()
      return false
    } else {
      if (letters.isEmpty() || event.y < 0 || event.y > height) return true
      // For example, a height of 600 with 10 letters gives 60px slots, so y 275 maps to index 4; y
      // equal to 600 gives 10, which is clamped to 9.
      val index = floor(event.y / (height / letters.size.toFloat())).toInt().coerceAtMost(letters.lastIndex)
      val letter = letters[index]

      // Scroll to this letter if possible
      if (letter != selectedLetter) {
        // If no position matches, nothing scrolls, but the letter is still selected.
        for (position in 0 until adapter.itemCount) {
          if (adapter.getSectionLetter(position) == letter) {
            // Jump straight to the first item with this letter
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            break
          }
        }
      }
      selectedLetter = letter
      invalidate()
    }
    return true
  }

  private fun updateLetters() {
    letters = (0 until adapter.itemCount)
      .mapNotNull { adapter.getSectionLetter(it) }
      .distinct()

    // Only even-indexed letters are kept, so 20 letters become 10, and touches can select only the
    // kept ones.
    if (letters.size > 15) {
      letters = letters.filterIndexed { idx, _ -> idx % 2 == 0 }
    }

    // The size follows the final count: 14 letters use p.c(10), 11 use p.c(11), and 10 or fewer
    // use p.c(13).
    val size = when {
      letters.size > 12 -> p.c(10)
      letters.size > 10 -> p.c(11)
      else -> p.c(13)
    }
    textPaint.textSize = size

    invalidate()
  }
}
