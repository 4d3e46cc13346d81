// The example's request UPOC: stamps each exchange that the echo provider gets with the param "by".
def stamp(log, context, ctx, channel, exchange, props) {
	exchange.setProperty("cbesb.example.stampedBy", props.by)
	log.info("UPOC " + context + ": exchange " + exchange.exchangeId + " stamped by " + props.by)
	null
}
