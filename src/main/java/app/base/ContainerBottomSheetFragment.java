package app.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.a_2;
import androidx.fragment.app.b0_2;
import androidx.fragment.app.o_2;

import com.solvino.permission.R;

public final class ContainerBottomSheetFragment extends com.google.android.material.bottomsheet.c_2 {
  /**
   * Child placed inside the sheet. It must be set before the first creation adds it.
   */
  public o_2 fragment;

  @Override
  public void J(Bundle savedInstanceState) {
    // Flags the lifecycle callback as completed.
    F = true;
    // Adds the child only on first creation. After recreation the fragment manager restores it,
    // and adding it again would duplicate it.
    if (savedInstanceState == null) {
      b0_2 fragmentManager = this.x();
      a_2 fragmentTransaction = new a_2(fragmentManager);
      o_2 fragment = this.fragment;
      fragmentTransaction.f(R.id.frameLayout, fragment, (String)null, 2);
      // The commit below is refused once the transaction is marked for the back stack.
      if (fragmentTransaction.g) {
        throw new IllegalStateException("This transaction is already being added to the back stack");
      }
      fragmentTransaction.p.z(fragmentTransaction, true);
    }
  }

  @Override
  public View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_container, container, false);
    return view;
  }

  @Override
  public Dialog g0(Bundle savedInstanceState) {
    Dialog dialog = super.g0(savedInstanceState);
    // Only tablets get the wrap-width, full-height window, applied when the dialog shows.
    if (this.C().getBoolean(R.bool.tablet)) {
      dialog.setOnShowListener(new DialogShowListener((com.google.android.material.bottomsheet.b_2) dialog));
    }

    return dialog;
  }
}
