/*
 * Test of the document upload from the "+" menu. A file put on device storage is uploaded, and its
 * bytes on the server must equal the bytes written. onServer reads a file back from the fake
 * server for the test user, and ImagePickerActivityTest reuses it and the trust setup.
 */
package com.braravel.feige.ui.filepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** J36: "+" → upload documents: a file put on the device's storage reaches the server unchanged. */
public class DocumentPickerBaseActivityTest extends AppTestBase {

    /** UploadTask's okhttps client checks certificates against the default trust store (no trust-all as Retrofit's). */
    @BeforeClass
    public static void trustServerForUploads() {
        // Points the JVM's default trust store at the fake server's PKCS12 store, so the upload
        // client's certificate checks accept that server.
        System.setProperty("javax.net.ssl.trustStore", new File("stubs/server/fakeserver.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the file's bytes on the server, or null while it is not there. The IOException is
     * rethrown unchecked so the method can be called inside waitFor lambdas.
     */
    static byte[] onServer(int scope, String path) {
        try {
            return server.fileBytes("zhangsan", scope, path);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pickedDocumentUploadsWithItsBytes() throws Exception {
        // Non-ASCII text encoded as UTF-8, so a byte-for-byte match also shows the multi-byte
        // characters were not re-encoded.
        byte[] bytes = "周报：上传模块完成。\n".getBytes(StandardCharsets.UTF_8);
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        com.braravel.feige.ui.trans.UploadFragmentTest.uploadDocument(main, "weekly.txt", bytes);
        waitFor(() -> onServer(1, "weekly.txt") != null);
        assertArrayEquals(bytes, onServer(1, "weekly.txt"));
    }
}
