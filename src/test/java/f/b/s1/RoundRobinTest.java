/*
 * Checks that the app's RoundRobinLoadBalancerProvider is registered under "round_robin" and
 * spreads unary gRPC calls evenly over two in-process servers. Each server answers with its own
 * name, so the reply tells which one served a call. A custom name resolver turns the channel
 * target into both server addresses. The test waits until both servers have answered, then counts
 * ten calls and expects five on each.
 */
package f.b.s1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.grpc.CallOptions;
import io.grpc.EquivalentAddressGroup;
import io.grpc.LoadBalancerRegistry;
import io.grpc.ManagedChannel;
import io.grpc.MethodDescriptor;
import io.grpc.NameResolver;
import io.grpc.NameResolverProvider;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.inprocess.InProcessSocketAddress;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RoundRobinTest {

    /**
     * Treats the payload as UTF-8 text, so a request or a reply is just a String. An IOException
     * while reading is rethrown unchecked, because parse cannot throw checked exceptions.
     */
    private static final MethodDescriptor.Marshaller<String> TEXT = new MethodDescriptor.Marshaller<String>() {
        @Override
        public InputStream stream(String value) {
            return new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String parse(InputStream stream) {
            try {
                return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    };
    private static final MethodDescriptor<String, String> WHO = MethodDescriptor.<String, String>newBuilder()
            .setType(MethodDescriptor.MethodType.UNARY).setFullMethodName("test.Who/Name")
            .setRequestMarshaller(TEXT).setResponseMarshaller(TEXT).build();

    /**
     * Each server replies with its own name, "rr-a" or "rr-b", so the counts show where calls
     * went. It is registered under the service name "test.Who" to match WHO's full name.
     */
    private static Server serve(String name) throws IOException {
        return InProcessServerBuilder.forName(name).addService(ServerServiceDefinition.builder("test.Who")
                .addMethod(WHO, ServerCalls.asyncUnaryCall((String request, io.grpc.stub.StreamObserver<String> reply) -> {
                    reply.onNext(name);
                    reply.onCompleted();
                })).build()).build().start();
    }

    /** Resolves any target to both in-process servers. */
    private static final class TwoServers extends NameResolverProvider {
        @Override
        protected boolean isAvailable() {
            return true;
        }

        @Override
        protected int priority() {
            // The provider is handed straight to the channel builder, so its priority and
            // availability never compete in the global registry.
            return 5;
        }

        @Override
        public String getDefaultScheme() {
            return "two";
        }

        @Override
        public Collection<Class<? extends SocketAddress>> getProducedSocketAddressTypes() {
            return Collections.singleton(InProcessSocketAddress.class);
        }

        @Override
        public NameResolver newNameResolver(URI target, NameResolver.Args args) {
            return new NameResolver() {
                @Override
                public String getServiceAuthority() {
                    return "two";
                }

                @Override
                public void start(Listener2 listener) {
                    // Two separate address groups give the balancer two subchannels to rotate
                    // over. A single group holding both addresses would act as one endpoint.
                    listener.onResult(ResolutionResult.newBuilder().setAddresses(Arrays.asList(
                            new EquivalentAddressGroup(new InProcessSocketAddress("rr-a")),
                            new EquivalentAddressGroup(new InProcessSocketAddress("rr-b")))).build());
                }

                @Override
                public void shutdown() {
                }
            };
        }
    }

    @Test
    @SuppressWarnings("deprecation")
    public void roundRobinChannelSpreadsCallsOverBothServers() throws Exception {
        RuntimeEnvironment.getApplication(); // the app registers RoundRobinLoadBalancerProvider as it starts
        // Fails if gRPC's built-in round_robin provider won the registration and not the app's
        // class.
        assertTrue(LoadBalancerRegistry.getDefaultRegistry().getProvider("round_robin") instanceof RoundRobinLoadBalancerProvider);
        Server a = serve("rr-a");
        Server b = serve("rr-b");
        // The target's "two" scheme matches TwoServers' default scheme, and nameResolverFactory is
        // deprecated, hence the suppression on this test.
        ManagedChannel channel = InProcessChannelBuilder.forTarget("two:///servers")
                .nameResolverFactory(new TwoServers()).defaultLoadBalancingPolicy("round_robin").build();
        try {
            Map<String, Integer> hits = new HashMap<>();
            // Until both subchannels are READY, calls may all go to the first one.
            for (int i = 0; i < 500 && hits.size() < 2; i++) {
                hits.merge(ClientCalls.blockingUnaryCall(channel, WHO, CallOptions.DEFAULT, ""), 1, Integer::sum);
                Thread.sleep(2);
            }
            // Warm-up calls may all have gone to one server, so their counts are dropped before
            // the measured run.
            hits.clear();
            for (int i = 0; i < 10; i++) {
                hits.merge(ClientCalls.blockingUnaryCall(channel, WHO, CallOptions.DEFAULT, ""), 1, Integer::sum);
            }
            // With both subchannels ready, strict rotation gives 10 calls as 5 and 5. Any skew
            // fails here.
            assertEquals(Integer.valueOf(5), hits.get("rr-a"));
            assertEquals(Integer.valueOf(5), hits.get("rr-b"));
        } finally {
            // The channel closes first, then both servers, and the finally block runs this
            // teardown even when an assertion fails.
            channel.shutdownNow();
            a.shutdownNow();
            b.shutdownNow();
        }
    }
}
