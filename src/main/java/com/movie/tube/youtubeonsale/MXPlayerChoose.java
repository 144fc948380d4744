/*
 * Builds a list dialog with one "Part N" entry for each URL in the "url" argument. Tapping entry i
 * sends a view intent for URL i to the package com.mxtech.videoplayer.ad. The intent carries
 * "name" as its title and, when one exists, subtitle i from "sub".
 */
package com.movie.tube.youtubeonsale;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

/**
 * Lists the parts of an episode ("url", with their subtitles in "sub") and opens the one tapped
 * in MX Player, titled "name".
 */
public class MXPlayerChoose extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final ArrayList<String> urls = getArguments().getStringArrayList("url");
		final ArrayList<String> subs = getArguments().getStringArrayList("sub");
		final String name = getArguments().getString("name");
		// Labels are 1-based while which stays 0-based: three URLs give Part 1, Part 2 and Part 3,
		// and tapping Part 2 picks URL index 1.
		String[] parts = new String[urls.size()];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = "Part " + (i + 1);
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle("Choose Part:")
				.setItems(parts, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(urls.get(which)), "video/*");
						intent.setPackage("com.mxtech.videoplayer.ad");
						intent.putExtra("title", name);
						// The subtitle list may be shorter than the URL list. Parts beyond it open
						// without subtitle extras instead of failing on an out-of-range index.
						if (which < subs.size()) {
							Parcelable[] sub = { Uri.parse(subs.get(which)) };
							intent.putExtra("subs", sub);
							intent.putExtra("subs.enable", sub);
						}
						startActivity(intent);
					}
				})
				.create();
	}
}
