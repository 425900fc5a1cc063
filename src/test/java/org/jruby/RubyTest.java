/*
 * Helpers convert Java arguments, dispatch on IO, Thread or any receiver, wait for a thread to
 * sleep, and write temp files. They also render a raised Ruby exception as "Class: message" text
 * so tests can compare it as a string.
 */
package org.jruby;

import java.io.File;
import java.nio.file.Files;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Boots a runtime per test and calls methods by their Ruby names; Java strings and numbers become Ruby values. */
public abstract class RubyTest {
    protected final Ruby runtime = Ruby.newInstance();
    protected final ThreadContext context = runtime.getCurrentContext();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Numbers go through longValue, so a fractional value is truncated. Anything that is not a
     * String, a Number or null must already be an IRubyObject, or the cast fails.
     */
    protected IRubyObject value(Object value) {
        if (value instanceof String) return runtime.newString((String) value);
        if (value instanceof Number) return runtime.newFixnum(((Number) value).longValue());
        return value == null ? runtime.getNil() : (IRubyObject) value;
    }

    protected IRubyObject call(Object recv, String name, Object... args) {
        return callBlock(recv, name, Block.NULL_BLOCK, args);
    }

    protected IRubyObject callBlock(Object recv, String name, Block block, Object... args) {
        IRubyObject[] values = new IRubyObject[args.length];
        for (int i = 0; i < args.length; i++) values[i] = value(args[i]);
        // The context of the calling thread is looked up rather than taken from the field, because
        // these helpers also run inside thread bodies and other Java threads.
        return value(recv).callMethod(runtime.getCurrentContext(), name, values, block);
    }

    protected IRubyObject io(String name, Object... args) {
        return call(runtime.getIO(), name, args);
    }

    protected IRubyObject thread(String name, Object... args) {
        return call(runtime.getThread(), name, args);
    }

    protected IRubyObject start(String name, Block.Body body, Object... args) {
        return callBlock(runtime.getThread(), name, new Block(body), args);
    }

    /**
     * Polls every millisecond until status reads sleep, with no timeout, and returns the thread so
     * it can wrap start.
     */
    protected IRubyObject sleeping(IRubyObject thread) throws InterruptedException {
        while (!call(thread, "status").toString().equals("sleep")) Thread.sleep(1);
        return thread;
    }

    protected String file(String content) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), content);
        return file.getPath();
    }

    /**
     * Only RaiseException is caught; other exceptions propagate, and a call that raises nothing
     * fails the test.
     */
    protected static String raised(Runnable call) {
        try {
            call.run();
        } catch (RaiseException e) {
            return e.getException().getType().getName() + ": " + e.getException().getMessage();
        }
        throw new AssertionError("nothing raised");
    }
}
