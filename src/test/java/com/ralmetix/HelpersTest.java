/*
 * Unit tests of the com.ralmetix helpers: AES in GCM and ECB modes, Base64 and hex conversion, MD5
 * and the reflective build-config lookup, and the recursive directory and file utilities. The tree
 * helper builds a small three-level folder that the listing, copy and delete tests share, and the
 * delete test also checks that symbolic links are removed without following them.
 */
package com.ralmetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The com.ralmetix helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void aesGcmMatchesKnownAnswerAndRoundTrips() {
        String key = "00000000000000000000000000000000";
        String zeros = new String(new char[16]);
        // Encrypting with a fixed key and nonce must give this exact hex, and decrypting it with
        // the same pair must return the input.
        String cipherText = XAes.facebookInstallReferrerAESEncrypt(zeros, key, "000000000000000000000000");
        assertEquals("0388dace60b6a392f328c2b971b2fe78ab6e47d42cec13bdf53a67b21257bddf", cipherText);
        assertEquals(zeros, XAes.facebookInstallReferrerAESDecrypt(cipherText, key, "000000000000000000000000"));
    }

    @Test
    public void aesEcbMatchesKnownAnswerAndRoundTrips() {
        // ECB uses no IV, so the same text and key always give the same Base64 output, which can
        // be compared directly.
        assertEquals("yoDcIl4V/3HW06zZu1fZwQ==", XAes.encrypt3("hello game", "0123456789abcdef"));
        assertEquals("hello game", XAes.decrypt3("yoDcIl4V/3HW06zZu1fZwQ==", "0123456789abcdef"));
    }

    @Test
    public void aesRejectsBadKeyLengths() {
        // Keys whose length AES does not accept make each method throw a RuntimeException instead
        // of returning a result.
        assertThrows(RuntimeException.class, () -> XAes.facebookInstallReferrerAESEncrypt("x", "0011", "000000000000000000000000"));
        assertThrows(RuntimeException.class, () -> XAes.facebookInstallReferrerAESDecrypt("00", "0011", "AAAAAAAAAAAAAAAA"));
        assertThrows(RuntimeException.class, () -> XAes.encrypt3("x", "short"));
    }

    @Test
    public void base64AndHex() {
        assertEquals("aGVsbG8=", XBase64.encodeBase64String("hello"));
        assertEquals("hello", XBase64.decodeBase64String("aGVsbG8="));
        assertEquals("Crze", XBase64.encodeBase64StringFrom("0a:bc-de"));
        // Each byte becomes two lowercase hex digits: -1 is ff and 10 is 0a.
        assertEquals("ff0a", XHex.convertToHex(new byte[] {-1, 10}));
        assertEquals("ff0a", Util.convertToHex(new byte[] {-1, 10}));
        assertArrayEquals(new byte[] {-1, 10}, XHex.convertToBytes("ff0a"));
    }

    @Test
    public void oddLengthHexIsLeftPadded() {
        // An odd-length string is padded with a leading zero, so "abc" is read as "0abc" and gives
        // the two bytes 0a and bc.
        assertArrayEquals(new byte[] {0x0a, (byte) 0xbc}, XHex.convertToBytes("abc"));
        assertArrayEquals(new byte[] {0x0a, (byte) 0xbc}, Util.convertToBytes("abc"));
    }

    @Test
    public void md5AndBuildConfig() throws Exception {
        // encryptMd5 hashes the string and getMD5 hashes the file's bytes; both give lowercase
        // hex, so equal content gives equal digests.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Util.encryptMd5("abc"));
        File file = temp.newFile();
        XIOUtils.write("abc", file.getPath());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Util.getMD5(file.getPath()));

        // getBuildConfig looks up the given package's BuildConfig; a setting with no field, or a
        // package with no such class, gives null rather than an exception.
        assertEquals("T", Util.getBuildConfig("com.tpeentcash.bigwinsner", "variantKey"));
        assertNull(Util.getBuildConfig("com.tpeentcash.bigwinsner", "encryptSignKeyBo"));
        assertNull(Util.getBuildConfig("com.example.none", "variantKey"));
    }

    private File tree() throws Exception {
        // The fixed name matters: XDirectory.main lists the standalone_util folder under user.dir.
        File root = temp.newFolder("standalone_util");
        new File(root, "a/b").mkdirs();
        XIOUtils.write("1", root + "/top.txt");
        XIOUtils.write("2", root + "/a/mid.lua");
        XIOUtils.write("3", root + "/a/b/deep.txt");
        return root;
    }

    private static Set<String> names(List<File> files) {
        return files.stream().map(File::getName).collect(Collectors.toSet());
    }

    @Test
    public void directoryListsFilteredFilesCopiesAndMainPrints() throws Exception {
        File root = tree();
        // getAllFile searches all levels and keeps only the files the filter accepts, here the two
        // .txt files.
        assertEquals(Set.of("top.txt", "deep.txt"), names(XDirectory.getAllFile(root.getPath(), f -> f.getName().endsWith(".txt"))));

        File copy = new File(temp.getRoot(), "copy");
        // cp copies the whole tree, nested folders included.
        XDirectory.cp(root.getPath(), copy.getPath());
        assertEquals("3", XIOUtils.readFileLines(copy + "/a/b/deep.txt"));

        String userDir = System.getProperty("user.dir");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // main reads user.dir and prints to System.out, so both are swapped here and restored
            // in finally for the rest of the test run.
            System.setProperty("user.dir", temp.getRoot().getPath());
            System.setOut(new PrintStream(printed, true));
            XDirectory.main(new String[0]);
        } finally {
            System.setOut(out);
            System.setProperty("user.dir", userDir);
        }
        Set<String> lines = new HashSet<>(List.of(printed.toString().trim().split("\n")));
        // Only the three files under standalone_util are printed, each as a full path, even though
        // the copy folder also sits in the temp root.
        assertEquals(Set.of(root + "/top.txt", root + "/a/mid.lua", root + "/a/b/deep.txt"), lines);
    }

    @Test
    public void fileUtilsListAndDelete() throws Exception {
        File root = tree();
        // listAllFiles returns files at every depth but no folders; listAllDirectories returns the
        // nested folders but not the root.
        assertEquals(Set.of("top.txt", "mid.lua", "deep.txt"), names(XFileUtils.listAllFiles(root)));
        assertEquals(Set.of("a", "b"), names(XFileUtils.listAllDirectories(root)));

        // Deleting a folder removes everything below it and leaves its siblings.
        XFileUtils.delete(new File(root, "a"));
        assertFalse(new File(root, "a").exists());
        assertTrue(new File(root, "top.txt").exists());
        XFileUtils.delete(root, true);
        assertFalse(root.exists());

        File outside = temp.newFolder("outside");
        XIOUtils.write("kept", outside + "/kept.txt");
        for (boolean parallel : new boolean[] {false, true}) {
            root = tree();
            // The link points outside the tree; both the serial and the parallel delete must
            // remove the link itself without deleting what it points to.
            Files.createSymbolicLink(new File(root, "a/link").toPath(), outside.toPath());
            XFileUtils.delete(root, parallel);
            assertFalse(root.exists());
            assertTrue(new File(outside, "kept.txt").exists());
        }
    }
}
