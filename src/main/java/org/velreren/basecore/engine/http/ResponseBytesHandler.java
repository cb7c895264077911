package org.velreren.basecore.engine.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Reads the body of a response as bytes (an empty array when there is no body).
 */
public class ResponseBytesHandler {

    public Object handle(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        return entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
    }
}
