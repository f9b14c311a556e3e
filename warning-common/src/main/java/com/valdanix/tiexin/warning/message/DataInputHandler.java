/*
 * Input binding, activated by DataInputConfig's @EnableBinding; its name differs from
 * AiDataInputHandler's, so the two stay separate bindings.
 */
package com.valdanix.tiexin.warning.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface DataInputHandler {

	/**
	 * consume warning data
	 */
	String INPUT_WARNING_DATA_DEAL = "inputWarningDataDeal";

	/**
	 * Listeners subscribe to the channel Spring creates here.
	 */
	@Input(INPUT_WARNING_DATA_DEAL)
	SubscribableChannel inputWarningDataDeal();
}
