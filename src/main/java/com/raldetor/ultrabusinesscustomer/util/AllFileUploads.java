package com.raldetor.ultrabusinesscustomer.util;

import android.util.Log;

import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to the app server's upload page as multipart form data.
 */
public class AllFileUploads {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Sends the file with the folder it belongs in and returns the name the server stored it
     * under, or "" when the upload fails. The url goes through the same server setting as
     * APICommunicator. The request runs on its own thread, as the main thread may not use the
     * network, and this call waits for it because its caller needs the name.
     */
    public String uploadFile(final String filePath, final String folder, final String url) {
        final String[] storedName = {""};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("folder", folder)
                        .addFormDataPart("uploaded_file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .build();
                try {
                    Request request = new Request.Builder().url(APICommunicator.resolveUrl(url)).post(body).build();
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        storedName[0] = response.body().string().trim();
                    }
                    response.close();
                } catch (IOException | IllegalArgumentException e) {
                    Log.e("UPLOAD_FAILED", " = " + e);
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return storedName[0];
    }
}
