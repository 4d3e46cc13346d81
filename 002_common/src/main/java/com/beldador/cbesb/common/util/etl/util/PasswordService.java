package com.beldador.cbesb.common.util.etl.util;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public final class PasswordService
{
    private static PasswordService instance;

    private PasswordService()
    {
    }

    public synchronized String encrypt(String plaintext) throws SystemUnavailableException
    {
        String hash = new BASE64Encoder().encode(plaintext.getBytes());
        return hash;
    }

    public synchronized static String decrypt(String ecrypted) throws SystemUnavailableException
    {

		try {
			return new String(new BASE64Decoder().decodeBuffer(ecrypted));
		} catch (IOException e) {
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
