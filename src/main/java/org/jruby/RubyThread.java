package org.jruby;

import java.util.stream.Collectors;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** Ruby's Thread: a Java thread known to the runtime. */
public class RubyThread extends RubyObject {
    private Thread javaThread;

    RubyThread(Ruby runtime, Thread javaThread) {
        super(runtime, runtime.getThread());
        this.javaThread = javaThread;
    }

    public static RubyClass createThreadClass(Ruby runtime) {
        RubyClass thread = runtime.defineClass("Thread", runtime.getClass("Object"));
        thread.defineAnnotatedMethods(RubyThread.class);
        return thread;
    }

    public static RubyThread current(IRubyObject recv) {
        return recv.getRuntime().getCurrentContext().getThread();
    }

    public static RubyThread main(IRubyObject recv) {
        return recv.getRuntime().getMainThread();
    }

    public static RubyArray list(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        return runtime.newArray(runtime.threads.values().stream().filter(t -> t.javaThread.isAlive()).collect(Collectors.toList()));
    }

    public IRubyObject group() {
        return javaThread.isAlive() ? runtime.getDefaultThreadGroup() : runtime.getNil();
    }

    public void sleep(ThreadContext context, long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
        pollThreadEvents(context);
    }

    public void pollThreadEvents(ThreadContext context) {
    }
}
