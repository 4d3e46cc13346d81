/*
 * Entry point of the admin console. It shows the brand logos and copyright, the login panel with
 * the menu under it, and the content area, which starts on the startup page. A login loads the
 * user's own menu, else the default one; picking a menu item builds its view in the content area;
 * logout clears the menu. Menu items of type CLASS name their screen in factoryCall.
 */
package com.beldador.cbesb.adminconsole.client;

import com.beldador.cbesb.adminconsole.client.assemblies.AssembliesCurrent;
import com.beldador.cbesb.adminconsole.client.assemblies.AssembliesCurrentReadOnly;
import com.beldador.cbesb.adminconsole.client.assemblies.AssembliesDeploy;
import com.beldador.cbesb.adminconsole.client.assemblies.AssembliesDeployReadOnly;
import com.beldador.cbesb.adminconsole.client.assemblies.AssembliesHelp;
import com.beldador.cbesb.adminconsole.client.components.ComponentsCurrent;
import com.beldador.cbesb.adminconsole.client.components.ComponentsCurrentReadOnly;
import com.beldador.cbesb.adminconsole.client.components.ComponentsHelp;
import com.beldador.cbesb.adminconsole.client.components.ComponentsInstall;
import com.beldador.cbesb.adminconsole.client.components.ComponentsInstallReadOnly;
import com.beldador.cbesb.adminconsole.client.endpoint.EndpointHelp;
import com.beldador.cbesb.adminconsole.client.endpoint.EndpointStatisticsMore;
import com.beldador.cbesb.adminconsole.client.endpoint.EndpointStatisticsOne;
import com.beldador.cbesb.adminconsole.client.endpoint.EndpointStatusMore;
import com.beldador.cbesb.adminconsole.client.endpoint.EndpointStatusMoreUser;
import com.beldador.cbesb.adminconsole.client.endpoint.EndpointStatusOne;
import com.beldador.cbesb.adminconsole.client.endpoint.EndpointStatusOneUser;
import com.beldador.cbesb.adminconsole.client.errordb.ErrorDb;
import com.beldador.cbesb.adminconsole.client.errordb.ErrorDbReadOnly;
import com.beldador.cbesb.adminconsole.client.login.UserLoginStartupPanel;
import com.beldador.cbesb.adminconsole.client.preference.AlertSettingsPreferencePanel;
import com.beldador.cbesb.adminconsole.client.preference.DefaultPreferencesPanel;
import com.beldador.cbesb.adminconsole.client.preference.UserPreferencesPanel;
import com.beldador.cbesb.adminconsole.common.ConsoleUserSettingInfo;
import com.beldador.cbesb.adminconsole.rpc.ConsoleSetting;
import com.beldador.cbesb.adminconsole.rpc.ConsoleSettingAsync;
import com.beldador.cbesb.console.client.AbstractConsoleComposite;
import com.beldador.cbesb.console.client.Console;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.beldador.cbesb.console.client.ConsoleCompositeInfo;
import com.beldador.cbesb.console.client.ConsoleCompositeInfoFactory;
import com.beldador.cbesb.console.client.MenuTree;
import com.beldador.cbesb.console.client.composites.ConsoleUsersComposite;
import com.beldador.cbesb.console.client.composites.ErrorViewComposite;
import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.beldador.cbesb.console.client.userlogin.UserLoginPanel;
import com.beldador.cbesb.console.common.BaseSecurityLoginInfo;
import com.beldador.cbesb.console.common.BrandInfo;
import com.beldador.cbesb.console.common.Constants;
import com.beldador.cbesb.console.common.MenuItemModel;
import com.beldador.cbesb.console.common.MenuModel;
import com.beldador.cbesb.console.common.UserType;
import com.beldador.cbesb.console.i18n.ConsoleMessages;
import com.beldador.cbesb.console.rpc.BrandOperations;
import com.beldador.cbesb.console.rpc.BrandOperationsAsync;
import com.beldador.cbesb.console.rpc.MenuOperations;
import com.beldador.cbesb.console.rpc.MenuOperationsAsync;
import com.beldador.cbesb.console.rpc.SecurityLogin;
import com.beldador.cbesb.console.rpc.SecurityLoginAsync;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.KeyboardListenerAdapter;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.TreeListener;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * GWT entry point: onModuleLoad builds the page once, and after that, login, logout and menu picks
 * only swap the widgets inside menuPanel and content.
 */
public class AdminConsoleBase extends Console {

	/**
	 * Each service proxy is created when the object is built and pointed at the module base URL
	 * plus its servlet name by service(), so the callbacks can use it at once.
	 */
	private SecurityLoginAsync securityLogin = (SecurityLoginAsync) service(GWT.create(SecurityLogin.class),
			Constants.SECURITY_LOGIN_SERVLET);
	private MenuOperationsAsync menuOperations = (MenuOperationsAsync) service(GWT.create(MenuOperations.class),
			Constants.MENU_OPERTION);
	private BrandOperationsAsync brandOperations = (BrandOperationsAsync) service(
			GWT.create(BrandOperations.class), Constants.BRAND_OPERATION_SERVLET);

	private ConsoleSettingAsync consoleSetting = (ConsoleSettingAsync) service(GWT.create(ConsoleSetting.class),
			Constants.CONSOLE_SETTING);

	/**
	 * One factory serves both the menu tree, which turns class menu items into screens through it,
	 * and the startup page shown at load and after logout.
	 */
	private ConsoleCompositeInfoFactory factory = new AdminCompositeInfoFactory();
	/** The user's SaInEndpointView preference at login: "one" assembly or "many" in the endpoint screens. */
	private String saInEndpointView;
	/**
	 * Created in onModuleLoad, so it is null until then; login() reads the user name and password
	 * from it.
	 */
	private UserLoginPanel loginPanel;
	private SimplePanel menuPanel = new SimplePanel();
	private SimplePanel content = new SimplePanel();
	/**
	 * The screen now in content, or null before the first show(); show() hides it before putting
	 * up the next one.
	 */
	private AbstractConsoleComposite current;
	private Image productLogo = new Image();
	private Image companyLogo = new Image();
	private Label copyright = new Label();

	/**
	 * Sets the entry point on a GWT RPC proxy and returns that same proxy, so a field initializer
	 * can cast it to its async type in one expression.
	 */
	private static Object service(Object proxy, String name) {
		((ServiceDefTarget) proxy).setServiceEntryPoint(GWT.getModuleBaseURL() + name);
		return proxy;
	}

	/**
	 * Builds the layout first and asks for the brand info last; the startup page goes into content
	 * only from that answer's success handler.
	 */
	public void onModuleLoad() {
		ClickListener login = new ClickListener() {
			public void onClick(Widget sender) {
				login();
			}
		};
		ClickListener logout = new ClickListener() {
			public void onClick(Widget sender) {
				logout();
			}
		};
		// Pressing Enter in the login panel runs the same login() as the login button.
		loginPanel = new UserLoginPanel(login, logout, new KeyboardListenerAdapter() {
			public void onKeyPress(Widget sender, char keyCode, int modifiers) {
				if (keyCode == KEY_ENTER)
					login();
			}
		});

		HorizontalPanel header = new HorizontalPanel();
		header.setWidth("100%");
		header.add(productLogo);
		header.add(companyLogo);
		header.setCellHorizontalAlignment(companyLogo, HasHorizontalAlignment.ALIGN_RIGHT);
		VerticalPanel left = new VerticalPanel();
		left.setWidth("200px");
		left.add(loginPanel);
		left.add(menuPanel);
		menuPanel.setWidth("100%");
		content.setSize("100%", "100%");

		DockPanel page = new DockPanel();
		page.setSize("100%", "100%");
		page.add(header, DockPanel.NORTH);
		page.add(copyright, DockPanel.SOUTH);
		page.add(left, DockPanel.WEST);
		page.add(content, DockPanel.CENTER);
		page.setCellWidth(content, "100%");
		page.setCellHeight(content, "100%");
		copyright.setStyleName("adm-Label-Small");
		RootPanel.get().add(page);

		brandOperations.loadBrandInfo(new ConsoleCallback() {
			public void handleSuccess(Object result) {
				brandInfo = (BrandInfo) result;
				productLogo.setUrl(GWT.getModuleBaseURL() + BrandInfo.PRODUCT_LOGO);
				companyLogo.setUrl(GWT.getModuleBaseURL() + BrandInfo.COMPANY_LOGO);
				productLogo.setTitle(brandInfo.getProduct());
				copyright.setText(brandInfo.getCopyright());
				show(factory.getUserStartup().createInstance());
			}
		});
	}

	/**
	 * The order matters for the endpoint screens: onHide on the old view clears its polling flag,
	 * and onShow runs only after the new view is in content. Without onHide, a replaced endpoint
	 * screen would keep polling.
	 */
	private void show(AbstractConsoleComposite view) {
		if (current != null)
			current.onHide();
		current = view;
		content.setWidget(view);
		view.onShow();
	}

	/**
	 * A failed login leaves the panel and menu as they were and shows the invalid login message,
	 * with the server's text and trace on separate lines. On success the user is recorded on the
	 * panel, and then that user's menu loads.
	 */
	private void login() {
		securityLogin.login("", loginPanel.getLoginUser(), loginPanel.getLoginPassword(), new ConsoleCallback() {
			public void handleSuccess(Object result) {
				BaseSecurityLoginInfo user = (BaseSecurityLoginInfo) result;
				loginPanel.setUser(user);
				loadMenu(user);
			}

			public void handleFailure(String text, String trace) {
				MessageViewDialog.showError(((ConsoleMessages) GWT.create(ConsoleMessages.class)).invalidLogin(),
						text + "\n" + trace);
			}
		});
	}

	/** The user's own menu, else the default one. */
	private void loadMenu(final BaseSecurityLoginInfo user) {
		// The settings and the menu are requested at once and can answer in either order. An item
		// picked before the settings arrive sees saInEndpointView as null or as the last login's
		// value.
		consoleSetting.getConsoleUserSetting(String.valueOf(user.getUserId()), new ConsoleCallback() {
			public void handleSuccess(Object result) {
				saInEndpointView = ((ConsoleUserSettingInfo) result).getSaInEndpointView();
			}
		});
		// The user-menu path and the default-menu path share this callback, so both build the tree
		// the same way. Each selection creates a fresh screen from the item's
		// ConsoleCompositeInfo; expanding or collapsing an item does nothing.
		final ConsoleCallback showMenu = new ConsoleCallback() {
			public void handleSuccess(Object result) {
				MenuTree tree = new MenuTree(new TreeListener() {
					public void onTreeItemSelected(TreeItem item) {
						show(((ConsoleCompositeInfo) item.getUserObject()).createInstance());
					}

					public void onTreeItemStateChanged(TreeItem item) {
					}
				});
				tree.makeFromModel((MenuModel) result, factory, user);
				menuPanel.setWidget(tree);
			}
		};
		// If loading the user's menu fails for any reason, the console falls back to the load
		// without a login name, which reports to showMenu directly.
		menuOperations.load(user.getLogin(), new ConsoleCallback() {
			public void handleSuccess(Object result) {
				showMenu.onSuccess(result);
			}

			public void handleFailure(String text, String trace) {
				menuOperations.load(showMenu);
			}
		});
	}

	/**
	 * The panel, menu and view reset only after the server confirms the logout; saInEndpointView
	 * keeps its value until the next login's settings arrive.
	 */
	private void logout() {
		securityLogin.logout(new ConsoleCallback() {
			public void handleSuccess(Object result) {
				loginPanel.setUser(null);
				menuPanel.clear();
				show(factory.getUserStartup().createInstance());
			}
		});
	}

	/** Turns a menu item's factoryCall into its screen; an unknown one shows the error view. */
	class AdminCompositeInfoFactory extends ConsoleCompositeInfoFactory {

		/**
		 * createInstance runs on each menu pick, not when the menu is built, so the user type and
		 * saInEndpointView are read at click time.
		 */
		public ConsoleCompositeInfo getClassViewComposite(MenuItemModel model, BaseSecurityLoginInfo security) {
			return new ConsoleCompositeInfo(security, model) {
				public AbstractConsoleComposite createInstance() {
					String call = model.getFactoryCall();
					// The startup and help screens are matched before the user type is read, so
					// they don't depend on security.getType().
					if ("UserLoginStartupPanel".equals(call))
						return new UserLoginStartupPanel();
					if ("ComponentsHelp".equals(call))
						return new ComponentsHelp();
					if ("AssembliesHelp".equals(call))
						return new AssembliesHelp();
					if ("EndpointHelp".equals(call))
						return new EndpointHelp();
					// A USER gets the read-only current screens, while anything but an
					// ADMINISTRATOR gets the read-only install and deploy screens. A type that is
					// neither, for example, gets ComponentsCurrent but ComponentsInstallReadOnly.
					boolean user = UserType.USER.equals(UserType.valueOf(security.getType()));
					boolean admin = UserType.ADMINISTRATOR.equals(UserType.valueOf(security.getType()));
					// Only "one", in any case, picks the single-assembly endpoint screens; null or
					// any other value picks the many-assembly ones.
					boolean one = "one".equalsIgnoreCase(saInEndpointView);
					if ("ComponentsCurrent".equals(call))
						return user ? new ComponentsCurrentReadOnly() : new ComponentsCurrent();
					if ("ComponentsInstall".equals(call))
						return admin ? new ComponentsInstall() : new ComponentsInstallReadOnly();
					if ("AssembliesCurrent".equals(call))
						return user ? new AssembliesCurrentReadOnly() : new AssembliesCurrent();
					if ("AssembliesDeploy".equals(call))
						return admin ? new AssembliesDeploy() : new AssembliesDeployReadOnly();
					if ("EndpointStatus".equals(call))
						return one ? (user ? new EndpointStatusOneUser() : new EndpointStatusOne())
								: (user ? new EndpointStatusMoreUser() : new EndpointStatusMore());
					// The statistics screens differ only by the view setting, not by user type.
					if ("EndpointStatistics".equals(call))
						return one ? new EndpointStatisticsOne() : new EndpointStatisticsMore();
					if ("ErrorDb".equals(call))
						return user ? new ErrorDbReadOnly() : new ErrorDb();
					if ("Users".equals(call))
						return new ConsoleUsersComposite();
					// Given the logged-in user's id as text, the same key loadMenu uses to fetch
					// the settings.
					if ("UserPreferencesPanel".equals(call))
						return new UserPreferencesPanel(String.valueOf(security.getUserId()));
					if ("DefaultPreferencesPanel".equals(call))
						return new DefaultPreferencesPanel();
					if ("AlertSettingsPreferencePanel".equals(call))
						return new AlertSettingsPreferencePanel();
					// Any other factoryCall, null included, ends here.
					return new ErrorViewComposite(model);
				}
			};
		}

		/**
		 * The startup entry has no security info and creates a new UserLoginStartupPanel on every
		 * call.
		 */
		public ConsoleCompositeInfo getUserStartup() {
			return new ConsoleCompositeInfo(STARTUP_PAGE, STARTUP_PAGE, null) {
				public AbstractConsoleComposite createInstance() {
					return new UserLoginStartupPanel();
				}
			};
		}
	}
}
