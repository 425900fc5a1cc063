/*
 * Base type for entries in a module's method table. It holds the module that implements the
 * method, its visibility and its name. Subclasses supply call, which receives the receiver, the
 * class searched, the called name, the arguments and the block.
 */
package org.jruby.internal.runtime.methods;

import org.jruby.RubyModule;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A method in a module's method table. */
public abstract class DynamicMethod {
    /**
     * JavaMethod passes this module as the class argument to trace procs.
     */
    protected final RubyModule implementationClass;
    protected final Visibility visibility;
    protected final String name;

    protected DynamicMethod(RubyModule implementationClass, Visibility visibility, String name) {
        this.implementationClass = implementationClass;
        this.visibility = visibility;
        this.name = name;
    }

    public RubyModule getImplementationClass() {
        return implementationClass;
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public String getName() {
        return name;
    }

    /**
     * Takes the called name as a parameter, since it may differ from the stored name.
     */
    public abstract IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block);
}
