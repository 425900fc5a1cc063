/*
 * Defines what the runtime and tests need from any Ruby value: its runtime and class, nil and
 * truth tests, and calling a method by its Ruby name, with or without a block.
 */
package org.jruby.runtime.builtin;

import org.jruby.Ruby;
import org.jruby.RubyClass;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;

/** Every Ruby value. Its Java toString() is Ruby's to_s. */
public interface IRubyObject {
    Ruby getRuntime();

    RubyClass getMetaClass();

    boolean isNil();

    boolean isTrue();

    IRubyObject callMethod(ThreadContext context, String name, IRubyObject... args);

    IRubyObject callMethod(ThreadContext context, String name, IRubyObject[] args, Block block);
}
