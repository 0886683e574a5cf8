/*
 * Wraps Picasso with a shared placeholder drawable and turns blank or whitespace-only URLs into
 * null before loading.
 */
package com.solnovo.utils.network;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.solnovo.R;

/**
 * Loads an image URL into an ImageView; the placeholder shows while loading and stays on error
 * or for an empty URL.
 */
public class ImageLoader {

	public static void loadImage(Context context, ImageView imageView, String url) {

		// Picasso sets the placeholder for a null path but throws for an empty one, which is why
		// blank URLs are mapped to null.
		Picasso.with(context)
				.load(url == null || url.trim().length() == 0 ? null : url)
				.placeholder(R.drawable.placeholder)
				.error(R.drawable.placeholder)
				.into(imageView);

	}

}
