/*
 * Gathers the files under a directory tree that pass a predicate, and copies a whole tree to a new
 * root with the same relative layout. getAllFile walks into every subdirectory but returns only
 * non-directory entries that pass the test. cp gathers all regular files this way, then streams
 * each one to its mirrored destination.
 */
package com.ralmetix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class XDirectory {
    public static List<File> getAllFile(String directoryName, final Predicate<File> predicate) {
        return getAllFile(false, directoryName, predicate);
    }
    /**
     * A missing path, a plain file or an unreadable directory makes listFiles return null, and the
     * method returns an empty list. Only the top-level entries can be parallel, because nested
     * directories recurse through the sequential two-argument overload.
     */
    public static List<File> getAllFile(Boolean parallel,String directoryName, final Predicate<File> predicate) {
        File directory = new File(directoryName);
        final File[] files = directory.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }

        Stream<File> fs = Arrays.stream(files);
        if (parallel) {
            fs.parallel();
        }
        return fs.flatMap(file -> {
            if (file.isDirectory()) {
                return getAllFile(file.getAbsolutePath(), predicate).stream();
            } else if (predicate.test(file)) {
                return Stream.of(file);
            } else {
                return Stream.empty();
            }
        }).collect(Collectors.toList());
    }

    public static void cp(String src,String dst){
        if (!new File(src).exists()){
            return;
        }
        List<File>  lst = getAllFile(src,file -> file.isFile());
        lst.stream()
                .forEach(file -> {
                    // Takes the source's absolute path out of the file's path. With src /a/b and
                    // file /a/b/c/d.txt, the remainder /c/d.txt resolves under dst as dst/c/d.txt.
                    File dstFile = new File(dst,file.getAbsolutePath().replace(new File(src).getAbsolutePath(),""));
                    if (!dstFile.getParentFile().exists()){
                        dstFile.getParentFile().mkdirs();
                    }

                    // Existing destination files are overwritten. An exception on one file is
                    // dropped, so the remaining files are still copied.
                    try (FileInputStream in = new FileInputStream(file);FileOutputStream out = new FileOutputStream(dstFile,false)) {
                        XIOUtils.copy(in,out);
                    } catch (Exception ignore) {
                    }
                });
    }
    public static void main(String[] args) {
        for (final File file :  getAllFile(true,  System.getProperty("user.dir") + "/standalone_util", f -> true)) {
            System.out.println(file.getAbsolutePath());
        }
    }
}
