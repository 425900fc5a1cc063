/*
 * Implements Ruby's IO on NIO channels. Each RubyIO holds a number into the runtime's descriptor
 * table and the Descriptor stored there, which may be a FileChannel, a pipe end or a child
 * process's streams. Opening parses a Ruby mode string into flags and OpenOptions, then attaches
 * the Descriptor at the lowest free number from 3. Most reads take from a private byte buffer that
 * fillNow and ensure fill, while writes and position reads account for bytes read ahead so that
 * the channel position matches what Ruby code has consumed. Several IOs can share one Descriptor
 * through its user count, and its channels close when the last user lets go.
 */
package org.jruby;

import static java.nio.file.StandardOpenOption.CREATE;
import static java.nio.file.StandardOpenOption.READ;
import static java.nio.file.StandardOpenOption.TRUNCATE_EXISTING;
import static java.nio.file.StandardOpenOption.WRITE;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ProcessBuilder.Redirect;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.Pipe;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** Ruby's IO: a stream on a file descriptor of the runtime's table, with a read buffer. */
public class RubyIO extends RubyObject {
    /** What a descriptor number stands for: the channels of a file, a pipe end or a process. */
    static class Descriptor {
        /**
         * Either channel may be null; a file opened by path uses the same FileChannel for both,
         * which is how duplex tells files from separate channels.
         */
        ReadableByteChannel in;
        WritableByteChannel out;
        InputStream avail; // a process's output: read only what it has while it runs
        /**
         * Set for process streams, so close waits for the process and pid can report it.
         */
        Process process;
        /**
         * Set only for files opened by path; stat reads the file mode from it.
         */
        Path path;
        /**
         * The number of RubyIOs sharing this Descriptor: 1 for its creator, raised by share and
         * lowered by close and install.
         */
        int users = 1;

        Descriptor(ReadableByteChannel in, WritableByteChannel out) {
            this.in = in;
            this.out = out;
        }

        void close() throws IOException {
            // Channels close before waiting, so a child that reads until its input ends can finish
            // and exit.
            if (in != null) in.close();
            if (out != null) out.close();
            if (process != null) process.onExit().join();
        }
    }

    /**
     * A step that yields the next item for yieldEach, where nil ends the loop; unlike a Supplier
     * it may throw IOException.
     */
    private interface Next {
        IRubyObject get() throws IOException;
    }

    /**
     * -1 until attach or initialize gives this IO a number.
     */
    private int fd = -1;
    private Descriptor stream;
    private boolean readable, writable, append, binmode, sync, closed, autoclose = true, closeOnExec = true, nonblock;
    private byte[] buffer = {}; // bytes read ahead or pushed back, from bufferPos on
    /**
     * Bytes before bufferPos are consumed; buffered() counts those after it.
     */
    private int bufferPos;
    /**
     * Counts lines returned by getline; rewind sets it back to 0.
     */
    private long lineno;
    /**
     * Bytes read are tagged with external; when internal is set, text converts them to it.
     */
    private RubyEncoding external, internal;

    public RubyIO(Ruby runtime, RubyClass type) {
        super(runtime, type);
    }

    /**
     * Numbers 0 to 2 wrap the JVM's standard streams: stdin has only an input channel, and stdout
     * and stderr only output channels. Because they are taken here, attach starts its search at 3.
     */
    public static RubyClass createIOClass(Ruby runtime) {
        RubyClass io = runtime.defineClass("IO", runtime.getClass("Object"));
        io.defineAnnotatedMethods(RubyIO.class);
        runtime.descriptors.put(0, new Descriptor(new FileInputStream(FileDescriptor.in).getChannel(), null));
        runtime.descriptors.put(1, new Descriptor(null, new FileOutputStream(FileDescriptor.out).getChannel()));
        runtime.descriptors.put(2, new Descriptor(null, new FileOutputStream(FileDescriptor.err).getChannel()));
        return io;
    }

    // Opening and descriptors

    /** Takes a mode such as "r+b:UTF-8" and gives the options that open a file in it. */
    private Set<OpenOption> setMode(IRubyObject mode) {
        // A null or nil mode means "r". "r+b:UTF-8" splits into "r+b" and "UTF-8": the kind is 'r'
        // and plus is true, so the IO is readable and writable, binary, with external UTF-8.
        String[] parts = (mode == null || mode.isNil() ? "r" : mode.toString()).split(":");
        char kind = parts[0].charAt(0);
        boolean plus = parts[0].contains("+");
        // Only the first character is checked, so "x" raises ArgumentError while "rw" opens as
        // "r".
        if ("rwa".indexOf(kind) < 0) throw runtime.newArgumentError("invalid access mode " + parts[0]);
        readable = kind == 'r' || plus;
        // For example, "w" is write-only, "a" is write-only with append, and "a+" is readable,
        // writable and appending.
        writable = kind != 'r' || plus;
        append = kind == 'a';
        binmode = parts[0].contains("b");
        // An explicit encoding wins; otherwise binary modes read as ASCII-8BIT and the others as
        // UTF-8.
        external = runtime.getEncoding(parts.length > 1 ? parts[1] : binmode ? "ASCII-8BIT" : "UTF-8");
        // A third part sets the internal encoding, as in "r:UTF-16LE:UTF-8".
        internal = parts.length > 2 ? runtime.getEncoding(parts[2]) : null;
        // A mutable HashSet, so openFile can remove TRUNCATE_EXISTING afterwards.
        Set<OpenOption> options = new HashSet<>(readable ? List.of(READ) : List.of());
        if (writable) options.add(WRITE);
        // "w" and "a" create the file and only "w" truncates it. Appending is done by moving the
        // position in write, not by the APPEND option.
        if (kind != 'r') options.add(CREATE);
        if (kind == 'w') options.add(TRUNCATE_EXISTING);
        return options;
    }

    private void attach(Descriptor descriptor) {
        synchronized (runtime.descriptors) {
            // Finds the lowest free number from 3. Scanning and putting under the map's lock stops
            // two attach calls from taking the same number.
            for (fd = 3; runtime.descriptors.containsKey(fd); fd++) ;
            runtime.descriptors.put(fd, stream = descriptor);
        }
    }

    private static RubyIO newIO(Ruby runtime, Descriptor descriptor, String mode) {
        RubyIO io = new RubyIO(runtime, runtime.getIO());
        // Only the flags and encodings that setMode sets matter here; the descriptor is already
        // open.
        io.setMode(runtime.newString(mode));
        io.attach(descriptor);
        return io;
    }

    private static Descriptor openFile(IRubyObject path, Set<OpenOption> options, FileAttribute<?>... attributes) throws IOException {
        Path file = Path.of(path.toString());
        // One channel serves both directions, so a read-write file shares a single position.
        FileChannel channel = FileChannel.open(file, options, attributes);
        Descriptor descriptor = new Descriptor(channel, channel);
        descriptor.path = file;
        return descriptor;
    }

    private static RubyIO openFile(ThreadContext context, IRubyObject path, String mode, boolean truncate, FileAttribute<?>... attributes)
            throws IOException {
        RubyIO io = new RubyIO(context.runtime, context.runtime.getIO());
        Set<OpenOption> options = io.setMode(context.runtime.newString(mode));
        // Without truncation, "w" can write at an offset and keep the rest of the file, as
        // writeFile does.
        if (!truncate) options.remove(TRUNCATE_EXISTING);
        io.attach(openFile(path, options, attributes));
        return io;
    }

    /** Puts descriptor at this IO's number, in place of what stood there. */
    private void install(Descriptor descriptor) throws IOException {
        // Replaces the entry at this IO's own number. The old Descriptor closes only if this IO
        // was its last user, and the buffer is emptied because its bytes came from the old stream.
        // A closed IO becomes open again.
        Descriptor old = runtime.descriptors.put(fd, descriptor);
        if (old != null && --old.users == 0) old.close();
        stream = descriptor;
        closed = false;
        buffer = new byte[bufferPos = 0];
    }

    private Descriptor open() {
        // Operations reach the stream through open, stream or file, so each of them raises IOError
        // on a closed IO.
        if (closed) throw runtime.newIOError("closed stream");
        return stream;
    }

    private Descriptor stream(boolean read) {
        Descriptor descriptor = open();
        // For example, reading from an IO opened with "w" raises IOError "not opened for reading".
        if (!(read ? readable : writable)) throw runtime.newIOError(read ? "not opened for reading" : "not opened for writing");
        return descriptor;
    }

    private FileChannel file() {
        Descriptor descriptor = open();
        if (descriptor.in instanceof FileChannel) return (FileChannel) descriptor.in;
        if (descriptor.out instanceof FileChannel) return (FileChannel) descriptor.out;
        // Seeking and positional reads and writes need a FileChannel; pipes and process streams
        // raise Errno::ESPIPE.
        throw runtime.newErrnoESPIPEError();
    }

    /** Takes from's mode and a share of its descriptor, at the position from has read up to. */
    private Descriptor share(RubyIO from) throws IOException {
        // from gives back its read-ahead before its channel is shared, because both IOs then use
        // one position. The count is raised through open(), so sharing a closed IO raises IOError.
        from.dropBuffer();
        copyMode(from);
        from.open().users++;
        return from.stream;
    }

    private void copyMode(RubyIO from) {
        readable = from.readable;
        writable = from.writable;
        append = from.append;
        binmode = from.binmode;
        sync = from.sync;
        external = from.external;
        internal = from.internal;
    }

    private static IRubyObject arg(IRubyObject[] args, int index) {
        // A missing argument reads as nil; args must hold at least one element, whose runtime
        // supplies nil.
        return index < args.length ? args[index] : args[0].getRuntime().getNil();
    }

    private static byte[] bytes(IRubyObject value) {
        // A RubyString gives its own bytes; anything else is written as its toString in UTF-8, so
        // 42 becomes the two bytes "42".
        return value instanceof RubyString ? ((RubyString) value).getBytes() : value.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static IRubyObject sysopen(ThreadContext context, IRubyObject recv, IRubyObject[] args, Block block) throws IOException {
        Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
        // With no third argument, the permissions are 0666.
        long perm = arg(args, 2).isNil() ? 0666 : num(args[2]);
        for (PosixFilePermission permission : PosixFilePermission.values()) {
            // PosixFilePermission's constants run owner read, write, execute, then group, then
            // others, so shifting 0400 by the ordinal gives 0400, 0200, 0100, 040 and so on. 0644
            // thus yields owner read and write, group read and others read. FileChannel.open
            // applies these only when it creates the file.
            if ((perm & (0400 >> permission.ordinal())) != 0) permissions.add(permission);
        }
        String mode = arg(args, 1).isNil() ? "r" : args[1].toString();
        // Only the number is returned. The Descriptor stays in the runtime's table, so IO.new or
        // for_fd can wrap it later.
        return context.runtime.newFixnum(openFile(context, args[0], mode, true, PosixFilePermissions.asFileAttribute(permissions)).fd);
    }

    public static IRubyObject newInstance(ThreadContext context, IRubyObject recv, IRubyObject[] args, Block block) {
        RubyIO io = new RubyIO(context.runtime, (RubyClass) recv);
        // Runs initialize by its Ruby name with all arguments and the block.
        io.callMethod(context, "initialize", args, block, true);
        return io;
    }

    public static IRubyObject for_fd(ThreadContext context, IRubyObject recv, IRubyObject[] args, Block block) {
        return newInstance(context, recv, args, block);
    }

    public static IRubyObject open(ThreadContext context, IRubyObject recv, IRubyObject[] args, Block block) throws IOException {
        // The block is kept from initialize so that only yieldClosing uses it.
        RubyIO io = (RubyIO) newInstance(context, recv, args, Block.NULL_BLOCK);
        return yieldClosing(context, block, io, io);
    }

    /** Without a block, the value; with one, yields the IOs, closes them afterwards and returns the block's value. */
    private static IRubyObject yieldClosing(ThreadContext context, Block block, IRubyObject value, RubyIO... ios) throws IOException {
        // The finally clause closes the IOs even when the block raises. Because close ignores an
        // IO that is already closed, the block may close them itself.
        if (!block.isGiven()) return value;
        try {
            return block.yield(context, ios);
        } finally {
            for (RubyIO io : ios) io.close(context);
        }
    }

    public IRubyObject initialize(ThreadContext context, IRubyObject fd, Block block) {
        return initialize(context, fd, context.nil, block);
    }

    public IRubyObject initialize(ThreadContext context, IRubyObject fd, IRubyObject mode, Block block) {
        // The number must already be in the table, from sysopen, pipe or the standard streams, or
        // Errno::EBADF is raised. Nothing is opened here: setMode only sets flags and encodings
        // for the existing Descriptor.
        Descriptor descriptor = runtime.descriptors.get((int) num(fd));
        if (descriptor == null) throw runtime.newErrnoEBADFError();
        setMode(mode);
        this.fd = (int) num(fd);
        this.stream = descriptor;
        return this;
    }

    public IRubyObject initialize_copy(IRubyObject original) throws IOException {
        RubyIO from = (RubyIO) original;
        // A dup first closes what this IO had, then takes a share of the original at a new number:
        // its own fd on the same channel and position.
        if (stream != null && !closed) close(runtime.getCurrentContext());
        attach(share(from));
        closed = false;
        return this;
    }

    public IRubyObject reopen(ThreadContext context, IRubyObject[] args) throws IOException {
        if (args[0] instanceof RubyIO) {
            // Given an IO, this IO shares that IO's Descriptor; given a path, it opens the file in
            // the given mode, "r" by default. Either way install keeps this IO's number.
            install(share((RubyIO) args[0]));
        } else {
            install(openFile(args[0], setMode(arg(args, 1))));
        }
        return this;
    }

    public RubyFixnum fileno(ThreadContext context) {
        // Called for its check, so fileno on a closed IO raises IOError.
        open();
        return runtime.newFixnum(fd);
    }

    public RubyIO to_io() {
        return this;
    }

    public static IRubyObject tryConvert(ThreadContext context, IRubyObject recv, IRubyObject arg) {
        return arg instanceof RubyIO ? arg : context.nil;
    }

    public IRubyObject inspect() {
        // Gives, for example, "#<IO:fd 3>", or "#<IO:fd 3 (closed)>" once closed.
        return runtime.newString("#<" + getType().getName() + ":fd " + fd + (closed ? " (closed)" : "") + ">");
    }

    public IRubyObject close(ThreadContext context) throws IOException {
        // A second close does nothing. The buffer is dropped even when autoclose is false; the
        // descriptor then stays in the table and open.
        if (closed) return context.nil;
        closed = true;
        buffer = new byte[bufferPos = 0];
        if (autoclose) {
            // The number is freed at once for attach, even while other users keep the Descriptor
            // open.
            Descriptor descriptor = runtime.descriptors.remove(fd);
            if (descriptor != null && --descriptor.users == 0) descriptor.close();
        }
        return context.nil;
    }

    public RubyBoolean closed_p(ThreadContext context) {
        return runtime.newBoolean(closed);
    }

    // Whole files by path

    private static IRubyObject readFile(ThreadContext context, IRubyObject[] args, boolean binary) throws IOException {
        RubyIO io = openFile(context, args[0], binary ? "rb" : "r", true);
        try {
            // The optional third argument is a start offset and the second a length; a nil length
            // reads the rest as text.
            if (!arg(args, 2).isNil()) io.seekTo(num(args[2]), context.nil);
            return io.read(context, arg(args, 1), context.nil);
        } finally {
            io.close(context);
        }
    }

    public static IRubyObject read(ThreadContext context, IRubyObject recv, IRubyObject[] args, Block block) throws IOException {
        return readFile(context, args, false);
    }

    public static IRubyObject binread(ThreadContext context, IRubyObject recv, IRubyObject[] args) throws IOException {
        return readFile(context, args, true);
    }

    private static IRubyObject writeFile(ThreadContext context, IRubyObject[] args, String mode) throws IOException {
        IRubyObject offset = arg(args, 2);
        // With an offset the file is not truncated, so IO.write(path, "ab", 2) on "hello" leaves
        // "heabo". The result is the number of bytes written.
        RubyIO io = openFile(context, args[0], mode, offset.isNil());
        try {
            if (!offset.isNil()) io.seekTo(num(offset), context.nil);
            return context.runtime.newFixnum(io.write(bytes(args[1])));
        } finally {
            io.close(context);
        }
    }

    public static IRubyObject write(ThreadContext context, IRubyObject recv, IRubyObject[] args) throws IOException {
        return writeFile(context, args, "w");
    }

    public static IRubyObject binwrite(ThreadContext context, IRubyObject recv, IRubyObject[] args) throws IOException {
        return writeFile(context, args, "wb");
    }

    public static IRubyObject readlines(ThreadContext context, IRubyObject recv, IRubyObject[] args, Block block) throws IOException {
        return eachLine(context, args, Block.NULL_BLOCK, false);
    }

    public static IRubyObject foreach(ThreadContext context, IRubyObject recv, IRubyObject[] args, Block block) throws IOException {
        return eachLine(context, args, block, true);
    }

    private static IRubyObject eachLine(ThreadContext context, IRubyObject[] args, Block block, boolean lastLine) throws IOException {
        RubyIO io = openFile(context, args[0], "r", true);
        // The arguments after the path are the separator and limit for getline.
        IRubyObject[] rest = Arrays.copyOfRange(args, 1, args.length);
        try {
            IRubyObject lines = io.yieldEach(context, block, () -> {
                IRubyObject line = io.getline(context, rest);
                // foreach also stores each line as the last line ($_).
                return lastLine ? context.setLastLine(line) : line;
            });
            // With a block the result is nil, because the IO that yieldEach returns is internal
            // and closed below.
            return block.isGiven() ? context.nil : lines;
        } finally {
            io.close(context);
        }
    }

    public static IRubyObject copy_stream(ThreadContext context, IRubyObject recv, IRubyObject[] args) throws IOException {
        // A path is opened here, with "r" for the source and "w" for the destination, and only IOs
        // opened here are closed at the end.
        RubyIO src = args[0] instanceof RubyIO ? (RubyIO) args[0] : openFile(context, args[0], "r", true);
        RubyIO dst = args[1] instanceof RubyIO ? (RubyIO) args[1] : openFile(context, args[1], "w", true);
        try {
            IRubyObject length = arg(args, 2), offset = arg(args, 3);
            // With an offset and no length, it copies to the end: a 10-byte file from offset 4
            // gives 6 bytes. pread leaves the source's position as it was.
            if (!offset.isNil() && length.isNil()) length = context.runtime.newFixnum(src.file().size() - num(offset));
            IRubyObject data = offset.isNil() ? src.read(context, length, context.nil) : src.pread(context, length, offset);
            // A read that returns nil at the end copies nothing and gives 0.
            return context.runtime.newFixnum(data.isNil() ? 0 : dst.write(bytes(data)));
        } finally {
            if (src != args[0]) src.close(context);
            if (dst != args[1]) dst.close(context);
        }
    }

    // Writing

    private int write(byte[] bytes) throws IOException {
        Descriptor descriptor = stream(false);
        // Giving back read-ahead first makes a write after reads start at the logical position.
        dropBuffer();
        // Append mode moves to the end before each write.
        if (append && descriptor.out instanceof FileChannel) file().position(file().size());
        // A channel write may take only part of the buffer, so it loops until every byte is out;
        // the full length is returned.
        for (ByteBuffer data = ByteBuffer.wrap(bytes); data.hasRemaining(); ) descriptor.out.write(data);
        return bytes.length;
    }

    public IRubyObject write(ThreadContext context, IRubyObject[] args) throws IOException {
        long written = 0;
        // Sums the byte counts, so write("ab", "c") returns 3.
        for (IRubyObject arg : args) written += write(bytes(arg));
        return runtime.newFixnum(written);
    }

    public IRubyObject syswrite(ThreadContext context, IRubyObject string) throws IOException {
        return runtime.newFixnum(write(bytes(string)));
    }

    public IRubyObject write_nonblock(ThreadContext context, IRubyObject[] args) throws IOException {
        return runtime.newFixnum(write(bytes(args[0])));
    }

    public IRubyObject pwrite(ThreadContext context, IRubyObject string, IRubyObject offset) throws IOException {
        stream(false);
        ByteBuffer data = ByteBuffer.wrap(bytes(string));
        // A positional write: it moves neither the channel position nor the buffer, and the offset
        // advances by each partial count.
        for (long at = num(offset); data.hasRemaining(); ) at += file().write(data, at);
        return runtime.newFixnum(data.limit());
    }

    public IRubyObject print(ThreadContext context, IRubyObject[] args) throws IOException {
        // With no arguments it prints the last line ($_).
        for (IRubyObject arg : args.length == 0 ? new IRubyObject[] {context.getLastLine()} : args) write(bytes(arg));
        return context.nil;
    }

    public IRubyObject printf(ThreadContext context, IRubyObject[] args) throws IOException {
        Object[] values = Arrays.stream(args, 1, args.length)
            .map(arg -> arg instanceof RubyFixnum ? (Object) ((RubyFixnum) arg).getLongValue() : arg.toString()).toArray();
        write(String.format(args[0].toString(), values).getBytes(StandardCharsets.UTF_8));
        return context.nil;
    }

    public IRubyObject puts(ThreadContext context, IRubyObject[] args) throws IOException {
        // With no arguments it writes a single newline.
        if (args.length == 0) write(new byte[] {'\n'});
        for (IRubyObject arg : args) {
            if (arg instanceof RubyArray) {
                // Arrays are written element by element, recursing into nested Arrays.
                puts(context, ((RubyArray) arg).getList().toArray(new IRubyObject[0]));
                continue;
            }
            byte[] text = bytes(arg);
            // A newline is added only when missing: "a\n" is written as it is, while "" becomes
            // "\n".
            boolean newline = text.length > 0 && text[text.length - 1] == '\n';
            byte[] line = Arrays.copyOf(text, text.length + (newline ? 0 : 1));
            if (!newline) line[text.length] = '\n';
            write(line);
        }
        return context.nil;
    }

    public IRubyObject putc(ThreadContext context, IRubyObject character) throws IOException {
        if (character instanceof RubyFixnum) {
            // An Integer writes its low byte, so 321 writes 65; a String writes its first code
            // point in UTF-8.
            write(new byte[] {(byte) num(character)});
        } else {
            String text = character.toString();
            write(text.substring(0, text.offsetByCodePoints(0, 1)).getBytes(StandardCharsets.UTF_8));
        }
        return character;
    }

    public IRubyObject op_append(ThreadContext context, IRubyObject object) throws IOException {
        write(bytes(object));
        return this;
    }

    public RubyIO flush(ThreadContext context) {
        // Writes go straight to the channel, so only the open check is left.
        open();
        return this;
    }

    public RubyFixnum fsync(ThreadContext context) throws IOException {
        // Only files are forced to storage, together with their metadata; pipes and process
        // streams just return 0.
        if (stream(false).out instanceof FileChannel) file().force(true);
        return runtime.newFixnum(0);
    }

    public RubyBoolean sync(ThreadContext context) {
        open();
        return runtime.newBoolean(sync);
    }

    public IRubyObject sync_set(IRubyObject value) {
        sync = value.isTrue();
        return value;
    }

    // Positioning

    /** Gives back what the buffer read ahead of a file's position, so that the position is this IO's. */
    private void dropBuffer() throws IOException {
        // Only a FileChannel can move back. The max keeps the position from going below 0 when
        // pushed-back bytes make buffered() exceed it.
        if (!closed && (stream.in instanceof FileChannel) && buffered() > 0) {
            // For example, if the channel read ahead to 8192 and 8182 bytes are still unread, the
            // position goes back to 10.
            file().position(Math.max(0, file().position() - buffered()));
            buffer = new byte[bufferPos = 0];
        }
    }

    private long seekTo(long offset, IRubyObject whence) throws IOException {
        String from = whence.toString();
        // Whence may be 1 or :CUR, 2 or :END, and anything else, nil included, counts from the
        // start. CUR counts from the logical position, so with the channel at 8192 and 8182 bytes
        // buffered, seeking 5 from CUR reaches 15. The base must be computed before the buffer is
        // cleared.
        long base = from.equals("1") || from.equals("CUR") ? file().position() - buffered()
            : from.equals("2") || from.equals("END") ? file().size() : 0;
        buffer = new byte[bufferPos = 0];
        file().position(base + offset);
        return base + offset;
    }

    public RubyFixnum pos(ThreadContext context) throws IOException {
        // The logical position is the channel position minus the bytes read ahead but not yet
        // taken.
        return runtime.newFixnum(file().position() - buffered());
    }

    public RubyFixnum pos_set(ThreadContext context, IRubyObject offset) throws IOException {
        return runtime.newFixnum(seekTo(num(offset), context.nil));
    }

    public RubyFixnum seek(ThreadContext context, IRubyObject offset) throws IOException {
        return seek(context, offset, context.nil);
    }

    public RubyFixnum seek(ThreadContext context, IRubyObject offset, IRubyObject whence) throws IOException {
        // Like Ruby's seek, returns 0; sysseek returns the new offset instead.
        seekTo(num(offset), whence);
        return runtime.newFixnum(0);
    }

    public RubyFixnum sysseek(ThreadContext context, IRubyObject[] args) throws IOException {
        return runtime.newFixnum(seekTo(num(args[0]), arg(args, 1)));
    }

    public RubyFixnum rewind(ThreadContext context) throws IOException {
        seekTo(0, context.nil);
        // rewind also restarts the line count.
        lineno = 0;
        return runtime.newFixnum(0);
    }

    // The read buffer

    private int buffered() {
        return buffer.length - bufferPos;
    }

    private byte[] take(int count) {
        // Advances bufferPos past the returned bytes; count must not exceed buffered().
        return Arrays.copyOfRange(buffer, bufferPos, bufferPos += count);
    }

    private void unread(byte[] bytes) {
        stream(true);
        // Pushed bytes go before the unread ones, so "ab" pushed onto a remaining "cd" gives
        // "abcd". The stream(true) call limits this to readable, open IOs.
        byte[] joined = Arrays.copyOf(bytes, bytes.length + buffered());
        System.arraycopy(buffer, bufferPos, joined, bytes.length, buffered());
        buffer = joined;
        bufferPos = 0;
    }

    /** Reads what the stream has now into the buffer: the count, 0 when a pipe or a running process has nothing yet, -1 at the end. */
    private int fillNow() throws IOException {
        Descriptor descriptor = stream(true);
        // A running process with nothing available returns 0 instead of blocking in read; once it
        // has exited, read returns what remains or -1. Pipe sources are non-blocking and return 0
        // themselves.
        if (descriptor.avail != null && descriptor.avail.available() == 0 && descriptor.process.isAlive()) return 0;
        ByteBuffer data = ByteBuffer.allocate(8192);
        int count = descriptor.in.read(data);
        if (count > 0) {
            // Copying from bufferPos drops consumed bytes and leaves room for the new ones. With a
            // 10-byte buffer, bufferPos 4 and 5 new bytes, the result is 11 bytes: the 6 unread
            // ones, then the 5 new ones.
            byte[] joined = Arrays.copyOfRange(buffer, bufferPos, buffer.length + count);
            System.arraycopy(data.array(), 0, joined, joined.length - count, count);
            buffer = joined;
            bufferPos = 0;
        }
        return count;
    }

    /** Makes the buffer hold at least count bytes; false when the stream ends first. Waiting is an interrupt point. */
    private boolean ensure(ThreadContext context, int count) throws IOException {
        stream(true);
        // While fillNow finds nothing, the thread sleeps 10 ms and tries again. At the end the
        // result is false, and any bytes already read stay buffered. Asking for Integer.MAX_VALUE
        // reads until the stream ends.
        for (int read = 0; buffered() < count; ) {
            while ((read = fillNow()) == 0) context.getThread().sleep(context, 10);
            if (read < 0) return false;
        }
        return true;
    }

    private boolean ready() throws IOException {
        // The end of a stream also counts as ready, since fillNow returns -1 there rather than 0.
        return buffered() > 0 || fillNow() != 0;
    }

    private RubyString text(byte[] bytes) {
        RubyString string = new RubyString(runtime, bytes, external);
        // With an internal encoding, the text is converted through a Java String into it.
        return internal == null ? string : new RubyString(runtime, string.toString().getBytes(internal.getCharset()), internal);
    }

    /**
     * Reads of a given length return ASCII-8BIT strings.
     */
    private RubyString binary(byte[] bytes) {
        return new RubyString(runtime, bytes, runtime.getEncoding("ASCII-8BIT"));
    }

    private static IRubyObject into(IRubyObject outbuf, RubyString data) {
        // With an outbuf, its contents are replaced by data through replace.
        return outbuf.isNil() ? data : ((RubyString) outbuf).replace(data);
    }

    private IRubyObject eof(IRubyObject value) {
        // Lets the readline, readbyte and readchar variants turn a nil result into EOFError.
        if (value.isNil()) throw runtime.newEOFError();
        return value;
    }

    // Reading blocks of bytes

    public IRubyObject read(ThreadContext context) throws IOException {
        return read(context, context.nil, context.nil);
    }

    public IRubyObject read(ThreadContext context, IRubyObject length) throws IOException {
        return read(context, length, context.nil);
    }

    public IRubyObject read(ThreadContext context, IRubyObject length, IRubyObject outbuf) throws IOException {
        if (length.isNil()) {
            // With no length it reads to the end, so a pipe or process waits until its writer
            // closes; at the end the result is "" rather than nil.
            ensure(context, Integer.MAX_VALUE);
            return into(outbuf, text(take(buffered())));
        }
        int count = (int) num(length);
        // At the end with nothing buffered, a positive length gives nil and empties the outbuf,
        // while read(0) gives "". With 3 bytes left, read(10) returns those 3 and the next
        // read(10) returns nil.
        if (!ensure(context, count) && buffered() == 0 && count > 0) {
            into(outbuf, binary(new byte[0]));
            return context.nil;
        }
        return into(outbuf, binary(take(Math.min(count, buffered()))));
    }

    public IRubyObject readpartial(ThreadContext context, IRubyObject[] args) throws IOException {
        // Waits only for a first byte, then returns up to the length from what is buffered.
        if (!ensure(context, 1)) throw runtime.newEOFError();
        return into(arg(args, 1), binary(take(Math.min((int) num(args[0]), buffered()))));
    }

    public IRubyObject sysread(ThreadContext context, IRubyObject[] args) throws IOException {
        return readpartial(context, args);
    }

    public IRubyObject read_nonblock(ThreadContext context, IRubyObject[] args) throws IOException {
        IRubyObject options = args[args.length - 1];
        // A trailing Hash holds the options; exception: false turns EOFError into nil and EAGAIN
        // into :wait_readable.
        boolean exception = !(options instanceof RubyHash)
            || ((RubyHash) options).getMap().getOrDefault(runtime.newSymbol("exception"), context.nil) != runtime.getFalse();
        // Buffered bytes are used first; otherwise fillNow makes one attempt that does not wait.
        int count = buffered() > 0 ? buffered() : fillNow();
        if (count < 0 && exception) throw runtime.newEOFError();
        if (count < 0) return context.nil;
        if (count == 0 && exception) throw runtime.newErrnoEAGAINReadableError();
        if (count == 0) return runtime.newSymbol("wait_readable");
        // The second argument is the outbuf unless it is the options Hash itself.
        return into(args.length > 1 && args[1] != options ? args[1] : context.nil, binary(take(Math.min((int) num(args[0]), count))));
    }

    public IRubyObject pread(ThreadContext context, IRubyObject length, IRubyObject offset) throws IOException {
        return pread(context, length, offset, context.nil);
    }

    public IRubyObject pread(ThreadContext context, IRubyObject length, IRubyObject offset, IRubyObject outbuf) throws IOException {
        stream(true);
        // Reads at the offset without using the buffer or moving the position.
        ByteBuffer data = ByteBuffer.allocate((int) num(length));
        int count = file().read(data, num(offset));
        // An offset at or past the end raises EOFError, except when the length is 0, which gives
        // "". A short file gives fewer bytes.
        if (count < 0 && data.capacity() > 0) throw runtime.newEOFError();
        return into(outbuf, binary(Arrays.copyOf(data.array(), Math.max(count, 0))));
    }

    // Reading lines

    /** The next line for gets(sep = "\n", limit = nil), gets(limit) or gets(sep); nil at the end. */
    private IRubyObject getline(ThreadContext context, IRubyObject... args) throws IOException {
        // gets(5) means separator "\n" with limit 5, gets(sep, limit) gives both, and a nil
        // separator reads to the end.
        IRubyObject separator = args.length == 0 || args[0] instanceof RubyFixnum ? runtime.newString("\n") : args[0];
        IRubyObject limitArg = args.length == 2 ? args[1] : args.length == 1 && args[0] instanceof RubyFixnum ? args[0] : context.nil;
        long limit = limitArg.isNil() ? Integer.MAX_VALUE : num(limitArg);
        byte[] sep = separator.isNil() ? null : bytes(separator);
        // At the end, before any byte, the result is nil.
        if (!ensure(context, 1)) return context.nil;
        int end = -1;
        while (end < 0) {
            // Scans the buffered bytes for the separator; end becomes the line length through the
            // separator.
            for (int at = bufferPos; sep != null && end < 0 && at + sep.length <= buffer.length; at++) {
                if (Arrays.equals(buffer, at, at + sep.length, sep, 0, sep.length)) end = at + sep.length - bufferPos;
            }
            // The limit cuts the line: on "abc\n" with limit 2, the separator ends at 4, which is
            // more than 2, so "ab" is returned. With no separator yet, it reads at least one more
            // byte, and at the end it returns what remains.
            if (end < 0 && buffered() >= limit || end > limit) end = (int) limit;
            else if (end < 0 && !ensure(context, buffered() + 1)) end = buffered();
        }
        // Each line returned counts, including lines read by each_line and readlines.
        lineno++;
        return text(take(end));
    }

    public IRubyObject gets(ThreadContext context) throws IOException {
        // Stores the line, or nil, as the last line ($_).
        return context.setLastLine(getline(context));
    }

    public IRubyObject gets(ThreadContext context, IRubyObject separator) throws IOException {
        return context.setLastLine(getline(context, separator));
    }

    public IRubyObject gets(ThreadContext context, IRubyObject separator, IRubyObject limit) throws IOException {
        return context.setLastLine(getline(context, separator, limit));
    }

    public IRubyObject readline(ThreadContext context) throws IOException {
        return eof(gets(context));
    }

    public IRubyObject readline(ThreadContext context, IRubyObject separator) throws IOException {
        return eof(gets(context, separator));
    }

    public IRubyObject readline(ThreadContext context, IRubyObject separator, IRubyObject limit) throws IOException {
        return eof(gets(context, separator, limit));
    }

    public RubyArray readlines(ThreadContext context) throws IOException {
        return (RubyArray) each_line(context, Block.NULL_BLOCK);
    }

    public RubyArray readlines(ThreadContext context, IRubyObject separator) throws IOException {
        return (RubyArray) each_line(context, separator, Block.NULL_BLOCK);
    }

    public RubyArray readlines(ThreadContext context, IRubyObject separator, IRubyObject limit) throws IOException {
        return (RubyArray) each_line(context, separator, limit, Block.NULL_BLOCK);
    }

    /** Yields what next gives until it gives nil, then returns this IO; without a block, returns them as an Array. */
    private IRubyObject yieldEach(ThreadContext context, Block block, Next next) throws IOException {
        List<IRubyObject> items = new ArrayList<>();
        // Stops at the first nil.
        for (IRubyObject item = next.get(); !item.isNil(); item = next.get()) {
            if (block.isGiven()) block.yield(context, item);
            else items.add(item);
        }
        // With a block it returns this IO; without one, an Array of every item.
        return block.isGiven() ? this : runtime.newArray(items);
    }

    public IRubyObject each_line(ThreadContext context, Block block) throws IOException {
        return yieldEach(context, block, () -> getline(context));
    }

    public IRubyObject each_line(ThreadContext context, IRubyObject separator, Block block) throws IOException {
        return yieldEach(context, block, () -> getline(context, separator));
    }

    public IRubyObject each_line(ThreadContext context, IRubyObject separator, IRubyObject limit, Block block) throws IOException {
        return yieldEach(context, block, () -> getline(context, separator, limit));
    }

    public IRubyObject each(ThreadContext context, Block block) throws IOException {
        return each_line(context, block);
    }

    public IRubyObject each(ThreadContext context, IRubyObject separator, Block block) throws IOException {
        return each_line(context, separator, block);
    }

    public IRubyObject each(ThreadContext context, IRubyObject separator, IRubyObject limit, Block block) throws IOException {
        return each_line(context, separator, limit, block);
    }

    public IRubyObject lines(ThreadContext context, Block block) throws IOException {
        return each_line(context, block);
    }

    public RubyFixnum lineno(ThreadContext context) {
        stream(true);
        return runtime.newFixnum(lineno);
    }

    public RubyFixnum lineno_set(ThreadContext context, IRubyObject number) {
        stream(true);
        lineno = num(number);
        return (RubyFixnum) number;
    }

    // Reading bytes, characters and codepoints

    public IRubyObject getbyte(ThreadContext context) throws IOException {
        // The mask gives 0 to 255 instead of a negative byte, so 0xE9 gives 233.
        return ensure(context, 1) ? runtime.newFixnum(take(1)[0] & 0xff) : context.nil;
    }

    public IRubyObject readbyte(ThreadContext context) throws IOException {
        return eof(getbyte(context));
    }

    public IRubyObject getc(ThreadContext context) throws IOException {
        // Tries prefixes of 1 to 4 bytes with a strict decoder, which throws on partial input, and
        // the first that decodes is one character. A two-byte UTF-8 character fails at 1 byte and
        // succeeds at 2. With ASCII-8BIT every single byte decodes.
        for (int length = 1; length <= 4 && ensure(context, length); length++) {
            try {
                external.getCharset().newDecoder().decode(ByteBuffer.wrap(buffer, bufferPos, length));
                return text(take(length));
            } catch (CharacterCodingException e) {
                // not a whole character yet
            }
        }
        // If no prefix decodes, or the stream ends first, it returns one byte as a character.
        return buffered() > 0 ? text(take(1)) : context.nil;
    }

    public IRubyObject readchar(ThreadContext context) throws IOException {
        return eof(getc(context));
    }

    public IRubyObject each_byte(ThreadContext context, Block block) throws IOException {
        return yieldEach(context, block, () -> getbyte(context));
    }

    public IRubyObject bytes(ThreadContext context, Block block) throws IOException {
        return each_byte(context, block);
    }

    public IRubyObject each_char(ThreadContext context, Block block) throws IOException {
        return yieldEach(context, block, () -> getc(context));
    }

    public IRubyObject chars(ThreadContext context, Block block) throws IOException {
        return each_char(context, block);
    }

    public IRubyObject each_codepoint(ThreadContext context, Block block) throws IOException {
        return yieldEach(context, block, () -> {
            IRubyObject character = getc(context);
            // Gives the first code point of the character's Java String.
            return character.isNil() ? character : runtime.newFixnum(character.toString().codePointAt(0));
        });
    }

    public IRubyObject codepoints(ThreadContext context, Block block) throws IOException {
        return each_codepoint(context, block);
    }

    public IRubyObject ungetbyte(ThreadContext context, IRubyObject value) {
        // nil is ignored, an Integer pushes back its low byte, and anything else its bytes.
        if (!value.isNil()) unread(value instanceof RubyFixnum ? new byte[] {(byte) num(value)} : bytes(value));
        return context.nil;
    }

    public IRubyObject ungetc(ThreadContext context, IRubyObject value) {
        if (!(value instanceof RubyFixnum)) return ungetbyte(context, value);
        // An Integer is taken as a code point encoded in the external encoding, so 233 in UTF-8
        // pushes back two bytes.
        unread(new String(Character.toChars((int) num(value))).getBytes(external.getCharset()));
        return context.nil;
    }

    public RubyBoolean eof_p(ThreadContext context) throws IOException {
        // On a pipe or process, this waits until a byte arrives or the stream ends.
        return runtime.newBoolean(!ensure(context, 1));
    }

    // Modes and encodings

    public IRubyObject binmode() {
        open();
        binmode = true;
        // Binary mode reads as ASCII-8BIT without conversion.
        external = runtime.getEncoding("ASCII-8BIT");
        internal = null;
        return this;
    }

    public IRubyObject op_binmode(ThreadContext context) {
        open();
        return runtime.newBoolean(binmode);
    }

    public IRubyObject external_encoding(ThreadContext context) {
        return external;
    }

    public IRubyObject internal_encoding(ThreadContext context) {
        return internal == null ? context.nil : internal;
    }

    public IRubyObject set_encoding(ThreadContext context, IRubyObject encoding) {
        String[] names = encoding.toString().split(":", 2);
        // "UTF-8:UTF-16LE" splits into external UTF-8 and internal UTF-16LE.
        return set_encoding(context, encoding.isNil() ? encoding : runtime.newString(names[0]), names.length > 1 ? runtime.newString(names[1]) : context.nil);
    }

    public IRubyObject set_encoding(ThreadContext context, IRubyObject externalName, IRubyObject internalName) {
        // A nil external name means UTF-8.
        external = runtime.getEncoding(externalName.isNil() ? "UTF-8" : externalName.toString());
        internal = internalName.isNil() ? null : runtime.getEncoding(internalName.toString());
        // Identity is enough because getEncoding caches one object per name; an internal encoding
        // equal to the external one converts nothing.
        if (internal == external) internal = null;
        return this;
    }

    public IRubyObject set_encoding_by_bom(ThreadContext context) throws IOException {
        // Each string holds its mark's bytes as ISO-8859-1 characters, so getBytes gives back one
        // byte per character. Candidates are tried in order, and a match is consumed and becomes
        // the external encoding.
        if (!binmode) throw runtime.newArgumentError("ASCII incompatible encoding needs binmode");
        String[] boms = {"UTF-8", "\u00ef\u00bb\u00bf", "UTF-16BE", "\u00fe\u00ff", "UTF-16LE", "\u00ff\u00fe"};
        for (int i = 0; i < boms.length; i += 2) {
            byte[] bom = boms[i + 1].getBytes(StandardCharsets.ISO_8859_1);
            ensure(context, bom.length);
            // The buffered() check prevents a match when the stream ended before the whole mark
            // arrived; with no match the buffer is left as it was and nil is returned.
            if (buffered() >= bom.length && Arrays.equals(buffer, bufferPos, bufferPos + bom.length, bom, 0, bom.length)) {
                take(bom.length);
                return external = runtime.getEncoding(boms[i]);
            }
        }
        return context.nil;
    }

    // State

    private boolean duplex() {
        // Readable and writable on separate channels, as with popen "r+"; a file uses one channel
        // and is not duplex.
        return readable && writable && stream.in != stream.out;
    }

    public IRubyObject close_read(ThreadContext context) throws IOException {
        // A duplex IO closes only its input. Otherwise a writable IO raises, and a read-only IO is
        // fully closed, as with a pipe's reader.
        if (open() != null && duplex()) {
            stream.in.close();
            readable = false;
            return context.nil;
        }
        if (writable) throw runtime.newIOError("closing non-duplex IO for reading");
        return close(context);
    }

    public IRubyObject close_write(ThreadContext context) throws IOException {
        if (open() != null && duplex()) {
            stream.out.close();
            writable = false;
            return context.nil;
        }
        if (readable) throw runtime.newIOError("closing non-duplex IO for writing");
        return close(context);
    }

    public IRubyObject autoclose(ThreadContext context) {
        return runtime.newBoolean(autoclose);
    }

    public IRubyObject autoclose_set(ThreadContext context, IRubyObject value) {
        autoclose = value.isTrue();
        return value;
    }

    public IRubyObject close_on_exec_p(ThreadContext context) {
        open();
        return runtime.newBoolean(closeOnExec);
    }

    public IRubyObject close_on_exec_set(ThreadContext context, IRubyObject value) {
        open();
        closeOnExec = value.isTrue();
        return value;
    }

    public IRubyObject fcntl(ThreadContext context, IRubyObject command) {
        return fcntl(context, command, runtime.newFixnum(0));
    }

    /** F_GETFD 1, F_SETFD 2 (FD_CLOEXEC 1), F_GETFL 3 and F_SETFL 4 (O_APPEND 02000, O_NONBLOCK 04000), as on Linux. */
    public IRubyObject fcntl(ThreadContext context, IRubyObject command, IRubyObject arg) {
        open();
        // An Integer is used as given; anything else counts as 1 when true and 0 otherwise.
        long flags = arg instanceof RubyFixnum ? num(arg) : arg.isTrue() ? 1 : 0;
        switch ((int) num(command)) {
            case 1:
                return runtime.newFixnum(closeOnExec ? 1 : 0);
            case 2:
                closeOnExec = (flags & 1) != 0;
                return runtime.newFixnum(0);
            case 3:
                // The access mode is 0 read-only, 1 write-only or 2 read-write, combined with the
                // flag bits, so "a+" gives 02002.
                return runtime.newFixnum((readable && writable ? 2 : writable ? 1 : 0) | (append ? 02000 : 0) | (nonblock ? 04000 : 0));
            case 4:
                // F_SETFL replaces both append and nonblock from the argument's bits; access mode
                // bits are ignored.
                append = (flags & 02000) != 0;
                nonblock = (flags & 04000) != 0;
                return runtime.newFixnum(0);
            default:
                throw runtime.newErrnoEINVALError("fcntl " + command);
        }
    }

    public RubyBoolean tty_p(ThreadContext context) {
        open();
        // True only for numbers 0 to 2, and only when the JVM has a console.
        return runtime.newBoolean(fd <= 2 && System.console() != null);
    }

    public IRubyObject stat(ThreadContext context) throws IOException {
        Path path = open().path;
        // A file opened by path reports its unix:mode attribute and its channel's size; other
        // streams report a fixed mode and size 0. The mode is printed in octal.
        long mode = path == null ? 010600 : (Integer) Files.getAttribute(path, "unix:mode");
        long size = path == null ? 0 : file().size();
        return new RubyObject(runtime, runtime.getClass("File::Stat")) {
            public String toString() {
                return String.format("#<File::Stat mode=0%o, size=%d>", mode, size);
            }
        };
    }

    public IRubyObject advise(ThreadContext context, IRubyObject[] args) {
        open();
        // Only checks the advice: a non-Symbol raises TypeError, an unknown name raises
        // NotImplementedError, and a known one does nothing.
        if (!(args[0] instanceof RubySymbol)) {
            throw runtime.newTypeError("no implicit conversion of " + ((RubyObject) args[0]).getType().getName() + " into Symbol");
        }
        if (!List.of("normal", "sequential", "random", "willneed", "dontneed", "noreuse").contains(args[0].toString())) {
            throw runtime.newNotImplementedError("Unsupported advice: " + inspect(args[0]));
        }
        return context.nil;
    }

    public IRubyObject ioctl(ThreadContext context, IRubyObject[] args) {
        throw runtime.newNotImplementedError("ioctl() function is unimplemented on this machine");
    }

    // Pipes and processes

    public static IRubyObject pipe(ThreadContext context, IRubyObject recv, IRubyObject[] args, Block block) throws IOException {
        Pipe pipe = Pipe.open();
        // A non-blocking source lets fillNow get 0 instead of blocking, so ensure polls and
        // sleeps.
        pipe.source().configureBlocking(false);
        RubyIO reader = newIO(context.runtime, new Descriptor(pipe.source(), null), "r");
        RubyIO writer = newIO(context.runtime, new Descriptor(null, pipe.sink()), "w");
        // Without a block returns [reader, writer]; with one, yields both and closes both
        // afterwards.
        return yieldClosing(context, block, context.runtime.newArray(reader, writer), reader, writer);
    }

    private static List<String> command(IRubyObject command) {
        if (command instanceof RubyArray) return ((RubyArray) command).getList().stream().map(Object::toString).collect(Collectors.toList());
        // An Array is run as the argument list; a String is run through /bin/sh -c.
        return List.of("/bin/sh", "-c", command.toString());
    }

    private static Descriptor processStream(Process process, InputStream input, OutputStream output) {
        Descriptor descriptor = new Descriptor(input == null ? null : Channels.newChannel(input), output == null ? null : Channels.newChannel(output));
        // The raw stream is kept so fillNow can ask how much is available.
        descriptor.avail = input;
        descriptor.process = process;
        return descriptor;
    }

    public static IRubyObject popen(ThreadContext context, IRubyObject recv, IRubyObject[] args, Block block) throws IOException {
        // "-" would need fork, so it raises NotImplementedError.
        if (args[0].toString().equals("-")) throw context.runtime.newNotImplementedError("fork() function is unimplemented on this machine");
        String mode = arg(args, 1).isNil() ? "r" : args[1].toString();
        // "r" reads the child's output, "w" writes its input, and "r+" does both. The side not
        // used, and stderr, are inherited from this JVM.
        boolean read = mode.startsWith("r"), write = !read || mode.contains("+");
        ProcessBuilder builder = new ProcessBuilder(command(args[0])).redirectError(Redirect.INHERIT);
        if (!read) builder.redirectOutput(Redirect.INHERIT);
        if (!write) builder.redirectInput(Redirect.INHERIT);
        Process process = builder.start();
        RubyIO io = newIO(context.runtime, processStream(process, read ? process.getInputStream() : null,
            write ? process.getOutputStream() : null), mode);
        return yieldClosing(context, block, io, io);
    }

    public static IRubyObject popen3(ThreadContext context, IRubyObject recv, IRubyObject[] args, Block block) throws IOException {
        // A single argument goes through command; several become the argument list.
        Process process = new ProcessBuilder(args.length == 1 ? command(args[0])
            : Arrays.stream(args).map(Object::toString).collect(Collectors.toList())).start();
        // The stdin IO has no process, so closing it does not wait. Closing the out or err IO
        // waits for the process to exit.
        RubyIO in = newIO(context.runtime, processStream(null, null, process.getOutputStream()), "w");
        RubyIO out = newIO(context.runtime, processStream(process, process.getInputStream(), null), "r");
        RubyIO err = newIO(context.runtime, processStream(process, process.getErrorStream(), null), "r");
        return yieldClosing(context, block, context.runtime.newArray(in, out, err), in, out, err);
    }

    public IRubyObject pid(ThreadContext context) {
        Process process = open().process;
        // nil for streams that are not a process's.
        return process == null ? context.nil : runtime.newFixnum(process.pid());
    }

    private static List<IRubyObject> list(IRubyObject[] args, int index) {
        // A nil or missing list counts as empty.
        return arg(args, index).isNil() ? List.of() : ((RubyArray) args[index]).getList();
    }

    public static IRubyObject select(ThreadContext context, IRubyObject recv, IRubyObject[] args) throws IOException {
        // The timeout is in whole seconds, and nil waits with no limit.
        long deadline = arg(args, 3).isNil() ? Long.MAX_VALUE : System.currentTimeMillis() + num(args[3]) * 1000;
        while (true) {
            List<IRubyObject> readable = new ArrayList<>();
            // Readers are polled every 10 ms through ready.
            for (IRubyObject io : list(args, 0)) if (((RubyIO) io).ready()) readable.add(io);
            // Writers count as ready at once, so a non-empty write list returns on the first pass;
            // the third list is always empty.
            if (!readable.isEmpty() || !list(args, 1).isEmpty()) {
                Ruby runtime = context.runtime;
                return runtime.newArray(runtime.newArray(readable), runtime.newArray(list(args, 1)), runtime.newArray());
            }
            // After the timeout the result is nil, so a timeout of 0 makes one pass.
            if (System.currentTimeMillis() >= deadline) return context.nil;
            context.getThread().sleep(context, 10);
        }
    }
}
