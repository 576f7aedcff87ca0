/*
 * Defines a protobuf message pair: VersionPair holds two optional nested Version messages, first
 * (field 1) and second (field 2), and each Version holds two unsigned 32-bit numbers, major (field
 * 1) and minor (field 2). Bytes enter through each class's PARSER, which runs a tag-reading
 * constructor to fill an immutable message. writeTo and getSerializedSize turn it back into the
 * same wire format, and unknown fields are kept so they survive a round trip. The builders collect
 * values and copy them into a new message in buildPartial. Each message caches its size, hash and
 * initialized state in fields on first use, which is sound only because a built message is never
 * changed.
 */
package app.proto.connection;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class VersionPair extends GeneratedMessageV3 implements VersionPairOrBuilder{
    /**
     * Shared empty message with both fields unset. toBuilder and mergeFromPair check for it by
     * identity to skip needless copying.
     */
    public static final VersionPair defaultInstance = new VersionPair();
    /**
     * All byte parsing goes through the parsing constructor; parsePartialFrom does not check
     * isInitialized itself.
     */
    public static final Parser<VersionPair> PARSER = new AbstractParser<VersionPair>() {
        @Override
        public VersionPair parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new VersionPair(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means initialized. The code only ever
     * stores 1, because neither message has required fields.
     */
    public byte memoizedIsInitialized;
    /**
     * Null means field 2 is absent, which lets hasSecond tell an absent field from one set to an
     * all-zero Version.
     */
    public Version second_;
    public Version first_;

    /**
     * The superclass constructor takes the builder's unknown fields; buildPartial assigns first_
     * and second_ afterwards.
     */
    public VersionPair(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * Used for defaultInstance, for newInstance and as the start of the parsing constructor, so
     * both fields begin absent.
     */
    public VersionPair() {
        this.memoizedIsInitialized = -1;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public boolean hasFirst() {
        return this.first_ != null;
    }

    /**
     * Never returns null: an absent field reads as Version.defaultInstance, so use hasFirst to
     * tell absent from an all-zero Version.
     */
    public Version getFirst() {
        return this.first_ == null ? Version.defaultInstance : this.first_;
    }

    public boolean hasSecond() {
        return this.second_ != null;
    }

    public Version getSecond() {
        return this.second_ == null ? Version.defaultInstance : this.second_;
    }

    /**
     * Reads tag after tag until the end of input, dispatching on the raw tag value (field number
     * shifted left 3, OR'd with the wire type).
     */
    public VersionPair(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any byte is consumed.
        if(extensionRegistry == null) {
            throw new NullPointerException();
        } else {
            boolean done = false;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            try {
                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        // readTag returns 0 at the end of the input, which ends the loop.
                        case 0:
                            done = true;
                            break;
                        // 10 is field 1 with wire type 2 (length-delimited), i.e. the nested first
                        // Version.
                        case 10:
                            // If field 1 occurs more than once, the later copy is merged into the
                            // earlier one. For example, {major 1, minor 2} followed by {major 3}
                            // gives {major 3, minor 2}, because mergeFromVersion skips zero
                            // values.
                            Version.VersionBuilder firstBuilder = this.first_ != null?this.first_.toBuilder():null;
                            this.first_ = input.readMessage(Version.parser(), extensionRegistry);
                            if(firstBuilder != null) {
                                firstBuilder.mergeFromVersion(this.first_);
                                this.first_ = firstBuilder.buildPartial();
                            }
                            break;
                        // 18 is field 2 with wire type 2, handled exactly like field 1 but stored
                        // in second_.
                        case 18:
                            Version.VersionBuilder secondBuilder = this.second_ != null?this.second_.toBuilder():null;
                            this.second_ = input.readMessage(Version.parser(), extensionRegistry);
                            if(secondBuilder != null) {
                                secondBuilder.mergeFromVersion(this.second_);
                                this.second_ = secondBuilder.buildPartial();
                            }
                            break;
                        default:
                            // Unrecognised tags are stored in unknownFields rather than dropped. A
                            // false return, such as for an end-group tag, stops the loop.
                            if(!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException ex) {
                // Attaches the partly filled message, so a builder's mergeFrom can still merge
                // whatever was read before the failure.
                throw ex.setUnfinishedMessage(this);
            } catch (IOException ex) {
                // Any other I/O failure is wrapped so callers see a single exception type carrying
                // the unfinished message.
                throw (new InvalidProtocolBufferException(ex)).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so even an unfinished message has a usable
                // unknown-field set.
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }
    }

    @Override
    public VersionPair getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if(isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if(this.first_ != null) {
            output.writeMessage(1, this.getFirst());
        }

        if(this.second_ != null) {
            output.writeMessage(2, this.getSecond());
        }

        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if(size != -1) {
            return size;
        } else {
            size = 0;
            if(this.first_ != null) {
                // Counts the tag, the length prefix and the nested Version's own serialized size.
                size += CodedOutputStream.computeMessageSize(1, this.getFirst());
            }

            if(this.second_ != null) {
                size += CodedOutputStream.computeMessageSize(2, this.getSecond());
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }
    }

    @Override
    public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return VersionProto.versionPairFieldAccessorTable.ensureFieldAccessorsInitialized(VersionPair.class, VersionPairBuilder.class);
    }

    @Override
    public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new VersionPair();
    }

    @Override
    public VersionPairBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new VersionPairBuilder(parent);
    }

    @Override
    public VersionPairBuilder newBuilderForType() {
        // Gives an empty builder, because toBuilder on the default instance skips the merge.
        return defaultInstance.toBuilder();
    }

    /**
     * Copies every present field and the unknown fields of prototype into a fresh builder.
     */
    public static VersionPairBuilder newBuilderFrom(VersionPair prototype) {
        return defaultInstance.toBuilder().mergeFromPair(prototype);
    }

    @Override
    public VersionPairBuilder toBuilder() {
        // A non-default message is merged into a new builder, so edits to the builder never reach
        // this immutable message.
        return this == defaultInstance?new VersionPairBuilder():(new VersionPairBuilder()).mergeFromPair(this);
    }

    @Override
    public int hashCode() {
        int hash = this.memoizedHashCode;
        if(hash != 0) {
            return hash;
        } else {
            hash = 779 + VersionProto.versionPairDescriptor.hashCode();
            // Presence matters: a pair with first set to an all-zero Version hashes differently
            // from a pair with first absent.
            if(this.hasFirst()) {
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getFirst().hashCode();
            }

            if(this.hasSecond()) {
                hash = hash * 37 + 2;
                hash = hash * 53 + this.getSecond().hashCode();
            }

            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        } else if(!(obj instanceof VersionPair)) {
            return super.equals(obj);
        } else {
            VersionPair other = (VersionPair)obj;
            if(this.hasFirst() != other.hasFirst()) {
                return false;
            } else if(this.hasFirst() && !this.getFirst().equals(other.getFirst())) {
                return false;
            } else if(this.hasSecond() != other.hasSecond()) {
                return false;
            } else if(this.hasSecond() && !this.getSecond().equals(other.getSecond())) {
                return false;
            } else {
                return this.unknownFields.equals(other.unknownFields);
            }
        }
    }

    @Override
    public Parser<VersionPair> getParserForType() {
        return PARSER;
    }

    /**
     * Builder for VersionPair. Each nested field is stored either as a plain value (first_,
     * second_) or, once its get...Builder method has been called, inside a SingleFieldBuilderV3,
     * which then takes priority and leaves the plain value null.
     */
    public static final class VersionPairBuilder extends GeneratedMessageV3.Builder<VersionPairBuilder> implements VersionPairOrBuilder {
        public Version first_;
        public SingleFieldBuilderV3<Version, Version.VersionBuilder, VersionOrBuilder> firstBuilder_;
        public Version second_;
        public SingleFieldBuilderV3<Version, Version.VersionBuilder, VersionOrBuilder> secondBuilder_;

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return VersionProto.versionPairDescriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VersionProto.versionPairFieldAccessorTable.ensureFieldAccessorsInitialized(VersionPair.class, VersionPairBuilder.class);
        }

        public VersionPairBuilder() {
            maybeForceBuilderInitialization();
        }

        public VersionPairBuilder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        public final void maybeForceBuilderInitialization() {
            // Only reads the flag; no field builders are created here.
            if(VersionPair.alwaysUseFieldBuilders) {
            }

        }

        @Override
        public VersionPairBuilder clear() {
            super.clear();
            if(this.firstBuilder_ == null) {
                this.first_ = null;
            } else {
                this.first_ = null;
                this.firstBuilder_ = null;
            }

            if(this.secondBuilder_ == null) {
                this.second_ = null;
            } else {
                this.second_ = null;
                this.secondBuilder_ = null;
            }

            return this;
        }

        @Override
        public VersionPair getDefaultInstanceForType() {
            return VersionPair.defaultInstance;
        }

        @Override
        public VersionPair build() {
            VersionPair result = this.buildPartial();
            if(!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        @Override
        public VersionPair buildPartial() {
            VersionPair result = new VersionPair(this);
            if(this.firstBuilder_ == null) {
                result.first_ = this.first_;
            } else {
                result.first_ = this.firstBuilder_.build();
            }

            if(this.secondBuilder_ == null) {
                result.second_ = this.second_;
            } else {
                result.second_ = this.secondBuilder_.build();
            }

            this.onBuilt();
            return result;
        }

        @Override
        public VersionPairBuilder clone() {
            return super.clone();
        }

        @Override
        public VersionPairBuilder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public VersionPairBuilder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public VersionPairBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public VersionPairBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public VersionPairBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public VersionPairBuilder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final VersionPairBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public VersionPairBuilder mergeFrom(Message other) {
            if(other instanceof VersionPair) {
                return this.mergeFromPair((VersionPair)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public VersionPairBuilder mergeFromPair(VersionPair other) {
            // Merging the shared empty instance changes nothing, so it returns at once without
            // calling onChanged.
            if(other == VersionPair.defaultInstance) {
                return this;
            } else {
                // Only present fields of other take part, so an absent field in other never clears
                // one here.
                if(other.hasFirst()) {
                    Version value = other.getFirst();
                    if(this.firstBuilder_ == null) {
                        if(this.first_ != null) {
                            // Merges into a new Version instead of editing first_, which may
                            // already be shared with a built message. For example, {major 1, minor
                            // 2} merged with {major 0, minor 5} gives {major 1, minor 5}.
                            this.first_ = Version.newBuilderFrom(this.first_).mergeFromVersion(value).buildPartial();
                        } else {
                            this.first_ = value;
                        }

                        this.onChanged();
                    } else {
                        // With a live nested builder the merge goes into it, so builders already
                        // returned by getFirstBuilder still see the result.
                        this.firstBuilder_.mergeFrom(value);
                    }
                }

                if(other.hasSecond()) {
                    Version value = other.getSecond();
                    if(this.secondBuilder_ == null) {
                        if(this.second_ != null) {
                            this.second_ = Version.newBuilderFrom(this.second_).mergeFromVersion(value).buildPartial();
                        } else {
                            this.second_ = value;
                        }

                        this.onChanged();
                    } else {
                        this.secondBuilder_.mergeFrom(value);
                    }
                }

                // Unknown fields from other are merged in after the known ones.
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }
        }

        // has/get/set/clear/getFirstBuilder are the names the field accessor table looks up.
        public boolean hasFirst() {
            // Also true once getFirstBuilder has been called, even if nothing was set through it.
            return this.firstBuilder_ != null || this.first_ != null;
        }

        public Version getFirst() {
            if(this.firstBuilder_ != null) {
                // A live nested builder holds the current value, since first_ is null from then
                // on.
                return this.firstBuilder_.getMessage();
            }
            return this.first_ == null ? Version.defaultInstance : this.first_;
        }

        public VersionPairBuilder setFirst(Version value) {
            // Null is rejected. A value replaces the field outright, with no merge.
            if(value == null) {
                throw new NullPointerException();
            }
            if(this.firstBuilder_ == null) {
                this.first_ = value;
                this.onChanged();
            } else {
                this.firstBuilder_.setMessage(value);
            }
            return this;
        }

        public VersionPairBuilder clearFirst() {
            // Clears both storage forms, so hasFirst returns false afterwards.
            this.first_ = null;
            this.firstBuilder_ = null;
            this.onChanged();
            return this;
        }

        public Version.VersionBuilder getFirstBuilder() {
            // Seeds the field builder with the current value (or the default Version) and nulls
            // first_, so the field builder becomes the only place the value is kept.
            // getParentForChildren lets edits to the nested builder mark this builder as changed.
            if(this.firstBuilder_ == null) {
                this.firstBuilder_ = new SingleFieldBuilderV3<>(this.getFirst(), this.getParentForChildren(), this.isClean());
                this.first_ = null;
            }
            this.onChanged();
            return this.firstBuilder_.getBuilder();
        }

        // has/get/set/clear/getSecondBuilder are the names the field accessor table looks up.
        public boolean hasSecond() {
            // Also true once getSecondBuilder has been called, even if nothing was set through it.
            return this.secondBuilder_ != null || this.second_ != null;
        }

        public Version getSecond() {
            if(this.secondBuilder_ != null) {
                return this.secondBuilder_.getMessage();
            }
            return this.second_ == null ? Version.defaultInstance : this.second_;
        }

        public VersionPairBuilder setSecond(Version value) {
            // Null is rejected. A value replaces the field outright, with no merge.
            if(value == null) {
                throw new NullPointerException();
            }
            if(this.secondBuilder_ == null) {
                this.second_ = value;
                this.onChanged();
            } else {
                this.secondBuilder_.setMessage(value);
            }
            return this;
        }

        public VersionPairBuilder clearSecond() {
            // Clears both storage forms, so hasSecond returns false afterwards.
            this.second_ = null;
            this.secondBuilder_ = null;
            this.onChanged();
            return this;
        }

        public Version.VersionBuilder getSecondBuilder() {
            // Same switch as getFirstBuilder: the field builder starts from the current second
            // value and second_ is nulled.
            if(this.secondBuilder_ == null) {
                this.secondBuilder_ = new SingleFieldBuilderV3<>(this.getSecond(), this.getParentForChildren(), this.isClean());
                this.second_ = null;
            }
            this.onChanged();
            return this.secondBuilder_.getBuilder();
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public VersionPairBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            VersionPair parsedMessage = null;

            try {
                parsedMessage = VersionPair.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException ex) {
                parsedMessage = (VersionPair)ex.getUnfinishedMessage();
                throw ex.unwrapIOException();
            } finally {
                if(parsedMessage != null) {
                    this.mergeFromPair(parsedMessage);
                }

            }

            return this;
        }
    }

    public interface VersionOrBuilder extends MessageOrBuilder{
    }

    /**
     * Message with two uint32 fields and no presence tracking: a value of 0 is treated as unset,
     * is left out of the output and is skipped when merging.
     */
    public static final class Version extends GeneratedMessageV3 implements VersionOrBuilder{
        public static final Version defaultInstance = new Version();
        public static final Parser<Version> PARSER = new AbstractParser<Version>() {
            @Override
            public Version parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Version(input, extensionRegistry);
            }
        };
        public byte memoizedIsInitialized;
        /**
         * Holds a uint32 in a Java int, so values above 2147483647 read back as negative.
         */
        public int minor_;
        public int major_;

        public Version(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        public Version() {
            this.memoizedIsInitialized = -1;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public int getMajor() {
            return this.major_;
        }

        public int getMinor() {
            return this.minor_;
        }

        /**
         * Same tag loop as VersionPair's constructor. 8 is field 1 as a varint and 16 is field 2
         * as a varint. A repeated field simply overwrites, so the last value read wins.
         */
        public Version(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if(extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                boolean done = false;
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                // For example, the unsigned value 4294967295 on the wire is stored
                                // here as -1.
                                this.major_ = input.readUInt32();
                                break;
                            case 16:
                                this.minor_ = input.readUInt32();
                                break;
                            default:
                                if(!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException ex) {
                    throw ex.setUnfinishedMessage(this);
                } catch (IOException ex) {
                    throw (new InvalidProtocolBufferException(ex)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        @Override
        public Version getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if(this.major_ != 0) {
                output.writeUInt32(1, this.major_);
            }

            if(this.minor_ != 0) {
                output.writeUInt32(2, this.minor_);
            }

            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if(this.major_ != 0) {
                    size += CodedOutputStream.computeUInt32Size(1, this.major_);
                }

                if(this.minor_ != 0) {
                    size += CodedOutputStream.computeUInt32Size(2, this.minor_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VersionProto.versionFieldAccessorTable.ensureFieldAccessorsInitialized(Version.class, VersionBuilder.class);
        }

        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new Version();
        }

        @Override
        public VersionBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new VersionBuilder(parent);
        }

        public static VersionBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        @Override
        public VersionBuilder newBuilderForType() {
            return newBuilder();
        }

        public static Parser<Version> parser() {
            return PARSER;
        }

        public static VersionBuilder newBuilderFrom(Version prototype) {
            return defaultInstance.toBuilder().mergeFromVersion(prototype);
        }

        @Override
        public VersionBuilder toBuilder() {
            return this == defaultInstance?new VersionBuilder():(new VersionBuilder()).mergeFromVersion(this);
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if(hash != 0) {
                return hash;
            } else {
                hash = 779 + VersionProto.versionDescriptor.hashCode();
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getMajor();
                hash = hash * 37 + 2;
                hash = hash * 53 + this.getMinor();
                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if(obj == this) {
                return true;
            } else if(!(obj instanceof Version)) {
                return super.equals(obj);
            } else {
                Version other = (Version)obj;
                if(this.getMajor() != other.getMajor()) {
                    return false;
                } else if(this.getMinor() != other.getMinor()) {
                    return false;
                } else {
                    return this.unknownFields.equals(other.unknownFields);
                }
            }
        }

        @Override
        public Parser<Version> getParserForType() {
            return PARSER;
        }

        /**
         * Builder for Version. It holds plain ints, because Version has no nested message fields.
         */
        public static final class VersionBuilder extends GeneratedMessageV3.Builder<VersionBuilder> implements VersionOrBuilder {
            public int major_;
            public int minor_;

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return VersionProto.versionDescriptor;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return VersionProto.versionFieldAccessorTable.ensureFieldAccessorsInitialized(Version.class, VersionBuilder.class);
            }

            public VersionBuilder() {
                this.maybeForceBuilderInitialization();
            }

            public VersionBuilder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                // Only reads the flag; this message has no nested field builders.
                if(Version.alwaysUseFieldBuilders) {
                }

            }

            @Override
            public VersionBuilder clear() {
                super.clear();
                this.major_ = 0;
                this.minor_ = 0;
                return this;
            }

            @Override
            public Version getDefaultInstanceForType() {
                return Version.defaultInstance;
            }

            @Override
            public Version build() {
                Version result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            @Override
            public Version buildPartial() {
                Version result = new Version(this);
                result.major_ = this.major_;
                result.minor_ = this.minor_;
                this.onBuilt();
                return result;
            }

            @Override
            public VersionBuilder clone() {
                return super.clone();
            }

            @Override
            public VersionBuilder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public VersionBuilder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public VersionBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public VersionBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public VersionBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public VersionBuilder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final VersionBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public VersionBuilder mergeFrom(Message other) {
                if(other instanceof Version) {
                    return this.mergeFromVersion((Version)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public VersionBuilder mergeFromVersion(Version other) {
                // Only nonzero values in other overwrite. Example: this {major 1, minor 2} merged
                // with {major 0, minor 7} becomes {major 1, minor 7}, so a merge can never reset a
                // field to 0.
                if(other == Version.defaultInstance) {
                    return this;
                } else {
                    if(other.getMajor() != 0) {
                        this.major_ = other.getMajor();
                        this.onChanged();
                    }

                    if(other.getMinor() != 0) {
                        this.minor_ = other.getMinor();
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public int getMajor() {
                return this.major_;
            }

            /**
             * Accepts any int, including 0, which then counts as unset and is not written.
             */
            public VersionBuilder setMajor(int value) {
                this.major_ = value;
                this.onChanged();
                return this;
            }

            public VersionBuilder clearMajor() {
                // Clearing is the same as setting 0, the unset value.
                return this.setMajor(0);
            }

            public int getMinor() {
                return this.minor_;
            }

            public VersionBuilder setMinor(int value) {
                this.minor_ = value;
                this.onChanged();
                return this;
            }

            public VersionBuilder clearMinor() {
                return this.setMinor(0);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public VersionBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Version parsedMessage = null;

                try {
                    parsedMessage = Version.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    parsedMessage = (Version)ex.getUnfinishedMessage();
                    throw ex.unwrapIOException();
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFromVersion(parsedMessage);
                    }

                }

                return this;
            }
        }
    }
}
