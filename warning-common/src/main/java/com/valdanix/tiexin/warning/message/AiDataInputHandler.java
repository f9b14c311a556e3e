/*
 * Input binding, activated by AiDataInputConfig's @EnableBinding.
 */
package com.valdanix.tiexin.warning.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface AiDataInputHandler {

	/**
	 * consume warning data
	 */
	String INPUT_WARNING_DATA_DEAL = "inputAiWarningDataDeal";

	/**
	 * Spring creates a subscribable channel under this constant's name, and that name is the key
	 * its binding configuration properties use.
	 */
	@Input(INPUT_WARNING_DATA_DEAL)
	SubscribableChannel inputAiWarningDataDeal();
}
