/*
 * Shows the activity_intro layout under a toolbar titled how_does_it_work, whose navigation button
 * closes the activity.
 */
package com.solvino.permission.ui.settings.intro;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;

import com.solvino.permission.R;
import com.solvino.permission.ui.base.ThemedActivity;
import com.solvino.permission.utils.Logger;

public final class IntroActivity extends ThemedActivity {
   public Logger logger;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      a.a.a_2.a((Activity)this);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_intro);
      Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
      toolbar.setTitle(R.string.how_does_it_work);
      // Finishing returns to whichever screen started this one.
      toolbar.setNavigationOnClickListener((OnClickListener)(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            IntroActivity.this.finish();
         }
      }));
   }
}
