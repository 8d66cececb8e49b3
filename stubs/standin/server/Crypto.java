/*
 * Part of the stand-in server (see StandInServer): the server side of the app's mvp2 envelope.
 * RSA/ECB/PKCS1Padding with Base64 keys and texts; AES/ECB/PKCS5Padding with a Base64 128-bit key,
 * its cipher text in lower-case hex (the app's AESUtils2) or Base64 (the app's AESUtils).
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {
    private Crypto() {
    }

    static String rsaDecrypt(String base64, String privateKey) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(b64(privateKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(b64(base64)), StandardCharsets.UTF_8);
    }

    static String rsaEncrypt(String text, String publicKey) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(b64(publicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String newAesKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return Base64.getEncoder().encodeToString(key);
    }

    /** Cipher text of either form: all hex digits means hex, else Base64. */
    static boolean isHex(String cipherText) {
        return cipherText.matches("[0-9a-fA-F]+") && cipherText.length() % 32 == 0;
    }

    static String aesDecrypt(String cipherText, String aesKey) throws Exception {
        byte[] bytes = isHex(cipherText) ? unhex(cipherText) : b64(cipherText);
        return new String(aes(Cipher.DECRYPT_MODE, aesKey).doFinal(bytes), StandardCharsets.UTF_8);
    }

    static String aesEncrypt(String text, String aesKey, boolean hex) throws Exception {
        byte[] bytes = aes(Cipher.ENCRYPT_MODE, aesKey).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return hex ? hex(bytes) : Base64.getEncoder().encodeToString(bytes);
    }

    private static Cipher aes(int mode, String aesKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(b64(aesKey), "AES"));
        return cipher;
    }

    private static byte[] b64(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static byte[] unhex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
