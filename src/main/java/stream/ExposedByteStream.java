/*
 * A ByteArrayOutputStream subclass that exposes its internal array to callers.
 */
package stream;

import java.io.ByteArrayOutputStream;

// 内部バッファ buf をコピーせずに返す ByteArrayOutputStream。
public final class ExposedByteStream extends ByteArrayOutputStream {

    public ExposedByteStream(int size) {
        super(size);
    }

    /**
     * The array may be longer than the data written, so only the first size() bytes are valid. A
     * later write that grows the stream swaps in a new array, leaving an earlier returned one
     * stale.
     */
    public final byte[] getBuffer() {
        return buf;
    }

}
