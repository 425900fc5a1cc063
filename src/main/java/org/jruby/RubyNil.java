package org.jruby;

/** nil: the one instance of NilClass; to_s is the empty string. */
public class RubyNil extends RubyObject {
    RubyNil(Ruby runtime) {
        super(runtime, runtime.getClass("NilClass"));
    }

    public boolean isNil() {
        return true;
    }

    public boolean isTrue() {
        // nil counts as false in conditions.
        return false;
    }

    public String toString() {
        return "";
    }
}
