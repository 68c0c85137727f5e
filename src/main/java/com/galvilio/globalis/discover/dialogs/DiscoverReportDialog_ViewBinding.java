/*
 * Wires the report dialog's views: it assigns the toolbar, the wrong-gender, inappropriate-video
 * and no-face buttons and their dividers onto the target, and attaches a debouncing click listener
 * to each of the seven reason buttons. Every listener forwards the clicked view to
 * target.onReasonClick, which tells the reasons apart by view id, so a button added here also
 * needs a case there. The four buttons without a field on the target are still looked up as
 * required views and are kept here only so unbind can detach them.
 */
package com.galvilio.globalis.discover.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvilio.strangerschat.R;

public class DiscoverReportDialog_ViewBinding implements Unbinder {
  /**
   * Each of these seven fields keeps one reason button so unbind can remove its listener; all are
   * set once in the constructor and nulled by unbind.
   */
  public View wrongGenderButtonView;

  public View inappropriateVideoButtonView;

  public View noFaceButtonView;

  public View inappropriateMessagesButtonView;

  public View badLanguageButtonView;

  public View spamButtonView;

  public View otherButtonView;

  public DiscoverReportDialog_ViewBinding(DiscoverReportDialog target, View source) {
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Required lookups throw with their description if an id is absent, so the layout must contain
    // every id bound here, including those the dialog later hides.
    view = Utils.findRequiredView(source, R.id.buttonWrongGender, "field 'buttonWrongGender' and method 'onReasonClick'");
    target.buttonWrongGender = Utils.castView(view, R.id.buttonWrongGender, "field 'buttonWrongGender'", Button.class);
    wrongGenderButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view rather than a fixed key, so onReasonClick chooses the reason by
        // the view's id.
        target.onReasonClick(clicked);
      }
    });
    // The divider is bound as a plain View because the dialog only changes its visibility.
    target.dividerWrongGender = Utils.findRequiredView(source, R.id.dividerWrongGender, "field 'dividerWrongGender'");
    view = Utils.findRequiredView(source, R.id.buttonInappropriateVideo, "field 'buttonInappropriateVideo' and method 'onReasonClick'");
    target.buttonInappropriateVideo = Utils.castView(view, R.id.buttonInappropriateVideo, "field 'buttonInappropriateVideo'", Button.class);
    inappropriateVideoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReasonClick(clicked);
      }
    });
    target.dividerInappropriateVideo = Utils.findRequiredView(source, R.id.dividerInappropriateVideo, "field 'dividerInappropriateVideo'");
    view = Utils.findRequiredView(source, R.id.buttonNoFace, "field 'buttonNoFace' and method 'onReasonClick'");
    target.buttonNoFace = Utils.castView(view, R.id.buttonNoFace, "field 'buttonNoFace'", Button.class);
    noFaceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReasonClick(clicked);
      }
    });
    target.dividerNoFace = Utils.findRequiredView(source, R.id.dividerNoFace, "field 'dividerNoFace'");
    // This button has no field on the target; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.buttonInappropriateMessages, "method 'onReasonClick'");
    inappropriateMessagesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReasonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonBadLanguage, "method 'onReasonClick'");
    badLanguageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReasonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSpam, "method 'onReasonClick'");
    spamButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReasonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonOther, "method 'onReasonClick'");
    otherButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReasonClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Each listener is cleared and its reference dropped; a second unbind call would throw because
    // the fields are null by then.
    wrongGenderButtonView.setOnClickListener(null);
    wrongGenderButtonView = null;
    inappropriateVideoButtonView.setOnClickListener(null);
    inappropriateVideoButtonView = null;
    noFaceButtonView.setOnClickListener(null);
    noFaceButtonView = null;
    inappropriateMessagesButtonView.setOnClickListener(null);
    inappropriateMessagesButtonView = null;
    badLanguageButtonView.setOnClickListener(null);
    badLanguageButtonView = null;
    spamButtonView.setOnClickListener(null);
    spamButtonView = null;
    otherButtonView.setOnClickListener(null);
    otherButtonView = null;
  }
}
