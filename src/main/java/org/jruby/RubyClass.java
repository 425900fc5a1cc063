package org.jruby;

import org.jruby.internal.runtime.methods.DynamicMethod;

/** A class: a module with a superclass, whose method lookup goes on into the superclass. */
public class RubyClass extends RubyModule {
    private final RubyClass superClass;
    private final boolean singleton;

    public RubyClass(Ruby runtime, String name, RubyClass superClass) {
        this(runtime, name, superClass, false);
    }

    /**
     * The singleton flag is fixed at construction.
     */
    RubyClass(Ruby runtime, String name, RubyClass superClass, boolean singleton) {
        super(runtime, name);
        this.superClass = superClass;
        this.singleton = singleton;
    }

    public RubyClass getSuperClass() {
        return superClass;
    }

    public boolean isSingleton() {
        return singleton;
    }

    /** Whether this class is other or inherits from it. */
    public boolean isKindOf(RubyClass other) {
        // This walks up the superclass chain, so it is true for the class itself and for any
        // ancestor.
        return this == other || superClass != null && superClass.isKindOf(other);
    }

    public DynamicMethod searchMethod(String name) {
        DynamicMethod method = super.searchMethod(name);
        // The class's own methods come first, then each superclass in turn. The result is null
        // when no class on the chain defines the name.
        return method != null || superClass == null ? method : superClass.searchMethod(name);
    }
}
