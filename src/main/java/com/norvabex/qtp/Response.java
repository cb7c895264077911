/*
 * Holds one HTTP response, filling its status line, headers and body from byte arrays or
 * QtpStreams, while the HTTP code, final URL and other details can be pulled through native
 * handles. parseHeader must run before parseBody(QtpStream), which returns at once while headers
 * is null. Each stream overload runs at most once per object and closes its stream. The status
 * line is parsed into version, code and message only while message is still null. setHandle hands
 * the same three handles to the shared ResponseInfo, which getFinalUrl and httpCode() rely on.
 */
package com.norvabex.qtp;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Response implements Closeable {
    /**
     * body and bodyLen are set together by either parseBody overload; bodyLen may be smaller than
     * body.length, so read only the first bodyLen bytes.
     */
    private byte[] body = null;
    private long bodyLen = -1;
    /**
     * -1 marks a code not yet parsed; httpCode() uses that to decide whether to ask QTP.
     */
    private long httpCode = -1;
    private Map<String, String> headers = null;
    /**
     * message doubles as the flag that the status line was parsed: parseHeader calls
     * parseStatusLine only while it is null.
     */
    private String message = null;
    private String version = null;

    /**
     * url comes from setUrl and is the fallback for getFinalUrl; finalUrl just holds the last
     * result of that method.
     */
    private String url;
    private String finalUrl;

    private long requestHandle;
    private long responseHandle;
    private long statusHandle;

    /**
     * Created with the object so setHandle and getFinalUrl never see null; it shares the three
     * handles set by setHandle.
     */
    private ResponseInfo responseInfo = new ResponseInfo();

    /**
     * Splits into at most three parts, so "HTTP/1.1 404 Not Found" gives protocol "HTTP/1.1", code
     * "404" and message "Not Found"; a line without a space throws.
     */
    private void parseStatusLine(String line) throws ProtocolException {
        String[] lines = line.split(" ", 3);

        if (lines.length < 2) {
            throw new ProtocolException("Unexpected status line: " + line);
        }

        String protocol = lines[0];
        String s = lines[1];
        if (lines.length == 3) {
            this.message = lines[2];
        } else {
            // A line like "HTTP/1.1 200" has no reason phrase, so message becomes empty rather
            // than null, which still marks the line as parsed.
            this.message = "";
        }

        // Unrecognized protocols keep the 1.0 default after a warning; message and version are set
        // before the code check, so they stay set even when this method throws.
        this.version = "1.0";
        if (protocol.startsWith("HTTP/1.1")) {
            this.version = "1.1";
        } else if (protocol.startsWith("HTTP/2")) {
            this.version = "2.0";
        } else if (protocol.startsWith("HTTP/3")) {
            this.version = "3.0";
        } else if (protocol.startsWith("ICY")) {
            this.version = "1.0";
        } else if (protocol.startsWith(":status:")) {
            this.version = "2.0";
        } else {
            Log.w("QTPJAVA", "unknown protocol: " + line);
        }

        // Codes shorter than three characters, such as "20", are rejected here; a longer
        // non-number such as "abc" fails in parseLong instead.
        if (s.length() < 3) {
            throw new ProtocolException("length exception with status code: " + line);
        }
        try {
            this.httpCode = Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new ProtocolException("format exception with status code: " + line);
        }

        Log.d("QTPJAVA", "parseStatusLine(), version: " + this.version +
                ", httpCode: " + this.httpCode + ", message: " + this.message);
    }

    public Response() {
    }

    @Override
    public void close() {
        // Only drops headers and body; handles, status fields and ResponseInfo remain, and with
        // headers null a later parseHeader(QtpStream) would parse again.
        this.headers = null;
        this.body = null;
    }

    public byte[] getBody() {
        return body;
    }

    public long getBodyLen() {
        return bodyLen;
    }

    public String getBodyString() {
        String str = "";
        // Decodes only the first bodyLen bytes as UTF-8; with no body or a zero length the result
        // is the empty string.
        if (body != null && bodyLen > 0) {
            str = new String(body, 0, (int) bodyLen, StandardCharsets.UTF_8);
        }
        return str;
    }

    public String getFinalUrl() {
        // Queries ResponseInfo on every call, so the result can change between calls; a null or
        // empty answer falls back to the url given to setUrl.
        this.finalUrl = responseInfo.finalRedirectUrl();

        if (this.finalUrl == null || this.finalUrl.isEmpty()) {
            this.finalUrl = url;
        }

        return this.finalUrl;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public long getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public long getRequestHandle() {
        return requestHandle;
    }

    public long getResponseHandle() {
        return responseHandle;
    }

    public ResponseInfo getResponseInfo() {
        return this.responseInfo;
    }

    public String getStatus() {
        // Rebuilt from the parsed fields on each call, e.g. "HTTP/1.1 200 OK"; before any parse it
        // reads "HTTP/null -1 null".
        return "HTTP/" + version + " " + httpCode + " " + message;
    }

    public long getStatusHandle() {
        return statusHandle;
    }

    public String getVersion() {
        return version;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public long httpCode() {
        // Only consults QTP while no status line has set the code; once fetched the value is kept,
        // whereas getHttpCode never queries.
        if (httpCode < 0) {
            httpCode = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                    2097159);
        }
        return httpCode;
    }

    public boolean isSuccess() {
        // Reads the field directly, so before parsing or calling httpCode() the -1 default makes
        // this false.
        return httpCode >= 200 && httpCode < 300;
    }

    public void parseBody(byte[] body, long length) {
        // Null input or a negative length leaves earlier body data untouched; the caller's array
        // is stored by reference, not copied.
        if (body == null || length < 0) {
            return;
        }

        this.body = body;
        this.bodyLen = length;
    }

    public void parseHeader(byte[] header, long length) {
        if (header == null || length < 0) {
            return;
        }

        // length is cast to int and must not exceed header.length, or the String constructor
        // throws.
        String headerString = new String(header, 0, (int) length, StandardCharsets.UTF_8);
        String[] headerLines = headerString.split("\r\n");
        // String.split drops trailing empty strings; CRLF is tried first, then bare LF, and a
        // block that still yields one line is logged and leaves headers null.
        if (headerLines.length <= 1) {
            headerLines = headerString.split("\n");
            if (headerLines.length <= 1) {
                Log.e("QTPJAVA", "too short headerString:\n" + headerString);
                return;
            }
        }

        String statusString = headerLines[0];
        // The map is created before the status check, so an empty first line leaves an empty,
        // non-null map that lets parseBody(QtpStream) proceed and blocks a second header parse.
        this.headers = new HashMap<String, String>();

        if (statusString == null || statusString.isEmpty()) {
            return;
        }

        if (message == null) {
            try {
                // A bad status line is only printed; the header lines below are still parsed.
                parseStatusLine(statusString);
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }

        for (int i = 1; i < headerLines.length; i++) {
            String line = headerLines[i];

            if (line.isEmpty()) {
                continue;
            }

            // Splits on the first colon-space, so "Set-Cookie: a=b: c" gives value "a=b: c";
            // "Name:value" with no space yields -1.
            int index = line.indexOf(": ");

            if (index > 0) { // skip lines without a header name
                // NOTE: additional check on name & value string may needed!
                String name = line.substring(0, index);
                String value = line.substring(index + 2);

                // on duplicate names the longer value is kept
                if (this.headers.containsKey(name)) {
                    String v = this.headers.get(name);
                    // With equal lengths the first value stays; keys keep their exact case, so
                    // "content-length" and "Content-Length" are separate entries.
                    if (value.length() > v.length()) {
                        this.headers.put(name, value);
                    }
                } else {
                    this.headers.put(name, value);
                }
            }
        }
    }

    public void setHandle(long requestHandle, long responseHandle, long statusHandle) {
        // The same handles go to ResponseInfo so its queries and httpCode() address the same
        // request.
        responseInfo.setHandle(requestHandle, responseHandle, statusHandle);

        this.requestHandle = requestHandle;
        this.responseHandle = responseHandle;
        this.statusHandle = statusHandle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void parseBody(final QtpStream stream) throws IOException {
        if (headers == null || body != null) { // no headers yet, or body already parsed
            return;
        }

        try {
        // A finished stream already holds the whole body, so its bytes and size are taken directly
        // instead of being read into a new buffer.
        if (stream.isFinish()) {
            this.bodyLen = stream.getSize();
            this.body = stream.getBytes();
        } else {
            int bufferSize = 64 * 1024; // 64K.
            // Without Content-Length, readAll is given the 65536-byte buffer and its size.
            if (headers.containsKey("Content-Length")) {
                String s = headers.get("Content-Length");
                long contentLength;
                try {
                    contentLength = Long.parseLong(s.trim());
                } catch (NumberFormatException e) {
                    throw new ProtocolException("invalid Content-Length: " + s);
                }
                // The upper bound keeps the +1 below from overflowing: the largest accepted value
                // 2147483646 gives a 2147483647-byte buffer, and Content-Length: 1000 gives 1001.
                if (contentLength < 0 || contentLength >= Integer.MAX_VALUE) {
                    throw new ProtocolException("invalid Content-Length: " + s);
                }
                bufferSize = (int) contentLength;
                bufferSize += 1; /* one byte beyond the declared length */
            }
            byte[] body = new byte[bufferSize];
            // bodyLen is what readAll returns, not the buffer size, so the array may be longer
            // than its data.
            this.bodyLen = stream.readAll(body, bufferSize);
            this.body = body;
        }
        } finally {
            // The stream is closed even when Content-Length is rejected or reading throws.
            stream.close();
        }
    }

    public void parseHeader(final QtpStream stream) throws IOException {
        if (headers != null) { // headers already parsed
            return;
        }

        byte[] header;
        int headerSize;
        try {
        // As with the body, a finished stream supplies its bytes directly; otherwise readAll is
        // given a fixed 8192-byte buffer.
        if (stream.isFinish()) {
            headerSize = stream.getSize();
            header = stream.getBytes();
        } else {
            final int MAX_HEADER_SIZE = 8 * 1024; // 8K.
            header = new byte[MAX_HEADER_SIZE];
            headerSize = stream.readAll(header, MAX_HEADER_SIZE);
        }
        // headerSize goes to the byte-array overload, which returns without parsing if it is
        // negative.
        this.parseHeader(header, headerSize);
        } finally {
            stream.close();
        }
    }
}
