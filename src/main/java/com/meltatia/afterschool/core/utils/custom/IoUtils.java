package com.meltatia.afterschool.core.utils.custom;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Byte helpers for streams and keys.
 */
public class IoUtils {

    /** Reads the stream to its end; the stream is left open. */
    public static byte[] readAllBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // read may return fewer bytes than the buffer holds, so only the bytes read are written.
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at the end of the stream. A stream that blocks holds this call
        // until then.
        while ((read = is.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** The bytes from index from (inclusive) to index to (exclusive). */
    public static byte[] copyRange(byte[] bytes, int from, int to) {
        // Arrays.copyOfRange pads with zeros when to is past the end, and throws when from is out
        // of range or greater than to.
        return Arrays.copyOfRange(bytes, from, to);
    }

    /** The UTF-8 bytes of the text. */
    public static byte[] toBytes(String text) throws UnsupportedEncodingException {
        // Every Java platform supports UTF-8, so the checked exception never arises.
        return text.getBytes("UTF-8");
    }
}
