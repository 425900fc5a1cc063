/*
 * Tests the Thread lifecycle: creation with arguments, status and inspect text at each stage,
 * joining, killing, raising into a thread and waking it. It also covers fiber-local storage versus
 * thread variables. Threads start through helpers that pass Java arguments to the body, and for
 * sleepers the test waits until status reads sleep before acting.
 */
package org.jruby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.jruby.runtime.Block;
import org.jruby.runtime.builtin.IRubyObject;
import org.junit.Test;

public class ThreadTest extends RubyTest {
    @Test
    public void creatingAndFinishing() throws Exception {
        // Arguments after the body reach it as block arguments, so 2 and 3 give 5.
        IRubyObject sum = start("new", (c, a) -> value(((RubyFixnum) a[0]).getLongValue() + ((RubyFixnum) a[1]).getLongValue()), 2, 3);
        assertEquals("5", call(sum, "value").toString());
        assertFalse(call(sum, "alive?").isTrue());
        assertEquals("false", call(sum, "status").toString());
        // native_thread_id is nil once the thread is dead and an integer while it is alive.
        assertTrue(call(sum, "native_thread_id").isNil());
        assertTrue(call(sum, "to_s").toString().matches("#<Thread:0x[0-9a-f]{16} dead>"));
        assertEquals("ThreadError: must be called with a block", raised(() -> thread("fork")));
        IRubyObject sleeper = sleeping(start("start", (c, a) -> thread("stop")));
        assertTrue(call(sleeper, "stop?").isTrue());
        // join with a zero timeout on a stopped thread returns nil instead of the thread.
        assertTrue(call(sleeper, "join", 0).isNil());
        // Calling initialize again through searchMethod on a running thread raises "already
        // initialized thread".
        assertEquals("ThreadError: already initialized thread", raised(() -> runtime.getThread().searchMethod("initialize")
            .call(context, sleeper, runtime.getThread(), "initialize", new IRubyObject[0], new Block((c, a) -> c.nil))));
        call(sleeper, "name=", "worker");
        call(sleeper, "priority=", 9);
        // Priority is capped: 9 reads back as 3.
        assertEquals("3", call(sleeper, "priority").toString());
        assertTrue(call(sleeper, "inspect").toString().matches("#<Thread:0x[0-9a-f]{16}@worker sleep>"));
        assertTrue(call(sleeper, "native_thread_id") instanceof RubyFixnum);
        assertSame(sleeper, call(call(sleeper, "wakeup"), "join"));
        assertEquals("worker", call(sleeper, "name").toString());

        // Reporting is turned off on the runtime before the failing thread starts. A thread that
        // died by an exception has nil status, unlike the false of a normal finish.
        runtime.reportOnException = false;
        IRubyObject failing = start("new", (c, a) -> {
            throw runtime.newArgumentError("bad");
        });
        assertEquals("ArgumentError: bad", raised(() -> call(failing, "join")));
        assertTrue(call(failing, "status").isNil());
    }

    @Test
    public void control() throws Exception {
        // Each of the three names ends a sleeping thread and returns it, leaving value nil and
        // status false.
        for (String kill : new String[] {"kill", "exit", "terminate"}) {
            IRubyObject thread = sleeping(start("new", (c, a) -> thread("stop")));
            assertSame(thread, call(thread, kill));
            assertTrue(call(thread, "value").isNil());
            assertEquals("false", call(thread, "status").toString());
        }
        IRubyObject passing = start("new", (c, a) -> {
            while (true) thread("pass");
        });
        // Thread.kill with a thread argument ends even a thread that never sleeps.
        thread("kill", passing);
        call(passing, "join");
        assertTrue(call(start("new", (c, a) -> thread("exit")), "value").isNil());

        IRubyObject raised = sleeping(start("new", (c, a) -> thread("stop")));
        call(raised, "report_on_exception=", runtime.getFalse());
        call(raised, "raise", runtime.getClass("TypeError"), "from outside");
        assertEquals("TypeError: from outside", raised(() -> call(raised, "join")));
        // raise with no arguments on the current thread raises RuntimeError "unhandled exception"
        // in the caller.
        assertEquals("RuntimeError: unhandled exception", raised(() -> call(thread("current"), "raise")));
        // Waking a thread that has already died raises ThreadError.
        assertEquals("ThreadError: killed thread", raised(() -> call(raised, "wakeup")));

        IRubyObject woken = sleeping(start("new", (c, a) -> {
            thread("stop");
            return value("woken");
        }));
        assertSame(woken, call(woken, "run"));
        assertEquals("woken", call(woken, "value").toString());
    }

    @Test
    public void threadLocalStorage() {
        IRubyObject current = thread("current");
        IRubyObject symbol = runtime.newSymbol("name");
        // A string key is stored as a symbol: lookup by symbol works, and keys lists the symbol.
        call(current, "[]=", "name", "value");
        assertEquals("value", call(current, "[]", symbol).toString());
        assertTrue(call(current, "key?", symbol).isTrue());
        assertEquals(List.of(symbol), ((RubyArray) call(current, "keys")).getList());
        assertEquals("value", call(current, "fetch", "name", "default").toString());
        assertEquals("default", call(current, "fetch", "other", "default").toString());
        assertEquals("other", callBlock(current, "fetch", new Block((c, a) -> a[0]), "other").toString());
        assertEquals("KeyError: key not found: :other", raised(() -> call(current, "fetch", "other")));
        assertEquals("TypeError: 1 is not a symbol nor a string", raised(() -> call(current, "[]", 1)));

        // Thread variables are a separate store. A "name" set with []= is not a thread variable,
        // and setting one leaves [] unchanged; symbol and string names are interchangeable.
        assertFalse(call(current, "thread_variable?", "name").isTrue());
        call(current, "thread_variable_set", symbol, "variable");
        assertEquals("variable", call(current, "thread_variable_get", "name").toString());
        assertEquals("value", call(current, "[]", "name").toString());
        assertEquals(List.of(symbol), ((RubyArray) call(current, "thread_variables")).getList());
    }
}
