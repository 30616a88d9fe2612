/*
 * Tests ZipUtil.unzip by writing small archives into a JUnit temporary folder and checking what it
 * extracts. The zip helper takes names and contents in alternation, and a null content makes an
 * entry with no data, used for directory entries. One test covers nested paths with and without
 * their own directory entries. The other covers entries whose names climb out of the target, and
 * an archive file that does not exist.
 */
package com.dorrarex.components.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Arguments are read two at a time, so an odd count indexes past the end of the array. For
     * example, zip("a.txt", "x", "d/", null) writes one file entry and one empty directory entry.
     */
    private File zip(String... namesAndContents) throws Exception {
        File file = mFolder.newFile();
        // Try-with-resources closes the stream, which finishes the archive on disk before unzip
        // reads it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                if (namesAndContents[i + 1] != null) {
                    out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void extractsFilesAndDirectoriesIntoTheTargetDirectory() throws Exception {
        File target = new File(mFolder.getRoot(), "out");
        target.mkdir();

        // "docs/" has no entry of its own, as ZipOutputStream writes it when none is added.
        ZipUtil.unzip(zip("top.txt", "top", "dir/", null, "dir/inner.txt", "inner", "docs/intro.txt", "intro",
                "z.txt", "z"), target.getPath());

        assertEquals("top", read(new File(target, "top.txt")));
        assertEquals("inner", read(new File(target, "dir/inner.txt")));
        assertEquals("intro", read(new File(target, "docs/intro.txt")));
        assertEquals("z", read(new File(target, "z.txt")));
        // "outdir" would appear if the target path and the entry "dir/" were joined as plain text
        // without a separator. Its absence shows each entry is placed inside the target directory.
        assertFalse(new File(mFolder.getRoot(), "outdir").exists());
    }

    @Test
    public void skipsEntriesOutsideTheTargetAndReportsUnreadableArchives() throws Exception {
        File target = new File(mFolder.getRoot(), "out");
        target.mkdir();

        // unzip still returns true after skipping entries. The name "../outX/evil.txt" resolves to
        // a sibling whose path begins with the same text as "out" yet lies outside it.
        assertTrue(ZipUtil.unzip(zip("../evil.txt", "evil", "../outX/evil.txt", "evil", "ok.txt", "ok"), target.getPath()));
        assertFalse(new File(mFolder.getRoot(), "evil.txt").exists());
        assertFalse(new File(mFolder.getRoot(), "outX").exists());
        assertEquals("ok", read(new File(target, "ok.txt")));

        // A missing archive gives false instead of an exception.
        assertFalse(ZipUtil.unzip(new File(mFolder.getRoot(), "missing.zip"), target.getPath()));
    }
}
