package com.braravel.feige.ui.file.model;

import com.yanzhenjie.album.AlbumFile;

/**
 * A picked file, wrapping the album entry it came from.
 */
public class FileItem {
    private AlbumFile albumFile;

    public AlbumFile getAlbumFile() {
        return albumFile;
    }

    public void setAlbumFile(AlbumFile albumFile) {
        this.albumFile = albumFile;
    }
}
