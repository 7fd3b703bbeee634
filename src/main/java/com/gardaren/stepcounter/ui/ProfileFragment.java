/*
 * Displays the user's profile values from SettingsStore and refreshes them on every resume, so
 * edits made elsewhere show on return. Tapping the avatar opens the system image picker. The
 * result handler turns the picked content URI into a file path through MediaStore, shows that
 * image with Glide, and saves the path as the avatar. loadProfile then shows the saved path on
 * later resumes, and falls back to a male or female default drawable when no avatar is stored.
 */
package com.gardaren.stepcounter.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.gardaren.stepcounter.util.SettingsStore;
import com.hitekteam.stepcounter.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    CircleImageView avatarView;
    ImageView sexIcon;
    TextView nameText;
    TextView ageText;
    TextView weightText;
    TextView heightText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        initViews(view);
        return view;
    }

    /**
     * Only binds views and sets the avatar click listener; the values are filled later by
     * loadProfile in onResume.
     */
    private void initViews(View parentView) {
        nameText = (TextView)parentView.findViewById(R.id.tvNameMe);
        ageText = (TextView)parentView.findViewById(R.id.tvAgeMe);
        weightText = (TextView)parentView.findViewById(R.id.tvWeightMe);
        heightText = (TextView)parentView.findViewById(R.id.tvHeightMe);
        avatarView = (CircleImageView) parentView.findViewById(R.id.imgAvatarMe);
        sexIcon = (ImageView)parentView.findViewById(R.id.imgSexMe);
        avatarView.setOnClickListener(this);
    }
    /**
     * Reads every value from SettingsStore each time it runs; a true result from getSex selects
     * the male icons, and false selects the female ones.
     */
    private void loadProfile() {
        try {
            nameText.setText(SettingsStore.getName(getActivity()));
            ageText.setText(SettingsStore.getAge(getActivity()) + "");
            weightText.setText(SettingsStore.getWeight(getActivity()) + "");
            heightText.setText(SettingsStore.getHeight(getActivity()) + "");
            if (SettingsStore.getSex(getActivity()))
                sexIcon.setImageResource(R.drawable.ic_male_active);
            else sexIcon.setImageResource(R.drawable.ic_female_active);

            // A non-empty stored avatar string is loaded directly as an image path; an empty one
            // falls back to the default picture for the stored sex.
            if (!SettingsStore.getAvatar(getActivity()).equals(""))
                Glide.with(getActivity())
                        .load(SettingsStore.getAvatar(getActivity()))
                        .into(avatarView);
            else {
                if (SettingsStore.getSex(getActivity()))
                    Glide.with(getActivity())
                            .load(getResources().getDrawable(R.drawable.ic_male))
                            .into(avatarView);
                else Glide.with(getActivity())
                        .load(getResources().getDrawable(R.drawable.ic_female))
                        .into(avatarView);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Request code 124 must match the check in onActivityResult, or the picked image is
        // ignored.
        if (view.getId() == R.id.imgAvatarMe) {
            try {
                Intent picImageIntent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picImageIntent, 124);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without data are skipped, so the
        // current avatar stays.
        if (requestCode == 124 && resultCode == Activity.RESULT_OK && data != null) {
            Cursor cursor = null;
            try {
                String selectedImagePath;
                Uri selectedImageUri = data.getData();

                // MEDIA GALLERY
                String projection[] = {MediaStore.Images.Media.DATA};

                cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);
                cursor.moveToFirst();

                int column_index = cursor.getColumnIndex(projection[0]);
                selectedImagePath = cursor.getString(column_index);

                cursor.close();
                Glide.with(getActivity())
                        .load(selectedImagePath)
                        .into(avatarView);
                // Saving the path lets loadProfile show the same avatar on later resumes.
                SettingsStore.setAvatar(getActivity(), selectedImagePath);

            } catch (Exception e) {
                e.printStackTrace();
                // On failure the cursor may still be open, so it is closed here before showing the
                // error toast.
                if (cursor != null) {
                    cursor.close();
                }
                Toast.makeText(getActivity(), "avatar fail", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        // Reloading on each resume keeps the shown values in step with SettingsStore.
        super.onResume();
        loadProfile();
    }

}
