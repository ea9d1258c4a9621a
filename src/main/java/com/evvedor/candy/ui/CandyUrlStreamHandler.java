/*
 * URL stream handler subclass that holds the handler factory it was given at construction.
 */
package com.evvedor.candy.ui;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

class CandyUrlStreamHandler extends URLStreamHandler {
    /**
     * Final and package-private, so it is assigned only in the constructor.
     */
    final CandyUrlStreamHandlerFactory factory;
    CandyUrlStreamHandler(CandyUrlStreamHandlerFactory factory) {
        this.factory = factory;
    }

    @Override
    protected URLConnection openConnection(URL url) {
        return null;
    }
}
