package com.meltatia.afterschool.core.utils.storage;

import com.meltatia.afterschool.core.utils.config.Decryptor;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.storage.tuple.Tuple;

import java.io.FileInputStream;
import java.util.LinkedList;

/**
 * Abstract storage to be dedicated for child class
 * @see KeyValueStore
 */
abstract class AbstractStorage {

    /**
     * Tag used for every log line from the read loop.
     */
    private static final String TAG = AbstractStorage.class.getSimpleName();

    /**
     * Get config
     * @return Current configuration
     */
    protected EncryptionConfig getConfig() {
        return EncryptionManager.getConfig();
    }

    /**
     * Fully reads input stream. Since input stream is gonna be placed on internal thread,
     * it blocks the thread until the task is either complete or fail.
     * The data is decrypted when the configuration says it is encrypted.
     * @param inputStream Input stream object to read data from.
     * @return A byte array of input stream data.
     */
    protected byte[] readStream(final FileInputStream inputStream) {
        // Thread that keeps the bytes it has read
        class ReaderThread extends Thread {
            byte[] result = null;
        }

        // The read runs on its own thread, but the caller joins it at once, so readStream still
        // blocks until the whole stream is read and closed.
        final ReaderThread t = new ReaderThread() {

            @Override
            public void run() {

                LinkedList<Tuple<byte[], Integer>> buffers = new LinkedList<>();
                int read, total;
                read = total = 0;

                do {
                    try {

                        // The buffer size is read from the config on every pass, so a config
                        // replaced during a read changes only the later chunks.
                        int bufferSize = getConfig().getBufferSize();
                        byte[] buffer = new byte[bufferSize];

                        read = inputStream.read(buffer, 0 , bufferSize);

                        // read returns -1 at end of stream. Each tuple keeps its buffer with the
                        // count of valid bytes, since a read may fill less than bufferSize.
                        if (read > 0) {
                            total += read;
                            buffers.add(new Tuple<>(buffer, read));
                        }

                    } catch (Exception ex) {
                        LogUtils.logError(TAG, ex.getMessage());
                        read = -1;
                    }
                } while (read > 0);

                // close stream
                try {
                    inputStream.close();
                } catch(Exception ex) {
                    LogUtils.logError(TAG, ex.getMessage());
                }

                // Chunks are joined in order into one array of exact length. With 8192-byte
                // buffers, a 10000-byte file gives chunks of 8192 and 1808, 10000 bytes in all. An
                // empty file gives an empty array.
                result = new byte[total];
                int offset = 0;
                for(Tuple<byte[], Integer> entry : buffers) {
                    System.arraycopy(entry.f, 0, result, offset, entry.s);
                    offset += entry.s;
                }
            }
        };

        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new RuntimeException("Failed on reading file from storage while the locking Thread", e);
        }

        // Decryption runs on the caller's thread after the join, with whatever config is current
        // at that moment.
        return getConfig().isEncrypted() ? decrypt(t.result) : t.result;
    }

    /**
     * Encrypt given data with predefined properties
     * @param data Data to encrypt
     * @return Encrypted data
     * @see Decryptor#encrypt(byte[], byte[], byte[])
     */
    protected synchronized byte[] encrypt(byte[] data) {
        // Key and iv stay null unless the config was built with setIvAndKey.
        return Decryptor.encrypt(getConfig().getKey(), getConfig().getIv(), data);
    }

    /**
     * Decrypt given data with predefined properties
     * @param data Data to decrypt
     * @return Decrypted data
     * @see Decryptor#decrypt(byte[], byte[], byte[])
     */
    protected synchronized byte[] decrypt(byte[] data) {
        return Decryptor.decrypt(getConfig().getKey(), getConfig().getIv(), data);
    }
}
