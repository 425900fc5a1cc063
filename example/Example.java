/*
 * Boots a runtime and drives IO and Thread only through callMethod with Ruby method names. A
 * temporary file gets one line from IO.write and is opened again by descriptor number through
 * IO.sysopen and IO.new. A second line is appended after a seek to the end, and the file is
 * rewound and printed. Two Ruby threads then each store a greeting under a shared key on
 * Thread.current, and the main thread prints the value under that key from each join result.
 */
import java.io.File;
import org.jruby.Ruby;
import org.jruby.RubyClass;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** The project's example: boots the runtime and calls IO and Thread methods by their Ruby names. */
public class Example {
    public static void main(String[] args) throws Exception {
        Ruby runtime = Ruby.newInstance();
        ThreadContext context = runtime.getCurrentContext();
        RubyClass io = runtime.getIO();
        File temp = File.createTempFile("example", ".txt");
        temp.deleteOnExit();
        IRubyObject path = runtime.newString(temp.getPath());
        io.callMethod(context, "write", path, runtime.newString("written by IO.write\n"));
        IRubyObject fd = io.callMethod(context, "sysopen", path, runtime.newString("r+"));
        IRubyObject file = io.callMethod(context, "new", fd, runtime.newString("r+"));
        // Seeking to offset 0 from :END puts the position after the first line, so puts adds to
        // the file instead of overwriting it.
        file.callMethod(context, "seek", runtime.newFixnum(0), runtime.newSymbol("END"));
        file.callMethod(context, "puts", runtime.newString("written by IO#puts at the end"));
        file.callMethod(context, "rewind");
        System.out.println(file.callMethod(context, "inspect") + " reads back:");
        System.out.print(file.callMethod(context, "read"));
        file.callMethod(context, "close");

        IRubyObject key = runtime.newSymbol("greeting");
        IRubyObject[] workers = new IRubyObject[2];
        for (int i = 0; i < workers.length; i++) {
            IRubyObject[] name = {runtime.newString(i == 0 ? "first" : "second")};
            workers[i] = runtime.getThread().callMethod(context, "new", name, new Block((c, a) -> {
                IRubyObject current = runtime.getThread().callMethod(c, "current");
                return current.callMethod(c, "[]=", key, runtime.newString("hello from the " + a[0] + " thread"));
            }));
        }
        for (IRubyObject worker : workers) System.out.println(worker.callMethod(context, "join").callMethod(context, "[]", key));
    }
}
