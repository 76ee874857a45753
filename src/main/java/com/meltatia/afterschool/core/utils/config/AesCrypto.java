/*
 * AES helpers built on the JCA Cipher API: CTR encryption and decryption with a caller's key and
 * IV, ECB encryption of a string under a key made from a passphrase with Base64 output, CBC
 * decryption with the key and IV fitted to fixed sizes, and PBKDF2 derivation of an AES key plus
 * an HMAC-SHA256 key. The public cipher methods catch their checked crypto exceptions, log the
 * message and return null, so callers must check for null. deriveKeys first runs the nested PRNG
 * setup once, guarded by the initialized flag. On API 18 and below, that setup registers a
 * /dev/urandom-backed SHA1PRNG provider at top priority, and from API 16 it also seeds the native
 * PRNG.
 */
package com.meltatia.afterschool.core.utils.config;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.meltatia.afterschool.core.utils.custom.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    private static final String TAG = AesCrypto.class.getSimpleName();

    /**
     * Pairs the derived AES key with the HMAC key; equals, hashCode and toString dereference both
     * keys, so neither may be null.
     */
    public static class AesHmacKeys {

        private SecretKey aesKey;
        private SecretKey hmacKey;

        public AesHmacKeys(SecretKey aesKey, SecretKey hmacKey) {
            setAesKey(aesKey);
            setHmacKey(hmacKey);
        }

        public SecretKey getAesKey() {
            return aesKey;
        }

        public void setAesKey(SecretKey aesKey) {
            this.aesKey = aesKey;
        }

        public SecretKey getHmacKey() {
            return hmacKey;
        }

        public void setHmacKey(SecretKey hmacKey) {
            this.hmacKey = hmacKey;
        }

        /**
         * Base64 without line breaks, joined by a colon; Decryptor hashes this exact text, so any
         * change to the format changes the digest it returns.
         */
        @Override
        public String toString() {
            String aes = Base64.encodeToString(getAesKey().getEncoded(), Base64.NO_WRAP);
            String mac = Base64.encodeToString(getHmacKey().getEncoded(), Base64.NO_WRAP);
            return aes + ":" + mac;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + aesKey.hashCode();
            result = prime * result + hmacKey.hashCode();
            return result;
        }

        /**
         * Compares the HMAC key first, then the AES key, each with its own equals.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            AesHmacKeys other = (AesHmacKeys) obj;
            if (!hmacKey.equals(other.hmacKey)) {
                return false;
            }
            if (!aesKey.equals(other.aesKey)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Set only after apply has returned, so a setup that throws leaves it false and the next
     * deriveKeys call tries again.
     */
    static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * CTR mode with no padding: the output has the same length as the input, and decrypt with the
     * same key and IV reverses it. Only the listed checked exceptions are caught; a null key, for
     * example, makes SecretKeySpec throw an unchecked exception that reaches the caller.
     */
    public static byte[] encrypt(byte[] aesKey, byte[] iv, byte[] inputBytes) {
        byte[] encryptBytes = null;
        try {
            encryptBytes = aesCtrCipher(Cipher.ENCRYPT_MODE, aesKey, iv, inputBytes);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        return encryptBytes;
    }

    /**
     * The key is keyString's bytes in the platform default charset, copied into a zero-filled
     * 32-byte array: longer strings are cut to 32 bytes and shorter ones are zero-extended, so a
     * 6-byte string gives those 6 bytes followed by 26 zeros.
     */
    public static String encryptAesEcbBase64(String inputString, String keyString) {
        String encryptString = null;
        try
        {
            byte[] key = new byte[32];
            Arrays.fill(key, (byte) 0);
            byte[] bKey = keyString.getBytes(Charset.defaultCharset());
            System.arraycopy(bKey, 0, key, 0, bKey.length < key.length ? bKey.length : key.length);

            SecretKey secretKey = new SecretKeySpec(key, "AES/ECB/PKCS5PADDING");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            byte[] inputBytes = inputString.getBytes(Charset.defaultCharset());
            // Base64.DEFAULT inserts line breaks in long output and ends with a newline, so
            // callers that compare or embed the text must allow for them.
            encryptString = Base64.encodeToString(cipher.doFinal(inputBytes), Base64.DEFAULT);
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException e)
        {
            LogUtils.logError(TAG, e.getMessage());
        }
        return encryptString;
    }

    /**
     * The same CTR transform as encrypt, in decrypt mode; with a matching key and IV it returns
     * the original bytes, or null on a caught exception.
     */
    public static byte[] decrypt(byte[] aesKey, byte[] iv, byte[] inputBytes) {
        byte[] decryptBytes = null;
        try {
            decryptBytes = aesCtrCipher(Cipher.DECRYPT_MODE, aesKey, iv, inputBytes);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException
                | InvalidAlgorithmParameterException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        return decryptBytes;
    }

    /**
     * Fits the key to 32 bytes the same way as encryptAesEcbBase64 and copies the first 16 bytes
     * of iv. A non-null iv shorter than 16 bytes makes arraycopy throw an unchecked exception,
     * while a null iv leaves the zero-filled array in place. Decryptor passes a 32-character hex
     * digest, which fills the key exactly.
     */
    public static byte[] decryptAesCbc(byte[] aesCbcKey, byte[] iv, byte[] inputBytes) {
        byte[] decryptBytes = null;
        try {
            byte[] key = new byte[32];
            Arrays.fill(key, (byte) 0);
            System.arraycopy(aesCbcKey, 0, key, 0, aesCbcKey.length < key.length ? aesCbcKey.length : key.length);

            byte[] ivv = new byte[16];
            Arrays.fill(ivv, (byte) 0);
            if (iv != null) {
                System.arraycopy(iv, 0, ivv, 0, ivv.length);
            }
            decryptBytes = aesCbcCipher(Cipher.DECRYPT_MODE, key, ivv, inputBytes);
        } catch (GeneralSecurityException e) {
            LogUtils.logError(TAG, e.getMessage());
            e.printStackTrace();
        }
        return decryptBytes;
    }

    private static byte[] aesCtrCipher(final int operationMode, final byte[] aesKey, final byte[] iv, byte[] input)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
        IvParameterSpec ivParams = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(operationMode, keySpec, ivParams);

        return cipher.doFinal(input);
    }

    /**
     * Uses NoPadding and returns the result of update rather than doFinal. A new Cipher is created
     * on each call, and any padding the plaintext carries is handed back to the caller as is.
     */
    private static byte[] aesCbcCipher(int operationMode, byte[] aesKey, byte[] iv,
            byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, NoSuchProviderException {
        SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
        IvParameterSpec ivParams = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(operationMode, keySpec, ivParams);

        return cipher.update(data);
    }

    /**
     * PBKDF2 with HMAC-SHA1, 10000 iterations and a 384-bit output; the same passphrase and salt
     * give the same key pair on every call.
     */
    public static AesHmacKeys deriveKeys(String passphrase, byte[] salt)
            throws GeneralSecurityException {
        ensureSecureRandomSeeded();

        int iterationCount = 10000;
        int aesKeySize = 128;
        int macKeySize = 256;

        int keySize = aesKeySize + macKeySize;

        PBEKeySpec keySpec = new PBEKeySpec(passphrase.toCharArray(), salt, iterationCount,
                keySize);
        SecretKeyFactory keyFactory = SecretKeyFactory
                .getInstance("PBKDF2WithHmacSHA1");
        byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();

        // Bit sizes divided by 8: the AES key takes bytes 0..15 and the MAC key takes bytes 16..47
        // of the 48-byte output.
        byte[] aesKeyBytes = copyOfRange(keyBytes, 0, aesKeySize / 8);
        byte[] macKeyBytes = copyOfRange(keyBytes, aesKeySize / 8, keySize / 8);

        SecretKey aesKey = new SecretKeySpec(aesKeyBytes, "AES");
        SecretKey macKey = new SecretKeySpec(macKeyBytes, "HmacSHA256");
        return new AesHmacKeys(aesKey, macKey);
    }

    /**
     * Double-checked start-up: the lock-free read skips the common case, and the second check
     * inside the lock lets only one racing thread run apply.
     */
    private static void ensureSecureRandomSeeded() {
        if (!initialized.get())
            synchronized (SecureRandomFix.class) {
                if (!initialized.get()) {
                    SecureRandomFix.apply();
                    initialized.set(true);
                }
            }
    }

    /**
     * Returns end - start bytes beginning at start; callers must keep 0 <= start <= end <=
     * bytes.length, or arraycopy throws.
     */
    private static byte[] copyOfRange(byte[] bytes, int start, int end) {
        final byte[] ret = new byte[end - start];
        System.arraycopy(bytes, start, ret, 0, end - start);
        return ret;
    }

    // 内部static class
    public static final class SecureRandomFix {
        private SecureRandomFix() {
        }

        /**
         * Built once when the class loads, from the build fingerprint and serial, and appended to
         * every seed that generateSeed produces.
         */
        private static final byte[] seedSuffix = buildSeedSuffix();

        /**
         * Seeds the native PRNG before installing the provider; each step checks the API level
         * itself.
         */
        public static void apply() {
            seedOpenSsl();
            installLinuxPrngProvider();
        }

        /**
         * Runs only on API 16 to 18. It finds the platform's NativeCrypto class by reflection,
         * feeds it generateSeed, then asks it to read 1024 bytes of /dev/urandom. Every failure,
         * including a missing class or method, is logged and swallowed.
         */
        private static void seedOpenSsl() throws SecurityException {
            if (Build.VERSION.SDK_INT < 16) {
                return;
            }
            if (Build.VERSION.SDK_INT > 18) {
                return;
            }

            try {
                Class c = Class
                        .forName("org.apache.harmony.xnet.provider.jsse.NativeCrypto");
                Method method_RAND_seed = c.getMethod("RAND_seed", byte[].class);
                method_RAND_seed.invoke(null, generateSeed());
                Method method_RAND_load_file = c.getMethod("RAND_load_file", String.class,
                        long.class);
                int bytesRead = (Integer) method_RAND_load_file.invoke(null, "/dev/urandom", 1024);
                // A short read is turned into an IOException only so that it reaches the same
                // catch and warning.
                if (bytesRead != 1024) {
                    throw new IOException("Unexpected number of bytes read from Linux PRNG: " + bytesRead);
                }
            } catch (Exception e) {
                Log.w(SecureRandomFix.class.getSimpleName(), "Failed to seed OpenSSL PRNG", e);
            }
        }

        /**
         * Runs only on API 18 and below. Under a lock on Security.class, it inserts
         * LinuxPrngProvider at priority 1 unless the first SHA1PRNG provider's simple class name
         * is LinuxPRNGSecureRandomProvider. It then checks that new SecureRandom() and
         * SecureRandom.getInstance("SHA1PRNG") both resolve to a provider with that name; a
         * mismatch is logged, not thrown.
         */
        private static void installLinuxPrngProvider() throws SecurityException {
            if (Build.VERSION.SDK_INT > 18) {
                return;
            }

            Provider[] secureRandomProviders = Security.getProviders("SecureRandom.SHA1PRNG");
            synchronized (Security.class) {
                if ((secureRandomProviders == null) || (secureRandomProviders.length < 1)
                        || (!secureRandomProviders[0].getClass().getSimpleName()
                        .equals("LinuxPRNGSecureRandomProvider"))) {
                    Security.insertProviderAt(new LinuxPrngProvider(), 1);
                }
                SecureRandom rng1 = new SecureRandom();
                if (!rng1.getProvider().getClass().getSimpleName()
                        .equals("LinuxPRNGSecureRandomProvider")) {
                    Log.w(SecureRandomFix.class.getSimpleName(),
                            "new SecureRandom() backed by wrong Provider: " + rng1.getProvider().getClass());
                    return;
                }
                SecureRandom rng2;
                try {
                    rng2 = SecureRandom.getInstance("SHA1PRNG");
                } catch (NoSuchAlgorithmException e) {
                    Log.w(SecureRandomFix.class.getSimpleName(), "SHA1PRNG not available", e);
                    return;
                }
                if (!rng2.getProvider().getClass().getSimpleName()
                        .equals("LinuxPRNGSecureRandomProvider")) {
                    Log.w(SecureRandomFix.class.getSimpleName(),
                            "SecureRandom.getInstance(\"SHA1PRNG\") backed by wrong Provider: " + rng2.getProvider().getClass());
                }
            }
        }

        /**
         * Seed layout, big-endian per DataOutputStream: 8 bytes of wall-clock time, 8 of nanoTime,
         * 4 of pid, 4 of uid, then seedSuffix, so the length is 24 plus the suffix length. The
         * catch turns the checked IOException into an unchecked SecurityException.
         */
        private static byte[] generateSeed() {
            try {
                ByteArrayOutputStream seedBuffer = new ByteArrayOutputStream();
                DataOutputStream seedBufferOut = new DataOutputStream(seedBuffer);
                seedBufferOut.writeLong(System.currentTimeMillis());
                seedBufferOut.writeLong(System.nanoTime());
                seedBufferOut.writeInt(android.os.Process.myPid());
                seedBufferOut.writeInt(android.os.Process.myUid());
                seedBufferOut.write(seedSuffix);
                seedBufferOut.close();
                return seedBuffer.toByteArray();
            } catch (IOException e) {
                throw new SecurityException("Failed to generate seed", e);
            }
        }

        /**
         * Concatenates the fingerprint and the serial, skipping whichever is null; if both are
         * null the result is an empty array.
         */
        private static byte[] buildSeedSuffix() {
            StringBuilder builder = new StringBuilder();
            String buildFingerprint = Build.FINGERPRINT;
            if (buildFingerprint != null) {
                builder.append(buildFingerprint);
            }
            String serialNumber = getSerialNumber();
            if (serialNumber != null) {
                builder.append(serialNumber);
            }
            try {
                return builder.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UTF-8 encoding not supported");
            }
        }

        /**
         * Reads Build.SERIAL by reflection; any failure gives null, which buildSeedSuffix leaves
         * out.
         */
        private static String getSerialNumber() {
            try {
                return String.class.cast(Build.class.getField("SERIAL").get(null));
            } catch (Exception ignored) {
            }
            return null;
        }

        // 内部static class
        public static class UrandomSecureRandomSpi extends SecureRandomSpi {
            private static final File URANDOM_FILE = new File("/dev/urandom");

            /**
             * Guards the lazy creation of the two static streams, which every instance of this SPI
             * shares.
             */
            private static final Object LOCK = new Object();

            private static DataInputStream urandomInput;

            private static OutputStream urandomOutput;

            /**
             * Kept per instance and set in finally, so a failed seed write still counts as seeded
             * and engineNextBytes does not retry it.
             */
            private boolean seeded;

            /**
             * Writes the bytes into /dev/urandom to mix them into the kernel pool. The stream is
             * fetched under LOCK but written outside it, and a write failure is only logged.
             */
            @Override
            protected void engineSetSeed(byte[] bytes) {
                try {
                    OutputStream out;
                    synchronized (LOCK) {
                        out = openOutput();
                    }
                    out.write(bytes);
                    out.flush();
                } catch (IOException e) {
                    Log.w(SecureRandomFix.class.getSimpleName(), "Failed to mix seed into " + URANDOM_FILE);
                } finally {
                    seeded = true;
                }
            }

            /**
             * Seeds itself on first use, then fills the whole array with readFully while holding
             * the shared stream's monitor, so concurrent calls do not interleave partial reads.
             * Any IOException, including end of stream, becomes a SecurityException.
             */
            @Override
            protected void engineNextBytes(byte[] bytes) {
                if (!seeded) {
                    engineSetSeed(generateSeed());
                }
                try {
                    DataInputStream in;
                    synchronized (LOCK) {
                        in = openInput();
                    }
                    synchronized (in) {
                        in.readFully(bytes);
                    }
                } catch (IOException e) {
                    throw new SecurityException(
                            "Failed to read from " + URANDOM_FILE, e);
                }
            }

            /**
             * Draws seed bytes from the same /dev/urandom stream as engineNextBytes; a size of 0
             * returns an empty array.
             */
            @Override
            protected byte[] engineGenerateSeed(int size) {
                byte[] seed = new byte[size];
                engineNextBytes(seed);
                return seed;
            }

            /**
             * Opens the shared input stream on the first call; a failure to open is thrown as an
             * unchecked SecurityException, because the engine methods cannot declare checked
             * exceptions.
             */
            private DataInputStream openInput() {
                synchronized (LOCK) {
                    if (urandomInput == null) {
                        try {
                            urandomInput = new DataInputStream(new FileInputStream(URANDOM_FILE));
                        } catch (IOException e) {
                            throw new SecurityException("Failed to open " + URANDOM_FILE + " for reading", e);
                        }
                    }
                    return urandomInput;
                }
            }

            /**
             * Opens the shared output stream on the first call; an IOException goes back to
             * engineSetSeed, which logs it.
             */
            private OutputStream openOutput() throws IOException {
                synchronized (LOCK) {
                    if (urandomOutput == null) {
                        urandomOutput = new FileOutputStream(URANDOM_FILE);
                    }
                    return urandomOutput;
                }
            }
        }

        // 内部static class
        private static class LinuxPrngProvider extends Provider {
            /**
             * Maps the SHA1PRNG service to UrandomSecureRandomSpi by class name, so the JCA
             * framework creates that SPI whenever this provider serves SHA1PRNG.
             */
            public LinuxPrngProvider() {
                super("LinuxPRNG", 1.0D, "A Linux-specific random number provider that uses /dev/urandom");

                put("SecureRandom.SHA1PRNG", UrandomSecureRandomSpi.class.getName());

                put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
            }
        }
    }
}
