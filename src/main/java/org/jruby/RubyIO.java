package org.jruby;

import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** Ruby's IO: a stream on a file descriptor of the runtime. */
public class RubyIO extends RubyObject {
    public RubyIO(Ruby runtime, RubyClass type) {
        super(runtime, type);
    }

    public static RubyClass createIOClass(Ruby runtime) {
        RubyClass io = runtime.defineClass("IO", runtime.getClass("Object"));
        io.defineAnnotatedMethods(RubyIO.class);
        return io;
    }

    public static IRubyObject tryConvert(ThreadContext context, IRubyObject recv, IRubyObject arg) {
        return arg instanceof RubyIO ? arg : context.nil;
    }
}
