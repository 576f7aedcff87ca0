/*
 * Round-trips a VersionPair through its bytes and PARSER, then checks equality, the nested Version
 * values and lookup of a field by its descriptor number.
 */
package app.proto.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class VersionPairTest {

    @Test
    public void builtPairSerializesAndParsesBackEqual() throws Exception {
        VersionPair pair = VersionPair.defaultInstance.newBuilderForType()
                .setFirst(VersionPair.Version.newBuilder().setMajor(2).setMinor(1).build())
                .setSecond(VersionPair.Version.newBuilder().setMinor(3).build())
                .build();

        VersionPair parsed = VersionPair.PARSER.parseFrom(pair.toByteArray());

        assertEquals(pair, parsed);
        assertEquals(2, parsed.getFirst().getMajor());
        assertEquals(3, parsed.getSecond().getMinor());
        // The descriptor's field 2 reads the Java field second.
        assertEquals(parsed.getSecond(), parsed.getField(VersionProto.versionPairDescriptor.findFieldByNumber(2)));
        // Parsing an empty byte array gives a message with no fields set, so hasFirst is false.
        assertFalse(VersionPair.PARSER.parseFrom(new byte[0]).hasFirst());
    }
}
