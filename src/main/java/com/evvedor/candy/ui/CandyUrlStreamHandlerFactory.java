/*
 * Factory installed once per process by CandiesApplication.onCreate. It answers only the protocol
 * candy and returns null for every other protocol, which leaves http, file and the rest to the
 * platform's built-in handlers.
 */
package com.evvedor.candy.ui;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

class CandyUrlStreamHandlerFactory implements URLStreamHandlerFactory {
    final CandiesApplication application;
    CandyUrlStreamHandlerFactory(CandiesApplication application) {
        this.application = application;
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (protocol.equals("candy")) {
            return new CandyUrlStreamHandler(this);
        }
        return null;
    }
}
