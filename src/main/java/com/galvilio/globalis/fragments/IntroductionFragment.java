/*
 * Shows the setup introduction screen: it inflates a layout with three photo rows, clips each
 * photo in them to its outline, and sets the toolbar title each time it resumes. The continue
 * button is wired by the companion binding class, which forwards clicks to listener. onAttach
 * points that listener at the hosting SetupActivity, so hosting this fragment anywhere else fails
 * at attach time.
 */
package com.galvilio.globalis.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvilio.globalis.activities.SetupActivity;
import com.galvilio.strangerschat.R;

import java.util.ArrayList;

public class IntroductionFragment extends Fragment {

    /**
     * Shared do-nothing default, so listener is never null, even for a click that arrives before
     * onAttach has run.
     */
    public static ContinueListener noOpListener = fragment -> {
    };
    public ContinueListener listener = noOpListener;
    @BindView(R.id.photosFirstRow)
    public LinearLayout photosFirstRow;
    @BindView(R.id.photosSecondRow)
    public LinearLayout photosSecondRow;
    @BindView(R.id.photosThirdRow)
    public LinearLayout photosThirdRow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SetupActivity; the cast throws ClassCastException for any other
        // context.
        listener = (SetupActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_introduction_fragment, container, false);
        ButterKnife.bind(this, view);

        // Every child of the three rows must be an ImageView, since each one is cast; children are
        // gathered in first, second, third row order.
        ArrayList<ImageView> photosList = new ArrayList<>();
        for (int i = 0; i < photosFirstRow.getChildCount(); i++) {
            photosList.add((ImageView) photosFirstRow.getChildAt(i));
        }
        for (int i = 0; i < photosSecondRow.getChildCount(); i++) {
            photosList.add((ImageView) photosSecondRow.getChildAt(i));
        }
        for (int i = 0; i < photosThirdRow.getChildCount(); i++) {
            photosList.add((ImageView) photosThirdRow.getChildAt(i));
        }
        for (ImageView imageView : photosList) {
            // Clipping to the outline makes each image follow its view's outline shape instead of
            // its rectangular bounds.
            imageView.setClipToOutline(true);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // getActivity is null while the fragment is detached, so the title is only set while it is
        // hosted.
        if (getActivity() != null)
            ((SetupActivity) getActivity()).setToolbarTitle(R.string.app_name, false);
    }

    /**
     * Callback that the host implements; it receives the fragment whose continue button was
     * pressed.
     */
    public interface ContinueListener {

        void onContinue(Fragment fragment);
    }
}
