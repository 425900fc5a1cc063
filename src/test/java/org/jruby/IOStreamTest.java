/*
 * Tests IO modes and encodings, descriptor state, pipes and child processes, and IO.select.
 * Encoding checks read a UTF-8 file that starts with a byte order mark. State checks use a cat
 * child, a pipe, one descriptor shared by two IO objects and fcntl on an append-mode file. Process
 * checks run echo, cat and sh, so those commands must be available.
 */
package org.jruby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.jruby.runtime.Block;
import org.jruby.runtime.builtin.IRubyObject;
import org.junit.Test;

public class IOStreamTest extends RubyTest {
    IRubyObject open(String path, String mode) {
        return io("new", io("sysopen", path, mode), mode);
    }

    @Test
    public void modesAndEncodings() throws Exception {
        String path = file("\ufeffcaf\u00e9");
        IRubyObject file = open(path, "r");
        assertEquals("UTF-8", call(file, "external_encoding").toString());
        assertTrue(call(file, "internal_encoding").isNil());
        // Detecting the byte order mark requires binmode first, and binmode switches the external
        // encoding to ASCII-8BIT.
        assertEquals("ArgumentError: ASCII incompatible encoding needs binmode", raised(() -> call(file, "set_encoding_by_bom")));
        assertFalse(call(file, "binmode?").isTrue());
        call(file, "binmode");
        assertTrue(call(file, "binmode?").isTrue());
        assertEquals("ASCII-8BIT", call(file, "external_encoding").toString());
        // The first call consumes the mark and returns UTF-8, so getc yields "c"; a later call
        // returns nil.
        assertEquals("UTF-8", call(file, "set_encoding_by_bom").toString());
        assertEquals("c", call(file, "getc").toString());
        assertTrue(call(file, "set_encoding_by_bom").isNil());
        call(file, "set_encoding", "UTF-8:UTF-16LE");
        assertEquals("UTF-16LE", call(file, "internal_encoding").toString());
        RubyString rest = (RubyString) call(file, "read");
        assertEquals("af\u00e9", rest.toString());
        // With internal encoding UTF-16LE, the remaining "afé" is transcoded: 3 characters of 2
        // bytes each make 6 bytes.
        assertEquals(6, rest.getBytes().length);
        call(file, "set_encoding", "ISO-8859-1", null);
        assertEquals("ISO-8859-1", call(file, "external_encoding").toString());
        assertTrue(call(file, "internal_encoding").isNil());
    }

    @Test
    public void state() throws Exception {
        IRubyObject cat = io("popen", "cat", "r+");
        call(cat, "write", "both ways");
        // cat opened r+ is duplex. Closing the write side leaves the read side usable, and the IO
        // counts as closed only once both sides are.
        call(cat, "close_write");
        assertEquals("IOError: not opened for writing", raised(() -> call(cat, "write", "x")));
        assertEquals("both ways", call(cat, "read").toString());
        call(cat, "close_read");
        assertTrue(call(cat, "closed?").isTrue());
        List<IRubyObject> pipe = ((RubyArray) io("pipe")).getList();
        // A pipe end is one-directional, so close_write on the reader raises.
        assertEquals("IOError: closing non-duplex IO for writing", raised(() -> call(pipe.get(0), "close_write")));
        call(pipe.get(0), "close_read");
        assertTrue(call(pipe.get(0), "closed?").isTrue());

        String path = file("12345");
        IRubyObject fd = io("sysopen", path);
        IRubyObject first = io("new", fd);
        // With autoclose off, close leaves the descriptor open, so a second IO on fd still reads
        // all five bytes from the start.
        call(first, "autoclose=", runtime.getFalse());
        assertFalse(call(first, "autoclose?").isTrue());
        call(first, "close");
        assertEquals("12345", call(io("new", fd), "read").toString());

        IRubyObject file = open(path, "a");
        // A new descriptor has close-on-exec set. fcntl command 2 with 0 clears it, and command 1
        // reads the flag back as 0 or 1.
        assertTrue(call(file, "close_on_exec").isTrue());
        assertEquals("0", call(file, "fcntl", 2, 0).toString());
        assertFalse(call(file, "close_on_exec?").isTrue());
        assertEquals("0", call(file, "fcntl", 1).toString());
        call(file, "close_on_exec=", runtime.getTrue());
        assertEquals("1", call(file, "fcntl", 1).toString());
        // Command 3 reports access bit 1 together with 02000 for this append-mode file. Command 4
        // sets 04000, which then shows up in command 3's result.
        assertEquals(String.valueOf(1 | 02000), call(file, "fcntl", 3).toString());
        call(file, "fcntl", 4, 04000);
        assertEquals(String.valueOf(1 | 04000), call(file, "fcntl", 3).toString());
        assertTrue(raised(() -> call(file, "fcntl", 99)).startsWith("Errno::EINVAL"));
        assertFalse(call(file, "isatty").isTrue());
        assertTrue(call(file, "stat").toString().matches("#<File::Stat mode=0100\\d{3}, size=5>"));
        assertTrue(call(file, "advise", runtime.newSymbol("sequential")).isNil());
        assertEquals("NotImplementedError: Unsupported advice: :fast", raised(() -> call(file, "advise", runtime.newSymbol("fast"))));
        assertEquals("TypeError: no implicit conversion of String into Symbol", raised(() -> call(file, "advise", "normal")));
        assertEquals("NotImplementedError: ioctl() function is unimplemented on this machine", raised(() -> call(file, "ioctl", 1)));
    }

    @Test
    public void pipesAndProcesses() throws Exception {
        // IO.pipe with a block yields the reader then the writer and returns the block's value.
        // The writer is closed inside so that read reaches end of file.
        IRubyObject value = callBlock(runtime.getIO(), "pipe", new Block((c, ios) -> {
            call(ios[1], "puts", "through the pipe");
            call(ios[1], "close");
            return call(ios[0], "read");
        }));
        assertEquals("through the pipe\n", value.toString());

        IRubyObject echo = io("popen", runtime.newArray(value("echo"), value("hello")));
        assertTrue(call(echo, "pid") instanceof RubyFixnum);
        assertEquals("hello\n", call(echo, "gets").toString());
        call(echo, "close");
        assertEquals("written\n", callBlock(runtime.getIO(), "popen", new Block((c, io) -> call(io[0], "read")), "echo written").toString());
        String out = folder.getRoot() + "/out.txt";
        // In write mode the block writes to the child's input. The file is checked right after the
        // call, so the block form is expected to have finished the child by then.
        callBlock(runtime.getIO(), "popen", new Block((c, io) -> call(io[0], "puts", "to the child")), "cat > " + out, "w");
        assertEquals("to the child\n", Files.readString(Path.of(out)));
        assertEquals("NotImplementedError: fork() function is unimplemented on this machine", raised(() -> io("popen", "-")));
        assertTrue(call(open(out, "r"), "pid").isNil());

        // popen3 returns the child's stdin, stdout and stderr; closing stdin lets cat finish, so
        // both reads reach end of file.
        List<IRubyObject> three = ((RubyArray) io("popen3", "sh", "-c", "cat; echo oops >&2")).getList();
        call(three.get(0), "write", "in");
        call(three.get(0), "close");
        assertEquals("in", call(three.get(1), "read").toString());
        assertEquals("oops\n", call(three.get(2), "read").toString());
    }

    @Test
    public void select() throws Exception {
        List<IRubyObject> pipe = ((RubyArray) io("pipe")).getList();
        RubyArray reads = runtime.newArray(pipe.get(0));
        // A zero timeout with nothing readable returns nil. Once data is written, select returns
        // the ready readers, the ready writers and an empty third list.
        assertTrue(io("select", reads, null, null, 0).isNil());
        call(pipe.get(1), "write", "ready");
        List<IRubyObject> ready = ((RubyArray) io("select", reads, runtime.newArray(pipe.get(1)), null, 1)).getList();
        assertEquals(List.of(reads.getList(), List.of(pipe.get(1)), List.of()),
            List.of(((RubyArray) ready.get(0)).getList(), ((RubyArray) ready.get(1)).getList(), ((RubyArray) ready.get(2)).getList()));
        assertEquals("ready", call(pipe.get(0), "readpartial", 10).toString());
    }
}
