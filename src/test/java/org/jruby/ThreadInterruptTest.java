/*
 * Tests how thread exceptions are reported or propagated, along with deferred interrupts, trace
 * functions and backtraces of blocked threads. failing builds a thread that stops itself and
 * raises RuntimeError only after being woken. It waits until that thread sleeps, so a later wakeup
 * cannot arrive before the stop.
 */
package org.jruby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.jruby.runtime.Block;
import org.jruby.runtime.builtin.IRubyObject;
import org.junit.Test;

public class ThreadInterruptTest extends RubyTest {
    IRubyObject failing() throws Exception {
        return sleeping(start("new", (c, a) -> {
            thread("stop");
            throw runtime.newRuntimeError("failed");
        }));
    }

    @Test
    public void exceptionPolicy() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream report = new ByteArrayOutputStream();
        System.setErr(new PrintStream(report, true));
        try {
            assertTrue(thread("report_on_exception").isTrue());
            IRubyObject reported = failing();
            call(reported, "wakeup");
            assertEquals("RuntimeError: failed", raised(() -> call(reported, "value")));
            // The captured report must hold the thread's inspect text, the report_on_exception
            // notice and the message.
            assertTrue(report.toString().matches("(?s)#<Thread:0x\\w+ run> terminated with exception \\(report_on_exception is true\\):\nfailed.*"));
        } finally {
            System.setErr(err);
        }
        thread("report_on_exception=", runtime.getFalse());
        assertFalse(thread("abort_on_exception").isTrue());
        IRubyObject quiet = failing();
        call(quiet, "wakeup");
        while (call(quiet, "alive?").isTrue()) thread("pass");
        IRubyObject aborting = failing();
        call(aborting, "abort_on_exception=", runtime.getTrue());
        assertTrue(call(aborting, "abort_on_exception").isTrue());
        call(aborting, "wakeup");
        // With abort_on_exception set on this thread, its failure is raised in the main thread,
        // which is the only way this pass loop ends.
        assertEquals("RuntimeError: failed", raised(() -> {
            while (true) thread("pass");
        }));
    }

    @Test
    public void interrupts() throws Exception {
        RubyHash never = new RubyHash(runtime);
        // Mapping RuntimeError to :never defers any RuntimeError raised into the thread while the
        // block runs.
        never.getMap().put(runtime.getClass("RuntimeError"), runtime.newSymbol("never"));
        List<IRubyObject> seen = new ArrayList<>();
        IRubyObject masked = sleeping(start("new", (c, a) -> callBlock(runtime.getThread(), "handle_interrupt", new Block((c2, a2) -> {
            thread("stop");
            return value(seen.add(thread("pending_interrupt?", runtime.getClass("RuntimeError"))) ? 1 : 0);
        }), never)));
        call(masked, "report_on_exception=", runtime.getFalse());
        // The raise is queued rather than delivered: after 50 ms the thread is still alive with an
        // interrupt pending.
        call(masked, "raise", "deferred");
        Thread.sleep(50);
        assertTrue(call(masked, "alive?").isTrue());
        assertTrue(call(masked, "pending_interrupt?").isTrue());
        call(masked, "wakeup");
        // After wakeup the block records that a RuntimeError is pending and returns. The deferred
        // exception then ends the thread, and join re-raises it.
        assertEquals("RuntimeError: deferred", raised(() -> call(masked, "join")));
        assertEquals("true", seen.get(0).toString());
        assertFalse(thread("pending_interrupt?").isTrue());
        assertEquals("inside", callBlock(runtime.getThread(), "exclusive", new Block((c, a) -> value("inside"))).toString());
    }

    @Test
    public void tracing() {
        List<String> events = new ArrayList<>();
        IRubyObject proc = new RubyProc(runtime, new Block((c, a) -> {
            // Positions 0, 3 and 5 of the trace arguments hold the event, method name and class.
            events.add(a[0] + " " + a[3] + " " + a[5]);
            return c.nil;
        }));
        IRubyObject current = thread("current");
        call(current, "set_trace_func", proc);
        call(current, "keys");
        call(current, "set_trace_func", (Object) null);
        call(current, "keys");
        thread("add_trace_func", proc);
        call(current, "alive?");
        // Installing records only the return of set_trace_func, and clearing records only its
        // call. add_trace_func on the class shows as #<Class:Thread>.
        assertEquals(List.of("c-return set_trace_func Thread", "c-call keys Thread", "c-return keys Thread",
            "c-call set_trace_func Thread", "c-return add_trace_func #<Class:Thread>", "c-call alive? Thread", "c-return alive? Thread"), events);
    }

    @Test
    public void backtraces() throws Exception {
        IRubyObject reader = ((RubyArray) io("pipe")).getList().get(0);
        IRubyObject waiting = sleeping(start("new", (c, a) -> call(reader, "eof?")));
        List<IRubyObject> frames = ((RubyArray) call(waiting, "backtrace")).getList();
        // A thread blocked in eof? on an empty pipe lists a Java frame for eof? in its backtrace.
        assertTrue(frames.toString(), frames.stream().anyMatch(frame -> frame.toString().matches("RubyIO.java:\\d+:in 'eof\\?'")));
        call(waiting, "kill");
        IRubyObject stopped = sleeping(start("new", (c, a) -> thread("stop")));
        while (!call(stopped, "backtrace").toString().contains("in 'wait")) Thread.sleep(1);
        frames = ((RubyArray) call(stopped, "backtrace")).getList();
        // backtrace_locations(1, 2) takes 2 frames starting at index 1, matching the same slice of
        // backtrace as text.
        assertEquals(frames.subList(1, 3).toString(), ((RubyArray) call(stopped, "backtrace_locations", 1, 2)).getList().toString());
        call(waiting, "join");
        assertTrue(call(waiting, "backtrace").isNil());
    }
}
