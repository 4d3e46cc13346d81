/*
 * Base for generators that fill a text template. Each instance wraps a TemplateProcessorIO holding
 * the template input path, the output path and a map from placeholder to replacement. Subclasses
 * set the template with setFileIn and add placeholders with addHolder, and generateFile runs the
 * substitution.
 */
package com.beldador.cbesb.common.util.generators;

import com.beldador.cbesb.common.util.TemplateProcessorIO;

import java.util.HashMap;

public abstract class AbstractGenerator {
    
    public abstract String getTemplateName(); 
    
    public HashMap getHolders() {
        return io.getHolders();
    }

    protected abstract void setPaths();
    
	private Integer typeId;
	
	private TemplateProcessorIO io;
	
	protected HashMap paths;

	/**
	 * setPaths is called here, before any subclass field initializer runs, so an override cannot
	 * rely on its own fields.
	 */
	public AbstractGenerator(String fileOut) {
		
        HashMap<String, String> holders = new HashMap<String, String>();
        paths = new HashMap<String, String>();
        
        io = new TemplateProcessorIO("", fileOut,  holders);
        typeId = 0;
        setPaths();
        setTranslateOnce(false);
        
	}
	
	/**
	 * @return the io
	 */
	protected TemplateProcessorIO getIo() {
		return io;
	}

	
	/**
	 * @param io the io to set
	 */
	protected void setIo(TemplateProcessorIO io) {
		this.io = io;
	}

    /**
	 * @param file the input template file to set
	 */
	protected void setFileIn(String file) {
		getIo().setFileIn(file);
	}

	/**
	 * @return the typeId
	 */
	public Integer getTypeId() {
		return typeId;
	}

	/**
	 * @param typeId the typeId to set
	 */
	protected void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}
	
    public void generateFile() throws Exception {
        getIo().filterFile();
    }
    
    /**
     * 
     * @param b
     */
    public void setTranslateOnce(boolean b) {
        getIo().setTranslateOnce(b);
    }
    
    /**
     * 
     * @param name
     * @param translation
     */
    public void addHolder(String name, String translation) {
        // Writes into the map held by io; adding a name again replaces its earlier translation.
        getIo().getHolders().put(name, translation);
    }	
}
