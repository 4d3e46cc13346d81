/*
 * The console's users: a table of all users, and a form under it to add a user or to change or
 * delete the one picked in the table. A password is sent only when one is typed, and then the
 * server stores its hash. Every change reloads the table.
 */
package com.beldador.cbesb.console.client.composites;

import com.beldador.cbesb.console.client.AbstractConsoleComposite;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.beldador.cbesb.console.client.StyleConstants;
import com.beldador.cbesb.console.client.Validators;
import com.beldador.cbesb.console.client.WidgetUtil;
import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.beldador.cbesb.console.common.BaseSecurityLoginInfo;
import com.beldador.cbesb.console.common.Constants;
import com.beldador.cbesb.console.common.ConsoleUserInfo;
import com.beldador.cbesb.console.i18n.ConsoleMessages;
import com.beldador.cbesb.console.rpc.SecurityOperations;
import com.beldador.cbesb.console.rpc.SecurityOperationsAsync;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.SourcesTableEvents;
import com.google.gwt.user.client.ui.TableListener;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Table and form meet through users and selected: a click on a row picks the entry of users that
 * the row shows, the form edits that same object, and save sends it to add or update according to
 * whether selected is null.
 */
public class ConsoleUsersComposite extends AbstractConsoleComposite {

	/**
	 * The order matters: list box entry i is TYPES[i], and the last entry, user, is what the form
	 * falls back to when a user's type matches none of these.
	 */
	private static final String[] TYPES = { BaseSecurityLoginInfo.administrator, BaseSecurityLoginInfo.operator,
			BaseSecurityLoginInfo.user };

	private ConsoleMessages messages = (ConsoleMessages) GWT.create(ConsoleMessages.class);
	private SecurityOperationsAsync operations = (SecurityOperationsAsync) GWT.create(SecurityOperations.class);
	/**
	 * The list from the latest getUserList answer; table row r (r ≥ 1) shows element r - 1, so
	 * both must be rebuilt together, as refresh does.
	 */
	private List users = new ArrayList();
	/** The user picked in the table; null while a new user is typed. */
	private ConsoleUserInfo selected;
	private FlexTable table = new FlexTable();
	private TextBox login = new TextBox();
	private TextBox name = new TextBox();
	private ListBox type = new ListBox();
	private TextBox email = new TextBox();
	private TextBox timeout = new TextBox();
	private TextBox notes = new TextBox();
	private PasswordTextBox password = new PasswordTextBox();
	private PasswordTextBox confirm = new PasswordTextBox();

	/**
	 * The entry point must be set before any call goes out; the table is not filled here but on
	 * onShow, through refresh.
	 */
	public ConsoleUsersComposite() {
		((ServiceDefTarget) operations).setServiceEntryPoint(GWT.getModuleBaseURL() + Constants.CONSOLE_USER_SERVLET);
		createWidget();
	}

	protected void createWidget() {
		VerticalPanel panel = new VerticalPanel();
		// initWidget makes the panel the composite's root; it has to come before the composite is
		// added anywhere.
		initWidget(panel);
		Label caption = new Label(messages.Users());
		caption.setStyleName("adm-Caption");
		panel.add(caption);
		table.setStyleName(StyleConstants.TABLE_STYLE);
		table.addTableListener(new TableListener() {
			public void onCellClicked(SourcesTableEvents sender, int row, int cell) {
				// Row 0 is the header, so a click there picks nothing; a click on row 3 picks
				// users.get(2).
				if (row > 0)
					select((ConsoleUserInfo) users.get(row - 1));
			}
		});
		panel.add(table);

		for (int i = 0; i < TYPES.length; i++)
			type.addItem(TYPES[i]);
		// Labels and fields are parallel arrays: grid row i gets labels[i] beside fields[i], eight
		// rows in all, so an entry added to one needs its partner at the same index.
		String[] labels = { messages.Nickname(), messages.Name(), messages.Type(), messages.Email(),
				messages.Timeout() + " (" + messages.TimeoutUnit() + ")", messages.Notes(), messages.InputPassword(),
				messages.ConfirmPassword() };
		Widget[] fields = { login, name, type, email, timeout, notes, password, confirm };
		Grid form = new Grid(labels.length, 2);
		for (int i = 0; i < labels.length; i++) {
			form.setText(i, 0, labels[i]);
			form.setWidget(i, 1, fields[i]);
		}
		panel.add(form);

		HorizontalPanel buttons = new HorizontalPanel();
		buttons.add(new Button(messages.AddUser(), new ClickListener() {
			public void onClick(Widget sender) {
				// Clearing the selection turns the next Save into an add.
				select(null);
			}
		}));
		buttons.add(new Button(messages.Save(), new ClickListener() {
			public void onClick(Widget sender) {
				save();
			}
		}));
		buttons.add(new Button(messages.DeleteUser(), new ClickListener() {
			public void onClick(Widget sender) {
				// Nothing happens without a picked user and a confirmed prompt; SaveCallback
				// reloads the table after the answer.
				if (selected != null && Window.confirm(messages.DeleteConfirm())) {
					showWaitingDialog();
					operations.delete(selected, new SaveCallback());
				}
			}
		}));
		panel.add(buttons);
	}

	/**
	 * Fills the form from the user, or blanks it for a new one with timeout "0"; the password
	 * boxes are always emptied, so a password is never shown or sent again by accident.
	 */
	private void select(ConsoleUserInfo user) {
		selected = user;
		login.setText(user == null ? "" : user.getLogin());
		name.setText(user == null ? "" : user.getName());
		email.setText(user == null ? "" : user.getEmail());
		timeout.setText(user == null ? "0" : String.valueOf(user.getTimeout()));
		notes.setText(user == null ? "" : user.getNotes());
		// Starts at user and moves to the matching index; a type matching none of TYPES stays on
		// user.
		type.setSelectedIndex(TYPES.length - 1);
		for (int i = 0; user != null && i < TYPES.length; i++)
			if (TYPES[i].equals(user.getType()))
				type.setSelectedIndex(i);
		password.setText("");
		confirm.setText("");
	}

	private void save() {
		// The checks run in order and the first failing one shows its warning and sends nothing; a
		// new user must give a valid password, while an existing one is checked only when a
		// password is typed, and the confirm box must match in either case.
		String pw = password.getText();
		if (!Validators.isLogin(login.getText()))
			MessageViewDialog.showWarning(messages.invalidName());
		else if (!Validators.isEmail(email.getText()))
			MessageViewDialog.showWarning(messages.invalidEmail());
		else if (!Validators.isNumber(timeout.getText()))
			MessageViewDialog.showWarning(messages.invalidSessionTimeoutConfirm());
		else if ((selected == null || pw.length() > 0) && !Validators.isPassword(pw))
			MessageViewDialog.showWarning(messages.invalidPassword());
		else if (!Validators.isPasswordConfirmed(pw, confirm.getText()))
			MessageViewDialog.showWarning(messages.invalidPasswordConfirm());
		else {
			// An existing user is changed in place, so the object in users changes too, even if
			// the server then refuses.
			ConsoleUserInfo user = selected == null ? new ConsoleUserInfo() : selected;
			user.setLogin(login.getText());
			user.setName(name.getText());
			user.setType(type.getItemText(type.getSelectedIndex()));
			user.setEmail(email.getText());
			// The isNumber check above runs before this parse.
			user.setTimeout(Integer.parseInt(timeout.getText()));
			user.setNotes(notes.getText());
			// With an empty box changingPassword is false and no password is set, so the stored
			// one is kept.
			user.setChangingPassword(pw.length() > 0);
			if (pw.length() > 0)
				user.setPassword(pw);
			showWaitingDialog();
			if (selected == null)
				operations.add(user, new SaveCallback());
			else
				operations.update(user, new SaveCallback());
		}
	}

	/**
	 * Each time the view comes up the list is fetched again.
	 */
	public void onShow() {
		refresh();
	}

	public void onHide() {
	}

	public void refresh() {
		// The callback closes the shared waiting dialog even though refresh opens none;
		// closeWaitingDialog does nothing when none exists.
		operations.getUserList(new ConsoleCallback(this) {
			public void handleSuccess(Object result) {
				// A non-list answer leaves the old table and users as they were.
				if (!(result instanceof List)) {
					MessageViewDialog.showError(messages.invalidUserList(), String.valueOf(result));
					return;
				}
				users = (List) result;
				// The table is emptied first so rows from a longer earlier list do not remain
				// below the new ones.
				WidgetUtil.clearTable(table);
				String[] header = { messages.UserId(), messages.Nickname(), messages.Name(), messages.Type(),
						messages.Email(), messages.Timeout(), messages.LastUpdate() };
				for (int i = 0; i < header.length; i++)
					table.setText(0, i, header[i]);
				table.getRowFormatter().setStyleName(0, StyleConstants.TABLE_HEADER_STYLE);
				// Rows run from 1 to users.size(): three users fill rows 1, 2 and 3.
				for (int row = 1; row <= users.size(); row++) {
					ConsoleUserInfo user = (ConsoleUserInfo) users.get(row - 1);
					String[] cells = { String.valueOf(user.getUserId()), user.getLogin(), user.getName(),
							user.getType(), user.getEmail(), String.valueOf(user.getTimeout()),
							String.valueOf(user.getLastUpdated()) };
					for (int i = 0; i < cells.length; i++)
						table.setText(row, i, cells[i]);
					table.getRowFormatter().setStyleName(row, "adm-AdminItem");
				}
				// Emptying the form after a reload keeps it from editing an object that is no
				// longer in users.
				select(null);
			}
		});
	}

	/** Answer of add, update and delete: true reloads the table. */
	class SaveCallback extends ConsoleCallback {
		public void handleSuccess(Object result) {
			// Only a Boolean true counts as success; a non-Boolean answer and false each show
			// their own error and leave the table as it is.
			if (!(result instanceof Boolean))
				MessageViewDialog.showError(messages.saveOperationErrorForNotBoolean(), String.valueOf(result));
			else if (!((Boolean) result).booleanValue())
				MessageViewDialog.showError(messages.saveOperationError(), "");
			else {
				MessageViewDialog.showInfo(messages.saveSuccessfully());
				// The reload also empties the form, through select(null) in refresh.
				refresh();
			}
		}
	}
}
