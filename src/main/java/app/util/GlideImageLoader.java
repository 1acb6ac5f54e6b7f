/*
 * Lets the album picker load images through Glide: an AlbumFile is loaded by its path, and a path
 * or URL string goes straight to Glide with the view's context.
 */
package app.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;

public class GlideImageLoader implements com.yanzhenjie.album.AlbumLoader {
    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String str) {
        Glide.with(imageView.getContext()).load(str).into(imageView);
    }
}
