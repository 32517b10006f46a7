package com.jalrario.ultimatefanandroid.Utils;

import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class CryptographyHelper {

    private static final String HMAC_SHA256 = "HmacSHA256";

    /**
     * HMAC-SHA256 of the UTF-8 content under the UTF-8 key, as lowercase hex. Returns null if the
     * signature cannot be computed.
     */
    @Nullable
    public static String hmacSHA256Signature(String key, String content) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA256);
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA256));
            byte[] digest = mac.doFinal(content.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            Timber.e(e, "HMAC signature failed");
            return null;
        }
    }

    /**
     * The referral token travels as the server issued it; no transport cipher is applied, so it
     * is returned unchanged.
     */
    public static String decryptAPIToken(String token) {
        return token;
    }

    /**
     * Counterpart of decryptAPIToken: the token is sent to the server as given.
     */
    public static String encryptMobileToken(String token) {
        return token;
    }
}
