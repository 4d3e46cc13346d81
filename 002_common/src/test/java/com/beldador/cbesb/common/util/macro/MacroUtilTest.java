/*
 * Checks macro handling. The scanner lists ${name} occurrences, user macros come from .macro files
 * under CBESB_HOME/config/macros, and the built-in cbesb_home macro resolves to that home.
 * Resolution must also give the same result from two threads at once. Every test that sets
 * CBESB_HOME clears it in a finally block.
 */
package com.beldador.cbesb.common.util.macro;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MacroUtilTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void scannerFindsEachBracedName() {
		// Names come back in order, with repeats kept. "{c}" has no leading "$", so it is not a
		// macro.
		assertEquals(Arrays.asList("a", "b", "a"), new MacroScanner("${a}/x/${b}{c}${a}").getMacroList());
	}

	@Test
	public void userMacrosComeFromMacroFilesUnderTheHome() throws Exception {
		File macros = home.newFolder("config", "macros");
		Files.write(new File(macros, "site.macro").toPath(), "host=db.local\nport=1527\n".getBytes());
		System.setProperty("CBESB_HOME", home.getRoot().getPath());
		try {
			// A name that no macro file defines is left in the text unchanged.
			assertEquals("db.local:1527/${unknown}", MacroUtil.resolveUserMacro("${host}:${port}/${unknown}"));
		} finally {
			System.clearProperty("CBESB_HOME");
		}
	}

	@Test
	public void userMacrosResolveInTwoThreadsAtOnce() throws Exception {
		File macros = home.newFolder("config", "macros");
		Files.write(new File(macros, "site.macro").toPath(), "host=db.local\n".getBytes());
		System.setProperty("CBESB_HOME", home.getRoot().getPath());
		// Each of the two threads resolves 2000 times and counts every result other than db.local.
		// The other thread is joined before the count is checked.
		AtomicInteger misses = new AtomicInteger();
		Runnable resolve = () -> {
			for (int i = 0; i < 2000; i++)
				if (!"db.local".equals(MacroUtil.resolveUserMacro("${host}")))
					misses.incrementAndGet();
		};
		try {
			Thread other = new Thread(resolve);
			other.start();
			resolve.run();
			other.join();
		} finally {
			System.clearProperty("CBESB_HOME");
		}
		assertEquals(0, misses.get());
	}

	@Test
	public void builtinHomeMacroIsTheHome() {
		System.setProperty("CBESB_HOME", home.getRoot().getPath());
		try {
			assertEquals(home.getRoot().getPath() + "/x", MacroUtil.resolveBuiltinMacro("${cbesb_home}/x", "p"));
		} finally {
			System.clearProperty("CBESB_HOME");
		}
	}

	@Test
	public void scannerMainPrintsTheNames() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			MacroScanner.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// main prints the count, then each name found in its own sample text. Carriage returns are
		// stripped so the check holds with either line separator.
		assertEquals("2\ncbesb_home\njsa_proj\n", buf.toString().replace("\r", ""));
	}
}
