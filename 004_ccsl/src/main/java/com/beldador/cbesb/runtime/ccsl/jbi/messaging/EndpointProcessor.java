/*
 * Base for JBI endpoints that activate on the component's delivery channel, create and start
 * role-specific processors, and dispatch incoming provider exchanges to the provider processor by
 * exchange pattern. activate must run before process, because it sets channel, exchangeFactory and
 * providerProc; deactivate undoes it in reverse. Consumer-role endpoints get both a consumer and a
 * provider processor. Lifecycle, message-processed and JMS notifications are built from the
 * component's extended lifecycle and sent through its extension MBean, numbered from one counter
 * shared by all endpoints. Helper methods turn exceptions into SOAP-style fault messages on an
 * exchange.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import com.beldador.cbesb.common.runtime.ResourcesConnectionException;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification.JMSNotification;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification.MessageProcessNotification;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification.StateChangeNotification;
import com.beldador.cbesb.runtime.ccsl.nmhandler.FaultHandler;

import java.net.URI;
import java.util.concurrent.atomic.AtomicLong;

import javax.jbi.JBIException;
import javax.jbi.component.ComponentContext;
import javax.jbi.messaging.DeliveryChannel;
import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.Fault;
import javax.jbi.messaging.InOnly;
import javax.jbi.messaging.InOptionalOut;
import javax.jbi.messaging.InOut;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessageExchange.Role;
import javax.jbi.messaging.MessageExchangeFactory;
import javax.jbi.messaging.MessagingException;
import javax.jbi.messaging.NormalizedMessage;
import javax.jbi.messaging.RobustInOnly;
import javax.jbi.servicedesc.ServiceEndpoint;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The base class for Endpoint Processors.
 * <p>
 * This class is implemented by each endpoint to provide specific message
 * processing per endpoint type (such as "File" vs "SAP")
 * <p>
 * They are linked to an endpoint, and a service unit, and are the
 * bridge/glue between the provider/consumer processor.
 */
public abstract class EndpointProcessor extends CbEndpoint implements IExchangeProcessor
{
	protected final transient Log logger = LogFactory.getLog(getClass());

	/**
	 * ServiceEndpoint returned by activateEndpoint; deactivate clears it and passes the old value
	 * back to the context.
	 */
	protected ServiceEndpoint activated;

	/**
	 * Null until activate runs; both send paths in processAsProvider use it.
	 */
	protected DeliveryChannel channel;

	protected MessageExchangeFactory exchangeFactory;

	/**
	 * Decides in activate and deactivate which processors exist, and labels notifications as
	 * "provider" or "consumer".
	 */
	protected Role role;

	protected URI defaultMep;

	protected QName defaultOperation;

	/**
	 * Null until activate creates it; processAsProvider waits briefly for it to appear.
	 */
	protected IComponentProcessor providerProc;

	protected IComponentProcessor consumerProc;

	protected String currentState = "Unknown";

	protected String detailedStatus = "";

	/**
	 * Static counter, so sequence numbers increase across all endpoint instances; each
	 * notification takes the current value and increments it, in one atomic step.
	 */
	protected static final AtomicLong notificationSequence = new AtomicLong();
	
	protected boolean forceShutdown;

	/**
	 * @return the role
	 */
	@Override
	public Role getRole()
	{
		return role;
	}

	/**
	 * @param role
	 *            the role to set if this is an incoming (consumer role) or
	 *            outgoing (provider role) exchange
	 * @see javax.jbi.messaging.MessageExchange.Role
	 */
	public void setRole(Role role)
	{
		this.role = role;
	}

	/**
	 * @return the defaultMep
	 */
	public URI getDefaultMep()
	{
		return defaultMep;
	}

	/**
	 * @param defaultMep
	 *            the defaultMep to set
	 */
	public void setDefaultMep(URI defaultMep)
	{
		this.defaultMep = defaultMep;
	}

	/**
	 * @return the defaultOperation
	 */
	public QName getDefaultOperation()
	{
		return defaultOperation;
	}

	/**
	 * @param defaultOperation
	 *            the defaultOperation to set
	 */
	public void setDefaultOperation(QName defaultOperation)
	{
		this.defaultOperation = defaultOperation;
	}

	/**
	 * @return the channel
	 */
	public DeliveryChannel getChannel()
	{
		return channel;
	}

	public MessageExchangeFactory getExchangeFactory()
	{
		return exchangeFactory;
	}

	@Override
	public void activate() throws Exception
	{
		// Subclass start() runs before the channel and exchange factory are fetched, so on first
		// activation getChannel still returns null inside it.
		start();
		ComponentContext ctx = serviceUnit.getComponent().getComponentContext();

		channel = ctx.getDeliveryChannel();
		exchangeFactory = channel.createExchangeFactory();
		activated = ctx.activateEndpoint(service, endpoint);

		// Any role other than PROVIDER creates and starts the consumer processor first, then a
		// provider processor as well.
		if (getRole() == Role.PROVIDER)
		{
			providerProc = createProviderProcessor();
			providerProc.start();
		} else
		{
			consumerProc = createConsumerProcessor();
			consumerProc.start();

			providerProc = createProviderProcessor();
			providerProc.start();
		}
	}

	@Override
	public void deactivate() throws Exception
	{
		// The endpoint is deactivated in the context before its processors stop, and the subclass
		// stop() runs last, the reverse of activate.
		ComponentContext ctx = serviceUnit.getComponent().getComponentContext();
		ServiceEndpoint ep = activated;
		activated = null;
		ctx.deactivateEndpoint(ep);

		if (getRole() == Role.PROVIDER)
		{
			providerProc.stop();
		} else
		{
			providerProc.stop();
			consumerProc.stop();
		}
		stop();
	}

	/** override to provide "provider" role processor */
	protected abstract IComponentProcessor createProviderProcessor() throws Exception;

	/** override to provide "Consumer" role processor */
	protected abstract IComponentProcessor createConsumerProcessor() throws Exception;

	/** override to provide endpoint between WSDL and Target (External) */
	protected ServiceEndpoint createExternalEndpoint()
	{
		// Default has no external endpoint; subclasses override when they map WSDL to an external
		// target.
		return null;
	}

	/**
	 * Override to customize functionality for endpoint
	 */
	@Override
	public IExchangeProcessor getProcessor()
	{
		// Returns this, so exchanges for the endpoint are handled by its own process method.
		return this;
	}

	/** implement this! */
	public abstract void start() throws Exception;

	/** implement this! */
	public abstract void stop() throws Exception;

	protected void sendStateChangeNotification(String oldState, String newState)
	{
		// Assumes the component, its lifecycle and its extension MBean are the extended types;
		// anything else throws ClassCastException.
		CbExtendedComponent comp = (CbExtendedComponent) getServiceUnit().getComponent();
		CbExtendedLifeCycle elc = comp.getLifeCycle();
		LifeCycleExtension lcext = (LifeCycleExtension) elc.getExtensionMBean();

		// The notification type is the component name followed by "EndpointNotification".
		StateChangeNotification notification = 
			new StateChangeNotification(
					comp.getComponentName() + "EndpointNotification", 
					elc.getExtensionMBeanName(), 
					notificationSequence.getAndIncrement(), 
					System.currentTimeMillis(), 
					comp.getComponentName(), 
					serviceUnit.getName(),
					getEndpoint(), 
					oldState, 
					newState);
		// Notifications are sent through the extension MBean
		lcext.sendNotification(notification);
	}

	/**
	 * latency is in milliseconds, as computed by the caller.
	 */
	public void sendMessageProcessedNotification(long latency)
	{
		CbExtendedComponent comp = (CbExtendedComponent) getServiceUnit().getComponent();
		CbExtendedLifeCycle elc = comp.getLifeCycle();
		LifeCycleExtension lcext = (LifeCycleExtension) elc.getExtensionMBean();

		MessageProcessNotification notification = new MessageProcessNotification(
				MessageProcessNotification.TYPE_MESSAGEPROCESSED, 
				elc.getExtensionMBeanName(),
				notificationSequence.getAndIncrement(), 
				System.currentTimeMillis(), 
				getSaName(), 
				getServiceUnit().getName(), 
				getEndpoint(), 
				getRole() == Role.PROVIDER ? "provider" : "consumer", 
				latency);

		lcext.sendNotification(notification);
	}

	public void sendJMSDLQNotification()
	{
		CbExtendedComponent comp = (CbExtendedComponent) getServiceUnit().getComponent();
		CbExtendedLifeCycle elc = comp.getLifeCycle();
		LifeCycleExtension lcext = (LifeCycleExtension) elc.getExtensionMBean();

		// The three JMS notifications differ only in their type constant and the flag set on them.
		JMSNotification notification = new JMSNotification(
				JMSNotification.TYPE_DLQ, 
				elc.getExtensionMBeanName(),
				notificationSequence.getAndIncrement(), 
				System.currentTimeMillis(), 
				getSaName(), 
				getServiceUnit().getName(), 
				getEndpoint(), 
				getRole() == Role.PROVIDER ? "provider" : "consumer");
		notification.setPutOneToDLQ(true);

		lcext.sendNotification(notification);
	}

	public void sendJMSRetryCountExceededNotification()
	{
		CbExtendedComponent comp = (CbExtendedComponent) getServiceUnit().getComponent();
		CbExtendedLifeCycle elc = comp.getLifeCycle();
		LifeCycleExtension lcext = (LifeCycleExtension) elc.getExtensionMBean();

		JMSNotification notification = new JMSNotification(
				JMSNotification.TYPE_RETRY_COUNT_EXCEEDED, 
				elc.getExtensionMBeanName(),
				notificationSequence.getAndIncrement(), 
				System.currentTimeMillis(), 
				getSaName(), 
				getServiceUnit().getName(), 
				getEndpoint(), 
				getRole() == Role.PROVIDER ? "provider" : "consumer");
		notification.setRetryCountExceeded(true);

		lcext.sendNotification(notification);
	}

	public void sendJMSTransactionRollBackNotification()
	{
		CbExtendedComponent comp = (CbExtendedComponent) getServiceUnit().getComponent();
		CbExtendedLifeCycle elc = comp.getLifeCycle();
		LifeCycleExtension lcext = (LifeCycleExtension) elc.getExtensionMBean();

		JMSNotification notification = new JMSNotification(
				JMSNotification.TYPE_TRANSACTION_ROLL_BACK, 
				elc.getExtensionMBeanName(),
				notificationSequence.getAndIncrement(), 
				System.currentTimeMillis(), 
				getSaName(), 
				getServiceUnit().getName(), 
				getEndpoint(), 
				getRole() == Role.PROVIDER ? "provider" : "consumer");
		notification.setTransactionRollback(true);

		lcext.sendNotification(notification);
	}

	/**
	 * Only ACTIVE exchanges are handled, and DONE or ERROR ones are ignored with a debug log. An
	 * active exchange in consumer role is rejected with a JBIException, and postProcess runs only
	 * when no fault was set.
	 */
	public void process(MessageExchange exchange) throws Exception
	{
		long startProcessTime = System.currentTimeMillis();

		if (ExchangeStatus.ACTIVE.equals(exchange.getStatus()))
		{
			if (exchange.getRole() == Role.PROVIDER)
			{
				processAsProvider(exchange);
			} else if (exchange.getRole() == Role.CONSUMER)
			{
				throw new JBIException(
						"Receive an unexpected MessageExchange in Consumer endpoint:"
								+ exchange.toString());
			}

			// Post-process only when no fault was set on the exchange
			if (exchange.getFault() == null)
				postProcess(startProcessTime);
		} 
		else
			logger.debug("Ignoring a non-active MessageExchange, status=" + exchange.getStatus());
	}

	/**
	 * No-op hook that receives the start time taken in process.
	 */
	protected void postProcess(long startProcessTime)
	{
	}

	/**
	 * Waits up to five 500 ms sleeps, 2.5 seconds in total, for the provider processor to appear,
	 * then throws ResourcesConnectionException.
	 */
	protected void processAsProvider(MessageExchange exchange) throws Exception
	{
		if (providerProc == null)
		{
			// may be small window where the provider not ready to receive 
			// messages yet (during activation)
			// let's wait for a few sec to see if the provider side has started. 
			int retry = 0;
			do
			{
				Thread.sleep(500L);
				retry++;
			}
			while (providerProc==null&&retry<5);
			
			if (providerProc==null)
			{	
				throw new ResourcesConnectionException("Target endpoint " + getEndpoint()
					+ "has not started yet.");
			}
		}

		// Maps the pattern to a processor call; InOut passes false and InOptionalOut passes true
		// as the optional-out flag.
		if (exchange instanceof InOnly)
		{
			providerProc.processInOnly(exchange);
		} else if (exchange instanceof RobustInOnly)
		{
			providerProc.processRobustInOnly(exchange);
		} else if (exchange instanceof InOut)
		{
			providerProc.processInOut(exchange, false);
		} else if (exchange instanceof InOptionalOut)
		{
			providerProc.processInOut(exchange, true);
		} else
		{
			// An unrecognised pattern is marked as an error and returned to the sender before the
			// exception is thrown, so the sender still gets a reply.
			Exception e = new JBIException("MessageExchangePattern not recognized :"
					+ exchange.getPattern());
			exchange.setError(e);
			channel.send(exchange);
			throw e;
		}

		// Returns the exchange, with whatever the processor set on it, to the sender.
		channel.send(exchange);
	}

	/**
	 * Marks a faulted exchange DONE and reports true; the caller must still send it.
	 */
	protected boolean ackFaultReception(MessageExchange ex) throws Exception
	{
		boolean result = false; 
		if (ex.getFault() != null)
		{
			ex.setStatus(ExchangeStatus.DONE);
			result = true; 
		}
		return result;
	}

	/**
	 * Helper method to create fault from an exception
	 * @throws MessagingException
	 */
	public Fault createFault(Exception e, MessageExchange exchange) throws MessagingException
	{
		Fault f = exchange.createFault();

		FaultHandler fh = new FaultHandler(e, this);
		// A non-empty "Soap.Envelope.URI" property selects that envelope version; otherwise
		// FaultHandler's default is used.
		String soapEnvURI = (String) exchange.getProperty("Soap.Envelope.URI");
		Source content;
		// If the soap enevelop URI is provided, use it.
		if (soapEnvURI != null && !soapEnvURI.equals(""))
			content = fh.toDOMSource(soapEnvURI);
		else
			// Use the default soap env URI
			content = fh.toDOMSource();

		f.setContent(content);
		// The fault is attached to the exchange as well as returned, so the caller only needs to
		// send the exchange.
		exchange.setFault(f);
		return f;
	}

	/**
	 * Helper method to create a recoverable fault from an exception;
	 * currently the same as createFault
	 */
	public Fault createRecoverableFault(Exception e, MessageExchange exchange)
			throws MessagingException
	{
		// Currently produces exactly the same fault as createFault.
		return createFault(e, exchange);
	}

	/**
	 * create normalized message
	 */
	protected NormalizedMessage createNormalizedMessage(MessageExchange exchange)
			throws MessagingException
	{
		return exchange.createMessage();
	}

}
