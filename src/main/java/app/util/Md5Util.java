/*
 * Computes MD5 digests of strings, byte arrays and files as lowercase hexadecimal text. Files are
 * streamed through a MessageDigest in 8 KB blocks, while strings and byte arrays are digested in
 * one call. The methods differ mostly in how they fail: the file hashers return an empty string,
 * md5String returns null, md5Hash falls back to the string's hash code when MD5 is missing, and
 * encode, md5Hex and getFileMd5 can throw.
 */
package app.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static String toHexString(byte[] Digest) {
        // Null or empty digests give null. Each byte is masked to 0..255 and padded to two
        // lowercase digits, so -1 gives "ff" and 10 gives "0a".
        if (Digest != null && Digest.length > 0) {
            StringBuffer hexString = new StringBuffer(Digest.length * 2);
            int i = 0;
            while (i < Digest.length) {
                if ((Digest[i] & 255) < 16) {
                    hexString.append("0");
                }
                hexString.append(Long.toString(Digest[i] & 255, 16));
                i++;
            }
            return hexString.toString();
        }
        return null;
    }

    private static String toPaddedHexString(byte[] digest) {
        // Same text as toHexString for a non-empty digest, but an empty array gives "" instead of
        // null.
        StringBuilder hexDigestStringBuilder = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            String hexDigit = Integer.toHexString(digest[i] & 255);
            if (hexDigit.length() == 1) {
                hexDigestStringBuilder.append('0');
            }
            hexDigestStringBuilder.append(hexDigit);
        }
        return hexDigestStringBuilder.toString();
    }

    public static String fileMd5(File file) {
        String value = "";
        // A null file, a directory or a missing file gives "" without opening anything.
        if (file != null && file.isFile() && file.exists()) {
            FileInputStream fileInputStream = null;
            byte[] buffer = new byte[8192];
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                fileInputStream = new FileInputStream(file);
                while (true) {
                    int len = fileInputStream.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    // Only the len bytes just read are fed to the digest, since the final block is
                    // usually shorter than the 8192-byte buffer.
                    md5.update(buffer, 0, len);
                }
                for (byte a : md5.digest()) {
                    // Same padding as toPaddedHexString, giving 32 characters for the 16-byte
                    // digest.
                    String s = Integer.toHexString(a & 255);
                    if (s.length() == 1) {
                        s = "0" + s;
                    }
                    value = value + s;
                }
                if (fileInputStream == null) {
                    return value;
                }
                try {
                    fileInputStream.close();
                    return value;
                } catch (IOException e) {
                    e.printStackTrace();
                    return value;
                }
            } catch (Exception e2) {
                // Any Exception is printed and value is returned; it is still "" when the open or
                // a read failed, since the hex is built only after the whole file is read.
                e2.printStackTrace();
                if (fileInputStream == null) {
                    return value;
                }
                try {
                    fileInputStream.close();
                    return value;
                } catch (IOException e3) {
                    e3.printStackTrace();
                    return value;
                }
            } catch (Throwable th) {
                // Only Errors get this far; the stream is closed and the Error is rethrown.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                throw th;
            }
        } else {
            return "";
        }
    }

    /**
     * Runs the same steps as fileMd5 and returns the same results.
     */
    public static String fileMd5Hex(File file) {
        String value = "";
        if (file != null && file.isFile() && file.exists()) {
            FileInputStream fileInputStream = null;
            byte[] buffer = new byte[8192];
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                fileInputStream = new FileInputStream(file);
                while (true) {
                    int len = fileInputStream.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    md5.update(buffer, 0, len);
                }

                for (byte a : md5.digest()) {
                    String s = Integer.toHexString(a & 255);
                    if (s.length() == 1) {
                        s = "0" + s;
                    }

                    value = value + s;
                }
                if (fileInputStream == null) {
                    return value;
                }
                try {
                    fileInputStream.close();
                    return value;
                } catch (IOException e) {
                    e.printStackTrace();
                    return value;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                if (fileInputStream == null) {
                    return value;
                }
                try {
                    fileInputStream.close();
                    return value;
                } catch (IOException e3) {
                    e3.printStackTrace();
                    return value;
                }
            } catch (Throwable th) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                throw th;
            }
        } else {
            return "";
        }
    }

    public static String md5String(String keyString) {
        if (keyString != null) {
            try {
                // getBytes uses the platform default charset, so non-ASCII input hashes by that
                // encoding. Null input or any exception gives null.
                byte[] strTemp = keyString.getBytes();
                MessageDigest mdTemp = MessageDigest.getInstance("MD5");
                mdTemp.update(strTemp);
                return toHexString(mdTemp.digest());
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static String md5Hash(String string) {
        String hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null string throws NullPointerException. When MD5 is unavailable, the result is
            // the decimal hashCode instead of 32 hex characters.
            digest.update(string.getBytes());
            hash = toPaddedHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            hash = String.valueOf(string.hashCode());
        }
        return hash;
    }

    /**
     * MD5 of the bytes as 32 lowercase hex characters.
     */
    /**
     * Lowercase hex MD5 of the bytes, as characters.
     */
    public static char[] encode(byte[] bytes) throws NoSuchAlgorithmException {
        // A missing MD5 algorithm reaches the caller as the checked exception, where md5Hex wraps
        // it in IllegalStateException.
        return toPaddedHexString(MessageDigest.getInstance("MD5").digest(bytes)).toCharArray();
    }

    public static String md5Hex(byte[] bytes) {
        try {
            return toPaddedHexString(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * fileMd5Hex of the file at path.
     */
    public static String getFileMd5(String path) throws IOException {
        // A missing path or a directory throws FileNotFoundException instead of the "" that
        // fileMd5Hex would return; read failures after this check still give "".
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        return fileMd5Hex(new File(path));
    }

    /**
     * Request signature: md5String of the body with the salt appended, the value NetUtils logs
     * next to the header it sets.
     */
    public static String sign(String body) {
        // The fixed suffix is appended before hashing, so the result is 32 lowercase hex
        // characters. A null body hashes as the text "null" plus the suffix.
        return md5String(body + "&eXVxaWFuZw");
    }
}
