package app.proto.connection;

import com.google.protobuf.MessageOrBuilder;

/**
 * Common view of a VersionPair and its builder.
 */
public interface OptionsOrBuilder extends MessageOrBuilder {
}
