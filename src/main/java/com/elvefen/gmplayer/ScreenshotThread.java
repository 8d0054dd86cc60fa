/*
 * Saves a bitmap as a JPEG on external storage on its own thread, then posts the saved path to the
 * caller's handler as message 4. The path is null if storage is not mounted or writing fails.
 * Thumbnails are shrunk first and saved as thumbnails/<deviceName>.jpg under the given folder.
 * Screenshots go to images/<userName>/ under that folder, named with a timestamp and the device
 * name. The bitmap that gets written is recycled afterwards.
 */
package com.elvefen.gmplayer;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class ScreenshotThread extends Thread {

    private static final String LOG_TAG = "ScreenshotThread";
    
    private static final String FOLDER_NAME_THUMBNAIL = "thumbnails";
    private static final String FOLDER_NAME_SCREENSHOT = "images";

    private Bitmap mBitmap;
    private Handler mCallerHandler;
    
    ScreenshotThread(Handler handler, Bitmap bitmap, boolean isThumbnail, 
            String folderName, String deviceName, String userName) {
        setName(LOG_TAG);
        
        mCallerHandler = handler;
        mBitmap = bitmap;
        mIsThumbnail = isThumbnail;
        mFolderName = folderName;
        mDeviceName = deviceName;
        mUserName = userName;
    }

    private boolean mIsThumbnail;
    private String mFolderName;
    private String mDeviceName;
    private String mUserName;
    
    @Override
    public void run() {
        // saveImage runs first, so the handler always gets message 4, with a null path on any
        // failure.
        String path = saveImage();
        // message 4: screenshot finished
        mCallerHandler.obtainMessage(4, path).sendToTarget();
    }
    
    private String saveImage() {
        String fileFullPath = null;
        
        // Nothing is written unless external storage is mounted, and fileFullPath then stays null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdcardFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
            String fileFolder = null;
            String fileName = null;
            
            if (mIsThumbnail) {
                fileFolder = sdcardFolder + File.separator + mFolderName + 
                        File.separator + FOLDER_NAME_THUMBNAIL;
                // The thumbnail name depends only on the device name, so each new thumbnail
                // overwrites the previous one for that device.
                fileName = new String(mDeviceName + ".jpg");
            } else {
                fileFolder = sdcardFolder + File.separator + mFolderName + 
                        File.separator + FOLDER_NAME_SCREENSHOT +
                        File.separator + mUserName;
                
                Calendar calendar = Calendar.getInstance();
                // The timestamp has one-second resolution, so two screenshots for the same user
                // and device in the same second get the same name, and the later one overwrites
                // the earlier.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String strCurrentDate = dateFormat.format(calendar.getTime());

                fileName = new String("pic_" + strCurrentDate + "_" + mDeviceName + ".jpg");
            }

            try {
                File filePath = new File(fileFolder);
                if (!filePath.exists()) {
                    // The result of mkdirs is not checked; if the folder cannot be made, the
                    // FileOutputStream constructor throws an IOException, which is caught below.
                    filePath.mkdirs();
                }

                File photoFile = new File(filePath, fileName);
                
                FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
                try {
                    if (mIsThumbnail) {
                        compressBitmap();
                    }
                    // Quality 100 is the highest JPEG quality, and it is used for screenshots and
                    // for downscaled thumbnails.
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    mBitmap.recycle();
                    fileOutputStream.flush();
                } finally {
                    // The stream is closed even if compress or flush throws, and the path below is
                    // set only when every step succeeded.
                    fileOutputStream.close();
                }
                
                fileFullPath = fileFolder + File.separator + fileName;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "Can't save screenshot!");
            }
            
        } else {
            Log.e(LOG_TAG, "Can't find storage!");
        }
        
        return fileFullPath;
    }
    
    // shrinks large thumbnails before they are saved
    private void compressBitmap() {
        int originalWidth = mBitmap.getWidth();
        int originalHeight = mBitmap.getHeight();

        // quarter size from 1280 wide, half size from 640 wide
        if (originalWidth >= 1280) {
            // For example, 1920x1080 becomes 480x270, 800x600 becomes 400x300, and anything under
            // 640 wide is saved unchanged. Both sides are divided by the same factor, so the
            // center crop done by extractThumbnail keeps almost the whole frame.
            int targetWidth = originalWidth / 4;
            int targetHeight = originalHeight / 4;
            mBitmap = ThumbnailUtils.extractThumbnail(mBitmap, targetWidth, targetHeight);
        } else if (originalWidth >= 640) {
            int targetWidth = originalWidth / 2;
            int targetHeight = originalHeight / 2;
            mBitmap = ThumbnailUtils.extractThumbnail(mBitmap, targetWidth, targetHeight);
        }
    }

}
