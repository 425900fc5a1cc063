package org.jruby.runtime;

import org.jruby.runtime.builtin.IRubyObject;

/** A block passed to a method: a Java lambda taking the context and the yielded values. */
public class Block {
    public interface Body {
        IRubyObject call(ThreadContext context, IRubyObject[] args);
    }

    /**
     * Its body is null, so isGiven is false and yield would throw NullPointerException. Check
     * isGiven first.
     */
    public static final Block NULL_BLOCK = new Block(null);
    private final Body body;

    public Block(Body body) {
        this.body = body;
    }

    public boolean isGiven() {
        return body != null;
    }

    public IRubyObject yield(ThreadContext context, IRubyObject... args) {
        return body.call(context, args);
    }
}
