/*
 * Passwords are kept as a one-way hash: the same password always gives the same text, so a login
 * compares the hash of what was typed with the one stored.
 */
package com.beldador.cbesb.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import com.beldador.cbesb.common.runtime.CbesbException;

public class PasswordUtil {

	public static String encryptPassword(String password) throws CbesbException {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			return Base64.getEncoder().encodeToString(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new CbesbException("Password hashing is not available", e);
		}
	}
}
