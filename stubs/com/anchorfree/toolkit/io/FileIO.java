// Stand-in for the Anchorfree toolkit's FileIO: reads a stream to a UTF-8 string and closes it.
package com.anchorfree.toolkit.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FileIO {
    private FileIO() {
    }

    public static String readString(InputStream in) throws IOException {
        try {
            return new String(IOUtils.readBytes(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
