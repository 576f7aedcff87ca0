/*
 * Builds at class load the protobuf descriptor that VersionPair and its builder rely on,
 * assembling descriptor protos by hand instead of parsing a serialized file. The static block runs
 * once. The public descriptors and accessor tables it fills are then fixed for the life of the
 * class, and the message classes read them for reflection and field access.
 */
package app.proto.connection;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileOptions;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * File descriptor of the grpc.gcp RPC protocol versions message, built in code. VersionPair is
 * RpcProtocolVersions (max_rpc_version = 1, min_rpc_version = 2, read in Java as first and second)
 * and its nested Version holds uint32 major = 1 and minor = 2.
 */
public final class VersionProto {
    public static final Descriptors.FileDescriptor descriptor;
    public static final Descriptors.Descriptor versionPairDescriptor;
    public static final GeneratedMessageV3.FieldAccessorTable versionPairFieldAccessorTable;
    public static final Descriptors.Descriptor versionDescriptor;
    public static final GeneratedMessageV3.FieldAccessorTable versionFieldAccessorTable;

    private VersionProto() {
    }

    /**
     * Every field is optional, and every message-typed field refers to the nested Version, the
     * only message type declared here.
     */
    private static FieldDescriptorProto field(String name, int number, FieldDescriptorProto.Type type) {
        FieldDescriptorProto.Builder field = FieldDescriptorProto.newBuilder().setName(name).setNumber(number)
                .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL).setType(type);
        if(type == FieldDescriptorProto.Type.TYPE_MESSAGE) {
            // The leading dot makes the name absolute, so it resolves against the package set
            // below and the nested type added to the pair.
            field.setTypeName(".grpc.gcp.RpcProtocolVersions.Version");
        }
        return field.build();
    }

    static {
        DescriptorProto version = DescriptorProto.newBuilder().setName("Version")
                .addField(field("major", 1, FieldDescriptorProto.Type.TYPE_UINT32))
                .addField(field("minor", 2, FieldDescriptorProto.Type.TYPE_UINT32))
                .build();
        DescriptorProto pair = DescriptorProto.newBuilder().setName("RpcProtocolVersions")
                .addField(field("max_rpc_version", 1, FieldDescriptorProto.Type.TYPE_MESSAGE))
                .addField(field("min_rpc_version", 2, FieldDescriptorProto.Type.TYPE_MESSAGE))
                .addNestedType(version)
                .build();
        FileDescriptorProto file = FileDescriptorProto.newBuilder()
                .setName("grpc/gcp/transport_security_common.proto")
                .setPackage("grpc.gcp")
                .setSyntax("proto3")
                .setOptions(FileOptions.newBuilder().setJavaPackage("app.proto.connection")
                        .setJavaOuterClassname("VersionProto").setJavaMultipleFiles(true))
                .addMessageType(pair)
                .build();
        try {
            // No dependencies are passed because the file imports nothing. A validation failure is
            // rethrown as ExceptionInInitializerError, which fails class loading and leaves the
            // class unusable.
            descriptor = Descriptors.FileDescriptor.buildFrom(file, new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            throw new ExceptionInInitializerError(e);
        }
        // Index 0 holds because the file declares one top-level message, and that message has one
        // nested type.
        versionPairDescriptor = descriptor.getMessageTypes().get(0);
        // The camel-case names are matched to the fields in declaration order, so "First" stands
        // for max_rpc_version and "Second" for min_rpc_version. Reordering the fields or the names
        // would swap them.
        versionPairFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(versionPairDescriptor, new String[]{"First", "Second"});
        versionDescriptor = versionPairDescriptor.getNestedTypes().get(0);
        versionFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(versionDescriptor, new String[]{"Major", "Minor"});
    }
}
