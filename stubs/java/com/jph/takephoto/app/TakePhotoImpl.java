// Stand-in for TakePhoto 4.0.3 (com.jph.takephoto.app.TakePhotoImpl), written from what the app's
// TakePhotoActivity/CustomHelper need. Gallery and camera are devices reached by intents; their
// result (the picked content/file Uri, or the capture Uri) becomes an image file, is compressed when
// a CompressConfig is set, and goes to the listener as a TResult. A file: capture Uri is handed to
// the camera through the app's FileProvider ("<package>.fileprovider") when the app declares one.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int PICK_FROM_GALLERY = 1001;
    private static final int PICK_FROM_CAPTURE = 1002;

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private CompressConfig mCompressConfig;
    private TakePhotoOptions mTakePhotoOptions;
    private Uri mOutPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutPutUri = savedInstanceState.getParcelable("outPutUri");
            mCompressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", mOutPutUri);
        outState.putSerializable("compressConfig", mCompressConfig);
    }

    /**
     * showCompressDialog is ignored here; the library shows a progress dialog while compressing
     * when it is true.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompressConfig = config;
    }

    /**
     * The options are stored but never read, so the library's own gallery and image correction do
     * not happen here.
     */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        mTakePhotoOptions = options;
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        mOutPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toShareableUri(outPutUri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, PICK_FROM_CAPTURE);
    }

    /**
     * A file: Uri may not leave the app (Android 7+): when the app declares a FileProvider with the
     * authority "<package>.fileprovider", the camera gets the file's content: Uri from it.
     */
    private Uri toShareableUri(Uri uri) {
        String authority = mActivity.getPackageName() + ".fileprovider";
        if ("file".equals(uri.getScheme())
                && mActivity.getPackageManager().resolveContentProvider(authority, 0) != null) {
            return FileProvider.getUriForFile(mActivity, authority, new File(uri.getPath()));
        }
        return uri;
    }

    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mListener.takeFail(TResult.of(null), "没有找到可用的应用");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FROM_GALLERY && requestCode != PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        Uri uri = requestCode == PICK_FROM_GALLERY ? (data == null ? null : data.getData()) : mOutPutUri;
        String path = uri == null ? null : toFilePath(uri);
        if (path == null || !new File(path).isFile()) {
            mListener.takeFail(TResult.of(null), "选择的图片不存在");
            return;
        }
        mListener.takeSuccess(TResult.of(new TImage(mCompressConfig != null ? compress(path, mCompressConfig) : path)));
    }

    /** file: and plain Uris are files already; a content: Uri is copied into the cache dir */
    private String toFilePath(Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(cacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = mActivity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            close(in);
            close(os);
        }
    }

    /**
     * @return a JPEG within config's maxPixel (longer side) and, where quality allows, maxSize bytes;
     * the original path when it is within both already or cannot be decoded
     */
    private String compress(String path, CompressConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return path;
        }
        if (new File(path).length() <= config.getMaxSize() && longer <= config.getMaxPixel()) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= config.getMaxPixel()) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int bitmapLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (bitmapLonger > config.getMaxPixel()) {
            float scale = config.getMaxPixel() / (float) bitmapLonger;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File out = new File(cacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bytes.writeTo(os);
            return out.getPath();
        } catch (IOException e) {
            return path;
        } finally {
            close(os);
        }
    }

    private File cacheDir() {
        File dir = mActivity.getExternalCacheDir();
        return dir != null ? dir : mActivity.getCacheDir();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
