package com.nordetix.common.protocol.moreapp;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.nordetix.moreapp.protocol.MoreAppProto;

/**
 * The request for the More Apps page's address: message HtmlReq of MoreAppProto's descriptor, written
 * through it (appId = aid, platform = plat, language = lang, versionCode = ver). HtmlReq has no field
 * for the package name, so it is not sent; its required field state is never set by the caller, so
 * the message is built partial and the server reads what is sent.
 */
public final class HtmlRequest {
	/**
	 * Found by name once, when the class initialises.
	 */
	private static final Descriptor TYPE = MoreAppProto.getDescriptor().findMessageTypeByName("HtmlReq");
	private final DynamicMessage message;

	private HtmlRequest(DynamicMessage message) {
		this.message = message;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public byte[] toByteArray() {
		return message.toByteArray();
	}

	public static final class Builder {
		private final DynamicMessage.Builder message = DynamicMessage.newBuilder(TYPE);

		private Builder set(String field, Object value) {
			// An unknown name gives a null field and setField throws. value must match the field's
			// Java type, such as Integer for an int field.
			message.setField(TYPE.findFieldByName(field), value);
			return this;
		}

		/**
		 * Returns the builder unchanged, so chained calls still work.
		 */
		public Builder setPackageName(String packageName) {
			return this;
		}

		public Builder setLanguage(String language) {
			return set("lang", language);
		}

		public Builder setAppId(int appId) {
			return set("aid", appId);
		}

		public Builder setVersionCode(int versionCode) {
			return set("ver", versionCode);
		}

		public Builder setPlatform(int platform) {
			return set("plat", platform);
		}

		public HtmlRequest build() {
			return new HtmlRequest(message.buildPartial());
		}
	}
}
