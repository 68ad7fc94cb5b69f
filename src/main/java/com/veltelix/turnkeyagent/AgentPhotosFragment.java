package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;

/**
 * Photo panel of AgentInfoFragment: picks one picture from the device and hands its path to the
 * parent, which shows it and uploads it when the profile is saved.
 */
public class AgentPhotosFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_agent_photos, container, false);
        rootView.findViewById(R.id.buttonChooseAgentPhoto).setOnClickListener(v -> openAlbum());
        return rootView;
    }

    /**
     * One pick, returned under code 2000.
     */
    final void openAlbum() {
        Intent intent = new Intent(getHostContext(), AlbumSelectActivity.class);
        intent.putExtra("limit", 1);
        startActivityForResult(intent, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            Fragment parentFragment = getParentFragment();
            if (!images.isEmpty() && parentFragment instanceof AgentInfoFragment) {
                ((AgentInfoFragment) parentFragment).setPhotoPath(images.get(0).path);
            }
        }
    }
}
