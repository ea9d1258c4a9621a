/*
 * Sends an InputStream as a multipart body part labelled image/png, copying it to the sink once
 * and closing it afterwards.
 */
package com.evvedor.candy.net.client;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.io.InputStream;

class InputStreamRequestBody extends RequestBody {
    final HttpRequest owner;
    final InputStream stream;

    InputStreamRequestBody(HttpRequest owner, InputStream stream) {
        this.owner = owner;
        this.stream = stream;
    }

    @Override
    public long contentLength() throws IOException {
        // The length comes from available(), which equals the full size only for streams that
        // report all remaining bytes, such as in-memory ones.
        return stream.available();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/png");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            // The stream is consumed and then closed, so this body can be written only once.
            source = Okio.source(this.stream);
            sink.writeAll(source);
        } finally {
            Util.closeQuietly(source);
        }
    }
}
