/*
 * Removes directory trees, either depth-first on the calling thread or by deleting all files on a
 * thread pool and then the folders. It also lists the files and folders of a tree recursively.
 * Entries that isLink reports as symbolic links are deleted or listed as leaves and not walked
 * into.
 */
package com.ralmetix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XFileUtils {

    /**
     * 删除文件或文件夹及其所有子文件和子文件夹
     * @param file 要删除的文件或文件夹
     */
    public static void delete(File file) {
        delete(file,false);
    }

    /**
     * Returns at once when the path does not exist. A null listing is treated as empty, and the
     * folder's own delete is still attempted.
     */
    public static void delete(File file, Boolean parallel) {
        if (!file.exists()) {
            return;
        }
        if(!parallel) {
            // 如果是文件或符号链接，则直接删除（不进入链接指向的文件夹）
            if (file.isFile() || isLink(file)) {
                file.delete();
            } else {
                // 递归删除文件夹下的所有文件和文件夹
                File[] files = file.listFiles(); // 会自动排除.和..
                for (File f : files == null ? new File[0] : files) {
                    delete(f, false);
                }
                // 删除当前文件夹
                file.delete();
            }
        }else {
            parallelDelete(file);
        }
    }

    public static List<File> listAllFiles(File folder) {
        List<File> files = new ArrayList<>();
        if (folder.isFile()) {
            return files;
        }
        File[] childs = folder.listFiles();
        // Links count as files here, so a linked folder is returned as one entry and not walked.
        for (File file : childs == null ? new File[0] : childs) {
            if (file.isFile() || isLink(file)) {
                files.add(file);
            } else {
                files.addAll(listAllFiles(file));
            }
        }
        return files;
    }

    public static List<File> listAllDirectories(File folder) {
        List<File> files = new ArrayList<>();
        if (folder.isFile()) {
            return files;
        }
        File[] childs = folder.listFiles();
        for (File file : childs == null ? new File[0] : childs) {
            // Each folder is added before its descendants, which gives the parent-first order that
            // parallelDelete reverses.
            if (file.isDirectory() && !isLink(file)) {
                files.add(file);
                files.addAll(listAllDirectories(file));
            }
        }
        return files;
    }

    /**
     * Each file is its own task. The latch counts down in finally, so an exception in a delete
     * still releases the wait, and with zero files await returns at once. shutdown lets the pool
     * threads end once the queued tasks finish.
     */
    public static void parallelDelete(File path){
        ExecutorService es = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        List<File> fs = listAllFiles(path);
        List<File> ds = listAllDirectories(path);
        //并行删除文件
        CountDownLatch cd = new CountDownLatch(fs.size());
        for (final File curFile : fs){
            es.submit(new Runnable() {
                @Override
                public void run() {
                try {
                    curFile.delete();
                } finally {
                    cd.countDown();
                }
                }
            });
        }
        es.shutdown();
        try {
            cd.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        //定序删除文件夹（子文件夹先于父文件夹）
        for (int i = ds.size() - 1; i >= 0; i--) {
            ds.get(i).delete();
        }
        path.delete();
    }

    /** A symbolic link: its canonical path differs from its path in its parent's canonical folder. */
    private static boolean isLink(File file) {
        try {
            // The parent is canonicalized first so that links higher up the path do not make every
            // child look like a link. Only the last name component is tested.
            File inCanonicalParent = new File(file.getAbsoluteFile().getParentFile().getCanonicalFile(), file.getName());
            return !inCanonicalParent.getCanonicalFile().equals(inCanonicalParent.getAbsoluteFile());
        } catch (IOException e) {
            return false;
        }
    }
}
