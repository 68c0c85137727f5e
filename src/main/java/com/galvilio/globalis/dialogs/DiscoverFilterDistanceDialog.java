/*
 * A dialog with a seek bar for picking a search distance in steps of 100, where the top position
 * means unlimited. The public distance field holds the choice and is meant to be set before the
 * view is created: onViewCreated maps it to a seek bar position, and user drags map the position
 * back into the field. updateDistanceText and the static formatDistance turn the value into a
 * label. That label is in kilometres, or in miles when the default locale's country is the US.
 */
package com.galvilio.globalis.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvilio.strangerschat.R;

import app.avatar.ProfileDialogFragment;
import timber.log.Timber;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Objects;

public class DiscoverFilterDistanceDialog extends ProfileDialogFragment {

  @BindView(R.id.distanceSeekBar)
  public SeekBar distanceSeekBar;
  @BindView(R.id.distanceText)
  public TextView distanceText;
  @BindView(R.id.toolbar)
  public Toolbar toolbar;
  /**
   * Selected distance, null for unlimited.
   */
  public Integer distance;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    View result = inflater.inflate(R.layout.discover_distance_dialog, parent, false);
    ButterKnife.bind(this, result);
    return result;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    toolbar.setNavigationOnClickListener(v -> dismiss());
    // A null distance puts the thumb at the top position, which is also the position that maps
    // back to null.
    if (distance == null) {
      distanceSeekBar.setProgress(distanceSeekBar.getMax());
    } else {
      Timber.i("SET SEEKBAR PROGRESS");
      // Inverse of the mapping in onProgressChanged, clamped to 0..max. For example, 1500 gives
      // round(15.0) - 1 = 14, and 14 maps back to (14 + 1) * 100 = 1500. A value of 50 rounds to 1
      // and lands on position 0, which means 100.
      distanceSeekBar.setProgress((int) Math.min(Math.max(Math.round(distance / 100d) - 1, 0L), distanceSeekBar.getMax()));
    }
    // Sets the label once before the listener is attached, since the setProgress calls above run
    // while no listener is registered.
    updateDistanceText();
    distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
        if (byUser) {
          // Only user drags write the field, so a programmatic setProgress cannot replace a stored
          // value with its rounded position. With max 10, position 10 gives null and position 3
          // gives 400.
          distance = progress != seekBar.getMax() ? Integer.valueOf((progress + 1) * 100) : null;
        }
        // The label is refreshed on every change, including programmatic ones.
        updateDistanceText();
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
        // this callback is empty
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        // this callback is empty
      }
    });
  }

  public final void updateDistanceText() {
    // Throws if the fragment is no longer attached to a context.
    String text = DiscoverFilterDistanceDialog.formatDistance(Objects.requireNonNull(getContext()), distance, true);
    if (text != null) {
      distanceText.setText(text);
    } else {
      distanceText.setText(R.string.unknown);
    }
  }

  /**
   * @param showUnlimited shows "Unlimited" text when distance is null
   */
  @Nullable
  public static String formatDistance(Context context, Integer distance, boolean showUnlimited) {
    // Returns null only for a null distance with showUnlimited false; otherwise it returns a
    // formatted resource string.
    Resources resources = context.getResources();
    String result = null;
    if (distance == null) {
      if (showUnlimited) {
        result = resources.getString(R.string.filter_distance_unlimited);
      }
    } else {
      Locale locale = Locale.getDefault();
      String countryCode = null;
      try {
        // getISO3Country throws MissingResourceException when the country has no three-letter
        // code. The code logs it and falls through to kilometres because countryCode stays null.
        countryCode = locale.getISO3Country();
      } catch (MissingResourceException e) {
        Timber.w(e);
      }
      if (countryCode != null && countryCode.equalsIgnoreCase(Locale.US.getISO3Country())) {
        // Treats distance as kilometres and rounds to whole miles, so 1500 becomes 932.
        int miles = (int) Math.round(distance / 1.609344);
        result = String.format(resources.getString(R.string.filter_distance_mi), miles);
      } else {
        // The Integer is passed unchanged to the kilometre format string.
        result = String.format(resources.getString(R.string.filter_distance_km), distance);
      }
    }
    return result;
  }
}
