/*
 * Output binding, activated by AiDataOutputConfig's @EnableBinding.
 */
package com.valdanix.tiexin.warning.message;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface AiDataOutputHandler {

	/**
	 * output original warning data
	 */
	String OUTPUT_ORIGINAL_WARNING_DATA = "outputOriginalAiWarningData";

	/**
	 * Spring supplies this channel, and messages sent on it go to the destination configured under
	 * the constant's binding name.
	 */
	@Output(OUTPUT_ORIGINAL_WARNING_DATA)
	MessageChannel outputOriginalAiWarningData();
}
