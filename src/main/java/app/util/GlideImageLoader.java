package app.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;

public class GlideImageLoader implements b.o.a.c_2 {
    @Override
    public void a(ImageView imageView, AlbumFile albumFile) {
        // Both overrides load by path, so album files and plain paths go through the same Glide
        // call.
        b(imageView, albumFile.getPath());
    }

    @Override
    public void b(ImageView imageView, String str) {
        // Glide ties the request to the lifecycle of the view's context.
        Glide.with(imageView.getContext()).load(str).into(imageView);
    }
}
