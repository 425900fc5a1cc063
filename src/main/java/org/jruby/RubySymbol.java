/*
 * Holds a symbol by its name. Two instances with the same name are equal and hash alike.
 */
package org.jruby;

/** A Symbol. */
public class RubySymbol extends RubyObject {
    private final String name;

    public RubySymbol(Ruby runtime, String name) {
        super(runtime, runtime.getClass("Symbol"));
        this.name = name;
    }

    /**
     * Equality by name lets a fresh symbol find an entry stored under another instance, as
     * RubyThread.key relies on.
     */
    public boolean equals(Object other) {
        return other instanceof RubySymbol && ((RubySymbol) other).name.equals(name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
