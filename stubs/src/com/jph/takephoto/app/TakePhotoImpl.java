// Stand-in for the photo-taking library's implementation: the device's gallery and camera. The
// "device" is the folder named by the Java system property stub.gallery.dir: the gallery picks its
// first image (files sorted by name; .jpg/.jpeg/.png/.gif/.webp/.bmp), the camera "shoots" that
// image into the file the output Uri names (a file: Uri; otherwise the image is used where it is).
// The outcome is posted on the main thread: takeSuccess with the file, takeCancel when there is no
// setting or no image (as when the user backs out), takeFail when the shot cannot be written.
package com.jph.takephoto.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

public class TakePhotoImpl implements TakePhoto {
    private final TakeResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        File image = firstImage();
        if (image == null) {
            cancel();
        } else {
            succeed(image.getAbsolutePath());
        }
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        File image = firstImage();
        if (image == null) {
            cancel();
            return;
        }
        if (outPutUri == null || !"file".equals(outPutUri.getScheme())) {
            succeed(image.getAbsolutePath());
            return;
        }
        File shot = new File(outPutUri.getPath());
        try {
            copy(image, shot);
            succeed(shot.getAbsolutePath());
        } catch (IOException e) {
            final TResult result = TResult.of(TImage.of(shot.getAbsolutePath()));
            final String msg = e.getMessage();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.takeFail(result, msg);
                }
            });
        }
    }

    private static File firstImage() {
        String dir = System.getProperty("stub.gallery.dir");
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && name.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)")) {
                return file;
            }
        }
        return null;
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private void succeed(String path) {
        final TResult result = TResult.of(TImage.of(path));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.takeSuccess(result);
            }
        });
    }

    private void cancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.takeCancel();
            }
        });
    }
}
