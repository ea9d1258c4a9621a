/*
 * Wraps every output stream passed to method a in an InvertingOutputStream. CandiesApplication
 * passes one of these to the builder when it creates its encrypted proxy.
 */
package com.evvedor.candy.ui;

import com.b.a.a.a_2;
import com.evvedor.candy.util.InvertingOutputStream;

import java.io.OutputStream;

class CacheStreamFactory implements a_2 {
    final CandiesApplication application;

    CacheStreamFactory(CandiesApplication application){
        this.application = application;
    }

    @Override
    public OutputStream a(OutputStream outputStream) {
        return new InvertingOutputStream(outputStream);
    }
}
