/*
 * Binds the keep and reset TextViews of a ResetDialogFragment from its view when constructed, and
 * clears them again on unbind.
 */
package com.solvino.permission.ui.reset;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solvino.permission.R;

public final class ResetDialogFragment_ViewBinding implements Unbinder {
   private ResetDialogFragment target;

   public ResetDialogFragment_ViewBinding(ResetDialogFragment target, View source) {
      this.target = target;
      target.keep = butterknife.a.a_2.a(source, R.id.keep, "field 'keep'", TextView.class);
      target.reset = butterknife.a.a_2.a(source, R.id.reset, "field 'reset'", TextView.class);
   }

   @Override
   public final void unbind() {
      ResetDialogFragment target = this.target;
      // A second unbind throws, because the first one nulls target.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.keep = null;
         target.reset = null;
      }
   }
}
