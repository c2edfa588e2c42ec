package FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Wrapper for a path of a folder
 */
public class Folder {
    // Local path of folder
    private final File file;
    private final Path path;
    // Folder name, example: C:/Users -> Users
    private final String name;

    /**
     * Only set by Temp.
     */
    private boolean temp = false;

    /**
     * Constructs the object without creating anything (if not present) in the filesystem, only used as wrapper
     * @param path Local path of folder
     */
    public Folder(String path) {
        this.file = new File(path);
        this.path = file.toPath();
        this.name = file.getName();
    }

    /**
     * Gets full path with in the filesystem in platform-like format (example windows: C:\DIR \\ LINUX: /dir/)
     * @return Local path
     */
    public Path getPath() {
        return path;
    }

    /**
     * Gets folder (not full path) name, example: dir
     * @return Folder name
     */
    public String getName() {
        return name;
    }

    /**
     * Filter content to exclude any folder from list
     * @return All {@link Local} (files) in a folder
     */
    public Local[] list() {
        ArrayList<Local> locals = new ArrayList<>();
        // listFiles gives null when this path is not a readable directory, so a missing folder
        // throws NullPointerException here. Subfolders are skipped, not searched.
        for (File listFile : Objects.requireNonNull(file.listFiles())) {
            if (listFile.isFile()) {
                locals.add(new Local(listFile.getPath()));
            }
        }
        return locals.toArray(new Local[0]);
    }

    /**
     * Put {@link Local} in folder with bytes
     * @param name Filename (example: img.png)
     * @param bytes File bytes
     * @param overwrite If the file already exists should I overwrite
     * @return File wrapper
     */
    public Local put(String name, byte[] bytes, boolean overwrite) throws IOException {
        Local l = new Local(this.path.toString() + File.separator + name);
        // With overwrite off, an existing file is returned untouched and the bytes are not
        // written.
        if (l.exists() && !overwrite) {
            System.err.println("File already exists");
            return l;
        }

        // Deleting first is needed because write refuses a file that already exists; if the delete
        // fails, write throws FileAlreadyExistsException.
        if (overwrite) l.delete();
        l.write(bytes);
        return l;
    }

    /**
     * @see Folder#put(String, byte[], boolean)
     */
    public Local put(String name, byte... bytes) throws IOException {
        return put(name, bytes, false);
    }

    /**
     * Make new folder inside existing folder
     * @param nameOrSubPath Folder path or name
     * @return {@link Folder} wrapper
     */
    public Folder put(String nameOrSubPath) {
        // Only a leading "/" counts as a separator: "sub" on "/data" gives "/data/sub".
        if (!nameOrSubPath.startsWith("/")) nameOrSubPath = File.separator + nameOrSubPath; // just add the separator to have full path
        Folder f = new Folder(this.path.toString() + nameOrSubPath);
        try {
            // mkdir makes just the last level, so "a/b" with no "a" creates nothing and the
            // wrapper is still returned.
            f.create();
        } catch (FileAlreadyExistsException e) {
            // ignore
        }
        return f;
    }

    /**
     * Just create directory if not exists
     * @return if operation was successful
     * @throws FileAlreadyExistsException If the directory already exists
     */
    public boolean create() throws FileAlreadyExistsException {
        // Also throws when a plain file already has this path.
        if (!file.exists()) return file.mkdir();
        throw new FileAlreadyExistsException(this.getPath().toString());
    }

    /**
     * Search for a local file inside the current folder (not searching inside other folders)
     * @param name Name of {@link Local} to search
     * @return {@link Local} found
     * @throws FileNotFoundException If none of list results match the requested query
     */
    public Local search(String name) throws FileNotFoundException {
        for (Local local : list()) {
            // Exact, case-sensitive match on file names; the first hit wins.
            if (local.getName().equals(name)) return local;
        }

        throw new FileNotFoundException(name + " not found");
    }

    /**
     * Get java wrapper
     * @return {@link File}
     */
    public File getFile() {
        return file;
    }

    /**
     * Is a temporary folder, created by {@link Folder#Temp(String)}
     * @return If it's a temp {@link Folder}
     */
    public boolean isTemp() {
        return temp;
    }

    /**
     * Create new folder in current filesystem tree if not present
     * @param path Path to make folder
     * @return {@link Folder} wrapper
     */
    public static Folder Create(String path) {
        Folder f = new Folder(path);
        try {
            // An existing folder is accepted, and a failed mkdir is not reported.
            f.create();
        } catch (FileAlreadyExistsException e) {
            // ignore
        }
        return f;
    }

    /**
     * Make a new folder in the system temporary directory
     * @param prefix Prefix of folder name (e.g.: folder)
     * @return {@link Folder} wrapper
     * @throws IOException If can't create the dir
     */
    public static Folder Temp(String prefix) throws IOException {
        // The directory name is the prefix plus a generated part, and it already exists on disk on
        // return.
        Folder f = new Folder(Files.createTempDirectory(prefix).toAbsolutePath().toString());
        f.temp = true;
        return f;
    }
}
