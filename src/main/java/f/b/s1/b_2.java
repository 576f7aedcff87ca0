package f.b.s1;

import f.b.m0;
import f.b.n0;

public final class b_2 extends n0 {
  @Override
  public boolean c() {
    return true;
  }

  @Override
  public int b() {
    return 5;
  }

  @Override
  public String a() {
    return "round_robin";
  }

  @Override
  public m0 a(m0.d_2 helper) {
    // A new instance is built on every call, one per helper.
    return new a(helper);
  }
}
