import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes one invoker class for every "new ...$INVOKER$...(" that the populators construct. Each is a
 * plain JavaMethod: the dispatch in JavaMethod reads what populateMethod recorded on it.
 * Usage: java src/build/GenerateInvokers.java OUT_DIR POPULATOR_FILE...
 */
public class GenerateInvokers {
    public static void main(String[] args) throws Exception {
        Path out = Path.of(args[0], "org", "jruby");
        Files.createDirectories(out);
        // The org.jruby. prefix is optional, so qualified and unqualified constructions both give
        // the bare class name in group 1.
        Pattern invoker = Pattern.compile("new (?:org\\.jruby\\.)?(Ruby\\w+\\$INVOKER\\$[\\w$]+)\\(");
        for (int i = 1; i < args.length; i++) {
            Matcher m = invoker.matcher(Files.readString(Path.of(args[i])));
            while (m.find()) {
                String name = m.group(1);
                // A name found twice is written twice with the same content. Each class only
                // forwards its constructor to JavaMethod.
                Files.writeString(out.resolve(name + ".java"), "package org.jruby;\n\n"
                        + "import org.jruby.internal.runtime.methods.JavaMethod;\n"
                        + "import org.jruby.runtime.Visibility;\n\n"
                        + "public class " + name + " extends JavaMethod {\n"
                        + "    public " + name + "(RubyModule implementationClass, Visibility visibility, String name) {\n"
                        + "        super(implementationClass, visibility, name);\n    }\n}\n");
            }
        }
    }
}
