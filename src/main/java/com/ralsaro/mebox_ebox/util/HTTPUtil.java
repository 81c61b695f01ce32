/*
 * Builds each request from the server address in Store plus a path, adds the parameters as a
 * query, a form or multipart fields, and attaches the session cookie when one is given. Calls run
 * synchronously on one shared client, so callers must be off the main thread. Parameters whose
 * value is null are left out, and the rest are sent as their String.valueOf text.
 */
package com.ralsaro.mebox_ebox.util;

import com.ralsaro.mebox_ebox.dataobject.Store;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;

/**
 * Plain HTTP calls to the configured server. Paths start with "/" and follow the protocol, host,
 * port and context path in Store; the session travels as the JSESSIONID cookie. Every call
 * returns (or writes) the response body whatever its status.
 */
public class HTTPUtil {

    // Compiling and running programs on the server can take longer than OkHttp's default 10 s.
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(120, TimeUnit.SECONDS)
            .build();

    /**
     * The query string is built by query; a malformed server address surfaces as
     * URISyntaxException.
     */
    public static String get(String path, Map<String, ?> params, String sessionId) throws IOException, URISyntaxException {
        return execute(request(query(path, params), sessionId).get());
    }

    public static String post(String path, Map<String, ?> params, String sessionId) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        // Sent as a form-encoded body to the plain URL, with no query string.
        return execute(request(HttpUrl.get(url(path)), sessionId).post(form.build()));
    }

    /**
     * Posts the params as multipart fields with one file part named "file": the file dirPath/fileName
     * (fileName may be "" when dirPath is the file itself) or, when that is no file, the folder
     * dirPath zipped under the name fileName.
     */
    public static String postFile(Map<String, ?> params, String path, String sessionId, String dirPath, String fileName) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, ?> param : params.entrySet()) {
            if (param.getValue() != null) {
                body.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        // With dirPath "/d/a.txt" and fileName "" this is /d/a.txt itself, and its own name labels
        // the part; with dirPath "/d/proj" and fileName "proj.zip" no such file exists, so the
        // folder is zipped and sent as proj.zip. A real file named fileName inside the folder is
        // sent instead of the zip.
        File file = new File(dirPath, fileName);
        MediaType binary = MediaType.get("application/octet-stream");
        if (file.isFile()) {
            body.addFormDataPart("file", file.getName(), RequestBody.create(binary, file));
        } else if (new File(dirPath).isDirectory()) {
            body.addFormDataPart("file", fileName, RequestBody.create(binary, zip(new File(dirPath))));
        } else {
            throw new FileNotFoundException(file.getPath());
        }
        return execute(request(HttpUrl.get(url(path)), sessionId).post(body.build()));
    }

    public static void getWriteToStream(String path, Map<String, ?> params, String sessionId, OutputStream out) throws IOException, URISyntaxException {
        // The whole body is read into memory and then written at once; out is neither flushed nor
        // closed here, and the status is not checked.
        try (Response response = client.newCall(request(query(path, params), sessionId).get().build()).execute()) {
            out.write(response.body().bytes());
        }
    }

    private static String url(String path) {
        Store store = Store.getInstance();
        return store.amphiProperties.getProtocol() + store.serverName + ":" + store.serverPort + store.contextPath + path;
    }

    private static HttpUrl query(String path, Map<String, ?> params) throws URISyntaxException {
        HttpUrl.Builder url = HttpUrl.get(new URI(url(path))).newBuilder();
        for (Map.Entry<String, ?> param : params.entrySet()) {
            if (param.getValue() != null) {
                url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        return url.build();
    }

    private static Request.Builder request(HttpUrl url, String sessionId) {
        Request.Builder request = new Request.Builder().url(url);
        // Without a session id no cookie is sent.
        if (sessionId != null) {
            request.header("Cookie", "JSESSIONID=" + sessionId);
        }
        return request;
    }

    private static String execute(Request.Builder request) throws IOException {
        // The response is closed once its body has been read as text; an error status still yields
        // its body.
        try (Response response = client.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The zip stream is closed before the bytes are taken, because closing writes the
        // archive's central directory; without it the bytes would not form a complete zip.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, dir, "");
        }
        return bytes.toByteArray();
    }

    /**
     * Entry names are relative to the zipped folder, such as src/Main.java, and each subfolder
     * gets its own entry ending in "/" before its contents. A folder that cannot be listed
     * contributes nothing.
     */
    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                zip.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
                zip.closeEntry();
                addToZip(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(FileUtils.readFileToByteArray(file));
                zip.closeEntry();
            }
        }
    }
}
