/*
 * Shows a two-button dialog. Install opens the store page of the player package through a view
 * intent, and Cancel has no listener, so it only dismisses the dialog.
 */
package com.movie.tube.youtubeonsale;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells that MX Player is needed to play the episode and opens its store page.
 */
public class MXPlayerDownloadInfo extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle("Require MX Player")
				.setMessage("MX Player is required to play this episode. Install it now?")
				.setPositiveButton("Install", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The market: URI needs an installed store app to handle it; with none,
						// startActivity throws ActivityNotFoundException.
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
					}
				})
				.setNegativeButton("Cancel", null)
				.create();
	}
}
