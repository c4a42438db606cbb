/*
 * Shows a confirmation dialog: keep closes it, while reset clears the presenter's storage, finds
 * installed apps that match any permission of any PermissionGroup, and resets their permissions
 * through PermissionRepository. The presenter must be assigned before attachPresenter runs,
 * because it is lateinit.
 */
package com.solvino.permission.ui.reset

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import com.solvino.permission.R
import com.solvino.permission.model.group.PermissionGroup
import com.solvino.permission.model.repository.PermissionRepository
import com.solvino.permission.ui.base.BaseDialogFragment
import com.solvino.permission.ui.base.DialogHost
import com.solvino.permission.utils.BouncerUtils

class ResetDialogFragment : BaseDialogFragment(), ResetContract.View {

    lateinit var presenter: ResetPresenter

    @BindView(R.id.keep)
    lateinit var keep: TextView

    @BindView(R.id.reset)
    lateinit var reset: TextView

    override fun attachPresenter() {
        attach(presenter, this)
    }

    override fun bindClicks() {
        keep.setOnClickListener { close() }
        reset.setOnClickListener {
            // Storage is cleared at once, whether or not the permission reset later succeeds.
            presenter.storage.clear()
            // Every permission of every group, used to find the affected installed apps
            val allPermissions = PermissionGroup.values()
                    .flatMap { it.permissions.asList() }
                    .toTypedArray()
            val packages = BouncerUtils.getInstalledApplications(
                    presenter.packageManager,
                    allPermissions)
            // The subscription is handed to the presenter for disposal; success closes through
            // presenter.view, so nothing closes if that view is null, and errors are only printed.
            presenter.addDisposable(PermissionRepository.resetPermissions(packages)
                    .subscribe({ presenter.view?.close() }, { it.printStackTrace() }))
        }
    }

    override fun createView(inflater: LayoutInflater, group: ViewGroup?): View {
        return inflater.inflate(R.layout.reset_fragment, group, false)
    }

    /**
     * Does nothing when the activity is null or is not a DialogHost.
     */
    override fun close() {
        (activity as? DialogHost)?.close()
    }

    companion object
}
