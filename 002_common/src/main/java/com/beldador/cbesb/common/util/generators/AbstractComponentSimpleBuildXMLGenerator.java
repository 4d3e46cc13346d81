/*
 * Fills a template into a build.xml in a given directory and replaces the #SUzipName# placeholder
 * with the assembly name passed in.
 */
package com.beldador.cbesb.common.util.generators;

import com.beldador.cbesb.common.util.EsbPathHelper;

public class AbstractComponentSimpleBuildXMLGenerator extends AbstractGenerator {

    protected String sus_build_xml_output_filename = "build.xml";
	protected String sus_build_xml_template_filename = "Sus_build_xml.template";
	
    protected String suZipNameHolder = "#SUzipName#";
    
    /**
     * The output is always the directory plus build.xml, joined with a slash only when path lacks
     * one: both out and out/ give out/build.xml.
     */
    public AbstractComponentSimpleBuildXMLGenerator(String path, String saName) {
    	super("");
    	
    	String cpath;

    	if (path.endsWith("/")) {
    		cpath = path + sus_build_xml_output_filename;    		
    	}
    	else {
    		cpath = path + "/" + sus_build_xml_output_filename;    		
    	}
        getIo().setFileOut(cpath);
        setFileIn(getTemplateName());  
        
        addHolder(suZipNameHolder, saName);
    }
    
    public String getTemplateName() {
        return EsbPathHelper.getCbesbHomeDir() + "/config/template/xml" + "/"
                + sus_build_xml_template_filename;
    }
	
	/**
	 * Nothing to register; the base constructor calls this before any field of this class is set.
	 */
	protected void setPaths() {
		
	}

}
