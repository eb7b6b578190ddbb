/*
 * Receives the built file descriptor once, during MoreAppProto's static initializer, and fills
 * MoreAppProto's static fields from it. Each message descriptor is picked by its position among
 * the file's top-level message types, except one that is taken from a nested type. Each descriptor
 * is then paired with a FieldAccessorTable whose names drive reflective field access. Generated
 * classes such as HtmlResponse read these tables later, so every index used here must match the
 * order of messages in the serialized descriptor.
 */
package com.nordetix.moreapp.protocol;

class DescriptorAssigner
        implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
        // Stored first because every later lookup goes through MoreAppProto.getDescriptor(), which
        // returns this field and would still be null otherwise.
        MoreAppProto.descriptor = root;
        MoreAppProto.appRequestDescriptor = MoreAppProto.getDescriptor().getMessageTypes().get(0);
        // The names are the camel-case field names in declaration order. The table resolves them
        // to the getX, hasX, setX and clearX methods only on the first
        // ensureFieldAccessorsInitialized call, not here.
        MoreAppProto.appRequestFieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MoreAppProto.appRequestDescriptor,
                new String[] {
                        "Id", "Pack", "Lang", "Num", "Type",
                });
        MoreAppProto.appResponseDescriptor = MoreAppProto.getDescriptor().getMessageTypes().get(1);
        MoreAppProto.appResponseFieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MoreAppProto.appResponseDescriptor,
                new String[] {
                        "Status", "Message", "AdInfoes",
                });
        // This one is nested rather than top-level: it is index 0 among the nested types of the
        // message at top-level index 1.
        MoreAppProto.adInfoDescriptor = MoreAppProto.appResponseDescriptor.getNestedTypes().get(0);
        MoreAppProto.adInfoFieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MoreAppProto.adInfoDescriptor,
                new String[] {
                        "Id", "Name", "Pack", "Icon", "Url",
                });
        MoreAppProto.appLogRequestDescriptor = MoreAppProto.getDescriptor().getMessageTypes().get(2);
        MoreAppProto.appLogRequestFieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MoreAppProto.appLogRequestDescriptor,
                new String[] {
                        "Id", "Pack", "Lang", "Cid", "Mac", "Model", "Brand", "Country",
                });
        MoreAppProto.installLogRequestDescriptor = MoreAppProto.getDescriptor().getMessageTypes().get(3);
        MoreAppProto.installLogRequestFieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MoreAppProto.installLogRequestDescriptor,
                new String[] {
                        "Id", "Ver", "Pac", "On", "Ov", "Oid", "Bra", "Mod", "Siz", "Lan", "Tid", "Tn", "Cn", "Cid",
                        "Lon", "Lat", "Mac", "Cou",
                });
        MoreAppProto.baseResponseDescriptor = MoreAppProto.getDescriptor().getMessageTypes().get(4);
        MoreAppProto.baseResponseFieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MoreAppProto.baseResponseDescriptor,
                new String[] {
                        "Status", "Message",
                });
        MoreAppProto.htmlRequestDescriptor = MoreAppProto.getDescriptor().getMessageTypes().get(5);
        MoreAppProto.htmlRequestFieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MoreAppProto.htmlRequestDescriptor,
                new String[] {
                        "Aid", "Plat", "Lang", "Ver", "State",
                });
        MoreAppProto.htmlResponseDescriptor = MoreAppProto.getDescriptor().getMessageTypes().get(6);
        MoreAppProto.htmlResponseFieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MoreAppProto.htmlResponseDescriptor,
                new String[] {
                        "Stat", "Mess", "Url", "Len", "Max",
                });
        // Null tells the library that no extension registry needs to be populated for this file.
        return null;
    }
}
