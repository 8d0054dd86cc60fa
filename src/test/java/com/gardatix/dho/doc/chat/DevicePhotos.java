package com.gardatix.dho.doc.chat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The device's gallery, the part of MediaStore the app reads (images, or a picked video, by id with
 * their file paths and albums), holding the files the test puts there.
 */
public final class DevicePhotos extends ContentProvider {
    /**
     * Position i-1 holds the file whose media id is i; entries are never removed, so ids stay
     * stable.
     */
    private static final List<File> PHOTOS = new ArrayList<>();

    /** Installs the gallery, empty. */
    public static void install() {
        // Cleared first so ids restart at 1 for each test that installs the gallery.
        PHOTOS.clear();
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
    }

    /** Adds a picture to the gallery; returns its media id. */
    public static long add(File picture) {
        PHOTOS.add(picture);
        // The new size is the id, e.g. the third file added gets id 3, matching the lookup in
        // query.
        return PHOTOS.size();
    }

    /** A small real JPEG picture. */
    public static File picture(File file, int rgb) {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 6; y++) image.setRGB(x, y, rgb);
        try {
            file.getParentFile().mkdirs();
            ImageIO.write(image, "jpg", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_MODIFIED});
        // URIs under the video collection are answered from the video path; every other URI is
        // checked against the images path.
        String gallery = uri.getPath().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath())
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath() : MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath();
        // A URI outside both collections gets a cursor with columns but no rows.
        if (!uri.getPath().startsWith(gallery)) return rows;
        // The bare collection path lists every file; a longer path is read as a single-item
        // request by its last segment.
        String id = uri.getPath().equals(gallery) ? null : uri.getLastPathSegment();
        // Walks from the highest id down, so the most recently added file comes first.
        for (int i = PHOTOS.size(); i >= 1; i--) {
            if (id == null || id.equals(String.valueOf(i))) {
                File f = PHOTOS.get(i - 1);
                // Every file is reported in one album, bucket 1 named "Camera", unrotated, with
                // its modification time in seconds.
                rows.addRow(new Object[]{(long) i, f.getPath(), 1, "Camera", 0, f.lastModified() / 1000});
            }
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        // Returns the same type for any URI, including video ones.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
