/*
 * Fills a template into META-INF/jbi.xml under a given directory, with no placeholders added.
 */
package com.beldador.cbesb.common.util.generators;

import com.beldador.cbesb.common.util.EsbPathHelper;

public class AbstractComponentSimpleJbiXMLGenerator extends AbstractGenerator {

    protected String sus_jbi_xml_output_filename = "META-INF/jbi.xml";
    protected String sus_jbi_xml_template_filename = "Sus_jbi_xml.template";
    
    /**
     * The path passed to super is replaced at once as the output: su gives su/META-INF/jbi.xml,
     * and su/ gives the same.
     */
    public AbstractComponentSimpleJbiXMLGenerator(String path) {
    	super(path);
    	
    	String cpath;
    	if (path.endsWith("/")) {
    		cpath = path + sus_jbi_xml_output_filename;
    	}
    	else {
    		cpath = path + "/" + sus_jbi_xml_output_filename;    		
    	}
        getIo().setFileOut(cpath);        	
        setFileIn(getTemplateName());
    }
    
    public String getTemplateName() {
        return EsbPathHelper.getCbesbHomeDir() + "/config/template/xml" + "/"
                + sus_jbi_xml_template_filename;
    }
    
	protected void setPaths() {
		
	}

}
