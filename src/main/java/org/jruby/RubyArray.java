/*
 * Wraps a Java list as a Ruby Array; getList exposes that live list, which RubyIO.puts and select
 * read directly.
 */
package org.jruby;

import java.util.List;
import java.util.stream.Collectors;
import org.jruby.runtime.builtin.IRubyObject;

/** An Array. */
public class RubyArray extends RubyObject {
    private final List<IRubyObject> list;

    public RubyArray(Ruby runtime, List<IRubyObject> list) {
        super(runtime, runtime.getClass("Array"));
        this.list = list;
    }

    public List<IRubyObject> getList() {
        return list;
    }

    /**
     * Joins each element's inspect form with ", " inside brackets.
     */
    public String toString() {
        return list.stream().map(RubyObject::inspect).collect(Collectors.joining(", ", "[", "]"));
    }
}
