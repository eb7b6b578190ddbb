/*
 * A protobuf message with five fields (stat, mess, url, len, max), together with its parser and
 * builder. Bytes come in through PARSER, whose parsePartialFrom runs the stream constructor. That
 * constructor reads tags, sets a presence bit in bitField0 for each field it sees, and keeps
 * unmatched fields in an UnknownFieldSet. HtmlResBuilder collects values under its own bitField0,
 * and buildPartial copies them across; build also requires isInitialized to pass. Serialization
 * walks the same bits in field order, and getSerializedSize is memoized. Reflection goes through
 * MoreAppProto.htmlResponseFieldAccessorTable, which DescriptorAssigner has to create first.
 */
package com.nordetix.moreapp.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Protobuf type {@code com.nordetix.moreapp.protocol.buffer.HtmlRes}
 */
public final class HtmlResponse extends
// @@protoc_insertion_point(message_implements:com.nordetix.moreapp.protocol.buffer.HtmlRes)
        GeneratedMessage implements HtmlResponseOrBuilder {
    // Use HtmlResponse.newBuilder() to construct.
    private HtmlResponse(Builder builder) {
        super(builder);
        // Only the unknown fields come from the builder here. buildPartial copies the field values
        // and has-bits after this constructor returns.
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only to create the default instance. It leaves bitField0 at zero, so every has-method
     * on that instance returns false.
     */
    private HtmlResponse(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Built once during class initialization. initFields gives it "" strings and 0 ints, so its
     * getters never return null. Builder.mergeFrom compares against this object by identity.
     */
    private static final HtmlResponse defaultInstance;
    static {
        defaultInstance = new HtmlResponse(true);
        defaultInstance.initFields();
    }

    public static HtmlResponse getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public HtmlResponse getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static HtmlResBuilder newBuilderFrom(final HtmlResponse prototype) {
        // Starts from an empty builder, so only the fields the prototype has set are copied into
        // it.
        return newBuilder().mergeFrom(prototype);
    }

    private final UnknownFieldSet unknownFields;

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private HtmlResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults are set before reading, so any field absent from the input reads as "" or 0
        // while its has-bit stays clear.
        initFields();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // A tag is the field number shifted left by 3, OR'd with the wire type. A tag of 0
                // means the input has ended.
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    done = true;
                    break;
                default: {
                    // parseUnknownField returns false on an end-group tag, which ends this
                    // message. Any other unmatched field is kept in unknownFields so that writeTo
                    // can emit it again.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
                // 8 is field 1 with wire type 0 (varint). 18, 26 and 34 are fields 2 to 4 with
                // wire type 2 (length-delimited), and 40 is field 5 as a varint. A known field
                // sent with the wrong wire type lands in default as unknown; for example, field 1
                // sent as tag 10 (1 << 3 | 2) is kept there.
                case 8: {
                    this.bitField0 |= 0x00000001;
                    // If a field appears more than once, each later occurrence overwrites the
                    // earlier value and the bit simply stays set.
                    this.stat = input.readInt32();
                    break;
                }
                case 18: {
                    this.bitField0 |= 0x00000002;
                    // Strings are kept as raw bytes and decoded only in the getters, so invalid
                    // UTF-8 does not make parsing fail.
                    ByteString bs = input.readBytes();
                    this.mess = bs;
                    break;
                }
                case 26: {
                    this.bitField0 |= 0x00000004;
                    ByteString bs = input.readBytes();
                    this.url = bs;
                    break;
                }
                case 34: {
                    this.bitField0 |= 0x00000008;
                    ByteString bs = input.readBytes();
                    this.len = bs;
                    break;
                }
                case 40: {
                    this.bitField0 |= 0x00000010;
                    this.max = input.readInt32();
                    break;
                }
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            // The partially read message is attached to the exception, so a caller can still see
            // the fields parsed before the error.
            throw e.setUnfinishedMessage(this);
        }
        catch (java.io.IOException e) {
            // Other I/O errors are rewrapped so callers only ever see
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e.getMessage())
                    .setUnfinishedMessage(this);
        }
        finally {
            // This runs on failure too, so the unfinished message attached above still carries the
            // unknown fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // The accessor table is wired to these classes on the first reflective use. MoreAppProto's
        // static initializer must already have created it.
        return MoreAppProto.htmlResponseFieldAccessorTable
                .ensureFieldAccessorsInitialized(HtmlResponse.class, HtmlResBuilder.class);
    }

    /**
     * One parser instance, shared by parseFrom and getParserForType.
     */
    public static Parser<HtmlResponse> PARSER = new HtmlResParser();

    /**
     * Presence bits: 0x01 stat, 0x02 mess, 0x04 url, 0x08 len, 0x10 max. The field is
     * package-private so that buildPartial can set it directly.
     */
    int bitField0;
    /**
     * Reads 0 both when unset and when sent as 0; only hasStat tells the two apart.
     */
    int stat;
    /**
     * <code>required int32 stat = 1;</code>
     */
    public boolean hasStat() {
        return ((this.bitField0 & 0x00000001) == 0x00000001);
    }

    /**
     * <code>required int32 stat = 1;</code>
     */
    public int getStat() {
        return this.stat;
    }

    /**
     * Holds either a String or the ByteString read from the wire; the getters switch it between
     * the two forms.
     */
    Object mess;
    /**
     * <code>optional string mess = 2;</code>
     */
    public boolean hasMess() {
        return ((this.bitField0 & 0x00000002) == 0x00000002);
    }

    /**
     * <code>optional string mess = 2;</code>
     */
    public String getMess() {
        // Decodes on first use and caches the String only when the bytes are valid UTF-8. Invalid
        // bytes stay stored, so getMessBytes and writeTo still emit the original bytes, while each
        // getMess call re-decodes them with replacement characters.
        Object ref = this.mess;
        if (ref instanceof String) {
            return (String) ref;
        }
        else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.mess = s;
            }
            return s;
        }
    }

    /**
     * <code>optional string mess = 2;</code>
     */
    public ByteString getMessBytes() {
        // Encodes a stored String once and caches the resulting ByteString in its place. The next
        // getMess call decodes it again and, since it is valid UTF-8, caches a String again.
        Object ref = this.mess;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.mess = b;
            return b;
        }
        else {
            return (ByteString) ref;
        }
    }

    Object url;
    /**
     * <code>required string url = 3;</code>
     */
    public boolean hasUrl() {
        return ((this.bitField0 & 0x00000004) == 0x00000004);
    }

    /**
     * Unlike parsePartialFrom, this rejects data that lacks any of stat, url, len or max, as
     * isInitialized checks.
     */
    public static HtmlResponse parseFrom(final byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    @Override
    public Parser<HtmlResponse> getParserForType() {
        return PARSER;
    }

    /**
     * -1 means the size has not been computed yet.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) return size;

        // Worked example: with stat = 1 and url = "ab" set and nothing else, the int32 costs 1 tag
        // byte plus 1 value byte = 2, and the string costs 1 tag + 1 length + 2 bytes = 4, so the
        // total is 6 plus any unknown fields. A negative stat or max costs 10 value bytes, because
        // int32 is written as a sign-extended varint.
        size = 0;
        if (((this.bitField0 & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeInt32Size(1, this.stat);
        }
        if (((this.bitField0 & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBytesSize(2, getMessBytes());
        }
        if (((this.bitField0 & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeBytesSize(3, getUrlBytes());
        }
        if (((this.bitField0 & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeBytesSize(4, getLenBytes());
        }
        if (((this.bitField0 & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeInt32Size(5, this.max);
        }
        // Unknown fields are counted so the size matches exactly what writeTo emits.
        size += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * -1 means not yet checked, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        // stat, url, len and max are required; mess is optional and is not checked. The result is
        // memoized, since has-bits are not changed after construction.
        if (!hasStat()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!hasUrl()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!hasLen()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!hasMax()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    /**
     * <code>required string url = 3;</code>
     */
    public String getUrl() {
        Object ref = this.url;
        if (ref instanceof String) {
            return (String) ref;
        }
        else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.url = s;
            }
            return s;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Primes the memoized size; the returned value is not used here.
        getSerializedSize();
        // Fields are written in ascending field number and then the unknown fields, matching the
        // order and sizes that getSerializedSize counts.
        if (((this.bitField0 & 0x00000001) == 0x00000001)) {
            output.writeInt32(1, this.stat);
        }
        if (((this.bitField0 & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getMessBytes());
        }
        if (((this.bitField0 & 0x00000004) == 0x00000004)) {
            output.writeBytes(3, getUrlBytes());
        }
        if (((this.bitField0 & 0x00000008) == 0x00000008)) {
            output.writeBytes(4, getLenBytes());
        }
        if (((this.bitField0 & 0x00000010) == 0x00000010)) {
            output.writeInt32(5, this.max);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * <code>required string url = 3;</code>
     */
    public ByteString getUrlBytes() {
        // Same caching swap as getMessBytes, applied to url.
        Object ref = this.url;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.url = b;
            return b;
        }
        else {
            return (ByteString) ref;
        }
    }

    Object len;
    /**
     * <code>required string len = 4;</code>
     */
    public boolean hasLen() {
        return ((this.bitField0 & 0x00000008) == 0x00000008);
    }

    /**
     * <code>required string len = 4;</code>
     */
    public String getLen() {
        // Same lazy decoding as getMess: a String is cached only for valid UTF-8.
        Object ref = this.len;
        if (ref instanceof String) {
            return (String) ref;
        }
        else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.len = s;
            }
            return s;
        }
    }

    int max;
    /**
     * <code>required int32 max = 5;</code>
     */
    public boolean hasMax() {
        return ((this.bitField0 & 0x00000010) == 0x00000010);
    }

    /**
     * <code>required int32 max = 5;</code>
     */
    public int getMax() {
        return this.max;
    }

    public ByteString getLenBytes() {
        Object ref = this.len;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.len = b;
            return b;
        }
        else {
            return (ByteString) ref;
        }
    }

    /**
     * Values match what the descriptor's defaults give for absent fields: "" for strings and 0 for
     * ints.
     */
    private void initFields() {
        stat = 0;
        mess = "";
        url = "";
        len = "";
        max = 0;
    }

    /**
     * A builder attached to a parent lets the parent be notified through onChanged when this
     * builder is edited.
     */
    protected HtmlResBuilder createBuilder(BuilderParent parent) {
        return new HtmlResBuilder(parent);
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return createBuilder(parent);
    }

    public static HtmlResBuilder newBuilder() {
        return HtmlResBuilder.create();
    }

    @Override
    public HtmlResBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public HtmlResBuilder toBuilder() {
        // Only fields with their has-bit set are copied, and unknown fields are carried over as
        // well.
        return newBuilderFrom(this);
    }

    /**
     * Parser of {@code com.nordetix.moreapp.protocol.buffer.HtmlRes}, shared as PARSER.
     */
    static final class HtmlResParser extends AbstractParser<HtmlResponse> {
        @Override
        public HtmlResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Does no required-field check; that check is left to parseFrom and build.
            return new HtmlResponse(input, extensionRegistry);
        }
    }

    /**
     * Builder of {@code com.nordetix.moreapp.protocol.buffer.HtmlRes}. The get, set, has and clear
     * accessors of each field are also found by reflection through the field accessor table.
     */
    public static final class HtmlResBuilder extends GeneratedMessage.Builder<HtmlResBuilder>
            implements HtmlResponseOrBuilder {
        /**
         * The builder's own presence bits. Setters set them, clear methods reset them, and
         * buildPartial copies them unchanged.
         */
        private int bitField0;

        private HtmlResBuilder() {
        }

        HtmlResBuilder(BuilderParent parent) {
            super(parent);
        }

        static HtmlResBuilder create() {
            return new HtmlResBuilder();
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return MoreAppProto.htmlResponseFieldAccessorTable
                    .ensureFieldAccessorsInitialized(HtmlResponse.class, HtmlResBuilder.class);
        }

        @Override
        public HtmlResponse getDefaultInstanceForType() {
            return HtmlResponse.getDefaultInstance();
        }

        @Override
        public HtmlResponse build() {
            // Throws UninitializedMessageException when any required field is unset. Use
            // buildPartial to skip that check.
            HtmlResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public HtmlResponse buildPartial() {
            // The result shares the builder's string objects. Setters replace these references
            // rather than mutating them, so later edits to the builder do not reach an already
            // built result.
            HtmlResponse result = new HtmlResponse(this);
            // The has-bits are laid out as in HtmlResponse: 0x01 stat, 0x02 mess, 0x04 url, 0x08 len, 0x10 max.
            result.bitField0 = this.bitField0;
            result.stat = this.stat;
            result.mess = this.mess;
            result.url = this.url;
            result.len = this.len;
            result.max = this.max;
            onBuilt();
            return result;
        }

        public HtmlResBuilder mergeFrom(HtmlResponse other) {
            // The default instance has no bits set, so merging it would change nothing.
            if (other == HtmlResponse.getDefaultInstance()) return this;
            // Only fields set in other overwrite this builder; fields unset there keep this
            // builder's values. String fields are copied as stored, so an undecoded ByteString
            // stays undecoded.
            if (other.hasStat()) {
                setStat(other.getStat());
            }
            if (other.hasMess()) {
                this.bitField0 |= 0x00000002;
                this.mess = other.mess;
            }
            if (other.hasUrl()) {
                this.bitField0 |= 0x00000004;
                this.url = other.url;
            }
            if (other.hasLen()) {
                this.bitField0 |= 0x00000008;
                this.len = other.len;
            }
            if (other.hasMax()) {
                setMax(other.getMax());
            }
            // Unknown fields are merged into the builder's existing set rather than replacing it.
            mergeUnknownFields(other.getUnknownFields());
            // Notifies any parent builder that this one has been modified.
            onChanged();
            return this;
        }

        private int stat;
        public boolean hasStat() {
            return ((this.bitField0 & 0x00000001) == 0x00000001);
        }

        public int getStat() {
            return this.stat;
        }

        public HtmlResBuilder setStat(int value) {
            this.bitField0 |= 0x00000001;
            this.stat = value;
            onChanged();
            return this;
        }

        public HtmlResBuilder clearStat() {
            // The value is reset too, so getStat returns 0 once more rather than the old value.
            this.bitField0 = (this.bitField0 & ~0x00000001);
            this.stat = 0;
            onChanged();
            return this;
        }

        /**
         * String fields hold either a String or the ByteString read from the wire, as in HtmlResponse.
         */
        private Object mess = "";
        public boolean hasMess() {
            return ((this.bitField0 & 0x00000002) == 0x00000002);
        }

        public String getMess() {
            return toStringValue(this.mess);
        }

        public HtmlResBuilder setMess(String value) {
            // A stored null would make toStringValue, and with it getMess, throw later, so null is
            // refused right away.
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0 |= 0x00000002;
            this.mess = value;
            onChanged();
            return this;
        }

        public HtmlResBuilder clearMess() {
            this.bitField0 = (this.bitField0 & ~0x00000002);
            // Resets to the default instance's value, which is "".
            this.mess = HtmlResponse.getDefaultInstance().getMess();
            onChanged();
            return this;
        }

        private Object url = "";
        public boolean hasUrl() {
            return ((this.bitField0 & 0x00000004) == 0x00000004);
        }

        public String getUrl() {
            return toStringValue(this.url);
        }

        public HtmlResBuilder setUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0 |= 0x00000004;
            this.url = value;
            onChanged();
            return this;
        }

        public HtmlResBuilder clearUrl() {
            this.bitField0 = (this.bitField0 & ~0x00000004);
            this.url = HtmlResponse.getDefaultInstance().getUrl();
            onChanged();
            return this;
        }

        private Object len = "";
        public boolean hasLen() {
            return ((this.bitField0 & 0x00000008) == 0x00000008);
        }

        public String getLen() {
            return toStringValue(this.len);
        }

        public HtmlResBuilder setLen(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0 |= 0x00000008;
            this.len = value;
            onChanged();
            return this;
        }

        public HtmlResBuilder clearLen() {
            this.bitField0 = (this.bitField0 & ~0x00000008);
            this.len = HtmlResponse.getDefaultInstance().getLen();
            onChanged();
            return this;
        }

        private int max;
        public boolean hasMax() {
            return ((this.bitField0 & 0x00000010) == 0x00000010);
        }

        public int getMax() {
            return this.max;
        }

        public HtmlResBuilder setMax(int value) {
            this.bitField0 |= 0x00000010;
            this.max = value;
            onChanged();
            return this;
        }

        public HtmlResBuilder clearMax() {
            // Clears the presence bit and resets the value to 0 together, as clearStat does.
            this.bitField0 = (this.bitField0 & ~0x00000010);
            this.max = 0;
            onChanged();
            return this;
        }

        /**
         * Decodes on every call without caching, unlike HtmlResponse.getMess. A ByteString holding
         * invalid UTF-8 yields replacement characters each time.
         */
        private static String toStringValue(Object ref) {
            return ref instanceof String ? (String) ref : ((ByteString) ref).toStringUtf8();
        }
    }

}
