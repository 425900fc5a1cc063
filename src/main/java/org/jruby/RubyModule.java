/*
 * Keeps a module's name and a concurrent table from Ruby method names to DynamicMethod. putMethod,
 * putAlias or a generated populator fill the table, and searchMethod reads it. toString yields the
 * name for messages.
 */
package org.jruby;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.jruby.anno.TypePopulator;
import org.jruby.internal.runtime.methods.DynamicMethod;

/** A module: a name and a table of methods by their Ruby names. */
public class RubyModule extends RubyObject {
    private final String name;
    /**
     * A null name or method throws NullPointerException here, and a repeated name replaces the
     * earlier entry.
     */
    private final Map<String, DynamicMethod> methods = new ConcurrentHashMap<>();

    public RubyModule(Ruby runtime, String name) {
        super(runtime, runtime.getClassClass());
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public DynamicMethod putMethod(Ruby runtime, String name, DynamicMethod method) {
        methods.put(name, method);
        return method;
    }

    public void putAlias(String name, DynamicMethod method, String oldName) {
        methods.put(name, method);
    }

    public DynamicMethod searchMethod(String name) {
        // Returns null when the name is absent, and callMethod turns that into NoMethodError.
        return methods.get(name);
    }

    /** Binds the Java methods of clazz through its generated populator, org.jruby.gen.pkg$Class$POPULATOR. */
    public void defineAnnotatedMethods(Class clazz) {
        try {
            // For org.jruby.Foo this gives org.jruby.gen.org$jruby$Foo$POPULATOR.
            String populator = "org.jruby.gen." + clazz.getName().replace('.', '$') + "$POPULATOR";
            ((TypePopulator) Class.forName(populator).getConstructor().newInstance()).populate(this, clazz);
        } catch (ReflectiveOperationException e) {
            // A populator that is missing or cannot be constructed surfaces here, with the
            // reflective cause kept.
            throw new IllegalStateException("no populator for " + clazz.getName(), e);
        }
    }

    public String toString() {
        return name;
    }
}
