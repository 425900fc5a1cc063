/*
 * Dispatches a Ruby call to a Java method by reflection. A populator must call setNativeCall
 * first, because call reads shape, arity and target. Each call checks a fixed arity and then polls
 * thread events, making dispatch an interrupt point. It then finds and caches the Java overload
 * for the argument count and builds the Java arguments in shape order. The invocation is traced as
 * c-call and c-return, and Java exceptions are turned back into what callers catch.
 */
package org.jruby.internal.runtime.methods;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.jruby.RubyModule;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A method bound to a Java method by a populator. populateMethod records the Java target, its arity
 * and its parameter shape; call reaches the Java method by reflection.
 */
public class JavaMethod extends DynamicMethod {
    /**
     * A negative value means variable arity. Otherwise the argument count must match exactly.
     */
    private int arity;
    /**
     * Marks a static target, where self is passed as the first argument rather than as the
     * receiver.
     */
    private boolean singleton;
    private Class<?> target;
    private String nativeName;
    private Class<?>[] shape;
    /**
     * computeIfAbsent stores no mapping when the lookup returns null.
     */
    private final Map<Integer, Method> overloads = new ConcurrentHashMap<>(); // by argument count, found once

    public JavaMethod(RubyModule implementationClass, Visibility visibility, String name) {
        super(implementationClass, visibility, name);
    }

    public void setNativeCall(int arity, boolean singleton, Class<?> target, String nativeName, Class<?>[] shape) {
        this.arity = arity;
        this.singleton = singleton;
        this.target = target;
        this.nativeName = nativeName;
        this.shape = shape;
    }

    public int getArity() {
        return arity;
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // For example, arity 1 called with 2 arguments raises "wrong number of arguments (given 2,
        // expected 1)".
        if (arity >= 0 && args.length != arity) throw wrongArguments(context, args.length, arity + "");
        // Runs before the Java method, so a pending kill or raise surfaces here instead.
        context.pollThreadEvents();
        boolean hasContext = shape.length > 0 && shape[0] == ThreadContext.class;
        boolean hasBlock = shape.length > 0 && shape[shape.length - 1] == Block.class;
        Method method = overloads.computeIfAbsent(args.length, count -> overload(count, hasContext, hasBlock));
        if (method == null) throw wrongArguments(context, args.length, expected(hasContext, hasBlock));
        // A method with a rest parameter takes all arguments as one array. Otherwise they are
        // spread as separate parameters.
        boolean rest = Arrays.asList(method.getParameterTypes()).contains(IRubyObject[].class);
        List<Object> values = new ArrayList<>();
        if (hasContext) values.add(context);
        // Follows the class-method convention of receiver first. For example,
        // RubyThread.kill(recv, thread, block) gets self, then the argument, then the block.
        if (singleton) values.add(self);
        if (rest) values.add(args);
        else values.addAll(Arrays.asList(args));
        if (hasBlock) values.add(block);
        context.getThread().trace(context, "c-call", name, implementationClass);
        try {
            // A static method is invoked with a null receiver.
            return (IRubyObject) method.invoke(singleton ? null : self, values.toArray());
        } catch (InvocationTargetException e) {
            // The reflection wrapper is removed, so RaiseException and ThreadKill reach callers
            // such as RubyThread.run as themselves. IOException becomes a Ruby Errno, and other
            // checked exceptions are wrapped.
            Throwable cause = e.getCause();
            if (cause instanceof IOException) throw context.runtime.newErrnoFromException((IOException) cause);
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            // Traced even when the call throws.
            context.getThread().trace(context, "c-return", name, implementationClass);
        }
    }

    /** The Java method for this many arguments: the shape's own, else the overload of that count, else a rest overload that takes them all. */
    private Method overload(int count, boolean hasContext, boolean hasBlock) {
        // A shape with an array parameter names one exact method for every count.
        if (Arrays.asList(shape).contains(IRubyObject[].class)) return find(shape);
        // Looks for count IRubyObject parameters, plus one for a static method's receiver. For
        // example, backtrace with two arguments and a context looks for (ThreadContext,
        // IRubyObject, IRubyObject).
        Method method = find(hasContext, count + (singleton ? 1 : 0), hasBlock);
        // Only variable-arity methods fall back to a rest overload.
        return method != null || arity >= 0 ? method : find(hasContext, singleton ? 1 : 0, hasBlock, IRubyObject[].class);
    }

    private RuntimeException wrongArguments(ThreadContext context, int given, String expected) {
        return context.runtime.newArgumentError("wrong number of arguments (given " + given + ", expected " + expected + ")");
    }

    private Class<?>[] types(boolean hasContext, int count, boolean hasBlock, Class<?>... more) {
        List<Class<?>> types = new ArrayList<>();
        if (hasContext) types.add(ThreadContext.class);
        for (int i = 0; i < count; i++) types.add(IRubyObject.class);
        types.addAll(Arrays.asList(more));
        if (hasBlock) types.add(Block.class);
        return types.toArray(new Class<?>[0]);
    }

    private Method find(boolean hasContext, int count, boolean hasBlock, Class<?>... more) {
        return find(types(hasContext, count, hasBlock, more));
    }

    private Method find(Class<?>[] types) {
        try {
            Method method = target.getMethod(nativeName, types);
            // The method must be static exactly when the binding is a singleton; otherwise it does
            // not count as found.
            return Modifier.isStatic(method.getModifiers()) == singleton ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** The argument counts that the overloads of a variable-arity method take, as "1..2". */
    private String expected(boolean hasContext, boolean hasBlock) {
        // Tries counts 0 to 7. For example, backtrace overloads for 0, 1 and 2 arguments give
        // "0..2", and a single match gives just that number.
        int min = Integer.MAX_VALUE, max = -1;
        for (int count = 0; count < 8; count++) {
            if (find(hasContext, count + (singleton ? 1 : 0), hasBlock) != null) {
                min = Math.min(min, count);
                max = count;
            }
        }
        return min == max ? min + "" : min + ".." + max;
    }
}
