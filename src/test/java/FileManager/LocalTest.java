package FileManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import static org.junit.jupiter.api.Assertions.*;

class LocalTest {
    @TempDir
    Path dir;

    private Path file(String name, String content) throws Exception {
        return Files.write(dir.resolve(name), content.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void readsAFilesDetailsAlsoFromAFileUrl() throws Exception {
        Path notes = file("notes.txt", "hello");
        Local local = new Local(notes.toString());
        assertEquals("notes.txt", local.getName());
        assertEquals(notes, local.getPath());
        assertEquals(".txt", local.getExtension());
        assertEquals("text/plain", local.getMIME());
        assertEquals(5, local.getSize());
        // Creation and access times are only checked for presence, since filesystems differ in
        // what they record.
        assertNotNull(local.getCreationTime());
        // getTime gives milliseconds, so both sides are compared at that precision.
        assertEquals(Files.getLastModifiedTime(notes).toMillis(), local.getLastModifiedTime().getTime());
        assertNotNull(local.getLastAccessTime());
        assertTrue(local.exists());
        assertFalse(local.isFolder());
        assertTrue(new Local(dir.toString()).isFolder());

        assertEquals(notes, new Local(notes.toUri().toURL()).getPath());
        Local prefixed = new Local("file://" + notes);
        assertEquals(notes, prefixed.getPath());
        assertTrue(prefixed.exists());
        assertEquals("hello", prefixed.readString());
    }

    @Test
    void createsAnEmptyFileOrAStreamOnlyWhenNoneExists() throws Exception {
        Local local = new Local(dir.resolve("new.txt").toString());
        assertTrue(local.create());
        assertEquals(0, Files.size(local.getPath()));
        assertFalse(local.create());
        // Once the file exists, getOutputStream refuses it by throwing.
        assertThrows(FileAlreadyExistsException.class, local::getOutputStream);

        Local streamed = new Local(dir.resolve("streamed.txt").toString());
        // On a path with no file, getOutputStream creates it and the one written byte becomes its
        // whole content.
        try (OutputStream out = streamed.getOutputStream()) {
            out.write('x');
        }
        assertEquals("x", Files.readString(streamed.getPath()));
    }

    @Test
    void readsBytesTextAndPieces() throws Exception {
        Local local = new Local(file("lines.txt", "a\nb;c\n\n").toString());
        assertArrayEquals("a\nb;c\n\n".getBytes(StandardCharsets.UTF_8), local.read());
        assertEquals("a\nb;c\n\n", local.readString());
        List<String> lines = new ArrayList<>();
        local.byLine(lines::add);
        // The empty line at the end produces no call, leaving only a and b;c.
        assertEquals(Arrays.asList("a", "b;c"), lines);
        lines.clear();
        // The second argument is a regex; [;\n] also splits on the semicolon, giving a, b and c.
        local.byLine(lines::add, "[;\n]");
        assertEquals(Arrays.asList("a", "b", "c"), lines);
    }

    @Test
    void renamesKeepingTheExtensionOrThrows() throws Exception {
        Local local = new Local(file("old.txt", "x").toString());
        // A name without extension keeps .txt, while a name with its own, as other.md, is used as
        // it stands.
        Local renamed = local.rename("new");
        assertEquals(dir.resolve("new.txt"), renamed.getPath());
        assertEquals("x", renamed.readString());
        assertEquals("other.md", renamed.rename("other.md").getName());
        // The first Local still names old.txt, which has moved, so renaming it again throws.
        assertThrows(FileNotFoundException.class, () -> local.rename("again"));
    }

    @Test
    void rewritesContentInMemoryOnly() throws Exception {
        Local local = new Local(file("page.txt", "disk").toString());
        Local.memRewrite(local, "<p>memory</p>".getBytes(StandardCharsets.UTF_8), "text/html");
        assertEquals("<p>memory</p>", local.readString());
        // Size follows the 13 bytes held in memory, not the 4 bytes on disk.
        assertEquals(13, local.getSize());
        assertEquals("text/html", local.getMIME());
        assertEquals("disk", Files.readString(local.getPath()));
    }

    @Test
    void readsAResourceFromAClassesFolder() throws Exception {
        // resource.txt must be on the test classpath with exactly these two lines.
        Local resource = Local.Resource("/resource.txt", LocalTest.class);
        assertTrue(resource.exists());
        assertEquals("first line\nsecond line\n", resource.readString());
    }

    @Test
    void readsAResourceInsideAJar() throws Exception {
        Path jar = dir.resolve("app.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new JarEntry("inside.txt"));
            out.write("one\ntwo".getBytes(StandardCharsets.UTF_8));
        }
        try (URLClassLoader loader = new URLClassLoader(new URL[]{jar.toUri().toURL()})) {
            // A proxy class is defined by the given loader, giving a caller whose loader sees the
            // jar, so the lookup reads from inside it.
            Class<?> caller = Proxy.newProxyInstance(loader, new Class<?>[]{Runnable.class}, (p, m, a) -> null).getClass();
            Local resource = Local.Resource("inside.txt", caller);
            assertTrue(resource.exists());
            assertEquals("one\ntwo", resource.readString());
            List<String> lines = new ArrayList<>();
            resource.byLine(lines::add);
            // Content without a final newline still yields its last line.
            assertEquals(Arrays.asList("one", "two"), lines);
        }
    }

    @Test
    void deletesAFileOnlyWhenThere() throws Exception {
        Local local = new Local(file("gone.txt", "x").toString());
        assertTrue(local.delete());
        assertFalse(Files.exists(local.getPath()));
        // Deleting a missing file returns false rather than throwing.
        assertFalse(local.delete());
    }
}
