/*
 * Walks one temporary folder through the library in order: it writes two files, lists and searches
 * them, reads one line by line, renames it, swaps its content in memory, reads a classpath
 * resource and deletes a file, printing each result. Later steps use the Local objects returned by
 * earlier ones, so their order matters.
 */
import FileManager.Folder;
import FileManager.Local;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Runs each job of the library once and prints what each call gave.
 * Run it against the built jar: java -cp target/filemanager-1.0.jar example/Example.java
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Folder folder = Folder.Temp("example");
        System.out.println("Folder.Temp: " + folder.getPath() + " (temp: " + folder.isTemp() + ")");

        Local notes = folder.put("notes.txt", "first\nsecond\nthird".getBytes(StandardCharsets.UTF_8));
        Local other = Local.fromBytes(folder, "other.txt", "other".getBytes(StandardCharsets.UTF_8));
        System.out.println("put: " + notes.getName() + " (" + notes.getSize() + " bytes, " + notes.getMIME() + ")");
        System.out.println("fromBytes: " + other.getName() + " (" + other.getSize() + " bytes)");

        System.out.println("list: " + Arrays.toString(Arrays.stream(folder.list()).map(Local::getName).sorted().toArray()));

        Local found = folder.search("notes.txt");
        System.out.println("search: " + found.getPath());
        found.byLine(line -> System.out.println("byLine: " + line));

        // rename returns a new Local while found still names the old file, whose existence the
        // printout then reports.
        Local renamed = found.rename("renamed");
        System.out.println("rename: " + renamed.getName() + " (old name exists: " + found.getFile().exists() + ")");

        // Only the in-memory content changes, so readString and getSize report the new bytes while
        // the file on disk keeps its text.
        Local.memRewrite(renamed, "in memory".getBytes(StandardCharsets.UTF_8), "text/plain");
        System.out.println("memRewrite: " + renamed.readString() + " (" + renamed.getSize() + " bytes)");

        Local manifest = Local.Resource("META-INF/MANIFEST.MF", Example.class);
        System.out.println("Resource: " + manifest.getPath() + " (exists: " + manifest.exists() + ")");
        // The second argument is a regular expression for the separator, here matching the CRLF
        // line endings of a manifest.
        manifest.byLine(line -> System.out.println("  " + line), "\r\n");

        System.out.println("delete: " + other.delete() + " (exists: " + other.exists() + ")");
    }
}
