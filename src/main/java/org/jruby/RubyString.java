/*
 * Holds a Ruby string as a byte array with the encoding used to decode it. Equality and hashing
 * use only the bytes. The other code treats the string as mutable only through replace.
 */
package org.jruby;

import java.util.Arrays;

/** A String: bytes in an encoding. */
public class RubyString extends RubyObject {
    private byte[] bytes;
    private RubyEncoding encoding;

    public RubyString(Ruby runtime, byte[] bytes, RubyEncoding encoding) {
        super(runtime, runtime.getClass("String"));
        this.bytes = bytes;
        this.encoding = encoding;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public RubyEncoding getEncoding() {
        return encoding;
    }

    /** Replaces the contents, as a read into an outbuf string does. */
    public RubyString replace(RubyString other) {
        // The array is shared, not copied, so both strings then hold the same byte array.
        bytes = other.bytes;
        encoding = other.encoding;
        return this;
    }

    public boolean equals(Object other) {
        // The encoding is ignored, so strings with the same bytes in different encodings are equal
        // and, through hashCode, land in the same hash bucket.
        return other instanceof RubyString && Arrays.equals(((RubyString) other).bytes, bytes);
    }

    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    public String toString() {
        // Decodes with the encoding's charset.
        return new String(bytes, encoding.getCharset());
    }
}
