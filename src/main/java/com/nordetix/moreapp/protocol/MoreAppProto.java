/*
 * Holds the file descriptor for the protocol messages, plus one descriptor and one field accessor
 * table for each message type, all as package-private statics. The static block hands the
 * serialized descriptor data to the protobuf library, which builds the FileDescriptor and passes
 * it to DescriptorAssigner. DescriptorAssigner then fills every static here before class
 * initialization finishes. Message classes such as HtmlResponse read their table from here, so
 * their reflective access depends on this class initializing first.
 */
package com.nordetix.moreapp.protocol;

import com.google.protobuf.Descriptors;

public final class MoreAppProto {

    static Descriptors.Descriptor appRequestDescriptor;//对应AppRequest对象的Descriptor
    /**
     * Filled together with the descriptor above by DescriptorAssigner, paired with the accessor
     * names Id, Pack, Lang, Num and Type.
     */
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable appRequestFieldAccessorTable;


    static Descriptors.Descriptor appResponseDescriptor;//对应AppRespone对象的Descriptor
    /**
     * Uses the accessor names Status, Message and AdInfoes.
     */
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable appResponseFieldAccessorTable;


    static Descriptors.Descriptor adInfoDescriptor;//对应AdInfo对象的Descriptor
    /**
     * The descriptor on the line above is taken from the nested types of appResponseDescriptor,
     * not from the top level, so it is only valid after that one has been assigned.
     */
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable adInfoFieldAccessorTable;


    static Descriptors.Descriptor appLogRequestDescriptor;//对应AppLogRequest对象的Descriptor
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable appLogRequestFieldAccessorTable;


    static Descriptors.Descriptor installLogRequestDescriptor;//对应InstallLogRequest对象的Descriptor
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable installLogRequestFieldAccessorTable;


    /**
     * Top-level message at index 4, with accessors Status and Message.
     */
    static Descriptors.Descriptor baseResponseDescriptor;
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable baseResponseFieldAccessorTable;

    /**
     * Top-level message at index 5, with accessors Aid, Plat, Lang, Ver and State.
     */
    static Descriptors.Descriptor htmlRequestDescriptor;
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable htmlRequestFieldAccessorTable;


    static Descriptors.Descriptor htmlResponseDescriptor;
    /**
     * Read by HtmlResponse and its builder through internalGetFieldAccessorTable.
     */
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable htmlResponseFieldAccessorTable;

    /**
     * Set by DescriptorAssigner before any of the per-message fields, because their lookups read
     * it back through getDescriptor.
     */
    static Descriptors.FileDescriptor descriptor;

    /**
     * A call from another class triggers the static block below first, so it sees the built file;
     * inside assignDescriptors, it is read only after the field has been stored.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // The serialized descriptor is split into concatenated literal chunks. The library joins
        // the pieces and turns them back into bytes before parsing them.
        String[] descriptorData =
                {
                        "\n\031proto/moreapp_proto.proto\022$com.nordet" +
                        "ix.moreapp.protocol.buffer\"O\n\nAppReque" +
                        "st\022\n\n\002id\030\001 \002(\005\022\f\n\004pack\030\002 \002(\t\022\f\n\004lang\030\003" +
                        " \002(\t\022\013\n\003num\030\004 \002(\005\022\f\n\004type\030\005 \002(\005\"\305\001\n\nApp" +
                        "Respone\022\016\n\006status\030\001 \002(\005\022\017\n\007message\030\002 \001(" +
                        "\t\022I\n\badInfoes\030\003 \003(\0132" +
                        "7.com.nordetix.moreapp.protocol.buffer" +
                        ".AppRespone.AdInfo\032K\n\006AdInfo\022\n\n\002id\030\001 \002(" +
                        "\005\022\014\n\004name\030\002 \002(\t\022\f\n\004pack\030\003 \002(\t\022\f\n\004icon\030\004" +
                        " \002(\t\022\013\n\003url\030\005 \002(\t\"\200\001\n\rAppLogRequest\022\n\n\002" +
                        "id\030\001 \002(\005\022\f\n\004pack\030\002 \002(\t\022\f\n\004lang\030\003 \001(\t\022\013\n" +
                        "\003cid\030\004 \001(\005\022\013\n\003mac\030\005 \001(\t\022\r\n\005model\030\006 \001(\t\022" +
                        "\r\n\005brand\030\007 \001(\t\022\017\n\007country\030\010 \001(\t\"\370\001\n\021Ins" +
                        "tallLogRequest\022\n\n\002id\030\001 \002(\005\022\013\n\003ver\030\002 \001(\t" +
                        "\022\013\n\003pac\030\003 \002(\t\022\n\n\002on\030\004 \001(\t\022\n\n\002ov\030\005 \001(\t\022\013\n" +
                        "\003oid\030\006 \001(\t\022\013\n\003bra\030\007 \001(\t\022\013\n\003mod\030\010 \001(\t\022\013\n" +
                        "\003siz\030\t \001(\t\022\013\n\003lan\030\n \001(\t\022\013\n\003tid\030\013 \001(\t\022\n\n" +
                        "\002tn\030\014 \001(\t\022\n\n\002cn\030\r \001(\t\022\013\n\003cid\030\016 \001(\t\022\013\n\003l" +
                        "on\030\017 \001(\t\022\013\n\003lat\030\020 \001(\t\022\013\n\003mac\030\021 \001(\t\022\013\n\003c" +
                        "ou\030\022 \001(\t\"/\n\014BaseResponse\022\016\n\006status\030\001 \002(\005" +
                        "\022\017\n\007message\030\002 \001(\t\"N\n\007HtmlReq\022\013\n\003aid\030\001 \002" +
                        "(\005\022\f\n\004plat\030\002 \002(\005\022\f\n\004lang\030\003 \002(\t\022\013\n\003ver\030\004" +
                        " \002(\005\022\r\n\005state\030\005 \002(\005\"L\n\007HtmlRes\022\f\n\004stat\030" +
                        "\001 \002(\005\022\f\n\004mess\030\002 \001(\t\022\013\n\003url\030\003 \002(\t\022\013\n\003len\030" +
                        "\004 \002(\t\022\013\n\003max\030\005 \002(\005B3\n$com.nordetix.mor" +
                        "eapp.protocol.bufferB\013MoreAppInfo"
                };
        // Receives the built file and fills the static fields above; see DescriptorAssigner.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new DescriptorAssigner();
        // The empty array means this file depends on no other descriptor files. Any exception
        // thrown during this build surfaces as ExceptionInInitializerError, and later uses of
        // MoreAppProto then fail with NoClassDefFoundError.
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[] {
                        }, assigner);
    }

}
