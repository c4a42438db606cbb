/*
 * Shows the how-it-works text as a child of the help tab: it inflates its own layout and, once the
 * view is bound, fills the description from a string resource.
 */
package com.solvino.permission.ui.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseFragment
import com.solvino.permission.R

/**
 * A short text on how the app removes permissions.
 */
class HowItWorksFragment : BaseFragment() {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_how_it_works, container, false)

  override fun onViewBound() {
    // Runs after onCreateView; either !! throws if the view or the description id is missing.
    view!!.findViewById<TextView>(R.id.description)!!.setText(R.string.how_it_works_description)
  }
}
