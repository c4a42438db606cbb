/*
 * Shows a screen with a single button that opens the system accessibility settings, and closes
 * itself once accessibility is reported enabled. onCreate inflates the layout, logs, and wires the
 * button, which is fetched from that layout on first use. Each onResume, including the return from
 * the settings screen, re-checks the status, logs it and finishes the activity when it is on. The
 * public logger field is read in onCreate, so it must be set by then.
 */
package com.solvino.permission.ui.enable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import c.d_2;
import c.e.b.g;
import c.e.b.h;
import c.e.b.k;
import c.e.b.l;
import c.e_2;
import c.g.e;

import com.solvino.permission.ui.base.BaseActivity;
import com.solvino.permission.utils.AccessibilityStatus;
import com.solvino.permission.utils.Logger;

public final class EnableActivity extends BaseActivity {
   /**
    * Property metadata for the lazily loaded enableButton, naming its getter and Button return
    * type.
    */
   static final e[] delegatedProperties = new e[]{(e) l.a(new k(l.a(EnableActivity.class), "enableButton", "getEnableButton()Landroid/widget/Button;"))};
   public Logger logger;
   private final d_2 enableButton;

   public EnableActivity() {
      // Looks up the enable button lazily, on first access
      final class EnableButtonLoader extends h implements c.e.a.a_2 {
         EnableButtonLoader() {
            super(0);
         }

         @Override
         public final Object a() {
            return (Button)EnableActivity.this.findViewById(com.solvino.permission.R.id.enableButton);
         }
      }
      enableButton = e_2.a((c.e.a.a_2) (new EnableButtonLoader()));
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must come before the first read of enableButton below, since its loader looks the view up
      // in this layout.
      this.setContentView(com.solvino.permission.R.layout.activity_enable);
      Logger logger = this.logger;
      if (logger == null) {
         g.a("logger");
      }

      logger.log("Create enable screen");
      ((Button)this.enableButton.a()).setOnClickListener((OnClickListener)(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            Logger logger = EnableActivity.this.logger;
            if (logger == null) {
               g.a("logger");
            }

            logger.log("Opened accessibility settings");
            // Opens the platform accessibility settings; when the user comes back, onResume runs
            // again and re-checks the status.
            EnableActivity.this.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
         }
      }));
   }

   @Override
   public final void onResume() {
      super.onResume();
      AccessibilityStatus status = AccessibilityStatus.instance;
      boolean enabled = AccessibilityStatus.isEnabled((Context)(EnableActivity)this);
      Logger logger = this.logger;
      if (logger == null) {
         g.a("logger");
      }

      StringBuilder message = new StringBuilder();
      message.append("Resume enable screen (ENABLED=");
      message.append(enabled);
      message.append(')');
      logger.log(message.toString());
      // The screen stays open only while accessibility is off: for example, the user enables it in
      // settings, presses back, onResume sees true and the activity closes.
      if (enabled) {
         this.finish();
      }

   }
}
