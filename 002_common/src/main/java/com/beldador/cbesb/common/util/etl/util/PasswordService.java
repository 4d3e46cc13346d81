/*
 * Turns password text into MIME Base64 and back, using the platform default charset both ways;
 * encrypt needs an object from getInstance, while decrypt is static.
 */
package com.beldador.cbesb.common.util.etl.util;

import java.util.Base64;

public final class PasswordService
{
    private static PasswordService instance;

    private PasswordService()
    {
    }

    public synchronized String encrypt(String plaintext) throws SystemUnavailableException
    {
        return Base64.getMimeEncoder().encodeToString(plaintext.getBytes());
    }

    public synchronized static String decrypt(String encrypted) throws SystemUnavailableException
    {

		try {
			// The MIME decoder ignores the CRLF line breaks that encrypt inserts every 76
			// characters, so long values round-trip; malformed input becomes
			// SystemUnavailableException.
			return new String(Base64.getMimeDecoder().decode(encrypted));
		} catch (IllegalArgumentException e) {
			throw new SystemUnavailableException("Decryption Exception: " + e.getMessage());
		}
    }


    public static synchronized PasswordService getInstance()
    {
        if (instance == null)
        {
            return new PasswordService();
        }
        else
        {
            return instance;
        }
    }
}
