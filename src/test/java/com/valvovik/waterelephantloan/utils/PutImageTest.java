/*
 * Uploads a small file through PutImage twice, first to a bucket named nobucket and then to the
 * configured test bucket. It expects one failure callback and then one result callback, both on
 * the main looper, and then reads the stored bytes back over HTTP from the OSS URL.
 */
package com.valvovik.waterelephantloan.utils;

import android.os.Looper;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.app.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PutImageTest extends AppTestBase {

    @Test
    public void uploadsTheFileToTheBucketAndAnswersOnTheMainThread() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("jpeg bytes of a face".getBytes("UTF-8"));
        }
        // nanoTime % 10000 changes the key from run to run, so the read-back is unlikely to find
        // an object stored by an earlier run.
        String key = "upload/backend/2017-05-01/20170501_100000_" + System.nanoTime() % 10000 + ".jpg";
        List<String> calls = new ArrayList<>();
        for (String bucket : new String[]{"nobucket", URLConstant.getTestBucket()}) {
            new PutImage(App.oss, bucket, key, file.getPath(), new PutImage.OnUploadResult() {
                @Override
                public void result() {
                    calls.add("result " + (Looper.myLooper() == Looper.getMainLooper()));
                }

                @Override
                public void failure() {
                    calls.add("failure " + (Looper.myLooper() == Looper.getMainLooper()));
                }
            }).asyncPutObjectFromLocalFile();
            // Waiting for this upload's callback before the next pass keeps the two entries in
            // upload order.
            int n = calls.size();
            waitFor(() -> calls.size() > n);
        }
        assertEquals("[failure true, result true]", calls.toString());
        assertEquals("jpeg bytes of a face", http(URLConstant.getOSS_URL() + key, null));
    }
}
