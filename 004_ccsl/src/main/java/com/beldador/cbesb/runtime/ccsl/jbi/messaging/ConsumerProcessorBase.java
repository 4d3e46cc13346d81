/*
 * Drives the consumer side of an endpoint: process reads the endpoint's default MEP, builds a
 * matching exchange, fills its "in" message from the external data via transform, sends it
 * synchronously on the endpoint's channel and then handles the reply. Out messages reach the
 * subclass through doProcessOut as a string. Faults, ERROR status and connection failures go
 * through handleErrorFault to doProcessFault, which logs them and writes recoverable ones to
 * ErrorDb. A send failure caused by ResourcesConnectionException becomes fault handling rather
 * than an exception. The endpoint must be set before process runs, because every path and every
 * error message reads it.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import com.beldador.cbesb.common.runtime.CbesbException;
import com.beldador.cbesb.common.runtime.ResourcesConnectionException;
import com.beldador.cbesb.common.util.ErrorUtil;
import com.beldador.cbesb.runtime.ccsl.lib.ErrorDb;
import com.beldador.cbesb.runtime.ccsl.lib.ExternalInput;
import com.beldador.cbesb.runtime.ccsl.lib.UpocExecutionException;
import com.beldador.cbesb.runtime.ccsl.nmhandler.FaultHandler;
import com.beldador.cbesb.runtime.ccsl.nmhandler.SourceHelper;
import com.beldador.cbesb.runtime.component.util.wsdl.WsdlMepConstants;

import java.util.Vector;

import javax.jbi.JBIException;
import javax.jbi.component.ComponentContext;
import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessagingException;
import javax.jbi.messaging.NormalizedMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The base class for ConsumerProcessor's
 */

public abstract class ConsumerProcessorBase
{
	protected final transient Log logger = LogFactory.getLog(getClass());

	/**
	 * Owning endpoint; supplies the default MEP, the delivery channel, the service unit and the
	 * name used in error messages.
	 */
	protected EndpointProcessor endpoint;

	/**
	 * Cache filled lazily by getSvcDescHandlerInstance; it stays null while there is no descriptor
	 * or no consumes entry.
	 */
	protected ServiceDescriptionHandler serviceDescriptionHandler;

	protected String lastError;

	/**
	 * Subtracted from the current time in process to give the latency reported in the processed
	 * notification.
	 */
	protected long startProcessTime;

	public EndpointProcessor getEndpoint()
	{
		return endpoint;
	}

	public void setEndpoint(EndpointProcessor endpoint)
	{
		this.endpoint = endpoint;
	}

	public String getLastError()
	{
		return lastError;
	}

	public void setLastError(String lastError)
	{
		this.lastError = lastError;
	}

	/**
	 * Implementers which do actually support the MEP can override this method
	 */
	public void processRobustInOnly(MessageExchange exchange) throws JBIException
	{
		// Default rejection; the message is prefixed with the endpoint name, so endpoint must be
		// non-null even here.
		throw new JBIException(getLocalErrorMsg()
				+ "receives an unexpected MessageExchange in Consumer processor :"
				+ exchange.toString());
	}

	/**
	 * Implementers which do actually support the MEP can override this method
	 */
	public void processInOnly(MessageExchange exchange) throws JBIException
	{
		throw new JBIException(getLocalErrorMsg()
				+ "receives an unexpected MessageExchange in Consumer processor :"
				+ exchange.toString());
	}

	/**
	 * Implementers which do actually support the MEP can override this method
	 */
	public void processInOut(MessageExchange exchange, boolean optionalOutProcess)
			throws JBIException
	{
		throw new JBIException(getLocalErrorMsg()
				+ "receive an unexpected MessageExchange in Consumer processor :"
				+ exchange.toString());

	}

	/**
	 * Wraps the raw fault text in a FaultHandler and delegates to the FaultHandler overload.
	 */
	protected void doProcessFault(MessageExchange me, NormalizedMessage nm, String fault)
			throws Exception
	{
		FaultHandler fh = new FaultHandler(fault); 

		doProcessFault(me, nm, fh);
	}
	
	protected void doProcessFault(MessageExchange me, NormalizedMessage nm, FaultHandler fh)
			throws Exception
	{
		// Always logs the reason, plus endpoint and remedy when present; only recoverable faults
		// are also written to ErrorDb, so others are logged and dropped.
		logger.debug("Fault: "+fh.toString());

		logger.error("Do process fault: " + getLocalErrorMsg() + " reports error: " + fh.getReason());
		if (fh.getEndpointString() != null)
			logger.info("The error occured at endpoint: " + fh.getEndpointString());
		if (fh.getRemedy() != null)
			logger.info("Remedy: " + fh.getRemedy());
		if (logger.isDebugEnabled() && fh.getDetail() != null)
			logger.debug("Error details: " + fh.getDetail());

		if (fh.isRecoverable())
		{
			ErrorDb.write(new Exception(fh.getReason()), me, logger);
		}
	}

	/**
	 * Converts the fault content to a string, left null when nm is null, and rethrows any failure
	 * as a CbesbException.
	 */
	protected void doProcessFault(MessageExchange me, NormalizedMessage nm) throws JBIException, CbesbException
	{
		String fault = null;

		if (nm != null)
		{
			fault = SourceHelper.createString(nm.getContent());
		} 

		try
		{
			doProcessFault(me, nm, fault);

		} catch (Exception e)
		{
			throw CbesbException.create(e);
		}
	}

	/**
	 * Subclass hook for a returned out message; out is the string form of the message content, or
	 * null when nm was null.
	 */
	protected abstract void doProcessOut(NormalizedMessage nm, String out, MessageExchange me)
			throws Exception;

	/**
	 * Same string conversion as the fault path; any exception from the subclass hook is wrapped in
	 * a CbesbException.
	 */
	protected void doProcessOut(NormalizedMessage nm, MessageExchange me) throws JBIException,
			CbesbException
	{
		String response = null;

		if (nm != null)
			response = SourceHelper.createString(nm.getContent());

		try
		{
			doProcessOut(nm, response, me);

		} catch (Exception e)
		{
			throw CbesbException.create(e);
		}
	}

	
	/**
	 * Prefix for log and exception messages; it throws NullPointerException if no endpoint has
	 * been set.
	 */
	private String getLocalErrorMsg()
	{
		return "Consumer endpoint '" + endpoint.getEndpoint() + "' ";
	}

	/**
	 * Dispatches on the endpoint's default MEP; the processed notification is sent only when no
	 * JBIException escapes, including when the MEP is unknown and only a warning is logged.
	 */
	public void process(Object data, IConsumerHandlerContext chContext)
	{
		if (logger.isDebugEnabled())
			logger.debug("Endpoint's DefaultMEP :" + endpoint.getDefaultMep());

		MessageExchange me = null;
		startProcessTime = System.currentTimeMillis();
		
		try
		{
			// A null default MEP throws NullPointerException here, which the JBIException handler
			// below does not catch.
			if (endpoint.getDefaultMep().equals(WsdlMepConstants.IN_ONLY))
			{
				handleInOnly(data, me = endpoint.getExchangeFactory().createInOnlyExchange(), chContext);
			} else if (endpoint.getDefaultMep().equals(WsdlMepConstants.IN_OUT))
			{
				handleInOut(data, me = endpoint.getExchangeFactory().createInOutExchange(), chContext);
			} else if (endpoint.getDefaultMep().equals(WsdlMepConstants.ROBUST_IN_ONLY))
			{
				handleRobustInOnly(data, me = endpoint.getExchangeFactory().createRobustInOnlyExchange(), chContext);
			} else
			{
				logger.warn("trying to process unknown MEP \"" + endpoint.getDefaultMep() + "\"");
			}
			
			// Send the notification message.
			// If an exception occurs, we don't send the notification message.
			endpoint.sendMessageProcessedNotification(
					System.currentTimeMillis() - startProcessTime);
		} catch (JBIException e)
		{
			// JBIExceptions from the handlers stop here: they are printed and recorded in ErrorDb
			// instead of reaching the caller.
			ErrorUtil.printError(getLocalErrorMsg() + " encountered with JBI errors: ", e);
			ErrorDb.write(e, me, logger);
		}

	}

	/**
	 * Convenience form with no handler context.
	 */
	public void process(Object data)
	{
		process(data, null);
	}

	protected void transform(Object data, MessageExchange me, IConsumerHandlerContext context)
			throws Exception
	{

		// data must be an ExternalInput; otherwise the ClassCastException is caught by the handle
		// methods and logged as a population failure.
		ExternalInput ext = (ExternalInput) data;
		NormalizedMessage msg = me.createMessage();
		// The service description handler may be null when the service unit declares no consumes
		// entry.
		ext.populateMessage(msg, getSvcDescHandlerInstance());
		// Stored as the "in" message, which the send in each handle method carries.
		me.setMessage(msg, "in");
		
	}

	protected void transform(Object data, MessageExchange me) throws Exception
	{
		transform(data, me, null);
	}

	/**
	 * Lazily builds the handler from the first consumes entry only; if there is none, null is
	 * returned and the lookup is retried on the next call.
	 */
	protected ServiceDescriptionHandler getSvcDescHandlerInstance()
	{
		if (serviceDescriptionHandler == null)
		{
			logger.debug("Attempting to retreive Service Unit Descriptor");
			ServiceUnitDescriptor suDescriptor = endpoint.getServiceUnit().getServiceUnitDescriptor();
			if (suDescriptor != null)
			{
				Vector<ServiceInfo> consumes = suDescriptor.getConsumes();
				if (consumes.size() > 0)
				{
					// this is where we attempt to grab the first 
					// service info desc
					ServiceInfo svcInfo = consumes.elementAt(0);
					logger.debug("Target Service Info: " + svcInfo.toString());
					ComponentContext context = endpoint.getServiceUnit().getComponent().getComponentContext(); 
					serviceDescriptionHandler = ServiceDescriptionHandler.getInstance(svcInfo, context) ;
				}
			}
		}
		return serviceDescriptionHandler; 
	}

	/**
	 * Returns true only when the exchange ends DONE after sendSync; a transform failure is logged
	 * and returns false without throwing.
	 */
	protected boolean handleInOnly(Object data, MessageExchange me, IConsumerHandlerContext chContext)
			throws JBIException
	{
		boolean sent = false;

		endpoint.getServiceUnit().getComponent().getComponentContext();

		// The target is set before the message is populated and sent.
		endpoint.setMessageExchangeTarget(me);

		try
		{
			transform(data, me, chContext);
		} catch (Exception e)
		{
			ErrorUtil.printError("Consumer endpoint '" + endpoint.getEndpoint()
					+ "' failed to populate the InOnly MessageExchange ", e);
			return sent;
		}

		try
		{
			endpoint.getChannel().sendSync(me);
		} catch (MessagingException ex)
		{
			// A connection failure is recorded in ErrorDb and the method continues to the status
			// check; any other MessagingException propagates to process.
			if (ex.getCause() instanceof ResourcesConnectionException)
			{
				logger.info("got the resource connection ex:"
						+ ex.getCause().toString());
				ErrorDb.write(ex, me, logger);
			} else
				throw ex;
		}

		if (ExchangeStatus.DONE.equals(me.getStatus()))
			sent = true;
		
		return sent;
	}

	/**
	 * Sends an InOut exchange and completes it: error or fault replies go to handleErrorFault, and
	 * an out reply goes to doProcessOut before the exchange is closed with DONE.
	 */
	protected void handleInOut(Object data, MessageExchange me, IConsumerHandlerContext chContext)
			throws JBIException
	{
		endpoint.getServiceUnit().getComponent().getComponentContext();
		endpoint.setMessageExchangeTarget(me);
		boolean notRegistered = false;

		try
		{
			transform(data, me, chContext);
		} catch (Exception e)
		{
			ErrorUtil.printError(getLocalErrorMsg() + " failed to populate the InOut exchange ", e);

			return;
		}

		try
		{
			endpoint.getChannel().sendSync(me);
		} catch (MessagingException ex)
		{
			// A UPOC failure carrying an exchange gets the local exchange closed DONE and sent
			// before the exception is rethrown.
			if (ex instanceof UpocExecutionException)
			{
				MessageExchange msgEx = ((UpocExecutionException) ex).getMessageExchange();

				if (msgEx != null)
				{
					me.setStatus(ExchangeStatus.DONE);
					endpoint.getChannel().send(me);
				}

				throw (ex);
			} else if (ex.getCause() instanceof ResourcesConnectionException)
			{
				logger.info("got the resource connection ex:"
						+ ex.getCause().toString());
				// Replaces data with the connection exception so handleErrorFault can build a
				// FaultHandler from it.
				data = ex.getCause();
				notRegistered = true;
			} else
				throw ex;

		}

		try
		{
			// The error path is taken on ERROR status, on a fault message or after a connection
			// failure.
			if (ExchangeStatus.ERROR.equals(me.getStatus()) || me.getFault() != null
					|| notRegistered)
			{
				handleErrorFault(me, data);
			} else
			{
				NormalizedMessage nm = me.getMessage("out");
				if (nm != null)
				{
					doProcessOut(nm, me); 
				} else
				{
					// A missing out message is logged and recorded, but the exchange is still
					// closed DONE below.
					logger.error("handle inout: " + getLocalErrorMsg()
							+ "does get the out message returned for InOut exchange");
					ErrorDb.write(new Exception(getLocalErrorMsg()
							+ "does get the out message returned for InOut exchange"), me, logger);
				}

				// Closing with DONE completes the InOut handshake after the reply has been
				// consumed.
				me.setStatus(ExchangeStatus.DONE);
				endpoint.getChannel().send(me);
			}
		} catch (CbesbException ex)
		{
			ErrorUtil.printError(getLocalErrorMsg() + "fails to process the out message. ", ex);
			ErrorDb.write(ex, me, logger);
		}
	}

	/**
	 * Returns true when the exchange ended DONE or its error or fault was handled; returns false
	 * when population failed or another status came back.
	 */
	protected boolean handleRobustInOnly(Object objMsg, MessageExchange me,
			IConsumerHandlerContext chContext) throws JBIException
	{
		boolean sent = false;
		endpoint.getServiceUnit().getComponent().getComponentContext();

		endpoint.setMessageExchangeTarget(me);
		boolean notRegistered = false;

		try
		{
			transform(objMsg, me, chContext);
		} catch (Exception e)
		{
			ErrorUtil.printError(getLocalErrorMsg()
					+ " failed to populate the RobustInOnly exchange ", e);
			return sent;
		}

		try
		{
			endpoint.getChannel().sendSync(me);
		} catch (MessagingException ex)
		{
			logger.info("message exception:" + ex);
			if (ex.getCause() instanceof ResourcesConnectionException)
			{
				logger.info("got the resource connection ex:"
						+ ex.getCause().toString());
				// Swaps the input for the connection exception so the fault path receives an
				// Exception.
				objMsg = ex.getCause();
				notRegistered = true;
			} else
				throw ex;
		}

		ExchangeStatus status = me.getStatus();

		if (ExchangeStatus.ERROR.equals(status) || me.getFault() != null || notRegistered)
		{
			handleErrorFault(me, objMsg);
			sent = true;
		} else if (ExchangeStatus.DONE.equals(status))
		{
			sent = true;
		}

		return sent;
	}

	/**
	 * With a fault message, processes it and then acknowledges the exchange with DONE. Without
	 * one, builds a FaultHandler from data when the connection-failure paths set it to the
	 * Exception, else from the exchange's error, and only logs or records it without sending the
	 * exchange.
	 */
	protected void handleErrorFault(MessageExchange me, Object data) throws JBIException
	{
		NormalizedMessage nm = me.getFault();

		if (nm != null)
		{
			try
			{
				doProcessFault(me, nm);
			} catch (CbesbException e)
			{
				throw new JBIException("Exception in processing fault: ", e);
			}
			me.setStatus(ExchangeStatus.DONE);
			endpoint.getChannel().send(me);
		} 
		else
		{
			FaultHandler fh = new FaultHandler(data instanceof Exception ? (Exception) data : me.getError(), null);
			try
			{
				doProcessFault(me, null, fh);
			} catch (Exception e)
			{
				throw new JBIException("Exception in processing fault: ", e);
			}
		}
	}
}
