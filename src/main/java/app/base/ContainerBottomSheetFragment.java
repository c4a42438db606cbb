/*
 * Bottom sheet dialog that hosts the fragment stored in its fragment field inside a frame layout,
 * and on tablet configurations resizes its window when shown.
 */
package app.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solvino.permission.R;

public final class ContainerBottomSheetFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
  public Fragment fragment;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Flags the lifecycle callback as completed.
    super.onActivityCreated(savedInstanceState);
    // This runs only on first creation, because after recreation the child manager restores the
    // child itself; the fragment field must be set before this point.
    if (savedInstanceState == null) {
      FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
      fragmentTransaction.replace(R.id.frameLayout, this.fragment);
      // Runs synchronously and does not throw if state was already saved.
      fragmentTransaction.commitNowAllowingStateLoss();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_container, container, false);
    return view;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    if (this.getResources().getBoolean(R.bool.tablet)) {
      // The cast holds because the bottom sheet superclass creates a BottomSheetDialog.
      dialog.setOnShowListener(new DialogShowListener((com.google.android.material.bottomsheet.BottomSheetDialog) dialog));
    }

    return dialog;
  }
}
