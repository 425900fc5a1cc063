package org.jruby;

/** An instance of Exception or a subclass; to_s is its message. */
public class RubyException extends RubyObject {
    private final String message;

    public RubyException(Ruby runtime, RubyClass type, String message) {
        super(runtime, type);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The message doubles as toString, so the exception prints as its to_s would.
     */
    public String toString() {
        return message;
    }
}
