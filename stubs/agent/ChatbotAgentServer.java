// Stand-in for the Dialogflow ES agent behind the chatbot (the service can't be had here): a gRPC server on
// 127.0.0.1 that serves google.cloud.dialogflow.v2.Sessions/DetectIntent. It reads one agent file
// (stubs/agent/agent.json): the query text is matched against each intent's training phrases, and the best
// intent's payload becomes the reply's custom-payload fulfillment message; a query that matches none gets
// the fallback intent. Start it with: mvn -q compile exec:java -Dexec.mainClass=agent.ChatbotAgentServer
// -Dexec.arguments=PORT,stubs/agent/agent.json (port 0 picks a free one; it prints the port it listens on).
// The app reaches it when the preference ChatbotActivity.KEY_CHAT_BOT_ENDPOINT ("keyChatBotEndpoint") holds
// e.g. "127.0.0.1:8091".
package agent;

import com.google.cloud.dialogflow.v2.DetectIntentRequest;
import com.google.cloud.dialogflow.v2.DetectIntentResponse;
import com.google.cloud.dialogflow.v2.Intent;
import com.google.cloud.dialogflow.v2.QueryResult;
import com.google.cloud.dialogflow.v2.SessionName;
import com.google.cloud.dialogflow.v2.SessionsGrpc;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.Struct;
import com.google.protobuf.util.JsonFormat;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class ChatbotAgentServer extends SessionsGrpc.SessionsImplBase {

    /** Below this share of words in common with its best phrase, an intent does not match. */
    private static final double MATCH_THRESHOLD = 0.5;

    private final String projectId;
    private final List<AgentIntent> intents = new ArrayList<>();
    private final AgentIntent fallback;
    private Server server;

    private static final class AgentIntent {
        final String id;
        final String displayName;
        final List<String> phrases = new ArrayList<>();
        final Struct payload;

        AgentIntent(String id, JsonObject json) throws IOException {
            this.id = id;
            displayName = json.get("name").getAsString();
            JsonArray training = json.has("training_phrases") ? json.getAsJsonArray("training_phrases") : new JsonArray();
            for (JsonElement phrase : training) {
                phrases.add(normalize(phrase.getAsString()));
            }
            Struct.Builder builder = Struct.newBuilder();
            JsonFormat.parser().merge(json.getAsJsonObject("payload").toString(), builder);
            payload = builder.build();
        }
    }

    public ChatbotAgentServer(Path agentFile) throws IOException {
        JsonObject agent = JsonParser.parseString(new String(Files.readAllBytes(agentFile), StandardCharsets.UTF_8)).getAsJsonObject();
        projectId = agent.get("project_id").getAsString();
        JsonArray list = agent.getAsJsonArray("intents");
        for (int i = 0; i < list.size(); i++) {
            intents.add(new AgentIntent("intent-" + (i + 1), list.get(i).getAsJsonObject()));
        }
        fallback = new AgentIntent("fallback", agent.getAsJsonObject("fallback"));
    }

    /** Listens on 127.0.0.1 only; port 0 takes a free port (see getPort). */
    public ChatbotAgentServer start(int port) throws IOException {
        server = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), port))
                .addService(this)
                .build()
                .start();
        return this;
    }

    public int getPort() {
        return server.getPort();
    }

    public void stop() {
        server.shutdownNow();
    }

    @Override
    public void detectIntent(DetectIntentRequest request, StreamObserver<DetectIntentResponse> responseObserver) {
        // Only the form and project of the session name are checked, and nothing is kept per
        // session, so contexts from one query never carry over to the next, unlike a Dialogflow
        // agent.
        if (!SessionName.isParsableFrom(request.getSession())) {
            responseObserver.onError(Status.INVALID_ARGUMENT.withDescription("Malformed session: " + request.getSession()).asRuntimeException());
            return;
        }
        if (!projectId.equals(SessionName.parse(request.getSession()).getProject())) {
            responseObserver.onError(Status.NOT_FOUND.withDescription("No agent in project " + SessionName.parse(request.getSession()).getProject()).asRuntimeException());
            return;
        }
        // This stub refuses event and audio queries, which Dialogflow's DetectIntent also accepts.
        if (!request.getQueryInput().hasText()) {
            responseObserver.onError(Status.INVALID_ARGUMENT.withDescription("Only text queries are served").asRuntimeException());
            return;
        }
        String text = request.getQueryInput().getText().getText();
        Set<String> words = words(normalize(text));
        AgentIntent best = fallback;
        double bestScore = 0;
        for (AgentIntent intent : intents) {
            for (String phrase : intent.phrases) {
                // Dialogflow matches intents with a trained model, but here the score is shared
                // words over all words. For example, "how are you doing" against the phrase "how
                // are you" scores 3/4 = 0.75 and matches.
                double score = similarity(words, words(phrase));
                if (score > bestScore) {
                    best = intent;
                    bestScore = score;
                }
            }
        }
        if (bestScore < MATCH_THRESHOLD) {
            best = fallback;
            bestScore = 1;
        }
        // Only the matched intent, its confidence and one payload message are filled in.
        // Parameters, output contexts and fulfillment text, which Dialogflow also returns, stay
        // empty.
        QueryResult result = QueryResult.newBuilder()
                .setQueryText(text)
                .setLanguageCode(request.getQueryInput().getText().getLanguageCode())
                .setIntent(Intent.newBuilder()
                        .setName("projects/" + projectId + "/agent/intents/" + best.id)
                        .setDisplayName(best.displayName)
                        .setIsFallback(best == fallback))
                .setIntentDetectionConfidence((float) bestScore)
                .addFulfillmentMessages(Intent.Message.newBuilder().setPayload(best.payload))
                .build();
        responseObserver.onNext(DetectIntentResponse.newBuilder()
                .setResponseId(UUID.randomUUID().toString())
                .setQueryResult(result)
                .build());
        responseObserver.onCompleted();
    }

    /** Lower case, with everything but letters, marks and digits turned into single spaces. */
    static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{M}\\p{N}]+", " ").trim();
    }

    private static Set<String> words(String normalized) {
        return new HashSet<>(Arrays.asList(normalized.split(" ")));
    }

    /** Words in common over words in either (1 for the same words). */
    private static double similarity(Set<String> a, Set<String> b) {
        Set<String> common = new HashSet<>(a);
        common.retainAll(b);
        Set<String> all = new HashSet<>(a);
        all.addAll(b);
        return (double) common.size() / all.size();
    }

    public static void main(String[] args) throws Exception {
        ChatbotAgentServer agent = new ChatbotAgentServer(Paths.get(args.length > 1 ? args[1] : "stubs/agent/agent.json"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Chatbot agent listening on 127.0.0.1:" + agent.getPort());
        agent.server.awaitTermination();
    }
}
