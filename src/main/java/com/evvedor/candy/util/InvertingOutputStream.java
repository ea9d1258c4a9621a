/*
 * Wraps a stream in a buffer and writes the bytes of array writes bit-inverted, e.g. 0x0F goes out
 * as 0xF0; close or flush pushes out the buffer.
 */
package com.evvedor.candy.util;

import java.io.BufferedOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class InvertingOutputStream extends FilterOutputStream {

    public InvertingOutputStream(OutputStream out) {
        super(new BufferedOutputStream(out));
    }

    @Override
    public void write(byte[] b) throws IOException {
        super.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        for (int i = 0; i < len; i++) {
            // write(byte[]) also lands here through FilterOutputStream; ~ yields an int and
            // write(int) keeps its low eight bits.
            write(~b[off + i]);
        }
    }
}
