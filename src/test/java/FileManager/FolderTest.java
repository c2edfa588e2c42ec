/*
 * Checks Folder against a fresh JUnit temporary directory: creating folders and subfolders, making
 * a temp folder, writing files through put and the Local factories, listing direct children and
 * finding a file by name. Each test builds its own Folder, so no state carries between tests.
 */
package FileManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class FolderTest {
    @TempDir
    Path dir;

    @Test
    void makesFoldersAndRefusesAnExistingOne() throws Exception {
        Folder made = Folder.Create(dir.resolve("made").toString());
        assertTrue(made.getFile().isDirectory());
        assertTrue(made.put("sub").getFile().isDirectory());
        // A second create on an existing folder throws instead of returning false.
        assertThrows(FileAlreadyExistsException.class, made::create);
        assertTrue(new Folder(dir.resolve("new").toString()).create());
    }

    @Test
    void makesATemporaryFolder() throws Exception {
        Folder temp = Folder.Temp("prefix");
        assertTrue(temp.isTemp());
        assertTrue(temp.getFile().isDirectory());
        assertTrue(temp.getName().startsWith("prefix"));
        // Canonical forms are compared so that a temp directory reached through a symbolic link
        // still matches its real parent.
        assertEquals(new File(System.getProperty("java.io.tmpdir")).getCanonicalFile(),
                temp.getFile().getCanonicalFile().getParentFile());
        // The temp folder lies outside the JUnit directory, so the test removes it itself; it is
        // empty, so delete succeeds.
        temp.getFile().delete();
    }

    @Test
    void putsFilesWithBytesAndOverwritesOnlyWhenAsked() throws Exception {
        Folder folder = new Folder(dir.toString());
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(folder.put("a.bin", (byte) 1, (byte) 2).getPath()));
        // With overwrite false the existing bytes {1, 2} stay and the returned Local reads them;
        // with true they become {3}.
        assertArrayEquals(new byte[]{1, 2}, folder.put("a.bin", new byte[]{3}, false).read());
        assertArrayEquals(new byte[]{3}, folder.put("a.bin", new byte[]{3}, true).read());
        assertArrayEquals(new byte[]{4}, Files.readAllBytes(Local.fromBytes(folder, "b.bin", (byte) 4).getPath()));
        // createWriteable makes no file; it appears only once write is called.
        Local writeable = Local.createWriteable(folder, "c.bin");
        assertFalse(writeable.exists());
        writeable.write((byte) 5);
        assertArrayEquals(new byte[]{5}, Files.readAllBytes(dir.resolve("c.bin")));
    }

    @Test
    void listsOnlyTheFilesDirectlyInside() throws Exception {
        Folder folder = new Folder(dir.toString());
        folder.put("a.txt", (byte) 1);
        folder.put("sub").put("inner.txt", (byte) 2);
        // Neither the subfolder nor the file inside it is listed, only a.txt.
        assertEquals(Arrays.asList("a.txt"), Arrays.stream(folder.list()).map(Local::getName).collect(Collectors.toList()));
    }

    @Test
    void searchFindsAFileByNameOrThrows() throws Exception {
        Folder folder = new Folder(dir.toString());
        folder.put("a.txt", (byte) 1);
        assertEquals(dir.resolve("a.txt"), folder.search("a.txt").getPath());
        // The name must match exactly, so a different case is not found.
        assertThrows(FileNotFoundException.class, () -> folder.search("A.txt"));
    }
}
