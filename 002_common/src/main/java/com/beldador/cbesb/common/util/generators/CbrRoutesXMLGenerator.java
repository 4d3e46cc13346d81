/*
 * Writes the CBR routing-rules XML for one endpoint. buildDocumentStructure creates a routingRules
 * root in the routing-rules namespace. setRoutingRules then adds one routingRule per rule, each
 * with an optional expression and a target that holds a prefixed service name and a timeout. The
 * output name "<saName>_<endpointName>.xml" uses the endpoint name recorded by setRoutingRules, so
 * that call must come before getFileOut.
 */
package com.beldador.cbesb.common.util.generators;

import com.beldador.cbesb.common.sa.service.CBRRoutingRule;
import com.beldador.cbesb.common.sa.service.EndPoint;

import java.util.HashMap;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Class used to generate routing rules file for CBR component.
 */
public final class CbrRoutesXMLGenerator extends AbstractDOMGenerator {
    private static final String ROUTING_RULES_T = "routingRules";
    private static final String ROUTING_RULE_T = "routingRule";
    private static final String EXPRESSION_T = "expression";
    private static final String EXPRESSION_TYPE = "type";
    private static final String TARGET_T = "target";
    private static final String SERVICE_T = "service";

    private static final String ROUTING_RULES_NS = "http://cbesb.beldador.com/cbr/routingrules/1.0";

    private String saName = "";
    private String endpointName;

    public CbrRoutesXMLGenerator(String path, String saName) {
        super(path);
        this.saName = saName;
    }

    @Override
    protected void buildDocumentStructure() {
        rootElement = jdomFactory.element(ROUTING_RULES_T);
        rootElement.setNamespace(Namespace.getNamespace(ROUTING_RULES_NS));
    }

    public void setRoutingRules(EndPoint endPoint) {
    	endpointName = endPoint.getName();
    	// The rule count comes from cbr.wsdl.routingNumber; when it is absent the root stays
    	// empty, and a non-numeric value makes parseInt throw NumberFormatException.
    	String maxNumStr = endPoint.getSettings().getProperty("cbr.wsdl.routingNumber");
    	if(maxNumStr!=null){
    	 int maxNum = Integer.parseInt(maxNumStr);
        HashMap<String, CBRRoutingRule> ruleMap = endPoint.getRuleMap();
        // Rule keys are zero-based strings while prefixes are one-based, so with routingNumber 2
        // the rules "0" and "1" get the prefixes unit1 and unit2.
        for (int i = 1; i <= maxNum; i++) {
        	
        	CBRRoutingRule rule = ruleMap.get(String.valueOf(i - 1));
            // Each rule declares its own prefix on the root, bound to the destination service
            // unit's namespace, so the prefixed service name written below resolves against it.
            rootElement.addNamespaceDeclaration(Namespace.getNamespace("unit" + i, rule.getConnectorDestination().getSuNamespaceURI()));
            String expression = rule.getExp();
            String type = rule.getType();
            
                Element routingRule = jdomFactory.element(ROUTING_RULE_T);
                rootElement.addContent(routingRule);
                // A null or empty expression leaves out the expression element, and the rule then
                // holds only its target.
                if(expression!=null&&!"".equals(expression)){
                Element expressionElement = jdomFactory
                        .element(EXPRESSION_T);
                expressionElement.setAttribute(EXPRESSION_TYPE, type);
                expressionElement.addContent(expression);
                routingRule.addContent(expressionElement);
                }
                Element targetElement = jdomFactory.element(TARGET_T);
                routingRule.addContent(targetElement);
                Element service = jdomFactory.element(SERVICE_T);
                // This yields text such as "unit1:MyService", using the prefix declared for this
                // rule above.
                service.addContent("unit"+i+":" + rule.getServiceName());
                targetElement.addContent(service);
                Element timeout = jdomFactory.element("timeout");
                timeout.addContent(rule.getTimeout());
                targetElement.addContent(timeout);
        }
    	}
    }

    @Override
    protected String getFileOut() {
        if (filePath.endsWith("/")) {
            return filePath + saName + "_" + endpointName + ".xml";
        } else {
            return filePath + "/" + saName + "_" + endpointName + ".xml";
        }
    }
}
