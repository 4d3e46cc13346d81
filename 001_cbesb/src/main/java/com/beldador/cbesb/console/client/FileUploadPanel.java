/*
 * Wraps a multipart POST FormPanel holding a file chooser and a Submit button. The command picks
 * the upload servlet URL. Submit either posts at once or, when isOverwrite is false, first asks
 * the checkFile service whether the file exists and asks the user to confirm. When the submit
 * completes, the panel refreshes the owning composite, or shows the response when it starts with
 * the localized Error text. It then hides the parent dialog, records the file name and rebuilds the
 * widgets so the next upload starts empty.
 */
package com.beldador.cbesb.console.client;

import com.beldador.cbesb.console.client.dialogs.FileUploadDialog;
import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.beldador.cbesb.console.common.Constants;
import com.beldador.cbesb.console.i18n.ConsoleMessages;
import com.beldador.cbesb.console.rpc.CheckAlertFile;
import com.beldador.cbesb.console.rpc.CheckAlertFileAsync;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormHandler;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.FormSubmitCompleteEvent;
import com.google.gwt.user.client.ui.FormSubmitEvent;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Panel containing file upload widgets
 *
 */
public class FileUploadPanel extends Composite
{

	FileUpload upload;
	/**
	 * This defaults to true, but both constructors overwrite it. The short constructor passes
	 * false.
	 */
	private boolean isOverwrite = true;

	/**
	 * Upload actionType for the Component Archive
	 */
	public static String ACTION_COMPONENT = "uploadComponent";
	/**
	 * Upload actionType for Configuration Archive
	 */
	public static String ACTION_ASSEMBLY = "uploadAssembly";
	
	/**
	 * Upload actionType for Licenses
	 */
	public static String LICENSE_IMPORT = "uploadLicense";

	final TextBox pathText = new TextBox();
	final FormPanel form = new FormPanel();
	AbstractConsoleComposite admin = null;
	
	//Parent dialog that created this panel; it is hidden after upload and receives the uploaded file name.
	DialogBox parent = null;
	public static String ALERT_IMPORT = "importAlert";
	/**
	 * Panel layout
	 */
	final VerticalPanel panel = new VerticalPanel();
	public FileUploadPanel(AbstractConsoleComposite admin, String command)
	{
		// With false, every Submit first asks the checkFile service. With a null parent dialog,
		// nothing gets hidden and no file name is recorded.
		this(admin, command, false, null);
	}

	/**
	 * Create file upload panel for the client side
	 * 
	 * @param admin parent composite for refresh on success
	 * @param command upload action type. Possible values<br>
	 *            {@link #ACTION_COMPONENT} for the Component Archive <br>
	 *            {@link #ACTION_ASSEMBLY} for Configuration Archive <br>
	 *            {@link #LICENSE_IMPORT} for Licenses <br>
	 *            {@link #ALERT_IMPORT} for alert files <br>
	 *@param isOverwrite whether this file will override existing file
	 *@param parentDialog parent window who created this file upload panel		
	 */
	public FileUploadPanel(AbstractConsoleComposite admin, String command, boolean isOverwrite, DialogBox parentDialog)
	{

		this.admin = admin;
		parent = parentDialog;
		this.isOverwrite = isOverwrite;
		// Create a FormPanel and point it at a service.
		if (command.equals(ACTION_COMPONENT))
		{
			// The command chooses the servlet under the module base URL. A command that matches
			// none of the four constants leaves the form without an action.
			form.setAction(GWT.getModuleBaseURL() + "uploadComponent");
		} else if (command.equals(ACTION_ASSEMBLY))
		{
			form.setAction(GWT.getModuleBaseURL() + "uploadAssembly");
		} else if(command.equals(LICENSE_IMPORT))
		{
			form.setAction(GWT.getModuleBaseURL() + "uploadLicense");
		}else if(command.equals(ALERT_IMPORT))
		{
			form.setAction(GWT.getModuleBaseURL() + "importAlert");
		}

		// FileUpload content is only sent in a multipart POST, so both settings are required for
		// the servlet to receive the file.
		form.setEncoding(FormPanel.ENCODING_MULTIPART);
		form.setMethod(FormPanel.METHOD_POST);

		// Create a panel to hold all of the form widgets.

		form.setWidget(panel);
		panel.setWidth("300");

		// Add the upload field and the 'submit' button.
		reloadWidgets();
		

		// Add an event handler to the form.
		form.addFormHandler(new FormHandler()
		{
			public void onSubmit(FormSubmitEvent event)
			{

			}

			public void onSubmitComplete(FormSubmitCompleteEvent event)
			{
				String result = event.getResults();
				// A null response, or one starting with the localized Error text, counts as a
				// failure: the owner is not refreshed and the error text is shown, and the steps
				// after this block still run.
				if(result!=null && !result.startsWith(((ConsoleMessages) GWT
						.create(ConsoleMessages.class)).Error())){
					// A license upload calls refreshImport instead of refresh, so an admin used
					// with LICENSE_IMPORT must implement FileUploadHandlerInterface or the cast
					// fails.
					if (form.getAction().equalsIgnoreCase(GWT.getModuleBaseURL() + "uploadLicense")){
						((FileUploadHandlerInterface)admin).refreshImport();
					}else{
					
						// Only a response that is not blank is shown to the user. An empty success
						// response refreshes silently.
						if(!result.trim().equalsIgnoreCase("")){
							MessageViewDialog.showInfo(result);
						}
						
						admin.refresh();
					}
				}else if(result!=null){
					MessageViewDialog.showError(result, "");
				}
				
				if (parent!=null)
				{
					parent.hide();
				}

				
				// Clearing and rebuilding puts in a new FileUpload, which is how the chosen file
				// is reset after each upload, whether it worked or not.
				panel.clear();
				reloadWidgets();
				pathText.setText("");
			}
		});

		// Make sure the FormPanel will handle the form.
		initWidget(form);
	}
	
	private void reloadWidgets(){
		// The field name set below is the form field name the servlet receives the file under. The
		// name comes from ConsoleMessages.
		upload = new FileUpload();
		upload.setName(((ConsoleMessages) GWT.create(ConsoleMessages.class))
				.uploadFormElement());
		panel.add(upload);
		upload.setWidth("100%");
		panel.add(new Button(((ConsoleMessages) GWT.create(ConsoleMessages.class))
				.Submit(), new ClickListener() {
			public void onClick(Widget sender) {
				
				// When overwriting is not allowed, submission is deferred to CheckFileCallback,
				// which submits only after the existence check replies.
				if(!isOverwrite){
					
					//Check if the file exists. If yes, popup a dialog to ask the user whether to overwrite.
					getCheckFileAsync().isExist(upload.getFilename(), new CheckFileCallback());
				}
				else{
					form.submit();
					// The name is read right after submit, while the same FileUpload is still in
					// place. The widgets are only replaced in onSubmitComplete.
					recordFileName();
				}
			}
		}));
	}
	
	/**
	 * Callback to be called after checking whether the file is existed.
	 *
	 */
	public class CheckFileCallback extends ConsoleCallback{
		/* 
		 * Popup a dialog to ask whether user will want to overwrite the existing file or cancel. 
		 * And if user chooses to overwrite, executes upload
		 */
		@Override
		public void handleSuccess(Object result) {
			
			// A result that is not a Boolean is ignored, so nothing is uploaded.
			if(result instanceof Boolean){
				Boolean isExist = (Boolean) result;
				if(isExist){
					// If the user cancels the confirm box, nothing is submitted and the chosen
					// file stays in the field.
					if(Window.confirm("Do you want to overwite?"))
					{
						form.submit();
						recordFileName();
					}
				}else{
					form.submit();
					recordFileName();
				}
			}
			
		}
	}
	
	public CheckAlertFileAsync getCheckFileAsync(){
		
		// Builds a new RPC proxy on each call and points it at the checkFile servlet under the
		// module base URL.
		CheckAlertFileAsync checkFile = (CheckAlertFileAsync) GWT
		.create(CheckAlertFile.class);
		ServiceDefTarget target = (ServiceDefTarget) checkFile;
		String moduleRelativeURL = GWT.getModuleBaseURL() + Constants.CHECK_FILE;
		target.setServiceEntryPoint(moduleRelativeURL);
		
		return checkFile;
	}

	public void recordFileName(){
		// When a parent is present it is cast to FileUploadDialog, so a parent of any other
		// DialogBox type fails here.
		if(parent!=null)
		{
			((FileUploadDialog)parent).setFileName(upload.getFilename());
		}
	}

	@Override
	public void setWidth(String width)
	{
		// Sizes the inner vertical panel rather than the composite itself, which is why the
		// constructor's default of "300" can be replaced.
		panel.setWidth(width);
	}

}
