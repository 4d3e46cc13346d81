/*
 * A numbered message of the catalog with the values it names, such as the component it is about.
 */
package com.beldador.cbesb.common.i18n;

public class Message {
	private final int id;
	private final String[] args;

	public Message(int id, String... args) {
		this.id = id;
		this.args = args;
	}

	public String getMessage() {
		StringBuilder text = new StringBuilder(Messages.get(id));
		for (int i = 0; i < args.length; i++)
			text.append(i == 0 ? ": " : ", ").append(args[i]);
		return text.toString();
	}
}
