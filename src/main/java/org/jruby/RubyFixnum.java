/*
 * An Integer held as a long, compared by value.
 */
package org.jruby;

/** An Integer that fits a long. */
public class RubyFixnum extends RubyObject {
    private final long value;

    public RubyFixnum(Ruby runtime, long value) {
        super(runtime, runtime.getClass("Integer"));
        this.value = value;
    }

    public long getLongValue() {
        return value;
    }

    /**
     * equals and hashCode go by value, so two separately made Fixnums of equal value match as
     * keys, for example in a RubyHash map.
     */
    public boolean equals(Object other) {
        return other instanceof RubyFixnum && ((RubyFixnum) other).value == value;
    }

    public int hashCode() {
        return Long.hashCode(value);
    }

    public String toString() {
        return String.valueOf(value);
    }
}
