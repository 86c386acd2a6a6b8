package com.zennenor.android.rasmobile.activity.password;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encoding of the lock password in settings.xml, so the file does not hold it as plain
 * text. The key is fixed in the app: this hides the text, it does not protect it.
 */
public final class PasswordCipher {
    private static final SecretKeySpec KEY = new SecretKeySpec("rasmobile.config".getBytes(StandardCharsets.US_ASCII), "AES");

    private PasswordCipher() {
    }

    /** Empty text stays empty. */
    public static String encrypt(String plain) {
        if (plain == null || plain.isEmpty())
            return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empty text, or text that encrypt did not make, gives "". */
    public static String decrypt(String encoded) {
        if (encoded == null || encoded.isEmpty())
            return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
