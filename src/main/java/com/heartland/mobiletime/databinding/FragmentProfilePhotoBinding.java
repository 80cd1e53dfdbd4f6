/*
 * Wraps the views of the fragment_profile_photo layout as typed fields so callers avoid repeated
 * findViewById lookups. inflate builds the layout unattached, adds it to the parent only when
 * asked, then hands the root to bind. bind looks up each required child by id and stops at the
 * first one that is absent. The root is cast to LinearLayout, so the layout's top element has to
 * be one.
 */
package com.heartland.mobiletime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import de.hdodenhof.circleimageview.CircleImageView;

import com.heartland.mobiletime.R;

/**
 * The profile photo screen (fragment_profile_photo): the photo (a tap picks a new one), the
 * delete row and the "add a photo" tag shown when there is none.
 */
public final class FragmentProfilePhotoBinding {
    private final LinearLayout rootView;
    public final TextView btnDeletePhoto;
    public final LinearLayout deletePhotoLayout;
    public final TextView profileSeatTag;
    public final CircleImageView profileView;

    public FragmentProfilePhotoBinding(LinearLayout rootView, TextView btnDeletePhoto, LinearLayout deletePhotoLayout, TextView profileSeatTag, CircleImageView profileView) {
        this.rootView = rootView;
        this.btnDeletePhoto = btnDeletePhoto;
        this.deletePhotoLayout = deletePhotoLayout;
        this.profileSeatTag = profileSeatTag;
        this.profileView = profileView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentProfilePhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView afterwards means the returned view is always the
        // inflated root, not the parent, which bind needs. A null parent with attachToParent true
        // fails at addView.
        View root = inflater.inflate(R.layout.fragment_profile_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static FragmentProfilePhotoBinding bind(View rootView) {
        TextView btnDeletePhoto = require(rootView, R.id.btn_delete_photo);
        LinearLayout deletePhotoLayout = require(rootView, R.id.delete_photo_layout);
        TextView profileSeatTag = require(rootView, R.id.profile_seat_tag);
        CircleImageView profileView = require(rootView, R.id.profile_view);
        // If the layout's top element is not a LinearLayout, this cast throws ClassCastException
        // after all four lookups have succeeded.
        return new FragmentProfilePhotoBinding((LinearLayout) rootView, btnDeletePhoto, deletePhotoLayout, profileSeatTag, profileView);
    }

    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName gives the full resource name of the id, so the message shows which
            // view the layout lacks.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
