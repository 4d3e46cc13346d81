/*
 * Endpoint view of a single service assembly chosen from a list box. initRefresh() asks the
 * subclass for the assembly names. RefreshCallback fills the box, keeps the earlier choice while
 * it is still listed, draws currentAssembly and starts polling. A change of selection, or a call
 * to refresh(), fetches only the chosen assembly through getAssemblyInfo(), and PollingCallback
 * keeps polling only while responses belong to currentSaName.
 */
package com.beldador.cbesb.adminconsole.client.endpoint;

import com.beldador.cbesb.adminconsole.client.Admin;
import com.beldador.cbesb.adminconsole.pub.JmxAssemblyExtObj;
import com.beldador.cbesb.adminconsole.pub.JmxAssemblyObj;
import com.beldador.cbesb.adminconsole.pub.JmxFlowFileObj;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.Widget;

public abstract class EndpointBaseOne extends EndpointBase {
	protected ListBox saListBox = new ListBox();

	protected PushButton retrieveButton = new PushButton();

	protected String currentSaName = "";

	protected JmxAssemblyObj currentAssembly;

	/**
	 * Save the SA name list for refresh
	 */
	protected String[] saNameList = null;

	protected PollingCallback pollingCallback = new PollingCallback(this);

	protected RefreshCallback refreshCallback = new RefreshCallback(this);

	SaListChangeListener saListChangeListener = new SaListChangeListener();

	/**
	 * Monitor SA list change
	 * 
	 */

	class SaListChangeListener implements ChangeListener {
		/**
		 * Records the newly selected name, then fetches just that assembly.
		 */
		public void onChange(Widget sender) {

			currentSaName = saListBox.getItemText(saListBox
					.getSelectedIndex());

			refresh();

		}

	}

	class PollingCallback extends ConsoleCallback {
		public PollingCallback(Admin admin) {
			super(admin);
		}

		public void handleSuccess(Object result) {
			if (!canPolling()) {
				// if we ask to stop polling, don't continue
				return;
			}
			if (result instanceof JmxAssemblyObj) {
				JmxAssemblyObj sa = ((JmxAssemblyObj) result);
				// A response for an assembly that is no longer selected is dropped and schedules
				// no further poll, which ends that polling chain.
				if (sa.getName().equals(currentSaName)) {
					currentAssembly = sa;

					if (isChanged(sa)) {
						drawTree();
					}
					polling();
				}
			} else {
				System.out
						.println("unexpected callback object, expecting JmxEndpointInfo");
			}

		}
	}

	class RefreshCallback extends ConsoleCallback {

		public RefreshCallback(Admin admin) {
			super(admin);
		}

		public void handleSuccess(Object result) {
			if (result instanceof JmxAssemblyExtObj) {
				JmxAssemblyExtObj info = (JmxAssemblyExtObj) result;

				saNameList = info.getSaList();

				// The listener is detached while the box is cleared and refilled, and it is
				// reattached only after the chosen assembly has been drawn.
				saListBox.removeChangeListener(saListChangeListener);
				saListBox.clear();

				// Keeps the earlier selection if that name is still listed, else picks the first
				// entry; for example, names A, B, C with currentSaName B select index 1, and with
				// Z select index 0.
				int selIndex = 0;
				for (int i = 0; i < saNameList.length; i++) {
					saListBox.addItem(saNameList[i]);
					if (currentSaName != null) {
						if (saNameList[i].equals(currentSaName)) {
							selIndex = i;
						}
					}
				}

				if (saListBox.getItemCount() > 0) {
					saListBox.setItemSelected(selIndex, true);
					currentSaName = saListBox.getItemText(saListBox
							.getSelectedIndex());
				} else {
					// With no assemblies the tree is emptied and currentSaName keeps its old
					// value.
					clearTree();
				}

				JmxAssemblyObj sa = info.getSaObj();
				// Drawing and polling start only when the returned assembly matches the selection;
				// otherwise polling stays stopped and the change listener stays detached.
				if (sa != null && sa.getName().equals(currentSaName)) {
					currentAssembly = sa;
					drawTree();

					saListBox.addChangeListener(saListChangeListener);

					startPollingFlag();
					polling();
				}

			} else if (result instanceof JmxAssemblyObj) {
				// A bare assembly comes from getAssemblyInfo(), and it is drawn only if it is
				// still the selected one.
				JmxAssemblyObj sa = ((JmxAssemblyObj) result);
				if (sa.getName().equals(currentSaName)) {

					startPollingFlag();

					currentAssembly = sa;
					drawTree();
					polling();
				}
			} else {
				System.out
						.println("unexpected callback object, expecting JmxEndpointInfo");
			}
		}
	}

	/**
	 * change = true if there is change
	 * 
	 * @param result
	 * @return true if the polled assembly differs from the current state
	 */
	protected abstract boolean isChanged(JmxAssemblyObj result);

	/**
	 * Requests the information of the currently selected assembly.
	 */
	protected abstract void getAssemblyInfo();

	protected abstract void getSANameList();

	@Override
	public void refresh() {
		stopPollingFlag();

		showWaitingDialog();
		getAssemblyInfo();
	}

	public void initRefresh() {
		stopPollingFlag();
		showWaitingDialog();
		getSANameList();
	}
	
	/**
	 * One for the assembly itself, plus its flow files and their components; for example, 2 flow
	 * files with 3 and 1 components give 1 + 2 + 4 = 7. currentAssembly must be set.
	 */
	protected int calculateLen(){
		int len = 1;
		
		JmxFlowFileObj[] flwFList = currentAssembly.getFlowFileList();
		len +=flwFList.length;
		for(int j=0;j<flwFList.length;j++){
			len +=flwFList[j].getComponentList().length;
		}
		
		return len;
	}
}
