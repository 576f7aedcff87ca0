package app.proto.connection;

import com.google.protobuf.MessageOrBuilder;

/**
 * Common view of a VersionPair and its builder.
 */
public interface VersionPairOrBuilder extends MessageOrBuilder {
}
