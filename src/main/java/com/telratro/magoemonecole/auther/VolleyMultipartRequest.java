/*
 * Builds a multipart/form-data body by hand for a Volley request. getBody writes one text part per
 * getParams entry, then one file part per getByteData entry, each opened by a boundary line, and
 * ends with the closing boundary. Subclasses override getParams and getByteData to supply the
 * content. The raw NetworkResponse is returned with cache headers parsed from it and is handed to
 * the listener given at construction.
 */
package com.telratro.magoemonecole.auther;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Requête Volley qui poste un formulaire multipart/form-data : les champs texte de getParams()
 * et les fichiers de getByteData(). La réponse brute (NetworkResponse) est rendue à l'écouteur.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * The boundary is fixed once per request from the creation time in milliseconds; the same
     * value must appear in the content type and in every part delimiter.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A text part is a delimiter line, a Content-Disposition header, a blank line,
                    // the value and CRLF; keys and values are inserted as they stand.
                    ecrire(bos, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    ecrire(bos, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + part.getFileName() + "\"\r\n"
                            + "Content-Type: " + part.getType() + "\r\n\r\n");
                    // File bytes are written raw; the CRLF after them separates them from the next
                    // delimiter.
                    bos.write(part.getContent());
                    ecrire(bos, "\r\n");
                }
            }
            // The closing delimiter, the boundary followed by two dashes, is written even when
            // there are no parts.
            ecrire(bos, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // On an IOException the body is null rather than partial.
            return null;
        }
        return bos.toByteArray();
    }

    private static void ecrire(ByteArrayOutputStream bos, String texte) throws IOException {
        bos.write(texte.getBytes(StandardCharsets.UTF_8));
    }

    /** Fichiers à poster, par nom de champ. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means the form has no file parts.
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /** Un fichier du formulaire : son nom et son contenu ; le type se déduit du nom. */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String name, byte[] data) {
            fileName = name;
            // Null data becomes an empty array, so getBody still writes the part's headers with no
            // content.
            content = data == null ? new byte[0] : data;
        }

        String getFileName() {
            return fileName;
        }

        byte[] getContent() {
            return content;
        }

        String getType() {
            // The type comes from the name's extension, for example "photo.jpg" gives
            // "image/jpeg"; unknown names fall back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(fileName);
            return type == null ? "application/octet-stream" : type;
        }
    }
}
