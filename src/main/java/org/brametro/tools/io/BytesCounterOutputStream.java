package org.brametro.tools.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes everything on to the given stream and counts the bytes written through it.
 */
public class BytesCounterOutputStream extends FilterOutputStream {
    private long bytesWritten;

    public BytesCounterOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        bytesWritten++;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Written in one block: FilterOutputStream's version would call write(int) for each byte.
        out.write(b, off, len);
        bytesWritten += len;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }
}
