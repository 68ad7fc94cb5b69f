/*
 * Picasso callback for an agent card's photo. On success the loaded image stays; on failure the
 * grey account-circle drawable is set as the view's background, using the fragment's activity as
 * the context.
 */
package com.veltelix.turnkeyagent;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

final class AgentImageCallback implements Callback {
  private final RequestQuoteFragment fragment;
  private final ImageView imageView;

  AgentImageCallback(RequestQuoteFragment fragment, ImageView imageView) {
    this.fragment = fragment;
    this.imageView = imageView;
  }

  @Override
  public final void onSuccess() {
  }

  // Falls back to the placeholder avatar when the agent image cannot be loaded
  @Override
  public final void onError() {
    // setBackground puts the placeholder behind any image content rather than replacing it.
    imageView.setBackground(
        ContextCompat.getDrawable(fragment.getActivity(), R.drawable.account_circle_grey_icon));
  }
}
