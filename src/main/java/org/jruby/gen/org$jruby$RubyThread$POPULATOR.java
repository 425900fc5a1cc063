/*
 * Registers the Ruby-visible methods of the Thread class on the module passed to populate.
 * Class-level methods are installed on the module's singleton class first, then instance-level
 * methods on the module itself. Each method follows the same three steps: build a JavaMethod
 * invoker with its Ruby name and visibility, fill in its metadata with populateMethod, and store
 * it under one or more Ruby names with putMethod. A single local variable holds each invoker in
 * turn, and storing the same invoker under several names creates aliases. At the end,
 * runtime.addBoundMethods records pairs that tie each RubyThread Java method name to its Ruby
 * name.
 */
package org.jruby.gen;

import org.jruby.Ruby;
import org.jruby.RubyArray;
import org.jruby.RubyBoolean;
import org.jruby.RubyClass;
import org.jruby.RubyFixnum;
import org.jruby.RubyModule;
import org.jruby.RubyString;
import org.jruby.RubyThread;
import org.jruby.anno.TypePopulator;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * The TypePopulator subclass for RubyThread; it keeps no state of its own, so all its work happens
 * inside populate.
 */
public class org$jruby$RubyThread$POPULATOR extends TypePopulator {
    /**
     * Fills cls with Thread's methods; clazz is never read, and every populateMethod call names
     * RubyThread.class directly as the Java class that holds the target method.
     */
    public void populate(RubyModule cls, Class clazz) {
        // The singleton class is fetched once and reused, so class calls such as Thread.current
        // and Thread.list all resolve through one method table, separate from the instance table
        // filled from the kill/abort_on_exception block below.
        RubyClass singletonClass = cls.getSingletonClass();
        Ruby runtime = cls.getRuntime();
        // Read once and passed unchanged to every populateMethod call, so all invokers here agree
        // on whether they were registered while the runtime was booting its core classes.
        boolean core = runtime.isBootingCore();
        JavaMethod javaMethod = new org.jruby.RubyThread$INVOKER$s$0$0$abort_on_exception(singletonClass, Visibility.PUBLIC, "abort_on_exception");
        // The arguments are, in order: the invoker, the Ruby arity (0 here), the Java method name,
        // true for a class-level (static) target, false, the core flag, the declaring Java class,
        // the Java name again, the Java return type, and a constant giving the Java argument
        // shape; every singleton registration in this block passes true as the fourth argument and
        // every instance one below passes false.
        populateMethod(javaMethod, 0, "abort_on_exception", true, false, core, RubyThread.class, "abort_on_exception", RubyBoolean.class, CONTEXT_ARG1);
        singletonClass.putMethod(runtime, "abort_on_exception", javaMethod);
        // Ruby setter names end in "=", which a Java identifier cannot contain, so the Ruby name
        // abort_on_exception= is bound to the Java method abort_on_exception_set.
        javaMethod = new org.jruby.RubyThread$INVOKER$s$1$0$abort_on_exception_set(singletonClass, Visibility.PUBLIC, "abort_on_exception=");
        populateMethod(javaMethod, 1, "abort_on_exception_set", true, false, core, RubyThread.class, "abort_on_exception_set", IRubyObject.class, CONTEXT_ARG2);
        singletonClass.putMethod(runtime, "abort_on_exception=", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$1$0$add_trace_func(singletonClass, Visibility.PUBLIC, "add_trace_func");
        populateMethod(javaMethod, 1, "add_trace_func", true, false, core, RubyThread.class, "add_trace_func", IRubyObject.class, CONTEXT_ARG2_BLOCK);
        singletonClass.putMethod(runtime, "add_trace_func", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$0$0$current(singletonClass, Visibility.PUBLIC, "current");
        // The Ruby arity is 0, but the argument shape is ARG1: the static Java method receives one
        // more parameter than a Ruby caller supplies, and the same one-step gap shows between the
        // class and instance versions of abort_on_exception (CONTEXT_ARG1 here, CONTEXT_ARG0
        // further down).
        populateMethod(javaMethod, 0, "current", true, false, core, RubyThread.class, "current", RubyThread.class, ARG1);
        singletonClass.putMethod(runtime, "current", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$0$0$exclusive(singletonClass, Visibility.PUBLIC, "exclusive");
        populateMethod(javaMethod, 0, "exclusive", true, false, core, RubyThread.class, "exclusive", IRubyObject.class, CONTEXT_ARG1_BLOCK);
        singletonClass.putMethod(runtime, "exclusive", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$0$0$exit(singletonClass, Visibility.PUBLIC, "exit");
        populateMethod(javaMethod, 0, "exit", true, false, core, RubyThread.class, "exit", IRubyObject.class, ARG1_BLOCK);
        singletonClass.putMethod(runtime, "exit", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$1$0$handle_interrupt(singletonClass, Visibility.PUBLIC, "handle_interrupt");
        populateMethod(javaMethod, 1, "handle_interrupt", true, false, core, RubyThread.class, "handle_interrupt", IRubyObject.class, CONTEXT_ARG2_BLOCK);
        singletonClass.putMethod(runtime, "handle_interrupt", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$1$0$kill(singletonClass, Visibility.PUBLIC, "kill");
        // This class-level kill is a separate invoker from the instance kill registered further
        // down; it has arity 1 where the instance kill has arity 0.
        populateMethod(javaMethod, 1, "kill", true, false, core, RubyThread.class, "kill", IRubyObject.class, ARG2_BLOCK);
        singletonClass.putMethod(runtime, "kill", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$0$0$list(singletonClass, Visibility.PUBLIC, "list");
        populateMethod(javaMethod, 0, "list", true, false, core, RubyThread.class, "list", RubyArray.class, ARG1);
        singletonClass.putMethod(runtime, "list", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$0$0$main(singletonClass, Visibility.PUBLIC, "main");
        populateMethod(javaMethod, 0, "main", true, false, core, RubyThread.class, "main", RubyThread.class, ARG1);
        singletonClass.putMethod(runtime, "main", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$0$0$newInstance(singletonClass, Visibility.PUBLIC, "new");
        // Arity -1 lets Thread.new take any number of arguments, and the ARY_BLOCK shape passes
        // them as an array together with the block.
        populateMethod(javaMethod, -1, "newInstance", true, false, core, RubyThread.class, "newInstance", IRubyObject.class, ARG1_ARY_BLOCK);
        // The Ruby name here ("new") differs from the Java method name newInstance, so the Java
        // name alone does not say which Ruby call reaches it.
        singletonClass.putMethod(runtime, "new", javaMethod);
        // The same invoker object is stored under both "new" and "fork", so Thread.fork behaves
        // exactly like Thread.new, and any later change to one of the two entries must reinstall
        // both to keep them in step.
        singletonClass.putMethod(runtime, "fork", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$0$0$pass(singletonClass, Visibility.PUBLIC, "pass");
        populateMethod(javaMethod, 0, "pass", true, false, core, RubyThread.class, "pass", IRubyObject.class, CONTEXT_ARG1);
        singletonClass.putMethod(runtime, "pass", javaMethod);
        // Ruby predicate names end in "?", so pending_interrupt? is bound to the Java method
        // pending_interrupt_p; arity -1 makes its argument optional.
        javaMethod = new org.jruby.RubyThread$INVOKER$s$0$1$pending_interrupt_p(singletonClass, Visibility.PUBLIC, "pending_interrupt?");
        populateMethod(javaMethod, -1, "pending_interrupt_p", true, false, core, RubyThread.class, "pending_interrupt_p", IRubyObject.class, CONTEXT_ARG1_ARY);
        singletonClass.putMethod(runtime, "pending_interrupt?", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$0$0$report_on_exception(singletonClass, Visibility.PUBLIC, "report_on_exception");
        populateMethod(javaMethod, 0, "report_on_exception", true, false, core, RubyThread.class, "report_on_exception", IRubyObject.class, CONTEXT_ARG1);
        singletonClass.putMethod(runtime, "report_on_exception", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$1$0$report_on_exception_set(singletonClass, Visibility.PUBLIC, "report_on_exception=");
        populateMethod(javaMethod, 1, "report_on_exception_set", true, false, core, RubyThread.class, "report_on_exception_set", IRubyObject.class, CONTEXT_ARG2);
        singletonClass.putMethod(runtime, "report_on_exception=", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$0$0$start(singletonClass, Visibility.PUBLIC, "start");
        populateMethod(javaMethod, -1, "start", true, false, core, RubyThread.class, "start", RubyThread.class, ARG1_ARY_BLOCK);
        singletonClass.putMethod(runtime, "start", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$s$0$0$stop(singletonClass, Visibility.PUBLIC, "stop");
        populateMethod(javaMethod, 0, "stop", true, false, core, RubyThread.class, "stop", IRubyObject.class, CONTEXT_ARG1);
        singletonClass.putMethod(runtime, "stop", javaMethod);
        // From this line on, invokers are built with cls instead of singletonClass and installed
        // on cls, making them instance methods; abort_on_exception therefore exists both as
        // Thread.abort_on_exception and as an instance method, each with its own invoker.
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$abort_on_exception(cls, Visibility.PUBLIC, "abort_on_exception");
        populateMethod(javaMethod, 0, "abort_on_exception", false, false, core, RubyThread.class, "abort_on_exception", RubyBoolean.class, CONTEXT_ARG0);
        cls.putMethod(runtime, "abort_on_exception", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$1$0$abort_on_exception_set(cls, Visibility.PUBLIC, "abort_on_exception=");
        populateMethod(javaMethod, 1, "abort_on_exception_set", false, false, core, RubyThread.class, "abort_on_exception_set", IRubyObject.class, ARG1);
        cls.putMethod(runtime, "abort_on_exception=", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$1$0$add_trace_func(cls, Visibility.PUBLIC, "add_trace_func");
        populateMethod(javaMethod, 1, "add_trace_func", false, false, core, RubyThread.class, "add_trace_func", IRubyObject.class, CONTEXT_ARG1_BLOCK);
        cls.putMethod(runtime, "add_trace_func", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$alive_p(cls, Visibility.PUBLIC, "alive?");
        populateMethod(javaMethod, 0, "alive_p", false, false, core, RubyThread.class, "alive_p", RubyBoolean.class, ARG0);
        cls.putMethod(runtime, "alive?", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$backtrace(cls, Visibility.PUBLIC, "backtrace");
        // backtrace and backtrace_locations are registered with arity -1 although their argument
        // shape is CONTEXT_ARG0.
        populateMethod(javaMethod, -1, "backtrace", false, false, core, RubyThread.class, "backtrace", IRubyObject.class, CONTEXT_ARG0);
        cls.putMethod(runtime, "backtrace", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$backtrace_locations(cls, Visibility.PUBLIC, "backtrace_locations");
        populateMethod(javaMethod, -1, "backtrace_locations", false, false, core, RubyThread.class, "backtrace_locations", IRubyObject.class, CONTEXT_ARG0);
        cls.putMethod(runtime, "backtrace_locations", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$fetch(cls, Visibility.PUBLIC, "fetch");
        // fetch also takes a variable number of arguments and a block.
        populateMethod(javaMethod, -1, "fetch", false, false, core, RubyThread.class, "fetch", IRubyObject.class, CONTEXT_ARG1_BLOCK);
        cls.putMethod(runtime, "fetch", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$getName(cls, Visibility.PUBLIC, "name");
        populateMethod(javaMethod, 0, "getName", false, false, core, RubyThread.class, "getName", IRubyObject.class, ARG0);
        cls.putMethod(runtime, "name", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$group(cls, Visibility.PUBLIC, "group");
        populateMethod(javaMethod, 0, "group", false, false, core, RubyThread.class, "group", IRubyObject.class, ARG0);
        cls.putMethod(runtime, "group", javaMethod);
        // initialize is the only method in this file installed with Visibility.PRIVATE, so Ruby
        // code cannot call it with an explicit receiver.
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$initialize(cls, Visibility.PRIVATE, "initialize");
        populateMethod(javaMethod, -1, "initialize", false, false, core, RubyThread.class, "initialize", IRubyObject.class, CONTEXT_ARG0_ARY_BLOCK);
        cls.putMethod(runtime, "initialize", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$inspect(cls, Visibility.PUBLIC, "inspect");
        populateMethod(javaMethod, 0, "inspect", false, false, core, RubyThread.class, "inspect", RubyString.class, CONTEXT_ARG0);
        cls.putMethod(runtime, "inspect", javaMethod);
        // inspect and to_s share one invoker, so converting a thread to a string and inspecting it
        // give the same result.
        cls.putMethod(runtime, "to_s", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$1$join(cls, Visibility.PUBLIC, "join");
        // join takes a variable number of arguments, passed to the Java method as an array with no
        // block.
        populateMethod(javaMethod, -1, "join", false, false, core, RubyThread.class, "join", IRubyObject.class, CONTEXT_ARG0_ARY);
        cls.putMethod(runtime, "join", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$1$0$key_p(cls, Visibility.PUBLIC, "key?");
        populateMethod(javaMethod, 1, "key_p", false, false, core, RubyThread.class, "key_p", RubyBoolean.class, CONTEXT_ARG1);
        cls.putMethod(runtime, "key?", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$keys(cls, Visibility.PUBLIC, "keys");
        populateMethod(javaMethod, 0, "keys", false, false, core, RubyThread.class, "keys", RubyArray.class, ARG0);
        cls.putMethod(runtime, "keys", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$kill(cls, Visibility.PUBLIC, "kill");
        // The instance kill takes no Ruby arguments, unlike the class-level kill, which takes one.
        populateMethod(javaMethod, 0, "kill", false, false, core, RubyThread.class, "kill", IRubyObject.class, ARG0);
        cls.putMethod(runtime, "kill", javaMethod);
        // exit and terminate reuse the kill invoker just built, so all three names run the same
        // Java method on a thread instance.
        cls.putMethod(runtime, "exit", javaMethod);
        // Because these aliases are installed directly with putMethod, they never appear as
        // separate entries in the addBoundMethods list at the end.
        cls.putMethod(runtime, "terminate", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$native_thread_id(cls, Visibility.PUBLIC, "native_thread_id");
        populateMethod(javaMethod, 0, "native_thread_id", false, false, core, RubyThread.class, "native_thread_id", IRubyObject.class, CONTEXT_ARG0);
        cls.putMethod(runtime, "native_thread_id", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$1$0$op_aref(cls, Visibility.PUBLIC, "[]");
        // The element-reference operator "[]" cannot be a Java identifier, so it maps to op_aref;
        // "[]=" below maps to op_aset with arity 2, the key and the value.
        populateMethod(javaMethod, 1, "op_aref", false, false, core, RubyThread.class, "op_aref", IRubyObject.class, CONTEXT_ARG1);
        cls.putMethod(runtime, "[]", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$2$0$op_aset(cls, Visibility.PUBLIC, "[]=");
        populateMethod(javaMethod, 2, "op_aset", false, false, core, RubyThread.class, "op_aset", IRubyObject.class, ARG2);
        cls.putMethod(runtime, "[]=", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$1$pending_interrupt_p(cls, Visibility.PUBLIC, "pending_interrupt?");
        populateMethod(javaMethod, -1, "pending_interrupt_p", false, false, core, RubyThread.class, "pending_interrupt_p", IRubyObject.class, CONTEXT_ARG0_ARY);
        cls.putMethod(runtime, "pending_interrupt?", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$priority(cls, Visibility.PUBLIC, "priority");
        populateMethod(javaMethod, 0, "priority", false, false, core, RubyThread.class, "priority", RubyFixnum.class, ARG0);
        cls.putMethod(runtime, "priority", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$1$0$priority_set(cls, Visibility.PUBLIC, "priority=");
        // The setter priority= maps to the Java method priority_set; the getter just above reports
        // a RubyFixnum as its Java return type.
        populateMethod(javaMethod, 1, "priority_set", false, false, core, RubyThread.class, "priority_set", IRubyObject.class, ARG1);
        cls.putMethod(runtime, "priority=", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$3$raise(cls, Visibility.PUBLIC, "raise");
        // raise takes a variable number of arguments plus a block, in the CONTEXT_ARG0_ARY_BLOCK
        // shape.
        populateMethod(javaMethod, -1, "raise", false, false, core, RubyThread.class, "raise", IRubyObject.class, CONTEXT_ARG0_ARY_BLOCK);
        cls.putMethod(runtime, "raise", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$report_on_exception(cls, Visibility.PUBLIC, "report_on_exception");
        populateMethod(javaMethod, 0, "report_on_exception", false, false, core, RubyThread.class, "report_on_exception", IRubyObject.class, CONTEXT_ARG0);
        cls.putMethod(runtime, "report_on_exception", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$1$0$report_on_exception_set(cls, Visibility.PUBLIC, "report_on_exception=");
        populateMethod(javaMethod, 1, "report_on_exception_set", false, false, core, RubyThread.class, "report_on_exception_set", IRubyObject.class, CONTEXT_ARG1);
        cls.putMethod(runtime, "report_on_exception=", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$run(cls, Visibility.PUBLIC, "run");
        populateMethod(javaMethod, 0, "run", false, false, core, RubyThread.class, "run", IRubyObject.class, ARG0);
        cls.putMethod(runtime, "run", javaMethod);
        // The Ruby names name and name= are bound to the Java methods getName and setName, which
        // do not follow the _set suffix used by the other setters here.
        javaMethod = new org.jruby.RubyThread$INVOKER$i$1$0$setName(cls, Visibility.PUBLIC, "name=");
        populateMethod(javaMethod, 1, "setName", false, false, core, RubyThread.class, "setName", IRubyObject.class, ARG1);
        cls.putMethod(runtime, "name=", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$1$0$set_trace_func(cls, Visibility.PUBLIC, "set_trace_func");
        populateMethod(javaMethod, 1, "set_trace_func", false, false, core, RubyThread.class, "set_trace_func", IRubyObject.class, CONTEXT_ARG1_BLOCK);
        cls.putMethod(runtime, "set_trace_func", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$status(cls, Visibility.PUBLIC, "status");
        populateMethod(javaMethod, 0, "status", false, false, core, RubyThread.class, "status", IRubyObject.class, CONTEXT_ARG0);
        cls.putMethod(runtime, "status", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$stop_p(cls, Visibility.PUBLIC, "stop?");
        populateMethod(javaMethod, 0, "stop_p", false, false, core, RubyThread.class, "stop_p", RubyBoolean.class, ARG0);
        cls.putMethod(runtime, "stop?", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$1$0$thread_variable_get(cls, Visibility.PUBLIC, "thread_variable_get");
        populateMethod(javaMethod, 1, "thread_variable_get", false, false, core, RubyThread.class, "thread_variable_get", IRubyObject.class, CONTEXT_ARG1);
        cls.putMethod(runtime, "thread_variable_get", javaMethod);
        // thread_variable? maps to thread_variable_p; thread_variable_set just below takes two
        // Ruby arguments, the key and the value.
        javaMethod = new org.jruby.RubyThread$INVOKER$i$1$0$thread_variable_p(cls, Visibility.PUBLIC, "thread_variable?");
        populateMethod(javaMethod, 1, "thread_variable_p", false, false, core, RubyThread.class, "thread_variable_p", IRubyObject.class, CONTEXT_ARG1);
        cls.putMethod(runtime, "thread_variable?", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$2$0$thread_variable_set(cls, Visibility.PUBLIC, "thread_variable_set");
        populateMethod(javaMethod, 2, "thread_variable_set", false, false, core, RubyThread.class, "thread_variable_set", IRubyObject.class, CONTEXT_ARG2);
        cls.putMethod(runtime, "thread_variable_set", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$thread_variables(cls, Visibility.PUBLIC, "thread_variables");
        populateMethod(javaMethod, 0, "thread_variables", false, false, core, RubyThread.class, "thread_variables", IRubyObject.class, CONTEXT_ARG0);
        cls.putMethod(runtime, "thread_variables", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$value(cls, Visibility.PUBLIC, "value");
        populateMethod(javaMethod, 0, "value", false, false, core, RubyThread.class, "value", IRubyObject.class, CONTEXT_ARG0);
        cls.putMethod(runtime, "value", javaMethod);
        javaMethod = new org.jruby.RubyThread$INVOKER$i$0$0$wakeup(cls, Visibility.PUBLIC, "wakeup");
        // wakeup is one of the few instance methods here whose Java return type is RubyThread
        // rather than IRubyObject.
        populateMethod(javaMethod, 0, "wakeup", false, false, core, RubyThread.class, "wakeup", RubyThread.class, ARG0);
        cls.putMethod(runtime, "wakeup", javaMethod);
        // The array starts with the Java class name, then alternates Java method name and Ruby
        // name; for example "op_aref", "[]" and "newInstance", "new". A Java name registered both
        // as a class method and as an instance method, such as abort_on_exception, is listed once,
        // and the aliases fork, to_s and terminate have no pair of their own.
        runtime.addBoundMethods(1, new String[] {"org.jruby.RubyThread","setName", "name=", "getName", "name", "key_p", "key?", "handle_interrupt", "handle_interrupt", "pending_interrupt_p", "pending_interrupt?", "backtrace", "backtrace", "native_thread_id", "native_thread_id", "add_trace_func", "add_trace_func", "keys", "keys", "main", "main", "run", "run", "report_on_exception_set", "report_on_exception=", "backtrace_locations", "backtrace_locations", "priority_set", "priority=", "current", "current", "raise", "raise", "exclusive", "exclusive", "join", "join", "value", "value", "group", "group", "abort_on_exception", "abort_on_exception", "op_aset", "[]=", "pass", "pass", "wakeup", "wakeup", "stop_p", "stop?", "start", "start", "abort_on_exception_set", "abort_on_exception=", "newInstance", "new", "op_aref", "[]", "set_trace_func", "set_trace_func", "kill", "kill", "list", "list", "priority", "priority", "thread_variable_set", "thread_variable_set", "thread_variables", "thread_variables", "exit", "exit", "thread_variable_p", "thread_variable?", "thread_variable_get", "thread_variable_get", "report_on_exception", "report_on_exception", "stop", "stop", "fetch", "fetch", "alive_p", "alive?", "inspect", "inspect", "initialize", "initialize", "status", "status"});
    }
}
