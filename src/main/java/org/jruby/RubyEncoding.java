package org.jruby;

import java.nio.charset.Charset;

/** An Encoding: a name and the Java charset that decodes it (ISO-8859-1 for the bytes of ASCII-8BIT). */
public class RubyEncoding extends RubyObject {
    private final String name;
    private final Charset charset;

    /**
     * Ruby.getEncoding caches one of these per name, so the Encodings it gives can be compared by
     * identity.
     */
    RubyEncoding(Ruby runtime, String name, Charset charset) {
        super(runtime, runtime.getClass("Encoding"));
        this.name = name;
        this.charset = charset;
    }

    public Charset getCharset() {
        return charset;
    }

    public String toString() {
        return name;
    }
}
