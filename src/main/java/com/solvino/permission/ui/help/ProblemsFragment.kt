/*
 * Shows a vertical list of numbered advice rows, each with optional action buttons. onViewBound
 * inflates one row per advice from the advisor and appends it to the root LinearLayout. On every
 * resume, populateEntries fills those rows with the advices that are relevant to the device type
 * and not forced, and hides the leftover rows.
 */
package com.solvino.permission.ui.help

import actions.AdviceActionListener
import app.advisor.Advice
import app.advisor.PermissionAdvisor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseFragment
import com.solvino.permission.R
import events.EventBus
import javax.inject.Inject
import app.presenter.ItemClickListener

class ProblemsFragment : BaseFragment() {

  @Inject
  lateinit var diagnostics: PermissionAdvisor

  @Inject
  lateinit var bus: EventBus

  /**
   * Casts the root view, so it is valid only between onCreateView and view destruction.
   */
  private val entryContainer get() = run {
    view as LinearLayout
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return LinearLayout(activity).apply {
      orientation = LinearLayout.VERTICAL
    }
  }

  override fun onResume() {
    super.onResume()
    populateEntries()
  }

  override fun onViewBound() {
    diagnostics.advices.forEach {
      // With attachToRoot true, each inflate appends a new row to the container. The row count
      // therefore equals the unfiltered advice count, which caps how many advices can be shown.
      LayoutInflater.from(activity!!)
        .inflate(R.layout.cell_faq_entry, entryContainer, true)
    }
  }

  fun populateEntries() {
    val deviceType = PermissionAdvisor.getDeviceType()
    val advices  = diagnostics.advices
      .filter { it.isRelevant(deviceType) }
      .filterNot(Advice::isForced)

    // For example, with 5 rows and 3 advices left after filtering, rows 0 to 2 are filled and rows
    // 3 and 4 are hidden. If no rows have been inflated yet, the loop does nothing.
    for (i in 0 until entryContainer.childCount) {
      val row = entryContainer.getChildAt(i)

      if (i >= advices.size) {
        row.visibility = View.GONE
        continue
      }

      row.visibility = View.VISIBLE
      val advice = advices[i]

      val description = row.findViewById<TextView>(R.id.description)
      val button = row.findViewById<Button>(R.id.button)
      val otherButton = row.findViewById<Button>(R.id.secondaryButton)
      val title = row.findViewById<TextView>(R.id.title)

      when {
        // Rows are reused on each resume, so visibility is set in both branches to clear any state
        // from a previous pass.
        advice.actionLabel() != null -> {
          button.visibility = View.VISIBLE
          button.text = resources.getString(advice.actionLabel()!!)
          button.setOnClickListener(AdviceActionListener(advice, this))
        }
        else -> button.visibility = View.GONE
      }

      when {
        advice.secondaryLabel() != null -> {
          otherButton.visibility = View.VISIBLE
          otherButton.text = resources.getString(advice.secondaryLabel()!!)
          otherButton.setOnClickListener(ItemClickListener(1, advice, this))
        }
        else -> otherButton.visibility = View.GONE
      }

      // Numbering follows the filtered list, so the first visible row is issue 1.
      title.text = resources.getString(R.string.issue_number, i + 1)
      description.text = resources.getString(advice.titleRes())
    }
  }

  companion object {
    /** Read and ignored by ItemClickListener, like InfoFragment.initialTab. */
    const val defaultId = 0
  }
}
