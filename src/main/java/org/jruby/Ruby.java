/*
 * Holds the state of one Ruby runtime: core classes by name, method name bindings per Java class,
 * cached encodings, a ThreadContext and RubyThread per Java thread, and the descriptor table that
 * RubyIO fills and shares. newInstance is the only way to get one. It defines the core classes in
 * table order, then the nil, true and false objects, then IO and Thread, and last registers the
 * booting Java thread as the main thread. The new*Error helpers look their classes up by name, so
 * they work only once boot has defined them.
 */
package org.jruby;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.NoSuchFileException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** One Ruby runtime: its core classes, the values they make, its threads and its file descriptors. */
public final class Ruby {
    /** Each class with its superclass, in the order they are defined. */
    private static final String[] CORE_CLASSES = {"Object", null, "Module", "Object", "Class", "Module",
        "NilClass", "Object", "TrueClass", "Object", "FalseClass", "Object", "Integer", "Object", "String", "Object",
        "Symbol", "Object", "Array", "Object", "Hash", "Object", "Proc", "Object", "Encoding", "Object",
        "ThreadGroup", "Object", "Exception", "Object", "ScriptError", "Exception", "NotImplementedError", "ScriptError",
        "StandardError", "Exception", "ArgumentError", "StandardError", "TypeError", "StandardError",
        "RuntimeError", "StandardError", "ThreadError", "StandardError", "IndexError", "StandardError",
        "KeyError", "IndexError", "NameError", "StandardError", "NoMethodError", "NameError",
        "IOError", "StandardError", "EOFError", "IOError", "SystemCallError", "StandardError",
        "Errno::ENOENT", "SystemCallError", "Errno::EBADF", "SystemCallError", "Errno::ESPIPE", "SystemCallError",
        "Errno::EINVAL", "SystemCallError", "Errno::EAGAIN", "SystemCallError", "IO::EAGAINWaitReadable", "Errno::EAGAIN", "File::Stat", "Object"};

    /**
     * Keyed by the name passed to defineClass, so a nested name such as "Errno::ENOENT" is a
     * single key; defining a name again replaces the entry.
     */
    private final Map<String, RubyClass> classes = new HashMap<>();
    /**
     * Java class name to a map of Java method name to Ruby name, filled by addBoundMethods.
     */
    private final Map<String, Map<String, String>> boundMethods = new ConcurrentHashMap<>();
    /**
     * One RubyEncoding per upper-cased name, so encodings can be compared by identity, as
     * RubyIO.set_encoding does.
     */
    private final Map<String, RubyEncoding> encodings = new ConcurrentHashMap<>();
    private final ThreadLocal<ThreadContext> contexts = new ThreadLocal<>();
    final Map<Thread, RubyThread> threads = new ConcurrentHashMap<>();
    /**
     * Descriptor numbers to Descriptors, shared by every RubyIO of this runtime; 0 to 2 are the
     * standard streams, and new descriptors take the lowest free number from 3.
     */
    final Map<Integer, RubyIO.Descriptor> descriptors = new ConcurrentHashMap<>();
    private volatile boolean bootingCore;
    /**
     * abortOnException starts false and reportOnException starts true.
     */
    volatile boolean abortOnException, reportOnException = true;
    private RubyClass classClass, ioClass, threadClass;
    private RubyNil nil;
    private RubyBoolean trueObject, falseObject;
    private RubyObject defaultThreadGroup;
    private RubyThread mainThread;

    private Ruby() {
    }

    public static Ruby newInstance() {
        Ruby runtime = new Ruby();
        runtime.bootingCore = true;
        try {
            runtime.boot();
        } finally {
            runtime.bootingCore = false;
        }
        return runtime;
    }

    private void boot() {
        // Walks CORE_CLASSES two entries at a time. Each superclass is looked up by name, so it
        // must come earlier in the table, as IndexError does before KeyError. Object's null
        // superclass name gives a null superclass, because HashMap.get(null) finds nothing here.
        for (int i = 0; i < CORE_CLASSES.length; i += 2) defineClass(CORE_CLASSES[i], getClass(CORE_CLASSES[i + 1]));
        classClass = getClass("Class");
        // Object and Module were defined before Class existed, so they get Class as their
        // metaclass only now.
        for (String name : new String[] {"Object", "Module", "Class"}) getClass(name).setMetaClass(classClass);
        // Made after the class table because RubyBoolean looks up TrueClass or FalseClass by name
        // in its constructor.
        nil = new RubyNil(this);
        trueObject = new RubyBoolean(this, true);
        falseObject = new RubyBoolean(this, false);
        defaultThreadGroup = new RubyObject(this, getClass("ThreadGroup"));
        ioClass = RubyIO.createIOClass(this);
        // threadClass must be set before the first getCurrentContext call, which passes it to the
        // new RubyThread.
        threadClass = RubyThread.createThreadClass(this);
        // This first context lookup registers the booting Java thread, which then becomes the main
        // thread.
        mainThread = getCurrentContext().getThread();
    }

    public boolean isBootingCore() {
        return bootingCore;
    }

    public RubyClass defineClass(String name, RubyClass superClass) {
        RubyClass type = new RubyClass(this, name, superClass);
        classes.put(name, type);
        return type;
    }

    /** A class by its full name, such as "Errno::ENOENT"; null when there is none. */
    public RubyClass getClass(String name) {
        return classes.get(name);
    }

    public RubyClass getClassClass() {
        return classClass;
    }

    public RubyClass getIO() {
        return ioClass;
    }

    public RubyClass getThread() {
        return threadClass;
    }

    public RubyThread getMainThread() {
        return mainThread;
    }

    public RubyObject getDefaultThreadGroup() {
        return defaultThreadGroup;
    }

    /** Keeps, for the Java class named first, each following pair of Java method name and Ruby name. */
    public void addBoundMethods(int tuples, String... names) {
        Map<String, String> bound = boundMethods.computeIfAbsent(names[0], k -> new ConcurrentHashMap<>());
        // Starts after the class name and steps by pairs, so ("RubyIO", "a", "x", "b", "y") binds
        // a to x and b to y. A trailing unpaired name is ignored, and a repeated Java name keeps
        // its last Ruby name.
        for (int i = 1; i + 1 < names.length; i += 2) bound.put(names[i], names[i + 1]);
    }

    public Map<String, String> getBoundMethods(String className) {
        // An unknown class gives an empty immutable map rather than null.
        return boundMethods.getOrDefault(className, Map.of());
    }

    /** The context of the calling Java thread; a thread new to the runtime gets its RubyThread here. */
    public ThreadContext getCurrentContext() {
        ThreadContext context = contexts.get();
        if (context == null) {
            // computeIfAbsent keeps a RubyThread already registered for this Java thread, so only
            // unknown threads get a new one; the context is then cached in the ThreadLocal.
            RubyThread thread = threads.computeIfAbsent(Thread.currentThread(), t -> new RubyThread(this, threadClass, t));
            contexts.set(context = new ThreadContext(this, thread));
        }
        return context;
    }

    public IRubyObject getNil() {
        return nil;
    }

    public RubyBoolean getTrue() {
        return trueObject;
    }

    public RubyBoolean getFalse() {
        return falseObject;
    }

    public RubyBoolean newBoolean(boolean value) {
        // Hands out the two shared objects, so identity checks against getTrue or getFalse work,
        // as in RubyIO.read_nonblock.
        return value ? trueObject : falseObject;
    }

    public RubyFixnum newFixnum(long value) {
        // Makes a new object on each call, so compare Fixnums with equals, not ==.
        return new RubyFixnum(this, value);
    }

    public RubyString newString(String value) {
        return new RubyString(this, value.getBytes(StandardCharsets.UTF_8), getEncoding("UTF-8"));
    }

    public RubySymbol newSymbol(String name) {
        return new RubySymbol(this, name);
    }

    public RubyArray newArray(IRubyObject... values) {
        return newArray(Arrays.asList(values));
    }

    public RubyArray newArray(List<? extends IRubyObject> values) {
        // Copies into a new ArrayList, so the Array can grow and later changes to the caller's
        // list or array do not show in it.
        return new RubyArray(this, new java.util.ArrayList<>(values));
    }

    /** An Encoding by its Ruby name; BINARY is ASCII-8BIT. */
    public RubyEncoding getEncoding(String name) {
        // Upper-casing makes names case-insensitive: "binary" and "Binary" both become
        // "ASCII-8BIT", and "utf-8" becomes "UTF-8".
        String key = name.toUpperCase().equals("BINARY") ? "ASCII-8BIT" : name.toUpperCase();
        return encodings.computeIfAbsent(key, k -> {
            try {
                // ISO-8859-1 maps each byte to one character and back, so ASCII-8BIT data survives
                // decoding unchanged. Charset.forName throws IllegalArgumentException for bad or
                // unsupported names, which becomes an ArgumentError quoting the name as given, and
                // nothing is cached.
                return new RubyEncoding(this, k, k.equals("ASCII-8BIT") ? StandardCharsets.ISO_8859_1 : Charset.forName(k));
            } catch (IllegalArgumentException e) {
                throw newArgumentError("unknown encoding name - " + name);
            }
        });
    }

    public RaiseException newRaiseException(String className, String message) {
        // The class is found by name, so className must be one defined during boot.
        return new RaiseException(new RubyException(this, getClass(className), message));
    }

    public RaiseException newArgumentError(String message) {
        return newRaiseException("ArgumentError", message);
    }

    public RaiseException newTypeError(String message) {
        return newRaiseException("TypeError", message);
    }

    public RaiseException newRuntimeError(String message) {
        return newRaiseException("RuntimeError", message);
    }

    public RaiseException newThreadError(String message) {
        return newRaiseException("ThreadError", message);
    }

    public RaiseException newKeyError(String message) {
        return newRaiseException("KeyError", message);
    }

    public RaiseException newNoMethodError(String message) {
        return newRaiseException("NoMethodError", message);
    }

    public RaiseException newNotImplementedError(String message) {
        return newRaiseException("NotImplementedError", message);
    }

    public RaiseException newIOError(String message) {
        return newRaiseException("IOError", message);
    }

    public RaiseException newEOFError() {
        return newRaiseException("EOFError", "end of file reached");
    }

    public RaiseException newErrnoENOENTError(String path) {
        return newRaiseException("Errno::ENOENT", "No such file or directory - " + path);
    }

    public RaiseException newErrnoEBADFError() {
        return newRaiseException("Errno::EBADF", "Bad file descriptor");
    }

    public RaiseException newErrnoESPIPEError() {
        return newRaiseException("Errno::ESPIPE", "Illegal seek");
    }

    public RaiseException newErrnoEINVALError(String message) {
        return newRaiseException("Errno::EINVAL", "Invalid argument - " + message);
    }

    public RaiseException newErrnoEAGAINReadableError() {
        return newRaiseException("IO::EAGAINWaitReadable", "Resource temporarily unavailable - read would block");
    }

    /** The Ruby exception for a failed Java I/O call. */
    public RaiseException newErrnoFromException(IOException e) {
        // Checks run in order: a missing file becomes Errno::ENOENT with the path as message, a
        // closed channel becomes IOError, the exact text "Illegal seek" becomes Errno::ESPIPE, and
        // anything else becomes an IOError with the Java message.
        if (e instanceof NoSuchFileException) return newErrnoENOENTError(e.getMessage());
        if (e instanceof ClosedChannelException) return newIOError("closed stream");
        if ("Illegal seek".equals(e.getMessage())) return newErrnoESPIPEError();
        return newIOError(e.getMessage());
    }
}
