/*
 * Shows the help tab. The layout holds two containers, which get the how-it-works and problems
 * child fragments, and a contact button. Pressing the button writes a log line and starts whatever
 * intent the advisor builds for the report. Both lateinit fields are read only on a click, so they
 * must be set before the button can be pressed.
 */
package com.solvino.permission.ui.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.advisor.PermissionAdvisor
import app.base.BaseFragment
import app.log.Logger
import com.solvino.permission.R

/**
 * The app's help text, how it works and the problems that apply to this device (as child
 * fragments), with a button that writes to support: the report e-mail carries the device details
 * and the log.
 */
class HelpFragment : BaseFragment() {

  lateinit var logger: Logger

  lateinit var diagnostics: PermissionAdvisor

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_help, container, false)

  override fun onViewBound() {
    // After a configuration change the child fragment manager restores both children itself, so
    // adding them again would put a second pair in the same containers.
    if (childFragmentManager.findFragmentById(R.id.howItWorks) == null) {
      childFragmentManager.beginTransaction()
        .add(R.id.howItWorks, HowItWorksFragment())
        .add(R.id.problems, ProblemsFragment())
        .commit()
    }
    view!!.findViewById<Button>(R.id.contact)!!.setOnClickListener {
      logger.write("Opened support e-mail")
      startActivity(diagnostics.createReportIntent())
    }
  }
}
