/*
 * Shows a numbered list of FAQ entries from FaqData, each with a title, a description and an
 * optional action button, followed by contact views that send a support email. onCreate sets up
 * the toolbar and stores the contact views; onResume and every entry-button click rebuild the
 * whole list through populateEntries. Each rebuild empties the advice container, then re-adds the
 * entries and the contact views, so the contact views end up after the entries. The logger is read
 * only when the contact button is clicked.
 */
package com.solvino.permission.ui.settings.faq;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.d_2;
import c.e.b.g;
import c.e.b.h;
import c.e.b.k;
import c.e.b.l;
import c.e_2;
import c.g.e;

import com.solvino.permission.R;
import com.solvino.permission.ui.base.ThemedActivity;
import com.solvino.permission.ui.settings.general.GeneralSettings;
import com.solvino.permission.utils.FaqData;
import com.solvino.permission.utils.Logger;

public final class FAQActivity extends ThemedActivity {
   /**
    * Property metadata for the lazily loaded adviceView, naming its getter and LinearLayout return
    * type.
    */
   static final e[] delegatedProperties = new e[]{(e) l.a(new k(l.a(FAQActivity.class), "adviceView", "getAdviceView()Landroid/widget/LinearLayout;"))};
   public Logger logger;
   /**
    * Found once in onCreate and re-appended to the advice container on every rebuild.
    */
   private Button contactButton;
   private TextView contactDescription;
   private TextView contactTitle;
   private final d_2 adviceView;

   public FAQActivity() {
      // Looks up the advice container lazily, on first access
      final class AdviceViewLoader extends h implements c.e.a.a_2 {
         AdviceViewLoader() {
            super(0);
         }

         @Override
         public final Object a() {
            return (LinearLayout)FAQActivity.this.findViewById(R.id.advice);
         }
      }
      this.adviceView = e_2.a((c.e.a.a_2) (new AdviceViewLoader()));
   }

   /**
    * Called after an entry's action runs, so the entries are read from FaqData again.
    */
   public static final void refresh(FAQActivity activity) {
      activity.populateEntries();
   }

   private final LinearLayout getAdviceView() {
      return (LinearLayout)this.adviceView.a();
   }

   private final void populateEntries() {
      // Clearing first keeps repeated calls from stacking duplicates, and detaches the contact
      // views so they can be added again below.
      this.getAdviceView().removeAllViews();
      FaqData faqData = FaqData.instance;
      Context context = (Context)this;
      FaqData.FaqEntry[] entries = FaqData.getEntries(context);
      // Titles count from 1: the third entry gets issue_number formatted with 3.
      int number = 0;

      for (final FaqData.FaqEntry entry : entries) {
         number++;
         // Inflated without a parent; it is attached to the advice container at the end of the
         // loop body.
         View entryView = LayoutInflater.from(context).inflate(R.layout.faq_entry, null, false);
         TextView descriptionView = (TextView)entryView.findViewById(R.id.description);
         Button button = (Button)entryView.findViewById(R.id.button);
         TextView titleView = (TextView)entryView.findViewById(R.id.title);
         // The button is shown only for entries with a button-text resource; otherwise it is set
         // to GONE so it takes no space.
         if (entry.getButtonText() != null) {
            g.a(button, "button");
            button.setVisibility(0);
            Resources resources = this.getResources();
            Integer buttonText = entry.getButtonText();
            if (buttonText == null) {
               g.a();
            }

            String buttonLabel = resources.getString(buttonText.intValue());
            button.setText(buttonLabel);
            button.setOnClickListener((OnClickListener)(new OnClickListener() {
               @Override
               public final void onClick(View view) {
                  // Runs the entry's action against this activity, then rebuilds the list.
                  entry.performAction((Activity)(FAQActivity)FAQActivity.this);
                  FAQActivity.refresh(FAQActivity.this);
               }
            }));
         } else {
            g.a(button, "button");
            button.setVisibility(8);
         }

         g.a(titleView, "title");
         String title = this.getResources().getString(R.string.issue_number, Integer.valueOf(number));
         titleView.setText(title);
         g.a(descriptionView, "description");
         // getDescription returns a string resource id, resolved here.
         String description = this.getResources().getString(entry.getDescription());
         descriptionView.setText(description);
         this.getAdviceView().addView(entryView);
      }

      // Appended after all entries, so contact options always close the list.
      LinearLayout layout = this.getAdviceView();
      TextView textView = this.contactTitle;
      if (textView == null) {
         g.a("contactTitle");
      }

      layout.addView((View)textView);
      layout = this.getAdviceView();
      textView = this.contactDescription;
      if (textView == null) {
         g.a("contactDescription");
      }

      layout.addView((View)textView);
      layout = this.getAdviceView();
      Button button = this.contactButton;
      if (button == null) {
         g.a("contactButton");
      }

      layout.addView((View)button);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      a.a.a_2.a((Activity)this);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_faq);
      Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
      toolbar.setTitle(R.string.bouncer_not_working);
      toolbar.setNavigationOnClickListener((OnClickListener)(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            FAQActivity.this.finish();
         }
      }));
      // These fields must be set before populateEntries runs, which holds because onResume follows
      // onCreate.
      View view = this.findViewById(R.id.contactTitle);
      g.a(view, "findViewById(R.id.contactTitle)");
      this.contactTitle = (TextView)view;
      view = this.findViewById(R.id.contactDescription);
      g.a(view, "findViewById(R.id.contactDescription)");
      this.contactDescription = (TextView)view;
      view = this.findViewById(R.id.contactButton);
      g.a(view, "findViewById(R.id.contactButton)");
      this.contactButton = (Button)view;
      Button button = this.contactButton;
      if (button == null) {
         g.a("contactButton");
      }

      button.setOnClickListener((OnClickListener)(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            GeneralSettings.SupportEmailSender sender = GeneralSettings.supportEmailSender;
            Context context = (Context)FAQActivity.this;
            Logger logger = FAQActivity.this.logger;
            if (logger == null) {
               g.a("logger");
            }

            // Sends the support email using this activity as context and the activity's logger.
            GeneralSettings.SupportEmailSender.send(context, logger);
         }
      }));
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Rebuilds on every resume, so the list matches FaqData after returning from another screen.
      this.populateEntries();
   }
}
