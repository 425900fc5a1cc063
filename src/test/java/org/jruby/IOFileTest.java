/*
 * Tests IO class methods that work on whole files by path, along with descriptor handling, writing
 * and seeking. Files are opened by getting a raw descriptor from sysopen and wrapping it with
 * IO.new in the same mode. The assertions check both the return values and the bytes left on disk,
 * read back with java.nio.
 */
package org.jruby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import org.jruby.runtime.Block;
import org.jruby.runtime.builtin.IRubyObject;
import org.junit.Test;

public class IOFileTest extends RubyTest {
    /**
     * sysopen returns an integer descriptor, and IO.new wraps it; the mode is passed to both so
     * the wrapper matches the descriptor.
     */
    IRubyObject open(String path, String mode) {
        return io("new", io("sysopen", path, mode), mode);
    }

    @Test
    public void wholeFiles() throws Exception {
        String path = folder.getRoot() + "/whole.txt";
        // write returns the byte count, 9 for "one\ntwo\n\n". binwrite at offset 8 then overwrites
        // the final newline with "!" without truncating, which gives "one\ntwo\n!".
        assertEquals("9", io("write", path, "one\ntwo\n\n").toString());
        assertEquals("1", io("binwrite", path, "!", 8).toString());
        assertEquals("one\ntwo\n!", io("read", path).toString());
        assertEquals("two", io("read", path, 3, 4).toString());
        assertEquals("ASCII-8BIT", ((RubyString) io("binread", path)).getEncoding().toString());
        assertEquals(List.of(value("one\n"), value("two\n"), value("!")), ((RubyArray) io("readlines", path)).getList());
        List<String> lines = new ArrayList<>();
        // With separator "o" each chunk ends at an o: "o", then "ne\ntwo", then "\n!". The block
        // records each chunk next to the last-line value, showing that foreach sets it to the same
        // chunk.
        callBlock(runtime.getIO(), "foreach", new Block((c, a) -> {
            lines.add(a[0] + "|" + c.getLastLine());
            return a[0];
        }), path, "o");
        assertEquals(List.of("o|o", "ne\ntwo|ne\ntwo", "\n!|\n!"), lines);
        String copy = folder.getRoot() + "/copy.txt";
        // copy_stream by path copies 3 bytes from offset 4. From an open IO with no offset, it
        // copies 4 bytes, "one\n", from the current position and appends them after "two".
        assertEquals("3", io("copy_stream", path, copy, 3, 4).toString());
        assertEquals("two", Files.readString(Path.of(copy)));
        IRubyObject source = open(path, "r");
        assertEquals("4", io("copy_stream", source, open(copy, "a"), 4).toString());
        assertEquals("twoone\n", Files.readString(Path.of(copy)));
        assertEquals("Errno::ENOENT: No such file or directory - /no/such", raised(() -> io("read", "/no/such")));
    }

    @Test
    public void descriptors() throws Exception {
        String path = file("abcdef");
        IRubyObject fd = io("sysopen", path);
        IRubyObject file = io("for_fd", fd);
        assertEquals(fd, call(file, "to_i"));
        assertSame(file, call(file, "to_io"));
        assertEquals("#<IO:fd " + fd + ">", call(file, "inspect").toString());
        // A bare RubyIO takes file's state when initialize_copy is called as a method object
        // instead of by name. The copy is expected on the next descriptor number, fd + 1, still
        // reading from the start.
        IRubyObject copy = new RubyIO(runtime, runtime.getIO());
        runtime.getIO().searchMethod("initialize_copy").call(context, copy, runtime.getIO(), "initialize_copy", new IRubyObject[] {file}, Block.NULL_BLOCK);
        assertEquals(((RubyFixnum) fd).getLongValue() + 1, ((RubyFixnum) call(copy, "fileno")).getLongValue());
        assertEquals("abcdef", call(copy, "read").toString());
        call(copy, "close");
        call(file, "rewind");
        assertEquals("ab", call(file, "read", 2).toString());
        call(file, "reopen", file("xyz"));
        assertEquals("xyz", call(file, "read").toString());
        // The block form of IO.open returns the block's value. Afterwards file, which wraps the
        // same fd, reads as a closed stream.
        assertEquals("yielded", callBlock(runtime.getIO(), "open", new Block((c, a) -> value("yielded")), fd, "r").toString());
        assertEquals("IOError: closed stream", raised(() -> call(file, "read")));
        call(file, "close");
        assertEquals("true", call(file, "closed?").toString());
        assertEquals("#<IO:fd " + fd + " (closed)>", call(file, "inspect").toString());
        assertEquals("IOError: closed stream", raised(() -> call(file, "read")));
        assertEquals("Errno::EBADF: Bad file descriptor", raised(() -> io("new", fd)));
        Path created = folder.getRoot().toPath().resolve("created");
        // The permission 0600 is an octal literal meaning read-write for the owner only.
        io("sysopen", created.toString(), "w", 0600);
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(created)));
    }

    @Test
    public void writing() throws Exception {
        String path = file("");
        IRubyObject file = open(path, "w");
        // print with no arguments writes this last-line value, "last ".
        context.setLastLine(value("last "));
        assertEquals("2", call(file, "write", "a", 1).toString());
        call(file, "syswrite", "b");
        call(file, "write_nonblock", "c");
        call(file, "print");
        call(file, "print", "d", "e");
        call(file, "printf", "%s=%03d,", "n", 7);
        call(file, "puts", "x", runtime.newArray(value("y\n"), runtime.getNil()));
        call(file, "putc", 65);
        call(file, "putc", "\u00e9t\u00e9");
        assertSame(file, call(call(file, "<<", "!"), "flush"));
        assertEquals("0", call(file, "fsync").toString());
        assertEquals("1", call(file, "pwrite", "Z", 0).toString());
        call(file, "sync=", runtime.getTrue());
        assertTrue(call(file, "sync").isTrue());
        // puts adds no second newline to "y\n" and writes nil as an empty line. putc writes only
        // the first character of a string. pwrite then replaced the leading "a" with "Z".
        assertEquals("Z1bclast den=007,x\ny\n\nA\u00e9!", Files.readString(Path.of(path)));
        assertEquals("IOError: not opened for writing", raised(() -> call(open(path, "r"), "puts", "no")));
    }

    @Test
    public void positioning() throws Exception {
        IRubyObject file = open(file("0123456789"), "r");
        call(file, "read", 3);
        assertEquals("3", call(file, "tell").toString());
        call(file, "pos=", 5);
        // From position 5, seek -2 relative to the current position returns 0 and leaves position
        // 3, so getc gives "3". Whence 2 counts from the end, so -1 lands on "9".
        assertEquals("0", call(file, "seek", -2, runtime.newSymbol("CUR")).toString());
        assertEquals("3", call(file, "getc").toString());
        call(file, "seek", -1, 2);
        assertEquals("9", call(file, "read").toString());
        assertEquals("8", call(file, "sysseek", 8).toString());
        assertEquals("0", call(file, "rewind").toString());
        assertEquals("0", call(file, "pos").toString());
        IRubyObject reader = ((RubyArray) io("pipe")).getList().get(0);
        assertEquals("Errno::ESPIPE: Illegal seek", raised(() -> call(reader, "seek", 1)));
    }
}
