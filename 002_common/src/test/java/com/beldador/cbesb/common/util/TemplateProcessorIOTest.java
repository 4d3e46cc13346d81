/*
 * Runs TemplateProcessorIO on small templates and checks that every occurrence of each placeholder
 * is replaced in the written file. The holders come either from the constructor's map or from
 * addHolder after a null map. Carriage returns are stripped before comparing, so either line
 * ending passes.
 */
package com.beldador.cbesb.common.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TemplateProcessorIOTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void replacesEachHolderIntoANewFolder() throws Exception {
		File in = dir.newFile("build.template");
		Files.write(in.toPath(), "<zip name=\"#SUzipName#\"/>\n<x>#SUzipName#</x>\n".getBytes());
		// The su folder does not exist yet, so filterFile must create it when it writes the
		// output.
		File out = new File(dir.getRoot(), "su/build.xml");
		HashMap<String, String> holders = new HashMap<String, String>();
		holders.put("#SUzipName#", "sa1_flow_file1");

		new TemplateProcessorIO(in.getPath(), out.getPath(), holders).filterFile();

		assertEquals("<zip name=\"sa1_flow_file1\"/>\n<x>sa1_flow_file1</x>\n",
				new String(Files.readAllBytes(out.toPath())).replace("\r", ""));
	}

	@Test
	public void holdersAddedWithoutAMapAreReplaced() throws Exception {
		File in = dir.newFile("a.template");
		Files.write(in.toPath(), "name=#name#\n".getBytes());
		File out = new File(dir.getRoot(), "a.txt");
		// No map is passed; the holder added next must still be applied.
		TemplateProcessorIO processor = new TemplateProcessorIO(in.getPath(), out.getPath(), null);
		processor.addHolder("#name#", "orders");

		processor.filterFile();

		assertEquals("name=orders\n", new String(Files.readAllBytes(out.toPath())).replace("\r", ""));
	}
}
