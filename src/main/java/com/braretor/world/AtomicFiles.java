package com.braretor.world;

import com.braretor.BrareTor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Crash-safe file writes shared by the stores: write a temp file, then move
 * it over the target, so a crash mid-write leaves either the old file or the
 * new one — never a half-written one. The move is tried atomically first and
 * falls back to a plain replacing move.
 */
public final class AtomicFiles {

    private AtomicFiles() {
    }

    /**
     * Single-thread background writer: every update replaces the pending
     * content for its target, so queued writes to the same file collapse into
     * the latest one. Writes happen off the calling thread.
     */
    private static final Map<Path, String> PENDING = new ConcurrentHashMap<>();
    /**
     * Created on the first writeLater and cleared by drain, so a writeLater after drain starts a
     * new thread.
     */
    private static ExecutorService executor;

    /**
     * Synchronized so the null check and the creation cannot interleave with drain swapping the
     * executor out.
     */
    public static synchronized void writeLater(Path target, String content) {
        // Stored before the task is queued. If two updates arrive first, the first task writes the
        // newer content and the second finds nothing and returns.
        PENDING.put(target, content);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "braretor-io");
                // Daemon, so a queued write never holds the JVM open; only drain waits for writes
                // to finish.
                thread.setDaemon(true);
                return thread;
            });
        }
        // One task is queued per call even when the target was already pending; the extra tasks
        // return at the null check.
        executor.execute(() -> {
            String latest = PENDING.remove(target);
            if (latest == null) {
                return;
            }
            try {
                writeString(target, latest);
            } catch (IOException e) {
                BrareTor.LOGGER.error("Failed to write {}: {}", target, e.getMessage());
            }
        });
    }

    /** Finishes pending writes, waiting up to ten seconds. */
    public static void drain() {
        ExecutorService service;
        synchronized (AtomicFiles.class) {
            // Swapped under the lock, so a writeLater after this point gets a fresh executor
            // instead of the one being shut down.
            service = executor;
            executor = null;
        }
        if (service == null) {
            return;
        }
        service.shutdown();
        try {
            // The result is not checked; a write still running after ten seconds is left to the
            // daemon thread.
            service.awaitTermination(10L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }

    public static Path tmpFor(Path target) {
        // For example, offline.json becomes offline.json.tmp in the same directory, so the move
        // never leaves that directory.
        return target.resolveSibling(target.getFileName() + ".tmp");
    }

    public static void writeString(Path target, String content) throws IOException {
        Files.createDirectories(target.getParent());
        Path tmp = tmpFor(target);
        // The default options truncate, so a .tmp left by an earlier crash is simply overwritten.
        Files.writeString(tmp, content, StandardCharsets.UTF_8);
        replace(tmp, target);
    }

    public static void replace(Path tmp, Path target) throws IOException {
        try {
            Files.move(tmp, target, StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException e) {
            // This fallback still replaces the target, but without the all-or-nothing guarantee.
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Copies an unreadable file aside, so a later save does not overwrite the
     * only copy. Returns whether a backup was made.
     */
    public static boolean backupCorrupt(Path file) {
        try {
            // A missing file returns false without logging anything.
            if (!Files.exists(file)) {
                return false;
            }
            // Named file.corrupt-<millis>, so repeated failures keep separate backups unless two
            // land in the same millisecond.
            Path backup = file.resolveSibling(file.getFileName() + ".corrupt-"
                    + System.currentTimeMillis());
            Files.copy(file, backup, StandardCopyOption.REPLACE_EXISTING);
            BrareTor.LOGGER.error("Unreadable file {} was backed up to {}", file, backup);
            return true;
        } catch (IOException e) {
            BrareTor.LOGGER.error("Could not back up unreadable file {}: {}", file, e.getMessage());
            return false;
        }
    }
}
