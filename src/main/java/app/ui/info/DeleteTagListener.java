/*
 * Dialog click handler that asks the fragment's presenter to remove the tag it was built with; the
 * stored tag is cast to AppTag only on click, so a tag of another type fails there.
 */
package app.ui.info;

import android.content.DialogInterface;

import com.solvino.permission.ui.info.InfoFragment;

import model.AppTag;

public final class DeleteTagListener implements DialogInterface.OnClickListener {
  public final InfoFragment fragment;
  public final Object tag;

  public DeleteTagListener(InfoFragment fragment, Object tag) {
    super();
    this.fragment = fragment;
    this.tag = tag;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int n) {

    InfoFragment infoFragment = fragment;
    Object appTag = this.tag;

    infoFragment.getPresenter().removeTag((AppTag) appTag);
  }
}
