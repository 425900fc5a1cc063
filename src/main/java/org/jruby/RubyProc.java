package org.jruby;

import org.jruby.runtime.Block;

/** A Proc: a block kept as a value. */
public class RubyProc extends RubyObject {
    /**
     * Fixed at construction; getBlock returns this same instance.
     */
    private final Block block;

    public RubyProc(Ruby runtime, Block block) {
        super(runtime, runtime.getClass("Proc"));
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
