/*
 * A map fragment whose root view is made neither clickable nor focusable right after the base
 * class builds it.
 */
package app.animation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.SupportMapFragment;

public class NonInteractiveMapFragment extends SupportMapFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setClickable(false);
        view.setFocusable(false);
    }

}
