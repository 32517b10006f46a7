/*
 * Builds a Volley POST request that uploads one file plus string form fields as
 * multipart/form-data. The file comes from either a FileDescriptor or a File, depending on which
 * constructor was used. getBody assembles the whole body in memory: string fields first, then the
 * file part, then the closing boundary. Errors are wrapped in a FailedAPIResponse carrying the URL
 * and the string fields, and any success is reported as a new SuccessAPIResponse without reading
 * the server body.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils;

import com.amazonaws.util.IOUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.common.io.Files;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.ResponseBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

public class UFLAPIMultipartRequest extends Request<String> {
    private static final String FILE_PART_NAME = "file";

    private final FileDescriptor fileDescriptor;
    private final File mFilePart;
    private final String fileName;
    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";

    /**
     * Set once per request as apiclient- followed by the current milliseconds; the same value
     * separates every part and appears in the Content-Type header, so body and header stay
     * consistent.
     */
    private final String boundary;
    private final Map<String, String> mStringPart;
    private String mimeType;
    private byte[] multipartBody;
    private ResponseListener<SuccessAPIResponse> mResponseLIstener;


    /*
     * Constructor with FileDescriptor
     */
    public UFLAPIMultipartRequest(String url, final ErrorResponseListener errorListener,
                                  ResponseListener<SuccessAPIResponse> listener, FileDescriptor fileDescriptor,
                                  String fileName, final Map<String, String> mStringParts, final ResponseBuilder responseBuilder) {
        // The error callback forwards only when errorListener is non-null, so a null errorListener
        // means failures are not reported.
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorListener != null) {
                    FailedAPIResponse failedAPIResponse = new FailedAPIResponse(error, url, mStringParts);
                    errorListener.onErrorResponse(failedAPIResponse);
                }
            }
        });
        mResponseLIstener = listener;
        this.fileDescriptor = fileDescriptor;
        this.fileName = fileName;
        // With mFilePart null, getFileData must read from fileDescriptor, which is why that branch
        // is checked first.
        this.mFilePart = null;
        mStringPart = mStringParts;
        // 1. generate our boundary
        boundary = "apiclient-" + System.currentTimeMillis();
        // 2. add the actual multipart headers
        mimeType = "multipart/form-data;boundary=" + boundary;

    }

    public UFLAPIMultipartRequest(String url, final ErrorResponseListener errorListener,
                                  ResponseListener<SuccessAPIResponse> listener, File file,
                                  final Map<String, String> mStringParts, final ResponseBuilder responseBuilder) {
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorListener != null) {
                    FailedAPIResponse failedAPIResponse = new FailedAPIResponse(error, url, mStringParts);
                    errorListener.onErrorResponse(failedAPIResponse);
                }
            }
        });

        mResponseLIstener = listener;
        mFilePart = file;
        // file must be non-null because its name is read at once; fileDescriptor stays null so
        // getFileData falls through to the File branch.
        fileName = mFilePart.getName();
        fileDescriptor = null;
        mStringPart = mStringParts;

        // 1. generate our boundary
        boundary = "apiclient-" + System.currentTimeMillis();

        // 2. add the actual multipart headers
        mimeType = "multipart/form-data;boundary=" + boundary;
    }


    /**
     * Writes into the map passed to the constructor, so the caller's map changes too; fields must
     * be added before getBody runs, since the body is built from this map.
     */
    public void addStringBody(String param, String content) {
        mStringPart.put(param, content);
    }

    /**
     * An IOException on a string field is caught inside the loop, which goes on with the next
     * entry. Failure while reading the file or writing the file part makes this return null.
     */
    private byte[] buildMultipartEntity() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        // the first loop is to build the multipart for the string parameters.
        for (Map.Entry<String, String> entry : mStringPart.entrySet()) {
            try {
                dos.writeBytes(twoHyphens + boundary + lineEnd);
                // writeBytes keeps only the low byte of each char, so keys go out as single-byte
                // text. Values are written as UTF-8.
                dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"");
                dos.writeBytes(lineEnd);
                dos.writeBytes(lineEnd);
                // Each value must be non-null, since getBytes is called on it.
                dos.write(entry.getValue().getBytes("UTF-8"));
                dos.writeBytes(lineEnd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            buildPart(dos, getFileData(), fileName);

            // end line.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private byte[] getFileData() throws IOException {

        byte[] fileData;
        // A non-null fileDescriptor wins; otherwise mFilePart is read, so one of the two must be
        // set.
        if (fileDescriptor != null) {
            fileData = IOUtils.toByteArray(new FileInputStream(fileDescriptor));
        } else {
            fileData = Files.toByteArray(mFilePart);
        }
        return fileData;
    }

    private void buildPart(DataOutputStream dos, byte[] fileData, String fileName) throws IOException {
        dos.writeBytes(twoHyphens + boundary + lineEnd);
        dos.writeBytes("Content-Disposition: form-data; name=\"" + FILE_PART_NAME + "\"; filename=\"" + fileName + "\"" + lineEnd);
        dos.writeBytes("Content-Type: application/octet-stream" + lineEnd);
        dos.writeBytes(lineEnd);

        ByteArrayInputStream fileInputStream = new ByteArrayInputStream(fileData);
        int bytesAvailable = fileInputStream.available();

        int maxBufferSize = 1024 * 1024;
        // Copies in chunks of at most 1 MiB. For a 2,621,440-byte file the reads are 1,048,576,
        // 1,048,576 and 524,288 bytes. Then available is 0, the zero-length read returns 0 and the
        // loop ends.
        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
        byte[] buffer = new byte[bufferSize];

        // read file and write it into form...
        int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

        // An empty file gives a zero-length buffer and a first read of 0, so only the part headers
        // and the trailing line end are written.
        while (bytesRead > 0) {
            dos.write(buffer, 0, bufferSize);
            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            bytesRead = fileInputStream.read(buffer, 0, bufferSize);
        }

        dos.writeBytes(lineEnd);
    }

    @Override
    public String getBodyContentType() {
        return mimeType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return buildMultipartEntity();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The server reply is not parsed; any network success becomes the string uploaded with no
        // cache entry.
        return Response.success("uploaded", null);
    }

    @Override
    protected void deliverResponse(String s) {
        // The delivered string is dropped and the listener, which must be non-null, gets a new
        // SuccessAPIResponse.
        mResponseLIstener.onResponse(new SuccessAPIResponse());
    }
}
