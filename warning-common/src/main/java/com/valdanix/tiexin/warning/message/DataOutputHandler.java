/*
 * Output binding, activated by DataOutputConfig's @EnableBinding; its name is distinct from
 * AiDataOutputHandler's output.
 */
package com.valdanix.tiexin.warning.message;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface DataOutputHandler {

	/**
	 * output original warning data
	 */
	String OUTPUT_ORIGINAL_WARNING_DATA = "outputOriginalWarningData";

	/**
	 * Messages sent here reach the destination configured for this binding name.
	 */
	@Output(OUTPUT_ORIGINAL_WARNING_DATA)
	MessageChannel outputOriginalWarningData();
}
