/*
 * Downloads one URL into a file on an AsyncTask and reports start, progress and a success flag
 * through a DownloadCallback. start creates a DownloadTask and executes it with the URL, the
 * directory and the file name. onPreExecute reports the start, and the background step streams the
 * response into the file while publishing byte counts. onPostExecute then decides success by
 * comparing the copied byte count with the server's Content-Length, or by requiring more than zero
 * bytes when no length was sent.
 */
package com.jaltalor.updater.apk.download;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载器
 */
public class ApkDownloader {
    /**
     * Replaced on each start call; a task that is already running is not cancelled.
     */
    private DownloadTask task;//下载任务
    protected final DownloadCallback callback;

    public ApkDownloader(DownloadCallback listener) {
        this.callback = listener;
    }

    public String start(final String url, String apkDirPath, String apkName) {
        task = new DownloadTask(url, callback);
        task.execute(url, apkDirPath, apkName);
        // Returns the URL it was given at once, while the download itself runs asynchronously.
        return url;
    }

    private static class DownloadTask extends AsyncTask<String, Long, Long> {
        private final String url;
        private final DownloadCallback callback;
        /**
         * Set on the background thread from the Content-Length; it is -1 when the response carries
         * no length.
         */
        private long totalBytes;//总字节数
        private File file;

        public DownloadTask(String url, DownloadCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            callback.onStart();
        }

        @Override
        protected Long doInBackground(String... strings) {
            return download2(strings[0], strings[1], strings[2]);
        }

        @Override
        protected void onPostExecute(Long result) {
            reportResult(result);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            reportProgress(values);
        }

        /**
         * Does the post-processing on the result of doInBackground(Params...), invoked on the UI thread
         */
        protected void reportResult(Long result) {
            // For example, a Content-Length of 2048 with 2048 bytes copied gives true, and 2000
            // bytes gives false. With no length, any positive count succeeds. The -1 returned for
            // a failed download fails in both cases.
            callback.onFinish(totalBytes > 0 ? result == totalBytes : result > 0);
        }

        protected void reportProgress(Long... values) {
            callback.onProgress(values[0].intValue(), values[1].intValue());
        }

        /**
         * 调用方法前, 须确保apkDir存在.
         *
         * @return 已下载的字节数, 失败时为 -1
         */
        private long download2(String url, String apkDirPath, String apkName) {
            file = new File(apkDirPath, apkName);
            InputStream is = null;
            FileOutputStream os = null;
            try {
                HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
                urlConn.setConnectTimeout(10000);
                urlConn.setReadTimeout(10000);
                urlConn.setRequestProperty("User-Agent", "Mobile");
                urlConn.setRequestProperty("Connection", "Keep-Alive");
                urlConn.setRequestMethod("GET");
                // This value is also passed as the total in every progress update.
                totalBytes = urlConn.getContentLength();
                is = urlConn.getInputStream();
                os = new FileOutputStream(file);
                return copyStream(is, os);
            } catch (IOException e) {
                Log.w("ApkUpdateTAG", "download() " + url, e);
            } finally {
                // Both streams are closed on every path, including after an exception.
                closeQuietly(is);
                closeQuietly(os);
            }
            // Reached only after an IOException, which reportResult treats as failure.
            return -1;
        }

        private void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private long copyStream(InputStream input, FileOutputStream output) throws IOException {
            final byte[] buf = new byte[1024];
            BufferedInputStream bis = new BufferedInputStream(input, 1024);
            long sum = 0;
            while (true) {
                int n = bis.read(buf);
                if (n == -1) {
                    return sum;
                }
                output.write(buf, 0, n);
                // Each chunk of up to 1024 bytes is flushed and reported, so progress fires once
                // per read. A 4096-byte body gives at least four updates.
                output.flush();
                sum += n;
                // each update contains total bytes size and download bytes count
                publishProgress(totalBytes, sum);
            }
        }
    }

    public interface DownloadCallback {
        void onStart();

        /**
         * @param total   total bytes, less than or equals zero means unknown.
         * @param current downloaded bytes
         */
        void onProgress(int total, int current);

        void onFinish(boolean isSuccess);
    }
}
