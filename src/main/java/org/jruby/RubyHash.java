/*
 * A Hash backed by a LinkedHashMap: iteration follows insertion order, keys match by their equals,
 * and getMap exposes the live map.
 */
package org.jruby;

import java.util.LinkedHashMap;
import java.util.Map;
import org.jruby.runtime.builtin.IRubyObject;

/** A Hash, in insertion order. */
public class RubyHash extends RubyObject {
    private final Map<IRubyObject, IRubyObject> map = new LinkedHashMap<>();

    public RubyHash(Ruby runtime) {
        super(runtime, runtime.getClass("Hash"));
    }

    public Map<IRubyObject, IRubyObject> getMap() {
        return map;
    }
}
