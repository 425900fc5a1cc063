/*
 * Boolean values; boot makes exactly one of each, and Ruby.newBoolean hands out those two.
 */
package org.jruby;

/** true and false. */
public class RubyBoolean extends RubyObject {
    private final boolean value;

    RubyBoolean(Ruby runtime, boolean value) {
        super(runtime, runtime.getClass(value ? "TrueClass" : "FalseClass"));
        this.value = value;
    }

    public boolean isTrue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
