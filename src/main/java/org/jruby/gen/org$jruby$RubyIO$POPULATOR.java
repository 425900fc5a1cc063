/*
 * Installs the Ruby-callable methods implemented in RubyIO onto a Ruby class. Each method goes
 * through the same three steps: build an invoker object, describe it through populateMethod, then
 * store it in a method table under its Ruby name. Class-level methods such as open, pipe and
 * select go onto the singleton class of cls, and per-object methods such as read, gets and close
 * go onto cls itself. A static block registers, before populate can run, which method names read
 * or write extra fields. populate ends by giving the runtime a flat table that pairs each Java
 * method name with its Ruby name.
 */
package org.jruby.gen;

import org.jruby.Ruby;
import org.jruby.RubyArray;
import org.jruby.RubyBoolean;
import org.jruby.RubyClass;
import org.jruby.RubyFixnum;
import org.jruby.RubyIO;
import org.jruby.RubyIO$INVOKER$i$0$0$autoclose;
import org.jruby.RubyIO$INVOKER$i$0$0$binmode;
import org.jruby.RubyIO$INVOKER$i$0$0$bytes;
import org.jruby.RubyIO$INVOKER$i$0$0$chars;
import org.jruby.RubyIO$INVOKER$i$0$0$close;
import org.jruby.RubyIO$INVOKER$i$0$0$close_on_exec_p;
import org.jruby.RubyIO$INVOKER$i$0$0$close_read;
import org.jruby.RubyIO$INVOKER$i$0$0$close_write;
import org.jruby.RubyIO$INVOKER$i$0$0$closed_p;
import org.jruby.RubyIO$INVOKER$i$0$0$codepoints;
import org.jruby.RubyIO$INVOKER$i$0$0$each_byte;
import org.jruby.RubyIO$INVOKER$i$0$0$each_char;
import org.jruby.RubyIO$INVOKER$i$0$0$each_codepoint;
import org.jruby.RubyIO$INVOKER$i$0$0$eof_p;
import org.jruby.RubyIO$INVOKER$i$0$0$external_encoding;
import org.jruby.RubyIO$INVOKER$i$0$0$fileno;
import org.jruby.RubyIO$INVOKER$i$0$0$flush;
import org.jruby.RubyIO$INVOKER$i$0$0$fsync;
import org.jruby.RubyIO$INVOKER$i$0$0$getbyte;
import org.jruby.RubyIO$INVOKER$i$0$0$getc;
import org.jruby.RubyIO$INVOKER$i$0$0$inspect;
import org.jruby.RubyIO$INVOKER$i$0$0$internal_encoding;
import org.jruby.RubyIO$INVOKER$i$0$0$lineno;
import org.jruby.RubyIO$INVOKER$i$0$0$lines;
import org.jruby.RubyIO$INVOKER$i$0$0$op_binmode;
import org.jruby.RubyIO$INVOKER$i$0$0$pid;
import org.jruby.RubyIO$INVOKER$i$0$0$pos;
import org.jruby.RubyIO$INVOKER$i$0$0$print;
import org.jruby.RubyIO$INVOKER$i$0$0$printf;
import org.jruby.RubyIO$INVOKER$i$0$0$readbyte;
import org.jruby.RubyIO$INVOKER$i$0$0$readchar;
import org.jruby.RubyIO$INVOKER$i$0$0$rewind;
import org.jruby.RubyIO$INVOKER$i$0$0$set_encoding_by_bom;
import org.jruby.RubyIO$INVOKER$i$0$0$stat;
import org.jruby.RubyIO$INVOKER$i$0$0$sync;
import org.jruby.RubyIO$INVOKER$i$0$0$to_io;
import org.jruby.RubyIO$INVOKER$i$0$0$tty_p;
import org.jruby.RubyIO$INVOKER$i$0$1$ioctl;
import org.jruby.RubyIO$INVOKER$i$0$1$readpartial;
import org.jruby.RubyIO$INVOKER$i$0$1$reopen;
import org.jruby.RubyIO$INVOKER$i$0$1$sysread;
import org.jruby.RubyIO$INVOKER$i$0$1$sysseek;
import org.jruby.RubyIO$INVOKER$i$0$1$write_nonblock;
import org.jruby.RubyIO$INVOKER$i$0$2$advise;
import org.jruby.RubyIO$INVOKER$i$0$2$read_nonblock;
import org.jruby.RubyIO$INVOKER$i$1$0$autoclose_set;
import org.jruby.RubyIO$INVOKER$i$1$0$close_on_exec_set;
import org.jruby.RubyIO$INVOKER$i$1$0$initialize_copy;
import org.jruby.RubyIO$INVOKER$i$1$0$lineno_set;
import org.jruby.RubyIO$INVOKER$i$1$0$op_append;
import org.jruby.RubyIO$INVOKER$i$1$0$pos_set;
import org.jruby.RubyIO$INVOKER$i$1$0$putc;
import org.jruby.RubyIO$INVOKER$i$1$0$sync_set;
import org.jruby.RubyIO$INVOKER$i$1$0$syswrite;
import org.jruby.RubyIO$INVOKER$i$1$0$ungetbyte;
import org.jruby.RubyIO$INVOKER$i$1$0$ungetc;
import org.jruby.RubyIO$INVOKER$i$2$0$pwrite;
import org.jruby.RubyIO$INVOKER$i$each;
import org.jruby.RubyIO$INVOKER$i$each_line;
import org.jruby.RubyIO$INVOKER$i$fcntl;
import org.jruby.RubyIO$INVOKER$i$gets;
import org.jruby.RubyIO$INVOKER$i$initialize;
import org.jruby.RubyIO$INVOKER$i$pread;
import org.jruby.RubyIO$INVOKER$i$puts;
import org.jruby.RubyIO$INVOKER$i$read;
import org.jruby.RubyIO$INVOKER$i$readline;
import org.jruby.RubyIO$INVOKER$i$readlines;
import org.jruby.RubyIO$INVOKER$i$seek;
import org.jruby.RubyIO$INVOKER$i$set_encoding;
import org.jruby.RubyIO$INVOKER$i$write;
import org.jruby.RubyIO$INVOKER$s$0$0$for_fd;
import org.jruby.RubyIO$INVOKER$s$0$0$newInstance;
import org.jruby.RubyIO$INVOKER$s$0$0$open;
import org.jruby.RubyIO$INVOKER$s$0$0$popen3;
import org.jruby.RubyIO$INVOKER$s$0$2$binread;
import org.jruby.RubyIO$INVOKER$s$0$2$binwrite;
import org.jruby.RubyIO$INVOKER$s$0$2$copy_stream;
import org.jruby.RubyIO$INVOKER$s$0$2$popen;
import org.jruby.RubyIO$INVOKER$s$0$2$sysopen;
import org.jruby.RubyIO$INVOKER$s$0$2$write;
import org.jruby.RubyIO$INVOKER$s$0$3$foreach;
import org.jruby.RubyIO$INVOKER$s$0$3$pipe;
import org.jruby.RubyIO$INVOKER$s$0$3$read;
import org.jruby.RubyIO$INVOKER$s$0$3$readlines;
import org.jruby.RubyIO$INVOKER$s$0$3$select;
import org.jruby.RubyIO$INVOKER$s$1$0$tryConvert;
import org.jruby.RubyModule;
import org.jruby.anno.TypePopulator;
import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * The runtime calls populate with the module to fill and a Java Class. The body below never reads
 * clazz: every populateMethod call names RubyIO.class directly as the implementing class.
 */
public class org$jruby$RubyIO$POPULATOR extends TypePopulator {
    static {
        // Runs once, when this class is initialized, so these MethodIndex entries exist before
        // populate can be called. Only print is listed on the read side, as a single name with no
        // separator.
        org.jruby.runtime.MethodIndex.addMethodReadFieldsPacked(1,
            "print");
        // The names are packed into one string separated by semicolons: foreach, gets and
        // readline. foreach is registered on the singleton class and the other two on cls, so the
        // list is keyed by Ruby name alone. To add a name, append it after another semicolon; a
        // missing separator would merge two names into one.
        org.jruby.runtime.MethodIndex.addMethodWriteFieldsPacked(1,
            "foreach;gets;readline");
    }
    /**
     * Every registration below follows one fixed pattern, and nothing is returned. The alias lines
     * for close_on_exec, eof, to_i, tell and isatty reuse jm or mth from the block just above
     * them, so each must stay directly after its target's registration.
     */
    public void populate(RubyModule cls, Class clazz) {
        // Methods stored on the singleton class are called on the class object itself rather than
        // on instances. Each singleton registration passes true as the fourth populateMethod
        // argument, and each registration on cls passes false.
        RubyClass metaClass = cls.getSingletonClass();
        // The runtime is fetched from cls, not from the metaclass. Every putMethod call, whether
        // on metaClass or on cls, receives this one value.
        Ruby runtime = cls.getRuntime();
        // This flag is read once and passed unchanged to every populateMethod call. As a result,
        // all methods in this class are described with the same core setting, even if the
        // runtime's booting state changes while populate runs.
        boolean core = runtime.isBootingCore();
        
        // Receives the DynamicMethod returned by each putMethod. The only place it is read back is
        // the fileno block, where it becomes the target of the to_i alias.
        DynamicMethod mth;
        // Reassigned at the start of every block. An alias line that passes jm must therefore come
        // before the next new invoker; otherwise it would alias the wrong method.
        JavaMethod jm;
            // The invoker is bound to metaClass with PUBLIC visibility. The Ruby name given to its
            // constructor is the same string later passed to putMethod.
            jm = new RubyIO$INVOKER$s$0$2$binread(metaClass, Visibility.PUBLIC, "binread");
                                                                 // The arguments after jm are: the arity (-1 here,
                                                                 // meaning a variable number of arguments); the Java
                                                                 // name; true for a singleton method; false; the core
                                                                 // flag; the implementing class; the Java name again;
                                                                 // the return class; and a shape constant from
                                                                 // TypePopulator. binread uses CONTEXT_ARG1_ARY.
                                                                 populateMethod(jm, -1, "binread", true, false, core, RubyIO.class, "binread", IRubyObject.class, CONTEXT_ARG1_ARY);

                                                         // Storing the invoker on the singleton class makes
                                                         // binread a method of the class object. Instances of
                                                         // cls do not receive it through this call.
                                                         mth = metaClass.putMethod(runtime, "binread", jm);

            jm = new RubyIO$INVOKER$s$0$2$binwrite(metaClass, Visibility.PUBLIC, "binwrite");
                                                                 // binwrite is described exactly like binread: arity
                                                                 // -1, return class IRubyObject and shape
                                                                 // CONTEXT_ARG1_ARY. Only the names differ.
                                                                 populateMethod(jm, -1, "binwrite", true, false, core, RubyIO.class, "binwrite", IRubyObject.class, CONTEXT_ARG1_ARY);

                                                         mth = metaClass.putMethod(runtime, "binwrite", jm);

            jm = new RubyIO$INVOKER$s$0$2$copy_stream(metaClass, Visibility.PUBLIC, "copy_stream");
                                                                 // copy_stream shares the binread and binwrite
                                                                 // description. The third Java-side name string and
                                                                 // the Ruby name are identical here.
                                                                 populateMethod(jm, -1, "copy_stream", true, false, core, RubyIO.class, "copy_stream", IRubyObject.class, CONTEXT_ARG1_ARY);

                                                         mth = metaClass.putMethod(runtime, "copy_stream", jm);

            jm = new RubyIO$INVOKER$s$0$0$for_fd(metaClass, Visibility.PUBLIC, "for_fd");
                                                                 // for_fd uses CONTEXT_ARG1_ARY_BLOCK, which sets it
                                                                 // apart from binread, binwrite, copy_stream, select
                                                                 // and write among the singleton methods. The same
                                                                 // constant is used by foreach, new, open, pipe,
                                                                 // popen, popen3, read, readlines and sysopen.
                                                                 populateMethod(jm, -1, "for_fd", true, false, core, RubyIO.class, "for_fd", IRubyObject.class, CONTEXT_ARG1_ARY_BLOCK);

                                                         mth = metaClass.putMethod(runtime, "for_fd", jm);

            // foreach is also one of the three names in the write list of the static block.
            // Renaming it here without updating that string would leave the two out of step.
            jm = new RubyIO$INVOKER$s$0$3$foreach(metaClass, Visibility.PUBLIC, "foreach");
                                                                 populateMethod(jm, -1, "foreach", true, false, core, RubyIO.class, "foreach", IRubyObject.class, CONTEXT_ARG1_ARY_BLOCK);

                                                         mth = metaClass.putMethod(runtime, "foreach", jm);

            // Here the Ruby name and the Java name differ. The invoker constructor and putMethod
            // use new, while populateMethod and the final table use newInstance. Renaming the Java
            // method means changing both newInstance strings on the next line and the matching
            // pair in the table.
            jm = new RubyIO$INVOKER$s$0$0$newInstance(metaClass, Visibility.PUBLIC, "new");
                                                                 // The fourth argument is true even though the Ruby
                                                                 // name new usually suggests construction; new is
                                                                 // handled like any other singleton method here.
                                                                 populateMethod(jm, -1, "newInstance", true, false, core, RubyIO.class, "newInstance", IRubyObject.class, CONTEXT_ARG1_ARY_BLOCK);

                                                         mth = metaClass.putMethod(runtime, "new", jm);

            // open is registered on the singleton class with the same description as for_fd and
            // foreach.
            jm = new RubyIO$INVOKER$s$0$0$open(metaClass, Visibility.PUBLIC, "open");
                                                                 populateMethod(jm, -1, "open", true, false, core, RubyIO.class, "open", IRubyObject.class, CONTEXT_ARG1_ARY_BLOCK);

                                                         mth = metaClass.putMethod(runtime, "open", jm);

            // pipe is a class-level method with arity -1 and the block-taking shape constant.
            jm = new RubyIO$INVOKER$s$0$3$pipe(metaClass, Visibility.PUBLIC, "pipe");
                                                                 populateMethod(jm, -1, "pipe", true, false, core, RubyIO.class, "pipe", IRubyObject.class, CONTEXT_ARG1_ARY_BLOCK);

                                                         mth = metaClass.putMethod(runtime, "pipe", jm);

            // popen and popen3 are two separate invokers with separate Java methods. Each one has
            // its own pair in the final table.
            jm = new RubyIO$INVOKER$s$0$2$popen(metaClass, Visibility.PUBLIC, "popen");
                                                                 populateMethod(jm, -1, "popen", true, false, core, RubyIO.class, "popen", IRubyObject.class, CONTEXT_ARG1_ARY_BLOCK);

                                                         mth = metaClass.putMethod(runtime, "popen", jm);

            jm = new RubyIO$INVOKER$s$0$0$popen3(metaClass, Visibility.PUBLIC, "popen3");
                                                                 populateMethod(jm, -1, "popen3", true, false, core, RubyIO.class, "popen3", IRubyObject.class, CONTEXT_ARG1_ARY_BLOCK);

                                                         mth = metaClass.putMethod(runtime, "popen3", jm);

            // This is the singleton read. An instance read is registered later under the same Ruby
            // name on cls. The two are stored on different modules, so neither replaces the other.
            jm = new RubyIO$INVOKER$s$0$3$read(metaClass, Visibility.PUBLIC, "read");
                                                                 populateMethod(jm, -1, "read", true, false, core, RubyIO.class, "read", IRubyObject.class, CONTEXT_ARG1_ARY_BLOCK);

                                                         mth = metaClass.putMethod(runtime, "read", jm);

            // This singleton readlines reports IRubyObject as its return class. The instance
            // readlines registered later on cls reports RubyArray.
            jm = new RubyIO$INVOKER$s$0$3$readlines(metaClass, Visibility.PUBLIC, "readlines");
                                                                 populateMethod(jm, -1, "readlines", true, false, core, RubyIO.class, "readlines", IRubyObject.class, CONTEXT_ARG1_ARY_BLOCK);

                                                         mth = metaClass.putMethod(runtime, "readlines", jm);

            // select uses CONTEXT_ARG1_ARY, with no block variant. This is the same shape as
            // binread.
            jm = new RubyIO$INVOKER$s$0$3$select(metaClass, Visibility.PUBLIC, "select");
                                                                 populateMethod(jm, -1, "select", true, false, core, RubyIO.class, "select", IRubyObject.class, CONTEXT_ARG1_ARY);

                                                         mth = metaClass.putMethod(runtime, "select", jm);

            // sysopen has arity -1 and takes the block-carrying shape, matching open.
            jm = new RubyIO$INVOKER$s$0$2$sysopen(metaClass, Visibility.PUBLIC, "sysopen");
                                                                 populateMethod(jm, -1, "sysopen", true, false, core, RubyIO.class, "sysopen", IRubyObject.class, CONTEXT_ARG1_ARY_BLOCK);

                                                         mth = metaClass.putMethod(runtime, "sysopen", jm);

            // The Ruby name try_convert and the Java name tryConvert differ, in the same way as
            // new and newInstance. Both spellings appear in the final table.
            jm = new RubyIO$INVOKER$s$1$0$tryConvert(metaClass, Visibility.PUBLIC, "try_convert");
                                                                 // try_convert is the only singleton method here with
                                                                 // a fixed arity: it has arity 1 and the CONTEXT_ARG2
                                                                 // shape, while every other singleton registration
                                                                 // uses -1.
                                                                 populateMethod(jm, 1, "tryConvert", true, false, core, RubyIO.class, "tryConvert", IRubyObject.class, CONTEXT_ARG2);

                                                         mth = metaClass.putMethod(runtime, "try_convert", jm);

            // The singleton write. An instance write is added later to cls under the same Ruby
            // name, with a different shape constant (CONTEXT_ARG1).
            jm = new RubyIO$INVOKER$s$0$2$write(metaClass, Visibility.PUBLIC, "write");
                                                                 populateMethod(jm, -1, "write", true, false, core, RubyIO.class, "write", IRubyObject.class, CONTEXT_ARG1_ARY);

                                                         mth = metaClass.putMethod(runtime, "write", jm);

            // From this point on, invokers are constructed with cls instead of metaClass and
            // stored with cls.putMethod. This makes them instance methods, and populateMethod
            // receives false as its fourth argument.
            jm = new RubyIO$INVOKER$i$0$2$advise(cls, Visibility.PUBLIC, "advise");
                                                                 // advise has arity -1 with CONTEXT_ARG0_ARY, a
                                                                 // pairing shared with ioctl, print, printf,
                                                                 // read_nonblock, readpartial, reopen, sysread,
                                                                 // sysseek and write_nonblock.
                                                                 populateMethod(jm, -1, "advise", false, false, core, RubyIO.class, "advise", IRubyObject.class, CONTEXT_ARG0_ARY);

                                                         mth = cls.putMethod(runtime, "advise", jm);

            // The Ruby name ends in a question mark, which a Java identifier cannot contain. The
            // Java method is therefore plain autoclose, and the table maps autoclose to
            // autoclose?.
            jm = new RubyIO$INVOKER$i$0$0$autoclose(cls, Visibility.PUBLIC, "autoclose?");
                                                                 populateMethod(jm, 0, "autoclose", false, false, core, RubyIO.class, "autoclose", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "autoclose?", jm);

            // This setter has a fixed arity of 1. Its Ruby name autoclose= corresponds to the Java
            // name autoclose_set.
            jm = new RubyIO$INVOKER$i$1$0$autoclose_set(cls, Visibility.PUBLIC, "autoclose=");
                                                                 populateMethod(jm, 1, "autoclose_set", false, false, core, RubyIO.class, "autoclose_set", IRubyObject.class, CONTEXT_ARG1);

                                                         mth = cls.putMethod(runtime, "autoclose=", jm);

            jm = new RubyIO$INVOKER$i$0$0$binmode(cls, Visibility.PUBLIC, "binmode");
                                                                 // binmode uses ARG0, not CONTEXT_ARG0. The same
                                                                 // distinction applies to inspect and to_io among the
                                                                 // arity-0 methods.
                                                                 populateMethod(jm, 0, "binmode", false, false, core, RubyIO.class, "binmode", IRubyObject.class, ARG0);

                                                         mth = cls.putMethod(runtime, "binmode", jm);

            jm = new RubyIO$INVOKER$i$0$0$bytes(cls, Visibility.PUBLIC, "bytes");
                                                                 // bytes, chars, codepoints, each_byte, each_char,
                                                                 // each_codepoint and lines all take arity 0 with
                                                                 // CONTEXT_ARG0_BLOCK.
                                                                 populateMethod(jm, 0, "bytes", false, false, core, RubyIO.class, "bytes", IRubyObject.class, CONTEXT_ARG0_BLOCK);

                                                         mth = cls.putMethod(runtime, "bytes", jm);

            jm = new RubyIO$INVOKER$i$0$0$chars(cls, Visibility.PUBLIC, "chars");
                                                                 populateMethod(jm, 0, "chars", false, false, core, RubyIO.class, "chars", IRubyObject.class, CONTEXT_ARG0_BLOCK);

                                                         mth = cls.putMethod(runtime, "chars", jm);

            jm = new RubyIO$INVOKER$i$0$0$close(cls, Visibility.PUBLIC, "close");
                                                                 // close is a plain zero-argument instance method
                                                                 // that returns IRubyObject.
                                                                 populateMethod(jm, 0, "close", false, false, core, RubyIO.class, "close", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "close", jm);

            // The Java method close_on_exec_p is exposed as close_on_exec?. The next block adds a
            // second name for this same invoker.
            jm = new RubyIO$INVOKER$i$0$0$close_on_exec_p(cls, Visibility.PUBLIC, "close_on_exec?");
                                                                 populateMethod(jm, 0, "close_on_exec_p", false, false, core, RubyIO.class, "close_on_exec_p", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "close_on_exec?", jm);
                                                     // The same jm object is stored a second time, under
                                                     // close_on_exec without the question mark, so both
                                                     // Ruby names run close_on_exec_p. The return value
                                                     // is not kept in mth, and the final table lists only
                                                     // close_on_exec?.
                                                     cls.putMethod(runtime, "close_on_exec", jm);
            jm = new RubyIO$INVOKER$i$1$0$close_on_exec_set(cls, Visibility.PUBLIC, "close_on_exec=");
                                                                 // This setter is fixed at arity 1 with CONTEXT_ARG1.
                                                                 // That matches autoclose= but differs from sync=,
                                                                 // which uses ARG1.
                                                                 populateMethod(jm, 1, "close_on_exec_set", false, false, core, RubyIO.class, "close_on_exec_set", IRubyObject.class, CONTEXT_ARG1);

                                                         mth = cls.putMethod(runtime, "close_on_exec=", jm);

            jm = new RubyIO$INVOKER$i$0$0$close_read(cls, Visibility.PUBLIC, "close_read");
                                                                 // close_read and close_write are separate invokers.
                                                                 // Each one has arity 0 and CONTEXT_ARG0.
                                                                 populateMethod(jm, 0, "close_read", false, false, core, RubyIO.class, "close_read", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "close_read", jm);

            jm = new RubyIO$INVOKER$i$0$0$close_write(cls, Visibility.PUBLIC, "close_write");
                                                                 populateMethod(jm, 0, "close_write", false, false, core, RubyIO.class, "close_write", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "close_write", jm);

            jm = new RubyIO$INVOKER$i$0$0$closed_p(cls, Visibility.PUBLIC, "closed?");
                                                                 // The return class is RubyBoolean here. eof?, sync
                                                                 // and tty? are the only other instance methods that
                                                                 // report RubyBoolean.
                                                                 populateMethod(jm, 0, "closed_p", false, false, core, RubyIO.class, "closed_p", RubyBoolean.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "closed?", jm);

            jm = new RubyIO$INVOKER$i$0$0$codepoints(cls, Visibility.PUBLIC, "codepoints");
                                                                 // codepoints is registered alongside each_codepoint
                                                                 // as a separate invoker, with its own Java method.
                                                                 populateMethod(jm, 0, "codepoints", false, false, core, RubyIO.class, "codepoints", IRubyObject.class, CONTEXT_ARG0_BLOCK);

                                                         mth = cls.putMethod(runtime, "codepoints", jm);

            // each is declared with arity -1 but with the CONTEXT_ARG0_BLOCK shape; each_line has
            // the same combination.
            jm = new RubyIO$INVOKER$i$each(cls, Visibility.PUBLIC, "each");
                                                                 populateMethod(jm, -1, "each", false, false, core, RubyIO.class, "each", IRubyObject.class, CONTEXT_ARG0_BLOCK);

                                                         mth = cls.putMethod(runtime, "each", jm);

            jm = new RubyIO$INVOKER$i$0$0$each_byte(cls, Visibility.PUBLIC, "each_byte");
                                                                 // each_byte is fixed at arity 0, unlike each and
                                                                 // each_line.
                                                                 populateMethod(jm, 0, "each_byte", false, false, core, RubyIO.class, "each_byte", IRubyObject.class, CONTEXT_ARG0_BLOCK);

                                                         mth = cls.putMethod(runtime, "each_byte", jm);

            jm = new RubyIO$INVOKER$i$0$0$each_char(cls, Visibility.PUBLIC, "each_char");
                                                                 populateMethod(jm, 0, "each_char", false, false, core, RubyIO.class, "each_char", IRubyObject.class, CONTEXT_ARG0_BLOCK);

                                                         mth = cls.putMethod(runtime, "each_char", jm);

            jm = new RubyIO$INVOKER$i$0$0$each_codepoint(cls, Visibility.PUBLIC, "each_codepoint");
                                                                 populateMethod(jm, 0, "each_codepoint", false, false, core, RubyIO.class, "each_codepoint", IRubyObject.class, CONTEXT_ARG0_BLOCK);

                                                         mth = cls.putMethod(runtime, "each_codepoint", jm);

            jm = new RubyIO$INVOKER$i$each_line(cls, Visibility.PUBLIC, "each_line");
                                                                 // each_line shares the description of each but uses
                                                                 // a separate Java method and invoker.
                                                                 populateMethod(jm, -1, "each_line", false, false, core, RubyIO.class, "each_line", IRubyObject.class, CONTEXT_ARG0_BLOCK);

                                                         mth = cls.putMethod(runtime, "each_line", jm);

            // eof? maps to the Java method eof_p and returns RubyBoolean.
            jm = new RubyIO$INVOKER$i$0$0$eof_p(cls, Visibility.PUBLIC, "eof?");
                                                                 populateMethod(jm, 0, "eof_p", false, false, core, RubyIO.class, "eof_p", RubyBoolean.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "eof?", jm);
                                                     // Adds eof as a second name for the eof_p invoker,
                                                     // in the same way close_on_exec was added. Only eof?
                                                     // appears in the final table.
                                                     cls.putMethod(runtime, "eof", jm);
            jm = new RubyIO$INVOKER$i$0$0$external_encoding(cls, Visibility.PUBLIC, "external_encoding");
                                                                 // external_encoding and internal_encoding are
                                                                 // separate zero-argument methods with identical
                                                                 // descriptions.
                                                                 populateMethod(jm, 0, "external_encoding", false, false, core, RubyIO.class, "external_encoding", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "external_encoding", jm);

            jm = new RubyIO$INVOKER$i$fcntl(cls, Visibility.PUBLIC, "fcntl");
                                                                 // fcntl takes arity -1 while using the CONTEXT_ARG1
                                                                 // shape. seek, set_encoding and write use the same
                                                                 // pairing.
                                                                 populateMethod(jm, -1, "fcntl", false, false, core, RubyIO.class, "fcntl", IRubyObject.class, CONTEXT_ARG1);

                                                         mth = cls.putMethod(runtime, "fcntl", jm);

            jm = new RubyIO$INVOKER$i$0$0$fileno(cls, Visibility.PUBLIC, "fileno");
                                                                 // fileno reports RubyFixnum as its return class, as
                                                                 // do fsync, lineno, lineno=, pos, pos=, rewind, seek
                                                                 // and sysseek.
                                                                 populateMethod(jm, 0, "fileno", false, false, core, RubyIO.class, "fileno", RubyFixnum.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "fileno", jm);
                                                     // to_i is added with putAlias and the DynamicMethod
                                                     // that putMethod returned for fileno, rather than by
                                                     // storing jm a second time as was done for eof and
                                                     // tell. The last argument records fileno as the
                                                     // original name. Moving this line after the next
                                                     // block would still alias fileno, because mth
                                                     // changes only on the next putMethod.
                                                     cls.putAlias("to_i", mth, "fileno");
            jm = new RubyIO$INVOKER$i$0$0$flush(cls, Visibility.PUBLIC, "flush");
                                                                 // flush reports RubyIO as its return class, as to_io
                                                                 // also does.
                                                                 populateMethod(jm, 0, "flush", false, false, core, RubyIO.class, "flush", RubyIO.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "flush", jm);

            jm = new RubyIO$INVOKER$i$0$0$fsync(cls, Visibility.PUBLIC, "fsync");
                                                                 // fsync is a zero-argument method that returns
                                                                 // RubyFixnum.
                                                                 populateMethod(jm, 0, "fsync", false, false, core, RubyIO.class, "fsync", RubyFixnum.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "fsync", jm);

            jm = new RubyIO$INVOKER$i$0$0$getbyte(cls, Visibility.PUBLIC, "getbyte");
                                                                 // getbyte and readbyte are separate zero-argument
                                                                 // methods, each with its own invoker.
                                                                 populateMethod(jm, 0, "getbyte", false, false, core, RubyIO.class, "getbyte", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "getbyte", jm);

            jm = new RubyIO$INVOKER$i$0$0$getc(cls, Visibility.PUBLIC, "getc");
                                                                 // getc and readchar are likewise independent
                                                                 // registrations.
                                                                 populateMethod(jm, 0, "getc", false, false, core, RubyIO.class, "getc", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "getc", jm);

            // gets is the second name in the write list of the static block.
            jm = new RubyIO$INVOKER$i$gets(cls, Visibility.PUBLIC, "gets");
                                                                 // gets has arity -1 with the CONTEXT_ARG0 shape;
                                                                 // read, readline, readlines and puts use the same
                                                                 // combination.
                                                                 populateMethod(jm, -1, "gets", false, false, core, RubyIO.class, "gets", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "gets", jm);

            // initialize is registered PRIVATE, so it cannot be called with an explicit receiver.
            // It is stored on cls like the public methods.
            jm = new RubyIO$INVOKER$i$initialize(cls, Visibility.PRIVATE, "initialize");
                                                                 // initialize is the only instance method with the
                                                                 // CONTEXT_ARG1_BLOCK shape, and it is declared with
                                                                 // arity -1.
                                                                 populateMethod(jm, -1, "initialize", false, false, core, RubyIO.class, "initialize", IRubyObject.class, CONTEXT_ARG1_BLOCK);

                                                         mth = cls.putMethod(runtime, "initialize", jm);

            // initialize_copy is also PRIVATE, with arity 1 and the ARG1 shape.
            jm = new RubyIO$INVOKER$i$1$0$initialize_copy(cls, Visibility.PRIVATE, "initialize_copy");
                                                                 populateMethod(jm, 1, "initialize_copy", false, false, core, RubyIO.class, "initialize_copy", IRubyObject.class, ARG1);

                                                         mth = cls.putMethod(runtime, "initialize_copy", jm);

            jm = new RubyIO$INVOKER$i$0$0$inspect(cls, Visibility.PUBLIC, "inspect");
                                                                 // inspect uses ARG0 rather than a CONTEXT constant.
                                                                 populateMethod(jm, 0, "inspect", false, false, core, RubyIO.class, "inspect", IRubyObject.class, ARG0);

                                                         mth = cls.putMethod(runtime, "inspect", jm);

            jm = new RubyIO$INVOKER$i$0$0$internal_encoding(cls, Visibility.PUBLIC, "internal_encoding");
                                                                 populateMethod(jm, 0, "internal_encoding", false, false, core, RubyIO.class, "internal_encoding", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "internal_encoding", jm);

            jm = new RubyIO$INVOKER$i$0$1$ioctl(cls, Visibility.PUBLIC, "ioctl");
                                                                 // ioctl has arity -1 with CONTEXT_ARG0_ARY.
                                                                 populateMethod(jm, -1, "ioctl", false, false, core, RubyIO.class, "ioctl", IRubyObject.class, CONTEXT_ARG0_ARY);

                                                         mth = cls.putMethod(runtime, "ioctl", jm);

            jm = new RubyIO$INVOKER$i$0$0$lineno(cls, Visibility.PUBLIC, "lineno");
                                                                 // The lineno reader and the lineno= writer on the
                                                                 // next block both report RubyFixnum.
                                                                 populateMethod(jm, 0, "lineno", false, false, core, RubyIO.class, "lineno", RubyFixnum.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "lineno", jm);

            jm = new RubyIO$INVOKER$i$1$0$lineno_set(cls, Visibility.PUBLIC, "lineno=");
                                                                 // lineno= maps to the Java method lineno_set, with
                                                                 // arity 1.
                                                                 populateMethod(jm, 1, "lineno_set", false, false, core, RubyIO.class, "lineno_set", RubyFixnum.class, CONTEXT_ARG1);

                                                         mth = cls.putMethod(runtime, "lineno=", jm);

            jm = new RubyIO$INVOKER$i$0$0$lines(cls, Visibility.PUBLIC, "lines");
                                                                 // lines is a separate invoker from each_line, with
                                                                 // arity 0 and the block shape.
                                                                 populateMethod(jm, 0, "lines", false, false, core, RubyIO.class, "lines", IRubyObject.class, CONTEXT_ARG0_BLOCK);

                                                         mth = cls.putMethod(runtime, "lines", jm);

            // The operator << maps to the Java method op_append, with arity 1 and CONTEXT_ARG1.
            jm = new RubyIO$INVOKER$i$1$0$op_append(cls, Visibility.PUBLIC, "<<");
                                                                 populateMethod(jm, 1, "op_append", false, false, core, RubyIO.class, "op_append", IRubyObject.class, CONTEXT_ARG1);

                                                         mth = cls.putMethod(runtime, "<<", jm);

            // The Ruby name binmode? maps to the Java method op_binmode, not binmode. The binmode
            // Java method registered earlier stays under the Ruby name binmode.
            jm = new RubyIO$INVOKER$i$0$0$op_binmode(cls, Visibility.PUBLIC, "binmode?");
                                                                 populateMethod(jm, 0, "op_binmode", false, false, core, RubyIO.class, "op_binmode", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "binmode?", jm);

            jm = new RubyIO$INVOKER$i$0$0$pid(cls, Visibility.PUBLIC, "pid");
                                                                 // pid returns IRubyObject and takes no arguments.
                                                                 populateMethod(jm, 0, "pid", false, false, core, RubyIO.class, "pid", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "pid", jm);

            // pos returns RubyFixnum. The next block stores the same invoker under a second name.
            jm = new RubyIO$INVOKER$i$0$0$pos(cls, Visibility.PUBLIC, "pos");
                                                                 populateMethod(jm, 0, "pos", false, false, core, RubyIO.class, "pos", RubyFixnum.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "pos", jm);
                                                     // tell becomes a second name for the pos invoker. It
                                                     // is absent from the final table, which lists only
                                                     // pos.
                                                     cls.putMethod(runtime, "tell", jm);
            jm = new RubyIO$INVOKER$i$1$0$pos_set(cls, Visibility.PUBLIC, "pos=");
                                                                 // pos= maps to the Java method pos_set, with arity
                                                                 // 1.
                                                                 populateMethod(jm, 1, "pos_set", false, false, core, RubyIO.class, "pos_set", RubyFixnum.class, CONTEXT_ARG1);

                                                         mth = cls.putMethod(runtime, "pos=", jm);

            jm = new RubyIO$INVOKER$i$pread(cls, Visibility.PUBLIC, "pread");
                                                                 // pread has arity -1 with the CONTEXT_ARG2 shape.
                                                                 // pwrite, below, uses the same shape but a fixed
                                                                 // arity of 2.
                                                                 populateMethod(jm, -1, "pread", false, false, core, RubyIO.class, "pread", IRubyObject.class, CONTEXT_ARG2);

                                                         mth = cls.putMethod(runtime, "pread", jm);

            // print is the only name in the read list of the static block.
            jm = new RubyIO$INVOKER$i$0$0$print(cls, Visibility.PUBLIC, "print");
                                                                 // print has arity -1 with the CONTEXT_ARG0_ARY
                                                                 // shape, and printf on the next block has the same
                                                                 // description.
                                                                 populateMethod(jm, -1, "print", false, false, core, RubyIO.class, "print", IRubyObject.class, CONTEXT_ARG0_ARY);

                                                         mth = cls.putMethod(runtime, "print", jm);

            jm = new RubyIO$INVOKER$i$0$0$printf(cls, Visibility.PUBLIC, "printf");
                                                                 populateMethod(jm, -1, "printf", false, false, core, RubyIO.class, "printf", IRubyObject.class, CONTEXT_ARG0_ARY);

                                                         mth = cls.putMethod(runtime, "printf", jm);

            jm = new RubyIO$INVOKER$i$1$0$putc(cls, Visibility.PUBLIC, "putc");
                                                                 // putc is fixed at arity 1 with CONTEXT_ARG1.
                                                                 populateMethod(jm, 1, "putc", false, false, core, RubyIO.class, "putc", IRubyObject.class, CONTEXT_ARG1);

                                                         mth = cls.putMethod(runtime, "putc", jm);

            jm = new RubyIO$INVOKER$i$puts(cls, Visibility.PUBLIC, "puts");
                                                                 // puts has arity -1 with CONTEXT_ARG0.
                                                                 populateMethod(jm, -1, "puts", false, false, core, RubyIO.class, "puts", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "puts", jm);

            jm = new RubyIO$INVOKER$i$2$0$pwrite(cls, Visibility.PUBLIC, "pwrite");
                                                                 // pwrite is the only instance method declared with a
                                                                 // fixed arity of 2.
                                                                 populateMethod(jm, 2, "pwrite", false, false, core, RubyIO.class, "pwrite", IRubyObject.class, CONTEXT_ARG2);

                                                         mth = cls.putMethod(runtime, "pwrite", jm);

            jm = new RubyIO$INVOKER$i$read(cls, Visibility.PUBLIC, "read");
                                                                 // The instance read is stored on cls. It does not
                                                                 // replace the singleton read on metaClass registered
                                                                 // earlier.
                                                                 populateMethod(jm, -1, "read", false, false, core, RubyIO.class, "read", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "read", jm);

            jm = new RubyIO$INVOKER$i$0$2$read_nonblock(cls, Visibility.PUBLIC, "read_nonblock");
                                                                 // read_nonblock has arity -1 with CONTEXT_ARG0_ARY,
                                                                 // the same description as write_nonblock.
                                                                 populateMethod(jm, -1, "read_nonblock", false, false, core, RubyIO.class, "read_nonblock", IRubyObject.class, CONTEXT_ARG0_ARY);

                                                         mth = cls.putMethod(runtime, "read_nonblock", jm);

            jm = new RubyIO$INVOKER$i$0$0$readbyte(cls, Visibility.PUBLIC, "readbyte");
                                                                 populateMethod(jm, 0, "readbyte", false, false, core, RubyIO.class, "readbyte", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "readbyte", jm);

            jm = new RubyIO$INVOKER$i$0$0$readchar(cls, Visibility.PUBLIC, "readchar");
                                                                 populateMethod(jm, 0, "readchar", false, false, core, RubyIO.class, "readchar", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "readchar", jm);

            // readline is the third name in the write list of the static block, next to gets and
            // foreach.
            jm = new RubyIO$INVOKER$i$readline(cls, Visibility.PUBLIC, "readline");
                                                                 populateMethod(jm, -1, "readline", false, false, core, RubyIO.class, "readline", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "readline", jm);

            jm = new RubyIO$INVOKER$i$readlines(cls, Visibility.PUBLIC, "readlines");
                                                                 // readlines is the only method here that reports
                                                                 // RubyArray as its return class.
                                                                 populateMethod(jm, -1, "readlines", false, false, core, RubyIO.class, "readlines", RubyArray.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "readlines", jm);

            jm = new RubyIO$INVOKER$i$0$1$readpartial(cls, Visibility.PUBLIC, "readpartial");
                                                                 // readpartial and sysread share the arity -1,
                                                                 // CONTEXT_ARG0_ARY description.
                                                                 populateMethod(jm, -1, "readpartial", false, false, core, RubyIO.class, "readpartial", IRubyObject.class, CONTEXT_ARG0_ARY);

                                                         mth = cls.putMethod(runtime, "readpartial", jm);

            jm = new RubyIO$INVOKER$i$0$1$reopen(cls, Visibility.PUBLIC, "reopen");
                                                                 // reopen has the same arity and shape as
                                                                 // readpartial.
                                                                 populateMethod(jm, -1, "reopen", false, false, core, RubyIO.class, "reopen", IRubyObject.class, CONTEXT_ARG0_ARY);

                                                         mth = cls.putMethod(runtime, "reopen", jm);

            jm = new RubyIO$INVOKER$i$0$0$rewind(cls, Visibility.PUBLIC, "rewind");
                                                                 // rewind takes no arguments and reports RubyFixnum.
                                                                 populateMethod(jm, 0, "rewind", false, false, core, RubyIO.class, "rewind", RubyFixnum.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "rewind", jm);

            jm = new RubyIO$INVOKER$i$seek(cls, Visibility.PUBLIC, "seek");
                                                                 // seek has arity -1 with CONTEXT_ARG1 and returns
                                                                 // RubyFixnum.
                                                                 populateMethod(jm, -1, "seek", false, false, core, RubyIO.class, "seek", RubyFixnum.class, CONTEXT_ARG1);

                                                         mth = cls.putMethod(runtime, "seek", jm);

            jm = new RubyIO$INVOKER$i$set_encoding(cls, Visibility.PUBLIC, "set_encoding");
                                                                 // set_encoding has arity -1 with CONTEXT_ARG1.
                                                                 populateMethod(jm, -1, "set_encoding", false, false, core, RubyIO.class, "set_encoding", IRubyObject.class, CONTEXT_ARG1);

                                                         mth = cls.putMethod(runtime, "set_encoding", jm);

            jm = new RubyIO$INVOKER$i$0$0$set_encoding_by_bom(cls, Visibility.PUBLIC, "set_encoding_by_bom");
                                                                 // set_encoding_by_bom is a zero-argument method with
                                                                 // CONTEXT_ARG0.
                                                                 populateMethod(jm, 0, "set_encoding_by_bom", false, false, core, RubyIO.class, "set_encoding_by_bom", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "set_encoding_by_bom", jm);

            jm = new RubyIO$INVOKER$i$0$0$stat(cls, Visibility.PUBLIC, "stat");
                                                                 // stat is a zero-argument method that returns
                                                                 // IRubyObject.
                                                                 populateMethod(jm, 0, "stat", false, false, core, RubyIO.class, "stat", IRubyObject.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "stat", jm);

            jm = new RubyIO$INVOKER$i$0$0$sync(cls, Visibility.PUBLIC, "sync");
                                                                 // The sync reader returns RubyBoolean. Its setter on
                                                                 // the next block reports IRubyObject instead.
                                                                 populateMethod(jm, 0, "sync", false, false, core, RubyIO.class, "sync", RubyBoolean.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "sync", jm);

            jm = new RubyIO$INVOKER$i$1$0$sync_set(cls, Visibility.PUBLIC, "sync=");
                                                                 // sync= maps to the Java method sync_set, with arity
                                                                 // 1. It uses ARG1, whereas the other setters here
                                                                 // use CONTEXT_ARG1.
                                                                 populateMethod(jm, 1, "sync_set", false, false, core, RubyIO.class, "sync_set", IRubyObject.class, ARG1);

                                                         mth = cls.putMethod(runtime, "sync=", jm);

            jm = new RubyIO$INVOKER$i$0$1$sysread(cls, Visibility.PUBLIC, "sysread");
                                                                 // sysread has arity -1 with CONTEXT_ARG0_ARY.
                                                                 populateMethod(jm, -1, "sysread", false, false, core, RubyIO.class, "sysread", IRubyObject.class, CONTEXT_ARG0_ARY);

                                                         mth = cls.putMethod(runtime, "sysread", jm);

            jm = new RubyIO$INVOKER$i$0$1$sysseek(cls, Visibility.PUBLIC, "sysseek");
                                                                 // sysseek has the same arity and shape as sysread
                                                                 // but reports RubyFixnum.
                                                                 populateMethod(jm, -1, "sysseek", false, false, core, RubyIO.class, "sysseek", RubyFixnum.class, CONTEXT_ARG0_ARY);

                                                         mth = cls.putMethod(runtime, "sysseek", jm);

            jm = new RubyIO$INVOKER$i$1$0$syswrite(cls, Visibility.PUBLIC, "syswrite");
                                                                 // syswrite is fixed at arity 1, unlike write, which
                                                                 // has arity -1.
                                                                 populateMethod(jm, 1, "syswrite", false, false, core, RubyIO.class, "syswrite", IRubyObject.class, CONTEXT_ARG1);

                                                         mth = cls.putMethod(runtime, "syswrite", jm);

            jm = new RubyIO$INVOKER$i$0$0$to_io(cls, Visibility.PUBLIC, "to_io");
                                                                 // to_io uses ARG0 and reports RubyIO as its return
                                                                 // class.
                                                                 populateMethod(jm, 0, "to_io", false, false, core, RubyIO.class, "to_io", RubyIO.class, ARG0);

                                                         mth = cls.putMethod(runtime, "to_io", jm);

            // tty? maps to the Java method tty_p and returns RubyBoolean. The next block gives it
            // a second name.
            jm = new RubyIO$INVOKER$i$0$0$tty_p(cls, Visibility.PUBLIC, "tty?");
                                                                 populateMethod(jm, 0, "tty_p", false, false, core, RubyIO.class, "tty_p", RubyBoolean.class, CONTEXT_ARG0);

                                                         mth = cls.putMethod(runtime, "tty?", jm);
                                                     // isatty becomes a second name for the tty_p
                                                     // invoker. Only tty? is listed in the final table.
                                                     cls.putMethod(runtime, "isatty", jm);
            jm = new RubyIO$INVOKER$i$1$0$ungetbyte(cls, Visibility.PUBLIC, "ungetbyte");
                                                                 // ungetbyte and ungetc are separate invokers, each
                                                                 // with arity 1 and CONTEXT_ARG1.
                                                                 populateMethod(jm, 1, "ungetbyte", false, false, core, RubyIO.class, "ungetbyte", IRubyObject.class, CONTEXT_ARG1);

                                                         mth = cls.putMethod(runtime, "ungetbyte", jm);

            jm = new RubyIO$INVOKER$i$1$0$ungetc(cls, Visibility.PUBLIC, "ungetc");
                                                                 populateMethod(jm, 1, "ungetc", false, false, core, RubyIO.class, "ungetc", IRubyObject.class, CONTEXT_ARG1);

                                                         mth = cls.putMethod(runtime, "ungetc", jm);

            jm = new RubyIO$INVOKER$i$write(cls, Visibility.PUBLIC, "write");
                                                                 // The instance write has arity -1 with CONTEXT_ARG1
                                                                 // and sits on cls. The singleton write on metaClass
                                                                 // is unaffected.
                                                                 populateMethod(jm, -1, "write", false, false, core, RubyIO.class, "write", IRubyObject.class, CONTEXT_ARG1);

                                                         mth = cls.putMethod(runtime, "write", jm);

            jm = new RubyIO$INVOKER$i$0$1$write_nonblock(cls, Visibility.PUBLIC, "write_nonblock");
                                                                 // write_nonblock is the last registration. It is
                                                                 // followed only by the table of bound names.
                                                                 populateMethod(jm, -1, "write_nonblock", false, false, core, RubyIO.class, "write_nonblock", IRubyObject.class, CONTEXT_ARG0_ARY);

                                                         mth = cls.putMethod(runtime, "write_nonblock", jm);

            // Called once, after every putMethod. The array holds the implementing class name
            // followed by pairs, each a Java method name and then its Ruby name; for example,
            // op_append pairs with << and closed_p pairs with closed?. The pairs do not follow
            // registration order. A Java name shared by a singleton and an instance method, such
            // as read, write or readlines, appears only once. The extra names close_on_exec, eof,
            // to_i, tell and isatty are not listed. A newly registered method needs its pair added
            // here as well.
            runtime.addBoundMethods(1, new String[]{"org.jruby.RubyIO", "putc", "putc", "select", "select", "ungetc", "ungetc", "pid", "pid", "pwrite", "pwrite", "binread", "binread", "autoclose", "autoclose?", "sysread", "sysread", "pipe", "pipe", "initialize_copy", "initialize_copy", "write", "write", "close_on_exec_p", "close_on_exec?", "binwrite", "binwrite", "read", "read", "set_encoding", "set_encoding", "op_binmode", "binmode?", "newInstance", "new", "for_fd", "for_fd", "close_write", "close_write", "sync", "sync", "each", "each", "eof_p", "eof?", "ungetbyte", "ungetbyte", "each_line", "each_line", "tty_p", "tty?", "sysseek", "sysseek", "fileno", "fileno", "reopen", "reopen", "inspect", "inspect", "binmode", "binmode", "close_on_exec_set", "close_on_exec=", "op_append", "<<", "each_byte", "each_byte", "readchar", "readchar", "external_encoding", "external_encoding", "fcntl", "fcntl", "each_codepoint", "each_codepoint", "syswrite", "syswrite", "seek", "seek", "ioctl", "ioctl", "readbyte", "readbyte", "printf", "printf", "foreach", "foreach", "fsync", "fsync", "getbyte", "getbyte", "pos_set", "pos=", "flush", "flush", "pos", "pos", "popen3", "popen3", "advise", "advise", "pread", "pread", "codepoints", "codepoints", "readpartial", "readpartial", "lines", "lines", "close", "close", "autoclose_set", "autoclose=", "readline", "readline", "set_encoding_by_bom", "set_encoding_by_bom", "stat", "stat", "close_read", "close_read", "popen", "popen", "copy_stream", "copy_stream", "tryConvert", "try_convert", "read_nonblock", "read_nonblock", "each_char", "each_char", "gets", "gets", "internal_encoding", "internal_encoding", "puts", "puts", "sync_set", "sync=", "write_nonblock", "write_nonblock", "print", "print", "lineno", "lineno", "rewind", "rewind", "bytes", "bytes", "sysopen", "sysopen", "lineno_set", "lineno=", "initialize", "initialize", "to_io", "to_io", "readlines", "readlines", "getc", "getc", "open", "open", "chars", "chars", "closed_p", "closed?"});
    }
}
