/*
 * Checks what booting a runtime installs on the IO and Thread classes. These are class and
 * instance methods that share a name but stay distinct, aliases that resolve to one method object,
 * and the table from Java method names to Ruby names. It also checks the thread registry as seen
 * from the test thread and from a plain Java thread, IO.try_convert, and the errors raised for a
 * wrong argument count, a private method and an unknown name.
 */
package org.jruby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;
import org.jruby.runtime.builtin.IRubyObject;
import org.junit.Test;

public class BootTest extends RubyTest {
    @Test
    public void bootBindsBothClassesAndTheirAliases() {
        RubyClass io = runtime.getIO(), thread = runtime.getThread();
        // IO.read on the class and read on an instance must be separate method objects.
        assertNotSame(io.getSingletonClass().searchMethod("read"), io.searchMethod("read"));
        String[][] aliases = {{"to_i", "fileno"}, {"tell", "pos"}, {"eof", "eof?"}, {"isatty", "tty?"},
            {"close_on_exec", "close_on_exec?"}, {"to_s", "inspect"}, {"exit", "kill"}, {"terminate", "kill"}};
        for (String[] pair : aliases) {
            // Each pair is original then alias; a pair is checked on IO when IO resolves the
            // original name, otherwise on Thread, and the original name doubles as the assertion
            // message.
            RubyClass owner = io.searchMethod(pair[0]) != null ? io : thread;
            assertSame(pair[0], owner.searchMethod(pair[1]), owner.searchMethod(pair[0]));
        }
        assertSame(thread.getSingletonClass().searchMethod("new"), thread.getSingletonClass().searchMethod("fork"));
        // getBoundMethods maps a Java method name to the Ruby name it is bound under, as with
        // tryConvert and op_aset.
        assertEquals("try_convert", runtime.getBoundMethods("org.jruby.RubyIO").get("tryConvert"));
        assertEquals("[]=", runtime.getBoundMethods("org.jruby.RubyThread").get("op_aset"));
    }

    @Test
    public void threadRegistry() throws Exception {
        IRubyObject current = thread("current");
        assertSame(current, thread("main"));
        assertSame(runtime.getDefaultThreadGroup(), current.callMethod(context, "group"));
        AtomicReference<IRubyObject> other = new AtomicReference<>(), list = new AtomicReference<>();
        // Thread.current from a Java thread the runtime did not start must give a new Ruby thread
        // with no group. It is listed while that thread runs and is gone from the list once it has
        // ended.
        Thread java = new Thread(() -> {
            other.set(thread("current"));
            list.set(thread("list"));
        });
        java.start();
        java.join();
        assertNotSame(current, other.get());
        assertTrue(((RubyArray) list.get()).getList().contains(other.get()));
        assertTrue(other.get().callMethod(context, "group").isNil());
        assertEquals(runtime.newArray(current).getList(), ((RubyArray) thread("list")).getList());
    }

    @Test
    public void tryConvert() {
        assertTrue(io("try_convert", "x").isNil());
        IRubyObject stdout = io("new", 1, "w");
        assertSame(stdout, io("try_convert", stdout));
    }

    @Test
    public void dispatchRules() {
        assertEquals("ArgumentError: wrong number of arguments (given 2, expected 1)",
            raised(() -> runtime.getIO().callMethod(context, "try_convert", context.nil, context.nil)));
        assertEquals("NoMethodError: private method 'initialize' called for an instance of Thread",
            raised(() -> thread("current").callMethod(context, "initialize")));
        assertEquals("NoMethodError: undefined method 'nope' for class IO", raised(() -> runtime.getIO().callMethod(context, "nope")));
    }
}
