/*
 * Common supertype for HtmlResponse and its builder; it adds nothing to MessageOrBuilder.
 */
package com.nordetix.moreapp.protocol;

import com.google.protobuf.MessageOrBuilder;

public interface HtmlResponseOrBuilder extends MessageOrBuilder {
}
