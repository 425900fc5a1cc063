/*
 * Serves as the base of Ruby values, holding the runtime and a metaclass that getSingletonClass
 * may swap once for a new singleton class. Calls go through callMethod, which looks the name up in
 * the metaclass. It rejects a missing method, or a private one unless called from self, with
 * NoMethodError, and otherwise invokes the method with its implementation class. inspect and num
 * help check values and build error messages.
 */
package org.jruby;

import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The base class of Ruby values: its runtime, its class and, once asked for, its singleton class. */
public class RubyObject implements IRubyObject {
    protected final Ruby runtime;
    private RubyClass metaClass;

    public RubyObject(Ruby runtime, RubyClass metaClass) {
        this.runtime = runtime;
        this.metaClass = metaClass;
    }

    public Ruby getRuntime() {
        return runtime;
    }

    public RubyClass getMetaClass() {
        return metaClass;
    }

    void setMetaClass(RubyClass metaClass) {
        this.metaClass = metaClass;
    }

    public synchronized RubyClass getSingletonClass() {
        // Synchronized so that concurrent callers share one singleton. The old metaclass is passed
        // on so getType can reach it, and for a module named Foo the singleton is named
        // #<Class:Foo>.
        if (!metaClass.isSingleton()) metaClass = new RubyClass(runtime, "#<Class:" + this + ">", metaClass, true);
        return metaClass;
    }

    /** The class of this value, past its singleton class. */
    public RubyClass getType() {
        RubyClass type = metaClass;
        while (type.isSingleton()) type = type.getSuperClass();
        return type;
    }

    public boolean isNil() {
        return false;
    }

    public boolean isTrue() {
        return true;
    }

    public IRubyObject callMethod(ThreadContext context, String name, IRubyObject... args) {
        return callMethod(context, name, args, Block.NULL_BLOCK);
    }

    public IRubyObject callMethod(ThreadContext context, String name, IRubyObject[] args, Block block) {
        return callMethod(context, name, args, block, false);
    }

    /** Calls a method by its Ruby name; only the object's own code (self) may call a private one. */
    IRubyObject callMethod(ThreadContext context, String name, IRubyObject[] args, Block block, boolean self) {
        DynamicMethod method = metaClass.searchMethod(name);
        // For example, a module Foo reads as "class Foo", and any other value as "an instance of"
        // its type's name.
        String receiver = this instanceof RubyModule ? "class " + this : "an instance of " + getType().getName();
        if (method == null) throw runtime.newNoMethodError("undefined method '" + name + "' for " + receiver);
        // The public overloads pass self as false, so they can reach only non-private methods.
        if (!self && method.getVisibility() == Visibility.PRIVATE) {
            throw runtime.newNoMethodError("private method '" + name + "' called for " + receiver);
        }
        return method.call(context, this, method.getImplementationClass(), name, args, block);
    }

    /** Ruby's inspect of a value, for messages. */
    static String inspect(IRubyObject value) {
        if (value instanceof RubyString) return '"' + value.toString() + '"';
        if (value instanceof RubySymbol) return ":" + value;
        return value.isNil() ? "nil" : value.toString();
    }

    static long num(IRubyObject value) {
        if (value instanceof RubyFixnum) return ((RubyFixnum) value).getLongValue();
        // Any value other than a Fixnum, nil included, raises TypeError naming the inspected
        // value.
        throw value.getRuntime().newTypeError("no implicit conversion of " + inspect(value) + " into Integer");
    }

    public String toString() {
        return "#<" + getType().getName() + ">";
    }
}
