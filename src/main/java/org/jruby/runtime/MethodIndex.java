package org.jruby.runtime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The Ruby method names that read or write frame fields (such as $_), with the fields' bits. */
public class MethodIndex {
    public static final Map<String, Integer> READ_FIELDS = new ConcurrentHashMap<>();
    public static final Map<String, Integer> WRITE_FIELDS = new ConcurrentHashMap<>();

    public static void addMethodReadFieldsPacked(int bits, String names) {
        // Names are separated by ";". Bits for a repeated name are ORed, so 1 and then 2 leave 3.
        for (String name : names.split(";")) READ_FIELDS.merge(name, bits, (a, b) -> a | b);
    }

    public static void addMethodWriteFieldsPacked(int bits, String names) {
        // Works the same as the read map, so a name can appear in both maps.
        for (String name : names.split(";")) WRITE_FIELDS.merge(name, bits, (a, b) -> a | b);
    }
}
