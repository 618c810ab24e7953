/*
 * Checks CryptoUtils.instance: a JSON string comes back unchanged through encryptToken and
 * decryptToken, while a token with one character changed, or one made with a negative second
 * argument, decrypts to null.
 */
package com.synevel.project.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.synevel.project.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class CryptoUtilsTest {

    @Test
    public void tokensRoundTripAndTamperedOrExpiredOnesAreRefused() {
        CryptoUtils crypto = CryptoUtils.instance;
        String token = crypto.encryptToken("{\"device_id\":\"abc\"}", 60);
        assertEquals("{\"device_id\":\"abc\"}", crypto.decryptToken(token));

        // Choosing 'B' when this character is already 'A' makes sure the altered token really
        // differs from the original.
        char signature = token.charAt(10);
        assertNull(crypto.decryptToken(token.substring(0, 10) + (signature == 'A' ? 'B' : 'A') + token.substring(11)));
        assertNull(crypto.decryptToken(crypto.encryptToken("x", -5)));
    }
}
