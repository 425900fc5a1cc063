/*
 * Tests reading from IO objects: fixed-size and nonblocking reads, line reads with separators and
 * limits, and byte, character and codepoint reads with push-back. Each file is a temp file written
 * as UTF-8 and opened read-only through sysopen and IO.new. Iterators called without a block are
 * expected to return arrays, which strings flattens to their to_s text.
 */
package org.jruby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.jruby.runtime.Block;
import org.jruby.runtime.builtin.IRubyObject;
import org.junit.Test;

public class IOReadTest extends RubyTest {
    IRubyObject open(String content) throws Exception {
        return io("new", io("sysopen", file(content)));
    }

    static List<String> strings(IRubyObject array) {
        List<String> strings = new ArrayList<>();
        for (IRubyObject item : ((RubyArray) array).getList()) strings.add(item.toString());
        return strings;
    }

    @Test
    public void blocksOfBytes() throws Exception {
        IRubyObject file = open("0123456789");
        IRubyObject outbuf = value("old");
        // read with a buffer replaces the buffer's old contents and returns that same object.
        assertSame(outbuf, call(file, "read", 2, outbuf));
        assertEquals("01", outbuf.toString());
        assertEquals("234", call(file, "readpartial", 3).toString());
        assertEquals("56", call(file, "sysread", 2).toString());
        // pread reads 2 bytes at offset 1 without moving the position, so the next read still
        // starts at "7".
        assertEquals("12", call(file, "pread", 2, 1).toString());
        assertEquals("789", call(file, "read").toString());
        // At end of file, read with no length returns an empty string and read with a length
        // returns nil, while readpartial and sysread raise.
        assertEquals("", call(file, "read").toString());
        assertTrue(call(file, "read", 1).isNil());
        assertEquals("EOFError: end of file reached", raised(() -> call(file, "readpartial", 1)));
        assertEquals("EOFError: end of file reached", raised(() -> call(file, "sysread", 1)));

        List<IRubyObject> pipe = ((RubyArray) io("pipe")).getList();
        // A hash of exception: false makes read_nonblock return :wait_readable or nil instead of
        // raising.
        RubyHash noException = new RubyHash(runtime);
        noException.getMap().put(runtime.newSymbol("exception"), runtime.getFalse());
        assertEquals("IO::EAGAINWaitReadable: Resource temporarily unavailable - read would block",
            raised(() -> call(pipe.get(0), "read_nonblock", 5)));
        assertEquals("wait_readable", call(pipe.get(0), "read_nonblock", 5, noException).toString());
        call(pipe.get(1), "write", "data");
        assertEquals("dat", call(pipe.get(0), "read_nonblock", 3).toString());
        call(pipe.get(1), "close");
        // After the writer closes, the one remaining byte "a" is still returned before end of file
        // is reported.
        assertEquals("a", call(pipe.get(0), "read_nonblock", 3, noException).toString());
        assertTrue(call(pipe.get(0), "read_nonblock", 3, noException).isNil());
        assertEquals("EOFError: end of file reached", raised(() -> call(pipe.get(0), "read_nonblock", 3)));
    }

    @Test
    public void lines() throws Exception {
        IRubyObject file = open("one\ntwo\nthree four\nfive");
        assertEquals("one\n", call(file, "gets").toString());
        assertEquals("one\n", context.getLastLine().toString());
        assertEquals("1", call(file, "lineno").toString());
        assertEquals("tw", call(file, "gets", 2).toString());
        // With separator " " and limit 5, the read stops after 5 characters, "o\nthr", before
        // reaching a space.
        assertEquals("o\nthr", call(file, "gets", " ", 5).toString());
        assertEquals("ee ", call(file, "gets", " ").toString());
        // lineno can be set; the next readline moves it from 10 to 11.
        call(file, "lineno=", 10);
        assertEquals("four\n", call(file, "readline").toString());
        assertEquals("11", call(file, "lineno").toString());
        assertEquals("five", call(file, "gets", (Object) null).toString());
        assertTrue(call(file, "gets").isNil());
        // gets at end of file also resets the last-line value to nil.
        assertTrue(context.getLastLine().isNil());
        assertEquals("EOFError: end of file reached", raised(() -> call(file, "readline")));
        call(file, "rewind");
        assertEquals(List.of("one\ntwo\n", "three four\nfive"), strings(call(file, "readlines", "two\n")));
        for (String each : new String[] {"each", "each_line", "lines"}) {
            call(file, "rewind");
            List<String> lines = new ArrayList<>();
            assertSame(file, callBlock(file, each, new Block((c, a) -> value(lines.add(a[0].toString()) ? 1 : 0))));
            assertEquals(4, lines.size());
        }
        call(file, "rewind");
        assertEquals(List.of("one\n", "two\n", "three four\n", "five"), strings(call(file, "each_line")));
    }

    @Test
    public void bytesCharactersAndCodepoints() throws Exception {
        IRubyObject file = open("h\u00e9\u20ac");
        assertEquals("104", call(file, "getbyte").toString());
        assertEquals("\u00e9", call(file, "getc").toString());
        // The content is 6 bytes in UTF-8: h takes one byte, é two (195, 169) and € three.
        call(file, "ungetc", 0x20ac);
        // ungetc pushes € back as a codepoint, and ungetbyte then puts "x" in front of it. So
        // readchar gives x, and codepoints yields € twice: the pushed one and the one still in the
        // file.
        call(file, "ungetbyte", "x");
        assertEquals("x", call(file, "readchar").toString());
        assertEquals(List.of("8364", "8364"), strings(call(file, "codepoints")));
        assertTrue(call(file, "eof?").isTrue());
        assertTrue(call(file, "getbyte").isNil());
        assertTrue(call(file, "getc").isNil());
        assertEquals("EOFError: end of file reached", raised(() -> call(file, "readbyte")));
        assertEquals("EOFError: end of file reached", raised(() -> call(file, "readchar")));
        call(file, "rewind");
        assertEquals(List.of("104", "195", "169"), strings(call(file, "bytes")).subList(0, 3));
        call(file, "rewind");
        assertEquals(List.of("h", "\u00e9", "\u20ac"), strings(call(file, "each_char")));
        call(file, "rewind");
        assertEquals(6, strings(call(file, "each_byte")).size());
        assertTrue(call(file, "eof").isTrue());
        call(file, "rewind");
        assertEquals(List.of("h", "\u00e9", "\u20ac"), strings(call(file, "chars")));
        call(file, "rewind");
        assertEquals(List.of("104", "233", "8364"), strings(call(file, "each_codepoint")));
        assertEquals("IOError: not opened for reading", raised(() -> call(io("new", 1, "w"), "getc")));
    }
}
