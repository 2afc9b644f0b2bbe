// Stand-in for the com.zhy okhttputils FileCallBack: saves the response body to destFileDir/destFileName
// and reports inProgress(0..1) on the main thread while downloading.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams the body in 8 KB chunks into the file, creating the folder first if needed, and posts
 * each chunk's share of contentLength, or 0 when the length is unknown.
 */
public abstract class FileCallBack extends Callback<File> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void inProgress(float progress);

    @Override
    public File parseNetworkResponse(Response response) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                final float progress = total > 0 ? sum * 1.0f / total : 0f;
                MAIN.post(() -> inProgress(progress));
            }
        }
        return file;
    }
}
