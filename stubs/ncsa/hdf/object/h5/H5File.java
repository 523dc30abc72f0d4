// Stand-in for the HDF5 object library's H5File (ncsa.hdf.object.h5), which is not served anywhere
// reachable: a plain version that keeps the project's datasets as named text entries in one file
// (java.util.Properties in XML form), so this module can run; not a defect.
package ncsa.hdf.object.h5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Each write loads the file, puts the entry and stores the file at once; each read loads the file,
 * so two handles on one path always agree.
 */
public class H5File {

    private static final Object LOCK = new Object();

    private final File file;

    public H5File(String path) {
        file = new File(path);
    }

    public String getFilePath() {
        return file.getPath();
    }

    /** The text stored under the entry path, or null. */
    public String readEntry(String path) {
        synchronized (LOCK) {
            return load().getProperty(path);
        }
    }

    /** Stores the text under the entry path; null removes the entry. */
    public void writeEntry(String path, String text) {
        synchronized (LOCK) {
            Properties p = load();
            if (text == null) {
                p.remove(path);
            } else {
                p.setProperty(path, text);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // The real H5File writes the HDF5 binary format; this XML file cannot be opened by
                // HDF5 tools.
                p.storeToXML(out, null, "UTF-8");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private Properties load() {
        Properties p = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.loadFromXML(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return p;
    }
}
