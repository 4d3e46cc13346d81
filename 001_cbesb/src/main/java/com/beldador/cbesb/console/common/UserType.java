/*
 * Fixed set of user roles (administrator, operator, user) as shared instances compared by name
 * ignoring case. valueOf returns null only for a null argument; any other unrecognised name falls
 * back to USER.
 */
package com.beldador.cbesb.console.common;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * User Type: administrator, operator or user
 *  
 */
public class UserType implements IsSerializable ,Comparable {

    public static UserType ADMINISTRATOR = new UserType("administrator");

    public static UserType OPERATOR = new UserType("operator");

    public static UserType USER = new UserType("user");

    public static UserType valueOf(String value) {
        if (null == value)
            return null;
        if (value.equalsIgnoreCase("administrator")) {
            return ADMINISTRATOR;
        } else if (value.equalsIgnoreCase("operator")) {
            return OPERATOR;
        } else if (value.equalsIgnoreCase("user")) {
            return USER;
        }
        return USER;

    }

    private String value;

    protected UserType(String val) {
        this.value = val;
    }

    public UserType() {
    }

    public String toString() {
        return value;
    }

    public boolean equals(Object obj) {
        if (obj instanceof UserType) {
            return value.equalsIgnoreCase(((UserType) obj).toString());
        } else
            return super.equals(obj);
    }

	/**
	 * Orders by the length of the role name, so ADMINISTRATOR (13 characters) ranks above OPERATOR
	 * (8), which ranks above USER (4). Any argument that is not a UserType compares as 0.
	 */
	public int compareTo(Object o) {
		if( !(o instanceof UserType) ){
			return 0;
		}
		if( value.length() > ((UserType)o).value.length() )
			return 1;
		else if( value.length() < ((UserType)o).value.length() )
			return -1;
		else
			return 0;
	}
}
