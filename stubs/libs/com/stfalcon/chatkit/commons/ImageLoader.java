// Stand-in for ChatKit (com.stfalcon.chatkit), not served here: ImageLoader, how the message list
// loads an avatar or message image into a view (the app passes its own).
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String url);
}
