/*
 * Registers RoundRobinLoadBalancer under the round_robin policy name, with no availability check,
 * so the registry can always offer it.
 */
package f.b.s1;

import io.grpc.LoadBalancer;
import io.grpc.LoadBalancerProvider;

public final class RoundRobinLoadBalancerProvider extends LoadBalancerProvider {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public int getPriority() {
    // One above grpc-util's own round_robin provider (5), which wins a tie by class name.
    return 6;
  }

  @Override
  public String getPolicyName() {
    return "round_robin";
  }

  @Override
  public LoadBalancer newLoadBalancer(LoadBalancer.Helper helper) {
    // A new instance is built on every call, one per helper.
    return new RoundRobinLoadBalancer(helper);
  }
}
