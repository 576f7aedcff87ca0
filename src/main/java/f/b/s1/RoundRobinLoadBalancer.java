/*
 * Spreads calls over one subchannel per distinct resolved address list. handleResolvedAddresses
 * creates and starts subchannels for new lists and shuts down those whose list is gone. Each
 * subchannel's state callback updates the shared states map, and every change recomputes one
 * aggregate state and hands the channel a new Picker holding a snapshot list of READY subchannels.
 * The subchannels and states maps always hold the same subchannels, and a subchannel missing from
 * states counts as discarded, so callbacks from it are ignored.
 */
package f.b.s1;

import io.grpc.ConnectivityState;
import io.grpc.ConnectivityStateInfo;
import io.grpc.EquivalentAddressGroup;
import io.grpc.LoadBalancer;
import io.grpc.Status;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The round_robin policy: one subchannel per resolved address group, and each call goes to the
 * next READY subchannel in turn. All methods but the picker's run in the channel's
 * synchronization context.
 */
public final class RoundRobinLoadBalancer extends LoadBalancer {
  private final Helper helper;
  // Keyed by the addresses alone, so a group that comes back with other attributes keeps its subchannel.
  private final Map<List<SocketAddress>, Subchannel> subchannels = new LinkedHashMap<>();
  /**
   * Last reported state of each owned subchannel, kept in creation order, which also fixes the
   * order the pickers rotate through.
   */
  private final Map<Subchannel, ConnectivityStateInfo> states = new LinkedHashMap<>();
  /**
   * Used when nothing is ready or connecting; until a subchannel or the resolver reports an error,
   * this default covers, for example, an empty address list.
   */
  private Status lastError = Status.UNAVAILABLE.withDescription("no subchannel ready");

  public RoundRobinLoadBalancer(Helper helper) {
    this.helper = helper;
  }

  @Override
  public void handleResolvedAddresses(ResolvedAddresses resolvedAddresses) {
    Set<List<SocketAddress>> current = new HashSet<>();
    for (EquivalentAddressGroup group : resolvedAddresses.getAddresses()) {
      current.add(group.getAddresses());
      // A group repeated within one update, or kept from the previous one, reuses its existing
      // subchannel.
      if (subchannels.containsKey(group.getAddresses())) {
        continue;
      }
      Subchannel subchannel = helper.createSubchannel(
          CreateSubchannelArgs.newBuilder().setAddresses(group).build());
      subchannels.put(group.getAddresses(), subchannel);
      // The entry goes in before start so the first callback passes the ownership check in
      // onSubchannelState.
      states.put(subchannel, ConnectivityStateInfo.forNonError(ConnectivityState.IDLE));
      subchannel.start(info -> onSubchannelState(subchannel, info));
      subchannel.requestConnection();
    }
    // Addresses no longer resolved lose their subchannels.
    for (Iterator<Map.Entry<List<SocketAddress>, Subchannel>> it = subchannels.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry<List<SocketAddress>, Subchannel> entry = it.next();
      if (!current.contains(entry.getKey())) {
        // Removing the state before shutdown makes any callback the subchannel sends afterwards
        // return early.
        states.remove(entry.getValue());
        entry.getValue().shutdown();
        it.remove();
      }
    }
    // With an empty address list every subchannel was removed above, states is empty, and this
    // reports TRANSIENT_FAILURE with lastError.
    updateBalancingState();
  }

  private void onSubchannelState(Subchannel subchannel, ConnectivityStateInfo info) {
    if (!states.containsKey(subchannel)) {
      return; // already shut down by this balancer
    }
    if (info.getState() == ConnectivityState.IDLE) {
      // An idle subchannel is asked to reconnect at once, so it keeps trying without waiting for a
      // call.
      subchannel.requestConnection();
    } else if (info.getState() == ConnectivityState.TRANSIENT_FAILURE) {
      lastError = info.getStatus();
    }
    states.put(subchannel, info);
    updateBalancingState();
  }

  private List<Subchannel> readySubchannels() {
    List<Subchannel> ready = new ArrayList<>();
    for (Map.Entry<Subchannel, ConnectivityStateInfo> entry : states.entrySet()) {
      if (entry.getValue().getState() == ConnectivityState.READY) {
        ready.add(entry.getKey());
      }
    }
    return ready;
  }

  /**
   * Ranks READY over CONNECTING over TRANSIENT_FAILURE: any ready subchannel wins, else any
   * CONNECTING or IDLE one makes the channel CONNECTING, else it fails. For example, states {A:
   * TRANSIENT_FAILURE, B: IDLE} give CONNECTING.
   */
  private void updateBalancingState() {
    List<Subchannel> ready = readySubchannels();
    if (!ready.isEmpty()) {
      helper.updateBalancingState(ConnectivityState.READY, new Picker(ready, null));
      return;
    }
    for (ConnectivityStateInfo info : states.values()) {
      if (info.getState() == ConnectivityState.CONNECTING || info.getState() == ConnectivityState.IDLE) {
        // Calls wait until a subchannel is ready.
        helper.updateBalancingState(ConnectivityState.CONNECTING, new Picker(ready, PickResult.withNoResult()));
        return;
      }
    }
    helper.updateBalancingState(ConnectivityState.TRANSIENT_FAILURE, new Picker(ready, PickResult.withError(lastError)));
  }

  @Override
  public void handleNameResolutionError(Status error) {
    // While any subchannel is ready the current picker stays in place and the error is not
    // recorded.
    if (readySubchannels().isEmpty()) {
      lastError = error;
      helper.updateBalancingState(ConnectivityState.TRANSIENT_FAILURE, new Picker(new ArrayList<>(), PickResult.withError(error)));
    }
  }

  @Override
  public void shutdown() {
    for (Subchannel subchannel : subchannels.values()) {
      subchannel.shutdown();
    }
    subchannels.clear();
    states.clear();
  }

  /** Hands out the ready subchannels in turn, or the fixed result when none is ready. */
  private static final class Picker extends SubchannelPicker {
    private final List<Subchannel> ready;
    /**
     * Null when the ready list is non-empty, in which case it is never returned.
     */
    private final PickResult noneReady;
    private final AtomicInteger next = new AtomicInteger();

    Picker(List<Subchannel> ready, PickResult noneReady) {
      this.ready = ready;
      this.noneReady = noneReady;
    }

    @Override
    public PickResult pickSubchannel(PickSubchannelArgs args) {
      if (ready.isEmpty()) {
        return noneReady;
      }
      // With three ready subchannels, counts 0, 1, 2, 3 pick indexes 0, 1, 2, 0; the counter is
      // shared by concurrent picks, and floorMod keeps the index within the list even after the
      // counter overflows to negative values.
      return PickResult.withSubchannel(ready.get(Math.floorMod(next.getAndIncrement(), ready.size())));
    }
  }
}
