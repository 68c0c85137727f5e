/*
 * Binds PremiumActivity's purchase screen. The constructor sets the existing-purchase text and
 * layout, the new-purchase layout, the progress bar and three buttons on the activity from the
 * source view, and sends purchase clicks, with the clicked view, to purchaseButtonClick. Only the
 * purchase button gets a listener here; the restore and manage-subscriptions buttons are bound as
 * fields alone. unbind clears that listener and the held references, then runs the base unbind.
 */
package com.galvilio.globalis.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvilio.strangerschat.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

@SuppressLint("ResourceType")
public class PremiumActivity_ViewBinding extends BaseActivity_ViewBinding {
	public PremiumActivity target;

	public View purchaseButtonView;

	public PremiumActivity_ViewBinding(PremiumActivity target, View source) {
		super(target, source);
		this.target = target;

		target.existingPurchaseText = Utils.findRequiredViewAsType(source, R.id.existingPurchaseText, "field 'existingPurchaseText'", TextView.class);
		target.existingPurchaseLayout = Utils.findRequiredViewAsType(source, R.id.existingPurchaseLayout, "field 'existingPurchaseLayout'", LinearLayout.class);
		target.newPurchaseLayout = Utils.findRequiredViewAsType(source, R.id.newPurchaseLayout, "field 'newPurchaseLayout'", LinearLayout.class);
		target.purchaseProgressBar = Utils.findRequiredViewAsType(source, R.id.purchaseProgressBar, "field 'purchaseProgressBar'", ProgressBar.class);
		// A single lookup serves as both the field and the click target; castView then checks that
		// the view really is a Button.
		View view = Utils.findRequiredView(source, R.id.purchaseButton, "field 'purchaseButton' and method 'purchaseButtonClick'");
		target.purchaseButton = Utils.castView(view, R.id.purchaseButton, "field 'purchaseButton'", Button.class);
		purchaseButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.purchaseButtonClick(clicked);
			}
		});
		target.restorePurchaseButton = Utils.findRequiredViewAsType(source, R.id.restorePurchaseButton, "field 'restorePurchaseButton'", Button.class);
		target.manageSubscriptionsButton = Utils.findRequiredViewAsType(source, R.id.manageSubscriptionsButton, "field 'manageSubscriptionsButton'", Button.class);
	}

	@Override
	public void unbind() {
		// Detached before the base unbind, so a late tap can't reach an activity that is being
		// torn down.
		purchaseButtonView.setOnClickListener(null);
		purchaseButtonView = null;
		target = null;
		super.unbind();
	}
}
