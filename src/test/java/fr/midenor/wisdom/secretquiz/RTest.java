/*
 * Runs aapt to dump the resource table of target/secretquiz.ap_, then asserts that each public
 * field in every nested class of R appears in that dump as a spec line with the same id, package,
 * type and name.
 */
package fr.midenor.wisdom.secretquiz;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.Test;

public class RTest {

    @Test
    public void everyIdOfRNamesItsResourceInThePackage() throws Exception {
        // Error output is merged into the dump, so an aapt failure makes the assertions fail.
        Process aapt = new ProcessBuilder("aapt", "dump", "resources", "target/secretquiz.ap_")
                .redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = aapt.getInputStream();
        byte[] buffer = new byte[8192];
        // Drain the output before waiting, so aapt never blocks on a full pipe.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        aapt.waitFor();
        String dump = out.toString("UTF-8");
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // The id is printed zero-padded to eight lowercase hex digits.
                String line = String.format("spec resource 0x%08x %s:%s/%s:", field.getInt(null),
                        R.class.getPackage().getName(), type.getSimpleName(), field.getName());
                assertTrue("missing: " + line, dump.contains(line));
            }
        }
    }
}
