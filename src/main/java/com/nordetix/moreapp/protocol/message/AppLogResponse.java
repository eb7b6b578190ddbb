package com.nordetix.moreapp.protocol.message;

import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nordetix.moreapp.protocol.MoreAppProto;

/**
 * The answer to the click log: message BaseResponse of MoreAppProto's descriptor (status, message),
 * read through it.
 */
public final class AppLogResponse {
	private final DynamicMessage message;

	private AppLogResponse(DynamicMessage message) {
		this.message = message;
	}

	public static AppLogResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
		// The descriptor is looked up on every parse; malformed data throws
		// InvalidProtocolBufferException.
		return new AppLogResponse(DynamicMessage.parseFrom(MoreAppProto.getDescriptor().findMessageTypeByName("BaseResponse"), data));
	}

	@Override
	public String toString() {
		// Protobuf text format, for logging.
		return message.toString();
	}
}
