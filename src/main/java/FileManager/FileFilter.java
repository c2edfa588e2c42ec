/*
 * Collects a file's metadata (creation, access and modification times, byte size, extension and
 * MIME type) from its basic attributes when built, and reload repeats the same reading. Local
 * extends it: Local.create calls reload once the file exists, write and memRewrite adjust size and
 * MIME through the protected setters, and Local.Resource sets isResource.
 */
package FileManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Date;

public class FileFilter {
    /**
     * Default kept for a null file, a directory or a missing file; otherwise it is replaced by
     * Files.probeContentType, which returns null when the type can't be determined.
     */
    protected String mime = "text/plain";
    protected String extension; // file extension, else null
    protected boolean isResource = false;

    private Date lastModifiedTime, lastAccessTime, creationTime;

    /**
     * -1 means no size was read, for example for a directory.
     */
    private long size = -1L;

    public FileFilter(File file) {
        if (file == null) return;
        // Directories and missing files keep every default value.
        if (!file.isDirectory() && file.exists()) {
            try {
                BasicFileAttributes attrs = Files.readAttributes(file.getAbsoluteFile().toPath(), BasicFileAttributes.class);
                creationTime = new Date(attrs.creationTime().toMillis());
                lastAccessTime = new Date(attrs.lastAccessTime().toMillis());
                lastModifiedTime = new Date(attrs.lastModifiedTime().toMillis());
                size = attrs.size();

                // Only the text after the last dot counts, so "archive.tar.gz" gives ".gz".
                if (file.getName().contains(".")) {
                    String[] nameParts = file.getName().split("\\.");
                    extension = "." + nameParts[nameParts.length - 1];
                }

                mime = Files.probeContentType(file.getAbsoluteFile().toPath());
            } catch (IOException e) {
                // The error is only printed, and fields assigned before the failing call keep
                // their new values.
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets file extension, if present
     * @return Extension or null
     */
    public String getExtension() {
        return extension;
    }

    /**
     * Last modification time
     * @return Date of last modification
     */
    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    /**
     * Last access date (given by system)
     * @return Date of last access
     */
    public Date getLastAccessTime() {
        return lastAccessTime;
    }

    /**
     * Creation time
     * @return Date of creation
     */
    public Date getCreationTime() {
        return creationTime;
    }

    /**
     * Gets mime type (example: "text/plain")
     * @return MIME type
     */
    public String getMIME() {
        return mime;
    }

    /**
     * Returns the size of the content stored in the file
     * @return Bytes size
     */
    public long getSize() {
        return size;
    }

    /**
     * Lets Local report the size of content it just wrote or holds in memory without reading the
     * disk again.
     */
    protected void setSize(long size) {
        this.size = size;
    }

    protected void setMIME(String mime) {
        this.mime = mime;
    }

    public boolean isResource() {
        return isResource;
    }

    /**
     * Local.create runs this after creating the file so the times and size describe the new file;
     * an extension set earlier is not cleared.
     */
    protected void reload(File file) {
        if (!file.isDirectory() && file.exists()) {
            try {
                BasicFileAttributes attrs = Files.readAttributes(file.getAbsoluteFile().toPath(), BasicFileAttributes.class);
                creationTime = new Date(attrs.creationTime().toMillis());
                lastAccessTime = new Date(attrs.lastAccessTime().toMillis());
                lastModifiedTime = new Date(attrs.lastModifiedTime().toMillis());
                size = attrs.size();

                if (file.getName().contains(".")) {
                    String[] nameParts = file.getName().split("\\.");
                    extension = "." + nameParts[nameParts.length - 1];
                }

                mime = Files.probeContentType(file.getAbsoluteFile().toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
