/*
 * Binds a Ruby thread object to a Java thread and runs its block there, keeping the value or the
 * exception it ended with. Kill and raise requests from other threads go into pending under this
 * object's monitor, with a notifyAll to end any wait. The target thread takes them only at its own
 * interrupt points: sleep, pass, the end of handle_interrupt, and the poll that JavaMethod.call
 * makes through ThreadContext before each dispatch. The handle_interrupt masks stacked on the
 * thread decide, per event class, whether an event is raised at once, only at a blocking point, or
 * held. Thread-local maps, trace procs and backtraces built from the Java stack sit alongside
 * this.
 */
package org.jruby;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * Ruby's Thread: a Java thread known to the runtime. Kill, raise and wakeup reach a thread at its
 * next interrupt point: a blocking wait (sleep) or the poll before every dispatched call.
 */
public class RubyThread extends RubyObject {
    /** Unwinds a killed thread; being an Error, no Ruby rescue takes it. */
    private static class ThreadKill extends Error {
        ThreadKill() {
            super("killed thread", null, false, false);
        }
    }

    /**
     * Marks a kill request in pending and is compared by identity. next matches it against masks
     * as if its class were Object.
     */
    private static final Object KILL = new Object();
    /**
     * Null until begin, so a non-null value means the thread was already started.
     */
    private Thread javaThread;
    /**
     * Written by the running thread and read by joiners and status, hence volatile.
     */
    private volatile IRubyObject value, name;
    private volatile RubyException exception;
    private volatile boolean sleeping, wakeup, killed, abortOnException, reportOnException;
    /**
     * An offset from Java's normal priority, clamped to -3..3 by priority_set.
     */
    private int priority;
    /**
     * Keys are always symbols after key(), so "a" and :a name one entry. Nil is never stored,
     * because store removes the key instead.
     */
    private final Map<IRubyObject, IRubyObject> locals = new ConcurrentHashMap<>(), variables = new ConcurrentHashMap<>();
    /**
     * Kept in posting order. next returns the first deliverable event, so one held by a mask does
     * not block later ones.
     */
    private final List<Object> pending = new ArrayList<>(); // exceptions and KILL, guarded by this
    /**
     * push adds at the head, and iteration starts at the head, so the innermost handle_interrupt
     * mask is consulted first.
     */
    private final Deque<RubyHash> masks = new ArrayDeque<>(); // handle_interrupt's, innermost first
    private final List<RubyProc> traceFuncs = new CopyOnWriteArrayList<>();
    /**
     * Set while trace procs run, so the calls they make do not trace again.
     */
    private boolean tracing;

    /**
     * The report flag is copied from the runtime default here. Changing the global later does not
     * affect threads that already exist.
     */
    RubyThread(Ruby runtime, RubyClass type, Thread javaThread) {
        super(runtime, type);
        this.javaThread = javaThread;
        this.value = this.name = runtime.getNil();
        this.reportOnException = runtime.reportOnException;
    }

    public static RubyClass createThreadClass(Ruby runtime) {
        RubyClass thread = runtime.defineClass("Thread", runtime.getClass("Object"));
        // Defines the class that backtrace_locations instantiates.
        runtime.defineClass("Thread::Backtrace::Location", runtime.getClass("Object"));
        thread.defineAnnotatedMethods(RubyThread.class);
        return thread;
    }

    // Creating and finishing

    public static IRubyObject newInstance(IRubyObject recv, IRubyObject[] args, Block block) {
        // Built without a Java thread. The thread starts only if the dispatched initialize reaches
        // begin.
        RubyThread thread = new RubyThread(recv.getRuntime(), (RubyClass) recv, null);
        thread.callMethod(recv.getRuntime().getCurrentContext(), "initialize", args, block, true);
        return thread;
    }

    public static RubyThread start(IRubyObject recv, IRubyObject[] args, Block block) {
        // Skips initialize and starts the thread directly.
        return new RubyThread(recv.getRuntime(), (RubyClass) recv, null).begin(args, block);
    }

    public IRubyObject initialize(ThreadContext context, IRubyObject[] args, Block block) {
        if (javaThread != null) throw runtime.newThreadError("already initialized thread");
        return begin(args, block);
    }

    private RubyThread begin(IRubyObject[] args, Block block) {
        // Checked before anything is created, so a blockless call registers no thread.
        if (!block.isGiven()) throw runtime.newThreadError("must be called with a block");
        javaThread = new Thread(() -> run(args, block));
        // Must be set before start, since Java rejects setDaemon on a started thread.
        javaThread.setDaemon(true); // as in Ruby, the program ends with its main thread
        runtime.threads.put(javaThread, this);
        javaThread.start();
        return this;
    }

    /**
     * There are three outcomes. A normal return stores value. A kill unwinds as ThreadKill and
     * leaves value nil with no exception. A Ruby exception is stored for join to re-raise.
     */
    private void run(IRubyObject[] args, Block block) {
        ThreadContext context = runtime.getCurrentContext();
        try {
            value = block.yield(context, args);
        } catch (ThreadKill e) {
            // killed: the value stays nil
        } catch (RaiseException e) {
            exception = e.getException();
            if (reportOnException) {
                System.err.println(inspect(context) + " terminated with exception (report_on_exception is true):\n" + e.getMessage());
            }
            // Either the per-thread or the global flag forwards the exception to the main thread's
            // pending list, where it is raised at that thread's next interrupt point.
            if (abortOnException || runtime.abortOnException) runtime.getMainThread().post(exception);
        }
    }

    public IRubyObject join(ThreadContext context, IRubyObject[] args) {
        // Seconds become milliseconds, and -1 means no limit. For example, join(2) gives 2000 ms,
        // while join(0) returns nil at once if the thread is still alive.
        long limit = args.length == 0 || args[0].isNil() ? -1 : num(args[0]) * 1000;
        long deadline = System.currentTimeMillis() + limit;
        while (javaThread.isAlive()) {
            long left = deadline - System.currentTimeMillis();
            if (limit >= 0 && left <= 0) return context.nil;
            // Polls in steps of at most 10 ms through the caller's own sleep. The joining thread
            // stays interruptible, and a deliverable event raises in it.
            context.getThread().sleep(context, limit < 0 ? 10 : Math.min(10, left));
        }
        // Each joiner re-raises the exception the thread died with; otherwise join returns the
        // thread itself.
        if (exception != null) throw new RaiseException(exception);
        return this;
    }

    public IRubyObject value(ThreadContext context) {
        // Waits with no limit. A thread that died with an exception raises here instead of
        // returning, and a killed thread yields nil.
        join(context, new IRubyObject[0]);
        return value;
    }

    public RubyBoolean alive_p() {
        return runtime.newBoolean(javaThread.isAlive());
    }

    public IRubyObject status(ThreadContext context) {
        // die sets killed on the dying thread just before it unwinds, so a live thread may briefly
        // report "aborting". Once dead, the result is nil after an exception and false otherwise,
        // including after a kill.
        if (javaThread.isAlive()) return runtime.newString(killed ? "aborting" : sleeping ? "sleep" : "run");
        return exception != null ? context.nil : runtime.getFalse();
    }

    public RubyBoolean stop_p() {
        return runtime.newBoolean(!javaThread.isAlive() || sleeping);
    }

    public RubyString inspect(ThreadContext context) {
        // Shows the identity hash as 16 hex digits, then "@name" if one is set, then the status or
        // "dead".
        return runtime.newString(String.format("#<Thread:0x%016x%s %s>", System.identityHashCode(this),
            name.isNil() ? "" : "@" + name, javaThread.isAlive() ? status(context) : "dead"));
    }

    public String toString() {
        return inspect(runtime.getCurrentContext()).toString();
    }

    public IRubyObject getName() {
        return name;
    }

    public IRubyObject setName(IRubyObject name) {
        this.name = name;
        // A nil name leaves the Java thread's name unchanged.
        if (!name.isNil()) javaThread.setName(name.toString());
        return name;
    }

    public IRubyObject native_thread_id(ThreadContext context) {
        // This is Java's thread id, and it is given only while the thread is alive.
        return javaThread.isAlive() ? runtime.newFixnum(javaThread.getId()) : context.nil;
    }

    public RubyFixnum priority() {
        return runtime.newFixnum(priority);
    }

    public IRubyObject priority_set(IRubyObject priority) {
        // For example, 5 clamps to 3 and gives Java priority 5 + 3 = 8, and -10 clamps to -3 and
        // gives 2. The result always stays within Java's range of 1 to 10.
        this.priority = (int) Math.max(-3, Math.min(3, num(priority)));
        javaThread.setPriority(Thread.NORM_PRIORITY + this.priority);
        return priority;
    }

    // The registry

    public static RubyThread current(IRubyObject recv) {
        return recv.getRuntime().getCurrentContext().getThread();
    }

    public static RubyThread main(IRubyObject recv) {
        return recv.getRuntime().getMainThread();
    }

    public static RubyArray list(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        // Threads that have ended are filtered out by isAlive.
        return runtime.newArray(runtime.threads.values().stream().filter(t -> t.javaThread.isAlive()).collect(Collectors.toList()));
    }

    public IRubyObject group() {
        return javaThread.isAlive() ? runtime.getDefaultThreadGroup() : runtime.getNil();
    }

    // Control

    /** Waits up to millis (0: until woken) as a blocking interrupt point; wakeup and deliverable events end the wait. */
    void sleep(ThreadContext context, long millis) {
        // The deadline is fixed once, so a notify that does not end the wait resumes it with only
        // the time left. For example, sleep(100) notified at 30 ms by a held event waits about 70
        // ms more.
        long deadline = System.currentTimeMillis() + millis;
        synchronized (this) {
            sleeping = true;
            // Cleared on entry, so a wakeup sent before this sleep does not end it.
            wakeup = false;
            try {
                // Stops on wakeup, on an event deliverable at a blocking point (on_blocking
                // counts), or when time runs out. Zero means no limit, and left > 0 keeps wait(0)
                // from being reached by a timed sleep.
                for (long left = millis; !wakeup && next(true) == null && (millis == 0 || left > 0); left = deadline - System.currentTimeMillis()) {
                    wait(millis == 0 ? 0 : left);
                }
            } catch (InterruptedException e) {
                // a Java interrupt ends the wait too
            } finally {
                sleeping = false;
            }
        }
        // Raises the event that ended the wait after the monitor is released, with blocking
        // semantics.
        pollThreadEvents(context, true);
    }

    private synchronized void post(Object event) {
        pending.add(event);
        // Wakes a sleeping target so it re-checks next.
        notifyAll();
    }

    /** The first pending event that handle_interrupt lets through now, at a blocking point or not. */
    private Object next(boolean blocking) {
        // Callers hold this object's monitor, since pending is a plain ArrayList.
        for (Object event : pending) {
            // An event that no mask matches is delivered immediately.
            String mode = "immediate";
            RubyClass type = event == KILL ? runtime.getClass("Object") : ((RubyException) event).getType();
            search:
            for (RubyHash mask : masks) {
                for (Map.Entry<IRubyObject, IRubyObject> entry : mask.getMap().entrySet()) {
                    // Within a mask, the first entry whose class the event is a kind of decides.
                    // For example, with {RuntimeError => :on_blocking}, a posted RuntimeError is
                    // returned only when blocking is true.
                    if (type.isKindOf((RubyClass) entry.getKey())) {
                        mode = entry.getValue().toString();
                        break search;
                    }
                }
            }
            // Any other mode, such as "never", holds the event in pending.
            if (mode.equals("immediate") || blocking && mode.equals("on_blocking")) return event;
        }
        return null;
    }

    public void pollThreadEvents(ThreadContext context) {
        pollThreadEvents(context, false);
    }

    private void pollThreadEvents(ThreadContext context, boolean blocking) {
        Object event;
        synchronized (this) {
            // Removed under the lock, so a concurrent post cannot change the list during next's
            // iteration.
            if ((event = next(blocking)) != null) pending.remove(event);
        }
        // die sets killed, and run catches the resulting ThreadKill.
        if (event == KILL) throw die();
        if (event != null) throw new RaiseException((RubyException) event);
    }

    public IRubyObject kill() {
        // A thread killing itself unwinds at once. Another live thread gets KILL queued, which
        // masks may delay. A dead thread is left alone.
        if (Thread.currentThread() == javaThread) throw die();
        if (javaThread.isAlive()) post(KILL);
        return this;
    }

    /**
     * Returned rather than thrown, so callers write throw die() and the compiler sees the exit.
     */
    private ThreadKill die() {
        killed = true;
        return new ThreadKill();
    }

    public static IRubyObject kill(IRubyObject recv, IRubyObject thread, Block block) {
        return ((RubyThread) thread).kill();
    }

    public static IRubyObject exit(IRubyObject recv, Block block) {
        return current(recv).kill();
    }

    public static IRubyObject pass(ThreadContext context, IRubyObject recv) {
        Thread.yield();
        // After giving up the CPU, polls as a blocking point, so on_blocking events are delivered
        // here.
        context.getThread().pollThreadEvents(context, true);
        return context.nil;
    }

    public static IRubyObject stop(ThreadContext context, IRubyObject recv) {
        // Zero means wait until woken or until a deliverable event arrives.
        context.getThread().sleep(context, 0);
        return context.nil;
    }

    public RubyThread wakeup() {
        if (!javaThread.isAlive()) throw runtime.newThreadError("killed thread");
        synchronized (this) {
            // Set under the monitor that sleep waits on. It ends only a sleep already in progress,
            // because sleep clears the flag on entry.
            wakeup = true;
            notifyAll();
        }
        return this;
    }

    public IRubyObject run() {
        wakeup();
        Thread.yield();
        return this;
    }

    public IRubyObject raise(ThreadContext context, IRubyObject[] args, Block block) {
        // With no arguments the result is RuntimeError "unhandled exception". A class alone uses
        // its name as the message. A class and a string give that message. A non-class first
        // argument gives a RuntimeError with its text, so raise("x") is RuntimeError "x".
        RubyClass type = args.length > 0 && args[0] instanceof RubyClass ? (RubyClass) args[0] : runtime.getClass("RuntimeError");
        String message = args.length == 0 ? "unhandled exception" : args[0] == type ? type.getName() : args[0].toString();
        RubyException exception = new RubyException(runtime, type, args.length > 1 ? args[1].toString() : message);
        // Raising on the current thread throws directly. Otherwise the exception is queued for a
        // live thread and dropped for a dead one.
        if (context.getThread() == this) throw new RaiseException(exception);
        if (javaThread.isAlive()) post(exception);
        return context.nil;
    }

    // Thread-local storage

    private IRubyObject key(IRubyObject key) {
        if (key instanceof RubySymbol) return key;
        // Strings become symbols, which compare by name, so they meet symbol keys.
        if (key instanceof RubyString) return runtime.newSymbol(key.toString());
        throw runtime.newTypeError(inspect(key) + " is not a symbol nor a string");
    }

    public IRubyObject op_aref(ThreadContext context, IRubyObject key) {
        return locals.getOrDefault(key(key), context.nil);
    }

    /** Stores value under key in a thread's map; nil removes the key. */
    private IRubyObject store(Map<IRubyObject, IRubyObject> map, IRubyObject key, IRubyObject value) {
        // Assigning nil deletes the key, so key_p and thread_variable_p then report false.
        if (value.isNil()) map.remove(key(key));
        else map.put(key(key), value);
        return value;
    }

    public IRubyObject op_aset(IRubyObject key, IRubyObject value) {
        return store(locals, key, value);
    }

    public RubyBoolean key_p(ThreadContext context, IRubyObject key) {
        return runtime.newBoolean(locals.containsKey(key(key)));
    }

    public RubyArray keys() {
        // Copies the key set into a separate list.
        return runtime.newArray(new ArrayList<>(locals.keySet()));
    }

    public IRubyObject fetch(ThreadContext context, IRubyObject key, Block block) {
        IRubyObject value = locals.get(key(key));
        if (value != null) return value;
        // The block receives the key as given, not its symbol form.
        if (block.isGiven()) return block.yield(context, key);
        throw runtime.newKeyError("key not found: " + inspect(key(key)));
    }

    public IRubyObject fetch(ThreadContext context, IRubyObject key, IRubyObject defaultValue, Block block) {
        // The default is used only when the key is absent and no block is given, so a block takes
        // precedence over the default.
        return locals.containsKey(key(key)) || block.isGiven() ? fetch(context, key, block) : defaultValue;
    }

    public IRubyObject thread_variable_get(ThreadContext context, IRubyObject key) {
        // Stored apart from locals but follows the same key and nil rules.
        return variables.getOrDefault(key(key), context.nil);
    }

    public IRubyObject thread_variable_set(ThreadContext context, IRubyObject key, IRubyObject value) {
        return store(variables, key, value);
    }

    public IRubyObject thread_variable_p(ThreadContext context, IRubyObject key) {
        return runtime.newBoolean(variables.containsKey(key(key)));
    }

    public IRubyObject thread_variables(ThreadContext context) {
        return runtime.newArray(new ArrayList<>(variables.keySet()));
    }

    // Exception policy

    public static RubyBoolean abort_on_exception(ThreadContext context, IRubyObject recv) {
        // The class-level flags live on the runtime. The global abort flag is read when each
        // thread ends, while the global report flag is read only when a thread is created.
        return context.runtime.newBoolean(context.runtime.abortOnException);
    }

    public static IRubyObject abort_on_exception_set(ThreadContext context, IRubyObject recv, IRubyObject value) {
        context.runtime.abortOnException = value.isTrue();
        return value;
    }

    public RubyBoolean abort_on_exception(ThreadContext context) {
        return runtime.newBoolean(abortOnException);
    }

    public IRubyObject abort_on_exception_set(IRubyObject value) {
        abortOnException = value.isTrue();
        return value;
    }

    public static IRubyObject report_on_exception(ThreadContext context, IRubyObject recv) {
        return context.runtime.newBoolean(context.runtime.reportOnException);
    }

    public static IRubyObject report_on_exception_set(ThreadContext context, IRubyObject recv, IRubyObject value) {
        context.runtime.reportOnException = value.isTrue();
        return value;
    }

    public IRubyObject report_on_exception(ThreadContext context) {
        return runtime.newBoolean(reportOnException);
    }

    public IRubyObject report_on_exception_set(ThreadContext context, IRubyObject value) {
        reportOnException = value.isTrue();
        return value;
    }

    // Interrupts

    public static IRubyObject handle_interrupt(ThreadContext context, IRubyObject recv, IRubyObject mask, Block block) {
        RubyThread thread = context.getThread();
        // Masks apply only to the calling thread. The pop in finally keeps the stack balanced even
        // if the block raises.
        thread.masks.push((RubyHash) mask);
        IRubyObject result;
        try {
            result = block.yield(context);
        } finally {
            thread.masks.pop();
        }
        // After the mask is lifted, a normal return delivers the events it held, without blocking
        // semantics. This happens before the result is returned.
        thread.pollThreadEvents(context);
        return result;
    }

    public static IRubyObject pending_interrupt_p(ThreadContext context, IRubyObject recv, IRubyObject[] args) {
        return context.getThread().pending_interrupt_p(context, args);
    }

    public synchronized IRubyObject pending_interrupt_p(ThreadContext context, IRubyObject[] args) {
        for (Object event : pending) {
            // With no argument, any pending event counts, KILL included. With a class argument,
            // only queued exceptions of that kind count.
            if (args.length == 0 || event != KILL && ((RubyException) event).getType().isKindOf((RubyClass) args[0])) return runtime.getTrue();
        }
        return runtime.getFalse();
    }

    public static IRubyObject exclusive(ThreadContext context, IRubyObject recv, Block block) {
        // Excludes only code that also synchronizes on the runtime object.
        synchronized (context.runtime) {
            return block.yield(context);
        }
    }

    // Tracing

    public IRubyObject set_trace_func(ThreadContext context, IRubyObject proc, Block block) {
        // Nil leaves no trace procs; any other value replaces them all with that one proc.
        traceFuncs.clear();
        return proc.isNil() ? proc : add_trace_func(context, proc, block);
    }

    public IRubyObject add_trace_func(ThreadContext context, IRubyObject proc, Block block) {
        // The copy-on-write list lets a proc add another during trace's iteration without
        // disturbing it.
        traceFuncs.add((RubyProc) proc);
        return proc;
    }

    public static IRubyObject add_trace_func(ThreadContext context, IRubyObject recv, IRubyObject proc, Block block) {
        return context.getThread().add_trace_func(context, proc, block);
    }

    /** Calls the trace procs with (event, file, line, method name, binding, class) for a call dispatched to Java on this thread. */
    public void trace(ThreadContext context, String event, String name, RubyModule type) {
        // Returning while tracing is set stops the procs' own dispatched calls from recursing
        // through JavaMethod.call.
        if (traceFuncs.isEmpty() || tracing) return;
        tracing = true;
        try {
            for (RubyProc proc : traceFuncs) {
                // File, line and binding are passed as nil.
                proc.getBlock().yield(context, runtime.newString(event), context.nil, context.nil, runtime.newSymbol(name), context.nil, type);
            }
        } finally {
            tracing = false;
        }
    }

    // Backtraces

    /** The frames of the thread's stack as "file:line:in 'name'", naming a bound Java method by its Ruby name; null when dead. */
    private List<String> frames(IRubyObject... args) {
        // Null makes backtrace return nil for a dead thread.
        if (!javaThread.isAlive()) return null;
        List<String> frames = new ArrayList<>();
        for (StackTraceElement frame : javaThread.getStackTrace()) {
            // Uses the runtime's map of bound Java method names to Ruby names, and falls back to
            // the Java name.
            String name = runtime.getBoundMethods(frame.getClassName()).getOrDefault(frame.getMethodName(), frame.getMethodName());
            frames.add(frame.getFileName() + ":" + frame.getLineNumber() + ":in '" + name + "'");
        }
        // level skips innermost frames and length caps the count. With 10 frames, (2, 3) gives
        // frames 2 to 4, (20) gives an empty list, and a nil length runs to the end.
        int level = (int) Math.min(args.length > 0 ? num(args[0]) : 0, frames.size());
        return frames.subList(level, (int) Math.min(frames.size(), args.length > 1 && !args[1].isNil() ? level + num(args[1]) : frames.size()));
    }

    private IRubyObject backtrace(List<String> frames, boolean locations) {
        if (frames == null) return runtime.getNil();
        RubyClass location = runtime.getClass("Thread::Backtrace::Location");
        // Locations are plain Location objects whose toString is the frame text; otherwise each
        // frame is a String.
        return runtime.newArray(frames.stream().map(frame -> locations ? new RubyObject(runtime, location) {
            public String toString() {
                return frame;
            }
        } : runtime.newString(frame)).collect(Collectors.toList()));
    }

    public IRubyObject backtrace(ThreadContext context) {
        return backtrace(frames(), false);
    }

    public IRubyObject backtrace(ThreadContext context, IRubyObject level) {
        return backtrace(frames(level), false);
    }

    public IRubyObject backtrace(ThreadContext context, IRubyObject level, IRubyObject length) {
        return backtrace(frames(level, length), false);
    }

    public IRubyObject backtrace_locations(ThreadContext context) {
        return backtrace(frames(), true);
    }

    public IRubyObject backtrace_locations(ThreadContext context, IRubyObject level) {
        return backtrace(frames(level), true);
    }

    public IRubyObject backtrace_locations(ThreadContext context, IRubyObject level, IRubyObject length) {
        return backtrace(frames(level, length), true);
    }
}
