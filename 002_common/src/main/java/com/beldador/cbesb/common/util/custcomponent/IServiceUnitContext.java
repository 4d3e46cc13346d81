/*
 * What a custom component sees of the service unit it deploys: the unit's folder and its
 * properties for a role.
 */
package com.beldador.cbesb.common.util.custcomponent;

import java.util.Properties;

public interface IServiceUnitContext {

	public Properties getProperties(ICustComponent.Role role);

	public String getRootDir();
}
