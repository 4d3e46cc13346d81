/*
 * Expands ${name} macros in two ways: with the built-in resolver bound to a project, or with the
 * user resolver fed from *.macro property files under the install's config/macros directory. It
 * also rewrites workspace paths of the form project::rest into macro form. User macros live in a
 * static map shared by every UserMacroResolverImpl, so loading, clearing and lookup all work
 * through fresh instances.
 */
package com.beldador.cbesb.common.util.macro;

import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.project.ProjectRuntimeUtil;
import com.beldador.cbesb.common.util.project.ProjectUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.ui.IEditorPart;

public class MacroUtil {
	public static String BUILTIN_CBESB_HOME = "cbesb_home";// built-in macro for cbesb release directory
	public static String BUILTIN_CBESB_IDEWS = "cbesb_idews";// built-in macro for cbesb design time workspace
	public static String BUILTIN_CBESB_JBI_SA_PROJ = "cbesb_jbi_sa_proj";// built-in macro for jbi service assembly project where the object is involved  
	public static String BUILTIN_CBESB_ESB_PROJ = "cbesb_esb_proj";// built-in macro for esb project where the object is involved  
	
	/**
	 * Builds the exact ${name} text that MacroScanner strips a name out of.
	 */
	public static String getWholeMarco(String data){
		return "${"+data+"}";
	}
	
	public static String resolveBuiltinMacro(String data, String projName){
		IMacroResolver resolver = new BuiltinMacroResolverImpl(projName);
		return resolveMacro(data, resolver);
	}
	
	public static String resolveBuiltinMacro(String data, IEditorPart editor){
		IMacroResolver resolver = new BuiltinMacroResolverImpl(ProjectUtil.getProjectName(editor));
		return resolveMacro(data, resolver);
	}
	
	/**
	 * Each listed name replaces the first remaining ${name} in the buffer. So "${a}/${a}" gives
	 * the list [a, a], and both copies are replaced in turn. A null result leaves that macro as
	 * written, and null input returns null.
	 */
	private static String resolveMacro(String data,IMacroResolver resolver){
		if (data == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer(data);
		MacroScanner scanner = new MacroScanner(data);
		Vector<String> list = scanner.getMacroList();
		
		for (String in : list) {
			String result = resolver.resolveMacro(in, data);
			if (result == null) {
				continue;
			}
			String macro = getWholeMarco(in);
			int pos = buf.indexOf(macro);
			buf = new StringBuffer(buf.substring(0, pos)).
						append(result).append(buf.substring(pos + macro.length()));
		}
		return buf.toString();
	}

	/**
	 * A path without "::" returns unchanged. With three or more parts, only
	 * "project::esbProject::rest" is rewritten, keeping the text from the last "::". With two
	 * parts, the first segment is replaced whatever it says: "S::a.csv" becomes
	 * "${cbesb_jbi_sa_proj}::a.csv", or uses the ESB macro in an ESB project.
	 */
	public static String changeToMacroPath(String path, String projName) {
		if (path.indexOf("::") == -1) {
			return path;
		}
		String[] arr = path.split("::");
		
		// path is like: CbESBStudio4::TestESB4::Testload_csv/test.csv
		if (arr.length > 2) {
			String esbName = ProjectRuntimeUtil.getDependentESBProjName(projName);
			if (path.startsWith(projName + "::" + esbName + "::")) {
				//change to ${cbesb_esb_proj}::Testload_csv/test.csv
				path = getWholeMarco(BUILTIN_CBESB_ESB_PROJ) + path.substring(path.lastIndexOf("::"));
			}
		} else {
			if (ProjectRuntimeUtil.isESBProj(projName)) {
				path = getWholeMarco(BUILTIN_CBESB_ESB_PROJ) + path.substring(path.indexOf("::"));
			} else {
				path = getWholeMarco(BUILTIN_CBESB_JBI_SA_PROJ) + path.substring(path.indexOf("::"));
			}
		}
		return path;
	}
	
	protected static final Log logger = LogFactory.getLog(MacroUtil.class);
	/**
	 * If reading the macro files fails, the error is logged and the input comes back unexpanded.
	 * Synchronized, as each call may clear and refill the shared map that the lookup reads.
	 */
	public static synchronized String resolveUserMacro(String data){
		try {
			loadMacro();
		} catch (IOException e) {
			logger.error("Fail to load macro :", e);
			return data;
		}
		IMacroResolver resolver = new UserMacroResolverImpl();
		return resolveMacro(data, resolver);
	}
	
	private static long lastModifiedTime = 0;// read and written under resolveUserMacro's lock

	private static long getLastModifiedTime(){
		File dir= new File(EsbPathHelper.getCbesbHomeDir()+"/config/macros");
		return dir.lastModified();
	}
	
	/**
	 * Empties the shared map, then loads each *.macro file in listFiles order; a key found in
	 * several files keeps the last value read. A missing directory leaves the map empty.
	 */
	private static void loadMacroFile() throws IOException{
		clearMacro();
		logger.debug("read macro from file");
		IMacroResolver resolver = new UserMacroResolverImpl();
		File dir= new File(EsbPathHelper.getCbesbHomeDir()+"/config/macros");
		File[] files = dir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.toString().endsWith(".macro");
			}});
		if(files!=null){
			for(int i = 0;i<files.length;i++){
				File file = files[i];
				InputStream input = new FileInputStream(file);
				try {
					resolver.loadMacro(input);
				} finally {
					input.close();
				}
			}
		}
	}
	
	/**
	 * Reloads when lastModifiedTime is zero or differs from the directory's current time; only the
	 * second case records the new time.
	 */
	private static void loadMacro() throws IOException{
		if(lastModifiedTime==0){
			loadMacroFile();
		}else{
			long time = getLastModifiedTime();
			if(time !=lastModifiedTime){
				loadMacroFile();
				lastModifiedTime = time;
			}
		}
	}
	private static void clearMacro(){
		IMacroResolver resolver = new UserMacroResolverImpl();
		resolver.clearMacro();
	}
}
