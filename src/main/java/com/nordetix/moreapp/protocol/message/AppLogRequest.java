package com.nordetix.moreapp.protocol.message;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.nordetix.moreapp.protocol.MoreAppProto;

/**
 * The click log: message AppLogRequest of MoreAppProto's descriptor, written through it (appId = id,
 * packageName = pack, country, model, brand). The descriptor has no field for the log type, the device
 * id or the OS version, so those are not sent.
 */
public final class AppLogRequest {
	/**
	 * Looked up once at class load; if the descriptor lacks AppLogRequest, TYPE is null and
	 * building fails.
	 */
	private static final Descriptor TYPE = MoreAppProto.getDescriptor().findMessageTypeByName("AppLogRequest");
	private final DynamicMessage message;

	private AppLogRequest(DynamicMessage message) {
		this.message = message;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public byte[] toByteArray() {
		// Protobuf wire bytes of the message.
		return message.toByteArray();
	}

	public static final class Builder {
		private final DynamicMessage.Builder message = DynamicMessage.newBuilder(TYPE);

		private Builder set(String field, Object value) {
			// findFieldByName gives null for a name the descriptor lacks, so names here must match
			// it exactly; setField checks value's type against the field.
			message.setField(TYPE.findFieldByName(field), value);
			return this;
		}

		public Builder setAppId(int appId) {
			return set("id", appId);
		}

		public Builder setPackageName(String packageName) {
			return set("pack", packageName);
		}

		public Builder setCountry(String country) {
			return set("country", country);
		}

		public Builder setModel(String model) {
			return set("model", model);
		}

		public Builder setBrand(String brand) {
			return set("brand", brand);
		}

		/**
		 * Accepted and dropped, so callers keep one chain whatever the descriptor holds.
		 */
		public Builder setOsVersion(String osVersion) {
			return this;
		}

		public Builder setLogType(int logType) {
			return this;
		}

		public Builder setDeviceId(String deviceId) {
			return this;
		}

		public AppLogRequest build() {
			// build() throws if the descriptor has required fields left unset.
			return new AppLogRequest(message.build());
		}
	}
}
