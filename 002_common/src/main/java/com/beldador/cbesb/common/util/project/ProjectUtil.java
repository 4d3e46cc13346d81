/*
 * Drives Ant builds for a project folder, and resolves format paths and the active project from
 * the Eclipse workbench. The public build methods only assemble build-file paths, target names and
 * properties, then pass them to the private three-argument build. That method creates a fresh Ant
 * Project for each call, copies the properties in, attaches a console logger, parses the file and
 * runs either the named target or the file's default. The format-path helpers read projectinfo.xml
 * and pick either the project's own name or its first subproject's name, depending on whether the
 * type is ESB. The editor helpers follow the active editor down to its file and return null when
 * any link in that chain is missing.
 */
package com.beldador.cbesb.common.util.project;

import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.FileUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class ProjectUtil {

	//Build two xml file

	public static void buildProject(String projLocation) throws Exception {

		// The src/java build runs before the build/build.xml one, and an exception from the first
		// means the second never runs.
		build(projLocation + File.separator + "src" + File.separator + "java"
				+ File.separator + "build.xml");

		build(projLocation + File.separator + "build" + File.separator
				+ "build.xml");

	}


	/**
	 * Cleans in the reverse order of buildProject: build/build.xml first, then src/java, then
	 * src/sa if present, and finally it deletes the dependent ESB folder.
	 */
	public static void buildProjectClean(String projLocation) throws Exception {


		build(projLocation + File.separator + "build" + File.separator
				+ "build.xml", "clean", new Properties());

		build(projLocation + File.separator + "src" + File.separator + "java"
				+ File.separator + "build.xml", "clean", new Properties());

		String sa_path = projLocation + File.separator + "src" + File.separator
				+ "sa";

		File sa_dir = new File(sa_path);


		// Without a src/sa directory the method returns here, so neither the sa clean nor the ESB
		// folder deletion happens.
		if (!sa_dir.exists() || !sa_dir.isDirectory())
			return;

		String sa_build_file_name = projLocation + File.separator + "src"
				+ File.separator + "sa" + File.separator + "build.xml";
		File sa_build_file = new File(sa_build_file_name);

		// src/sa may exist without a build.xml; the sa clean is then skipped, but the ESB folder
		// below is still removed.
		if (sa_build_file.exists())
			build(sa_build_file_name, "clean", new Properties());

		// The name of the folder to delete is read from projectinfo.xml and resolved relative to
		// projLocation; an empty name (no projectinfo.xml) deletes nothing.
		String esbProj = ProjectRuntimeUtil
				.getDependentESBProjNameByInfoFile(projLocation
						+ File.separator + "projectinfo.xml");

		String esb_dir_path = projLocation + File.separator + esbProj;

		File esb_dir = new File(esb_dir_path);

		if (!"".equals(esbProj) && esb_dir.exists() && esb_dir.isDirectory())
			FileUtil.deleteFile(esb_dir);

	}

	/**
	 * Runs the build file's default target with no extra properties.
	 */
	private static void build(String buildFile) throws Exception {

		build(buildFile, null, new Properties());
	}
	
	/** build the ant project */
	private static void build(String buildFile, String target, Properties properties)
			throws Exception {
		Project ant = null;
			// A new Project per call keeps properties, targets and listeners from one build out of
			// the next.
			ant = new Project();

			// push session properties to ant
			Enumeration keys = properties.keys();
			// Each key is cast to String, so the Properties passed in must hold only String keys,
			// as those built in this class do.
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = properties.getProperty(key);
				ant.setProperty(key, value);
			}
			// The logger prints messages at info level and above, sending errors to stderr and the
			// rest to stdout.
			DefaultLogger consoleLogger = new DefaultLogger();
			consoleLogger.setErrorPrintStream(System.err);
			consoleLogger.setOutputPrintStream(System.out);
			consoleLogger.setMessageOutputLevel(Project.MSG_INFO);
			ant.addBuildListener(consoleLogger);

			try{
				// fireBuildStarted is matched by fireBuildFinished on both the success and failure
				// paths, so the logger always sees the build end, with the exception attached when
				// it failed.
				ant.fireBuildStarted();
		ProjectHelper helper = ProjectHelper.getProjectHelper();
		// init must run before parse so the core tasks and types are defined when the build file
		// is read.
		ant.init();
		helper.parse(ant, new File(buildFile));

		// A null target means the file's default target is executed.
		if (target != null) {
			ant.executeTarget(target);
		} else {
			ant.executeTarget(ant.getDefaultTarget());
		}
		ant.fireBuildFinished(null);
	}catch(Exception e){
				ant.fireBuildFinished(e);
				// The exception is rethrown after listeners are notified, so callers still see the
				// failure.
				throw e;
			}
	}

	/**
	 * build the projectDefGen.xml
	 * 
	 * @param projName
	 * @throws Exception
	 */
	public static void buildProjectDefGen(String projName) throws Exception {

		// ${cbesb.home}//bin//ProjDef_Gen.xml
		String projDef_Gen_File = EsbPathHelper.getCbesbHomeDir()
				+ File.separator + "bin" + File.separator
				+ "ProjDef_Gen.xml";
		// The project name reaches the Ant file as the property cbesb_sa_project.
		Properties props = new Properties();
		props.put("cbesb_sa_project", projName);

		build(projDef_Gen_File, null, props);
	}

	/**
	 * Runs the default target of src/sa/build.xml under projLocation.
	 */
	public static void buildSa(String projLocation) throws Exception {

		String sa_File = projLocation + File.separator + "src"
				+ File.separator + "sa" + File.separator + "build.xml";

		build(sa_File);
	}

	/**
	 * deploy the project with the deploy xml
	 */
	public static void buildDeploy(String projName) throws Exception {

		// ${cbesb.home}//bin//deploy.xml
		String deploy_File = EsbPathHelper.getCbesbHomeDir()
				+ File.separator + "bin" + File.separator
				+ "deploy.xml";
		// As in buildProjectDefGen, the project name is handed to the Ant file as
		// cbesb_sa_project.
		Properties props = new Properties();
		props.put("cbesb_sa_project", projName);
		
		build(deploy_File, null, props);
	}
	
	/**
	 * get formats\\hl7 zip path
	 * 
	 * @param projectName
	 */
	public static String getHL7ZipPathForUI(String projectName) {
		// projectName is used as a directory path here: projectinfo.xml is looked up inside it,
		// relative to the working directory if the path is relative.
		File file = new File(projectName.concat("/projectinfo.xml"));
		// The empty string is what callers get when projectinfo.xml is missing.
		String basePath = "";
		if (file.exists()) {
			ProjectInfoDocument doc = ProjectInfoParser.load(file);
			// For type ESB the project's own name is used; otherwise the first entry of
			// getAllSubProjects supplies it. For example, an ESB project named P gives <workspace
			// root>/P/src/formats/hl7.
			if (doc.getProject().getType().equals("ESB")) {
				basePath = ResourcesPlugin.getWorkspace()
						.getRoot().getLocation().toString()
						+ "/" + doc.getProject().getName()
						+ "/src/formats/hl7";
			} else {
				String superProjectName = doc.getProject().getAllSubProjects()[0]
						.getName();
				basePath = ResourcesPlugin.getWorkspace()
						.getRoot().getLocation().toString()
						+ "/" + superProjectName + "/src/formats/hl7";
			}
		}
		return basePath;
	}
	
	// get the formats path for the given format directory name
	public static String getZipPathForUI(String projectName,String varname) {
		File file = new File(projectName.concat("/projectinfo.xml"));

		String basePath = "";
		if (file.exists()) {
			ProjectInfoDocument doc = ProjectInfoParser.load(file);
			if(doc.getProject().getType().equals("ESB")){
				basePath = ResourcesPlugin.getWorkspace().getRoot()
						.getLocation().toString()
						+ "/" + doc.getProject().getName() + "/src/formats/" + varname;
			}else{
				String superProjectName = doc.getProject().getAllSubProjects()[0].getName();
				basePath = ResourcesPlugin.getWorkspace().getRoot()
						.getLocation().toString()
						+ "/" + superProjectName + "/src/formats/" + varname;				
			}
		}
		
		return basePath;
	}


	/**
	 * Same lookup as getZipPathForUI with the folder fixed to x12.
	 */
	public static String getX12ZipPathForUI(String projectName) {
		File file = new File(projectName.concat("/projectinfo.xml"));

		String basePath = "";
		if (file.exists()) {
			ProjectInfoDocument doc = ProjectInfoParser.load(file);
			if(doc.getProject().getType().equals("ESB")){
				basePath = ResourcesPlugin.getWorkspace().getRoot()
						.getLocation().toString()
						+ "/" + doc.getProject().getName() + "/src/formats/x12";
			}else{
				String superProjectName = doc.getProject().getAllSubProjects()[0].getName();
				basePath = ResourcesPlugin.getWorkspace().getRoot()
						.getLocation().toString()
						+ "/" + superProjectName + "/src/formats/x12";				
			}
		}
		
		return basePath;
	}
	
	/**
	 * get path of x12 zip file for server
	 * 
	 * @param projectName
	 */

	public static String geX12ZipPathForServer(String projectName) {
		// Server variant: projectName is resolved under the UI workspace directory from
		// EsbPathHelper rather than the Eclipse workspace, and parts are joined with
		// File.separator.
		File file = new File(EsbPathHelper.getCbesbUiWorkSpace()
				+ File.separator + projectName.concat("/projectinfo.xml"));
		String basePath = "";
		if (file.exists()) {
			ProjectInfoDocument doc = ProjectInfoParser.load(file);
			if (doc.getProject().getType().equals("ESB")) {
				// For type ESB the path is built from the projectName argument, not from the name
				// stored in projectinfo.xml.
				basePath = EsbPathHelper.getCbesbUiWorkSpace()
						+ File.separator + projectName + File.separator + "src"
						+ File.separator + "formats" + File.separator + "x12";
				
			} else {
				String superProjectName = doc.getProject()
						.getAllSubProjects()[0].getName();
				basePath = EsbPathHelper.getCbesbUiWorkSpace()
				+ File.separator + superProjectName + File.separator + "src"
				+ File.separator + "formats" + File.separator + "x12";				
			}
		}
		return basePath;
	}

	/**
	 * get currentProjectname
	 */
	public static String getCurProjectName() {
		// Delegates to getCurProject, which returns null when no file editor is active; the name is
		// then null too.
		IProject project = getCurProject();
		return project == null ? null : project.getName();
	}

	/**
	 * get current project
	 */
	public static IProject getCurProject() {
		// sometimes the current editor can't be found, like opening a project
		// function will not open the editor while opening the project
		try {
			// Any call in this chain can yield null when no window, page or editor is active; the
			// resulting NullPointerException is caught below and turned into a null result.
			IEditorInput editorInput = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage()
					.getActiveEditor().getEditorInput();
			// Editors whose input is not a workspace file give null rather than a project.
			if (!(editorInput instanceof FileEditorInput)) {
				return null;
			} else {
				return ((FileEditorInput) editorInput).getFile()
						.getProject();
			}
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * get the file name of the current editor
	 * 
	 * AggregatorEIP.componentflow_diagram ->
	 * AggregatorEIP.componentflow_diagram
	 * 
	 * @return file name or null if neither the editor nor any file exists.
	 */
	public static String getCurFileName() {
		try {
			// Same editor lookup as getCurProject, returning the file's name instead of its
			// project.
			IEditorInput editorInput = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage()
					.getActiveEditor().getEditorInput();
			if (!(editorInput instanceof FileEditorInput)) {
				return null;
			} else {
				return ((FileEditorInput) editorInput).getFile()
						.getName();
			}
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * get the file name of the current editor, and remove the
	 * '.componentflow_diagram'
	 * 
	 * AggregatorEIP.componentflow_diagram -> AggregatorEIP
	 * 
	 * @return file name or null if neither the editor nor any file exists.
	 */
	public static String getCurFlowFileName() {
		String fileName = getCurFileName();
		// For example, Order.componentflow_diagram gives Order; any other file name, or no editor,
		// gives null.
		if (fileName != null && fileName.endsWith(".componentflow_diagram"))
			return fileName
					.substring(0, fileName.lastIndexOf(".componentflow_diagram"));
		else
			return null;
	}

	/**
	 * get the name of the project that holds the file opened in the editor
	 * 
	 * @param editor
	 */
	public static String getProjectName(IEditorPart editor) {
		// The cast requires a file-based editor input; any other input type throws
		// ClassCastException.
		FileEditorInput editorInput = (FileEditorInput) editor.getEditorInput();
		return editorInput.getFile().getProject().getName();
	}

}
