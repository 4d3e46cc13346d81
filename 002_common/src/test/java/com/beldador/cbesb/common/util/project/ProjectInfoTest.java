/*
 * Loads a project-info file and serializes it back, then runs a project clean on a folder that has
 * no project-info file. The serialize check compares against the input's exact text, so the tab
 * and the trailing newline must be reproduced.
 */
package com.beldador.cbesb.common.util.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectInfoTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void loadsAndSerializesAProjectInfo() throws Exception {
		File file = dir.newFile("projectinfo.xml");
		Files.write(file.toPath(), ("<?xml version=\"1.0\"?>\n<project name=\"Orders\" type=\"JBI\">\n"
				+ "\t<superproject name=\"Shop\" type=\"ESB\"/>\n</project>\n").getBytes());

		ProjectInfoDocument doc = ProjectInfoParser.load(file);
		assertEquals("Orders", doc.getProject().getName());
		// The superproject element is what the first entry of getAllSubProjects returns.
		assertEquals("Shop", doc.getProject().getAllSubProjects()[0].getName());
		assertEquals("ESB", doc.getProject().getAllSubProjects()[0].getType());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.serialize(out);
		assertEquals(new String(Files.readAllBytes(file.toPath())), out.toString());
	}

	@Test
	public void cleanOfAProjectWithoutProjectInfoKeepsTheProject() throws Exception {
		for (String folder : new String[] { "build", "src/java", "src/sa" }) {
			// split turns "src/java" into the folder names that newFolder expects. Each build.xml
			// has an empty clean target.
			File build = new File(dir.newFolder(folder.split("/")), "build.xml");
			Files.write(build.toPath(), "<project default=\"clean\"><target name=\"clean\"/></project>".getBytes());
		}

		ProjectUtil.buildProjectClean(dir.getRoot().getPath());

		// Without a project-info file, the clean leaves the src/sa build file in place.
		assertTrue(new File(dir.getRoot(), "src/sa/build.xml").exists());
	}
}
