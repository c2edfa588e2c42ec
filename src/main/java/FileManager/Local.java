package FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * File wrapper (could be a local file, so in a system tree, or a jar resource)
 */
public class Local extends FileFilter {
    // Local container
    private Path path;
    // Filename (example: image.bmp)
    private String name;
    // Underlying java file
    private File file;

    // Byte container if not using disk
    private byte[] bytes;
    // Source of a resource, set by Local(URL)
    private URL url;

    /**
     * Wraps the file at the given path
     * @param path Local route to file
     */
    public Local(String path) {
        // The stripped path is kept for file and path too, so "file:///a.txt" is the file "/a.txt".
        super(new File(path = path.startsWith("file://") ? path.substring("file://".length()) : path));
        this.file = new File(path);
        this.path = file.toPath();
        // The path must end in a name; a root like "/" has no file name and fails here.
        this.name = getPath().getFileName().toString();
    }

    /**
     * From URL
     * @param url File to load
     */
    public Local(URL url) {
        // Percent escapes are decoded, so "/my%20dir/a.txt" becomes "/my dir/a.txt".
        this(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8));
        this.url = url;
    }

    /**
     * If file exists
     * @return boolean
     */
    public boolean exists() {
        // Resources count as present even when no such file is on disk.
        return file.exists() || isResource;
    }

    /**
     * Simply create the file
     * @return If creation was successful
     * @throws IOException If can't create file
     */
    public boolean create() throws IOException {
        if (!exists()) {
            if (file.createNewFile()) {
                // Refreshes times and size for the new empty file.
                super.reload(file);
                return true;
            }
            return false;
        }
        System.err.println("File already exists " + this.getPath().toString());
        return false;
    }

    /**
     * To separate a folder from a file
     * @return If the local path is a folder
     */
    public boolean isFolder() {
        return file.isDirectory();
    }

    /**
     * Full path in the filesystem, example: c:/users/user/file.txt
     * @return File path
     */
    public Path getPath() {
        return path;
    }

    /**
     * Just file name, example: path: /dir/file.txt - name: file.txt
     * @return Filename
     */
    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    /**
     * Returns file bytes
     * @return File bytes
     * @throws IOException If can't read file
     */
    public byte[] read() throws IOException {
        // Content set by memRewrite wins over the disk, and the stored array itself is returned; a
        // resource that is not a file on disk (one inside a jar) is read from its URL.
        if (bytes != null)
            return bytes;
        if (isResource && !file.exists())
            try (InputStream in = url.openStream()) {
                return in.readAllBytes();
            }
        return Files.readAllBytes(getPath());
    }

    /**
     * Readable string wrapper
     * @see Local#read() 
     * @return Bytes to string
     * @throws IOException If can't read file
     */
    public String readString() throws IOException {
        // Decodes with the platform default charset.
        return new String(read());
    }

    /**
     * @see java.io.OutputStream 
     * @return Output stream
     * @throws IOException problems opening local or if file exists
     */
    public OutputStream getOutputStream() throws IOException {
        // Only a file that does not yet exist can be opened, so this never overwrites; resources
        // always throw here.
        if (create())
            return new FileOutputStream(file);
        else
            throw new FileAlreadyExistsException(this.getPath().toString());
    }

    /**
     * Write data to a new file (works with bytes and not string to force driver and prevent mistakes)
     * @param bytes New content for disk
     * @throws IOException If no operation permitted in system or other system-level error
     */
    public void write(byte... bytes) throws IOException {
        // Fails on an existing file; callers that want to replace it must delete first, as
        // Folder.put does.
        try (OutputStream out = getOutputStream()) {
            out.write(bytes);
        }
        // Only size is updated here; the times still come from create.
        setSize(bytes.length);
    }

    /**
     * Readable version of {@link Local#readString()} that allows custom delimiter instead of "\n"
     * @param lineConsumer Callback for line by line calculations
     * @param delimiter Regex delimiter to read the file line by line
     * @throws IOException If can't read file
     */
    public void byLine(Consumer<String> lineConsumer, String delimiter) throws IOException {
        // The delimiter is a regex and trailing empty pieces are dropped: "a\nb\n\n" gives "a" and
        // "b". With "\r\n" endings each line keeps its "\r".
        for (String s : readString().split(delimiter)) lineConsumer.accept(s);
    }

    /**
     * Version of byLine with "\n" delimiter
     * @see Local#byLine(Consumer, String) 
     * @param lineConsumer See {@link Local#byLine(Consumer, String)}
     * @throws IOException If can't read file
     */
    public void byLine(Consumer<String> lineConsumer) throws IOException {
        byLine(lineConsumer, "\n");
    }

    /**
     * Use name without extension, because it will get the same extension is current file has (or won't remain it)
     * @param name New filename
     * @return Data updated
     * @throws FileNotFoundException If can't rename
     */
    public Local rename(String name) throws FileNotFoundException {
        // The current extension is added only when the new name has no dot: "report" on "x.txt"
        // gives "report.txt".
        if (!name.contains(".") && this.getExtension() != null) {
            name = name + this.getExtension();
        }
        File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
        // The result is a new wrapper; this one still points at the old path. Any rename failure
        // is reported as FileNotFoundException.
        if (file.renameTo(renamed))
            return new Local(renamed.getPath());
        throw new FileNotFoundException("Can't rename file to '" + name + "'");
    }

    /**
     * Rewrite data in a {@link Local} wrapper without use of the disk
     * @param l Wrapper
     * @param bytes Content
     * @param mime File MIME type
     * @return Same wrapper, now serving the given content from memory
     */
    public static Local memRewrite(Local l, byte[] bytes, String mime) {
        // The disk is untouched and the array is kept, not copied.
        l.bytes = bytes;
        l.setSize(bytes.length);
        l.setMIME(mime);
        return l;
    }

    /**
     * Imports file from array of bytes into a {@link Folder}
     * @param f Folder in the filesystem
     * @param name Filename with extension (example: image.bmp)
     * @param bytes Content
     * @return Writeable local
     * @throws IOException If can't write file in filesystem
     */
    public static Local fromBytes(Folder f, String name, byte... bytes) throws IOException {
        Local l = createWriteable(f, name);
        l.write(bytes);
        return l;
    }

    /**
     * Read contents of a jar resource as local
     * @param path Route to resource in the jar, a leading (/) is removed
     * @param caller Class owner of resource
     * @return Local wrapper
     */
    public static Local Resource(String path, Class<?> caller) {
        // Class loader resource names take no leading slash.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // A missing resource throws NullPointerException.
        Local l = new Local(Objects.requireNonNull(caller.getClassLoader().getResource(path)));
        l.isResource = true;
        return l;
    }

    /**
     * Creates a {@link Local} in a {@link Folder}, only creates the wrapper and won't make write
     * operations in filesystem until something like {@link Local#write(byte...)} or {@link Local#getOutputStream()}
     * are called
     * @param f Folder to work
     * @param name Filename (with extension)
     * @return Local wrapper ready to gets writes
     */
    public static Local createWriteable(Folder f, String name) {
        // No filesystem access happens here.
        return new Local(f.getPath().toString() + File.separator + name);
    }

    /**
     * Removes file from filesystem
     * @return If delete was succesful
     */
    public boolean delete() {
        // Returns false when there is no file; in-memory content is kept.
        return file.delete();
    }
}
