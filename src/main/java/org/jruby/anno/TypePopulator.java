package org.jruby.anno;

import org.jruby.RubyModule;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * The base of the generated populators. A shape lists the Java parameter types of the bound method:
 * CONTEXT_ puts a ThreadContext first, ARGn is n IRubyObjects (a class method's receiver is the
 * first), _ARY adds an IRubyObject[] of the arguments, _BLOCK a Block last.
 */
public abstract class TypePopulator {
    /**
     * Short names for the parameter types that the shapes below are built from.
     */
    private static final Class C = ThreadContext.class, O = IRubyObject.class, A = IRubyObject[].class, B = Block.class;
    /**
     * Each array lists the Java parameter types in order. CONTEXT_ARG1_ARY_BLOCK, for instance, is
     * (ThreadContext, IRubyObject, IRubyObject[], Block).
     */
    public static final Class[] ARG0 = {}, ARG1 = {O}, ARG2 = {O, O}, ARG1_BLOCK = {O, B}, ARG2_BLOCK = {O, O, B},
            ARG1_ARY_BLOCK = {O, A, B}, CONTEXT_ARG0 = {C}, CONTEXT_ARG1 = {C, O}, CONTEXT_ARG2 = {C, O, O},
            CONTEXT_ARG0_BLOCK = {C, B}, CONTEXT_ARG1_BLOCK = {C, O, B}, CONTEXT_ARG2_BLOCK = {C, O, O, B},
            CONTEXT_ARG0_ARY = {C, A}, CONTEXT_ARG1_ARY = {C, O, A}, CONTEXT_ARG0_ARY_BLOCK = {C, A, B},
            CONTEXT_ARG1_ARY_BLOCK = {C, O, A, B};

    public abstract void populate(RubyModule clsmod, Class clazz);

    /**
     * Only arity, singleton, target, nativeName and shape reach the method. The other parameters
     * are not used here.
     */
    public void populateMethod(JavaMethod javaMethod, int arity, String javaName, boolean singleton, boolean notImplemented,
            boolean core, Class target, String nativeName, Class returnType, Class[] shape) {
        javaMethod.setNativeCall(arity, singleton, target, nativeName, shape);
    }
}
