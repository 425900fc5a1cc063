/*
 * Holds one Java thread's runtime state: the runtime, its nil, the RubyThread it belongs to, and
 * the last line read.
 */
package org.jruby.runtime;

import org.jruby.Ruby;
import org.jruby.RubyThread;
import org.jruby.runtime.builtin.IRubyObject;

/** The state of one Java thread in the runtime: its RubyThread and the last line read ($_). */
public final class ThreadContext {
    public final Ruby runtime;
    public final IRubyObject nil;
    private final RubyThread thread;
    /**
     * Starts as nil.
     */
    private IRubyObject lastLine;

    public ThreadContext(Ruby runtime, RubyThread thread) {
        this.runtime = runtime;
        this.nil = runtime.getNil();
        this.thread = thread;
        this.lastLine = nil;
    }

    public RubyThread getThread() {
        return thread;
    }

    public IRubyObject getLastLine() {
        return lastLine;
    }

    public IRubyObject setLastLine(IRubyObject line) {
        return lastLine = line;
    }

    /**
     * JavaMethod.call uses this before each dispatch, so a pending kill or raise surfaces at the
     * next call.
     */
    public void pollThreadEvents() {
        thread.pollThreadEvents(this);
    }
}
