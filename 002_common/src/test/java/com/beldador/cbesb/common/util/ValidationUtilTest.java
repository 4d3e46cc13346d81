/*
 * Checks ValidationUtil's name rules, where null means the name is valid and each other name is
 * expected to return its code, and checks required values.
 */
package com.beldador.cbesb.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidationUtilTest {
	@Test
	public void nameRulesAreCheckedInOrder() {
		assertNull(ValidationUtil.validateName("_order_1"));
		assertEquals("1283", ValidationUtil.validateName("9order"));
		assertEquals("1282", ValidationUtil.validateName("order-1"));
		assertEquals("1281", ValidationUtil.validateName("XmlOrder"));
	}

	@Test
	public void requiredValueIsNeitherNullNorEmpty() {
		// A lone space counts as a value, so required values are not trimmed.
		assertTrue(ValidationUtil.validateRequiredValue(" "));
		assertFalse(ValidationUtil.validateRequiredValue(""));
		assertFalse(ValidationUtil.validateRequiredValue(null));
	}
}
