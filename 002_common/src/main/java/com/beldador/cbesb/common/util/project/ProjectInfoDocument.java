/*
 * Wraps one ProjectBean and writes it as the XML that ProjectInfoParser reads back. setProject or
 * addNewProject must run before serialize, which reads the project and its type without a null
 * check.
 */
package com.beldador.cbesb.common.util.project;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProjectInfoDocument {
    private ProjectBean project;

    protected static transient Log logger = LogFactory.getLog(ProjectInfoDocument.class);

    public ProjectInfoDocument() {
    }

    public ProjectBean getProject() {
        return project;
    }

    public void setProject(ProjectBean project) {
        this.project = project;
    }

	/**
	 * Children are written as subproject elements under an ESB project and as superproject under a
	 * JBI project, the two names the parser accepts. Text uses the platform default charset. A
	 * write failure is only logged, so the stream may stop partway through.
	 */
	public void serialize(OutputStream outputStream) {
		try{
			outputStream.write("<?xml version=\"1.0\"?>\n".getBytes());
			outputStream.write(("<project name=\""+getProject().getName()+"\" type=\""+getProject().getType()+"\">\n").getBytes());
			SubProjectBean[] subProjects = getProject().getAllSubProjects();
			for(int i=0;i<subProjects.length;i++)
			{
				SubProjectBean subProject = subProjects[i];
				String subName ="";
				if (getProject().getType().equals("ESB"))
					subName = "subproject";
				else if (getProject().getType().equals("JBI"))
					subName = "superproject";
				
				outputStream.write(("\t<"+subName+" name=\""+subProject.getName()+"\" type=\""+subProject.getType()+"\"/>\n").getBytes());
			}
			outputStream.write(("</project>\n").getBytes());
		}	
		
		catch(IOException e)
		{
			logger.error("Exception in serialize(): " + e.getMessage());
			if (logger.isDebugEnabled()) {
				logger.debug("Exception in serialize():", e);
			}
		}
	}

	public void toSchema(OutputStream outputStream) {
		
	}
	public void addNewProject(String name, String type) {
		this.project = new ProjectBean(name,type);
		
	}
}
